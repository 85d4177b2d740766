/*
 * Reports one boolean, is_able. Its getter is named getIs_able rather than using an is prefix, and
 * a missing key reads as false.
 */
package com.alnerex.dooradmin.bean;

/**
 * Server reply: status_code and message come from BaseBean, the payload sits under data.
 */
public class RemarksBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private boolean is_able;

        public boolean getIs_able() {
            return is_able;
        }
    }
}
