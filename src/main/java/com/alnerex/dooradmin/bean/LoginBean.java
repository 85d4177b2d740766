/*
 * Holds the login payload: a token with its type, an open_id and the wx_bind flag. There are no
 * setters, so the fields are read-only after the reply has been mapped onto them.
 */
package com.alnerex.dooradmin.bean;

/**
 * Server reply: status_code and message come from BaseBean, the payload sits under data.
 */
public class LoginBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private String token;
        private String type;
        private String open_id;
        /**
         * This field is a primitive, so a reply without this key reads as false rather than null.
         */
        private boolean wx_bind;

        public String getToken() {
            return token;
        }

        public String getType() {
            return type;
        }

        public String getOpen_id() {
            return open_id;
        }

        public boolean isWx_bind() {
            return wx_bind;
        }
    }
}
