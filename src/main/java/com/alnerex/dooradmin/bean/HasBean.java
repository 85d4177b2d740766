/*
 * Reply whose data holds has_permission and type, both as strings.
 */
package com.alnerex.dooradmin.bean;

/**
 * Server reply: status_code and message come from BaseBean, the payload sits under data.
 */
public class HasBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * has_permission is a string, not a boolean, so callers compare its text instead of
         * testing a flag.
         */
        private String has_permission;
        private String type;

        public String getHas_permission() {
            return has_permission;
        }

        public String getType() {
            return type;
        }
    }
}
