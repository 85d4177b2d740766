/*
 * Reply whose data holds a numeric status and the operator_user string.
 */
package com.alnerex.dooradmin.bean;

/**
 * Server reply: status_code and message come from BaseBean, the payload sits under data.
 */
public class ApplyStatusBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * An int field reads 0 when never filled, so a status of 0 can't be told apart from a
         * missing one.
         */
        private int status;
        private String operator_user;

        public int getStatus() {
            return status;
        }

        public String getOperator_user() {
            return operator_user;
        }
    }
}
