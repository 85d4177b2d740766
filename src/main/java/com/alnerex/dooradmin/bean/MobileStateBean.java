/*
 * Reports one boolean, is_bind, which is read through isIs_bind. getData returns null when data is
 * absent, and a missing key reads as false.
 */
package com.alnerex.dooradmin.bean;

/**
 * Server reply: status_code and message come from BaseBean, the payload sits under data.
 */
public class MobileStateBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private boolean is_bind;

        public boolean isIs_bind() {
            return is_bind;
        }
    }
}
