/*
 * Carries a url string and the is_need_locate flag, both read-only. A reply without data leaves
 * getData null, and a missing flag reads as false.
 */
package com.alnerex.dooradmin.bean;

/**
 * Server reply: status_code and message come from BaseBean, the payload sits under data.
 */
public class RequestLocationBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String url;
        private boolean is_need_locate;

        public String getUrl() {
            return url;
        }

        public boolean getIs_need_locate() {
            return is_need_locate;
        }
    }
}
