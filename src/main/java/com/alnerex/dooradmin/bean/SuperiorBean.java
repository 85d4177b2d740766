/*
 * Carries a single mobile string. getData is null when the reply has no data, so check it before
 * calling getMobile.
 */
package com.alnerex.dooradmin.bean;

/**
 * Server reply: status_code and message come from BaseBean, the payload sits under data.
 */
public class SuperiorBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String mobile;

        public String getMobile() {
            return mobile;
        }
    }
}
