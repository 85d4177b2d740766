/*
 * Holds type and has_permission, both as strings. ManagersBean holds has_permission as an int, so
 * values here must be compared as text.
 */
package com.alnerex.dooradmin.bean;

/**
 * Server reply: status_code and message come from BaseBean, the payload sits under data.
 */
public class RoleBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String type;
        private String has_permission;

        public String getType() {
            return type;
        }

        public String getHas_permission() {
            return has_permission;
        }
    }
}
