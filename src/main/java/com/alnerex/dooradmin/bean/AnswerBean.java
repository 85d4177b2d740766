/*
 * Reply whose data carries three strings, login, open_door and use, each readable but not
 * settable.
 */
package com.alnerex.dooradmin.bean;

/**
 * Server reply: status_code and message come from BaseBean, the payload sits under data.
 */
public class AnswerBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * All three are null until filled, and none has a default text.
         */
        private String login;
        private String open_door;
        private String use;

        public String getLogin() {
            return login;
        }

        public String getOpen_door() {
            return open_door;
        }

        public String getUse() {
            return use;
        }
    }
}
