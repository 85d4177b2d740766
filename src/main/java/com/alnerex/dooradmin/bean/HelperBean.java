/*
 * Reply whose data holds one url string, null until filled; this class does no check of its form.
 */
package com.alnerex.dooradmin.bean;

/**
 * Server reply: status_code and message come from BaseBean, the payload sits under data.
 */
public class HelperBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String url;

        public String getUrl() {
            return url;
        }
    }
}
