/*
 * Reply with one feedback entry's type, status, content and room info, plus a nested users object
 * that holds a name and a mobile.
 */
package com.alnerex.dooradmin.bean;

/**
 * Server reply: status_code and message come from BaseBean, the payload sits under data.
 */
public class GetFeedBackDetailBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        /**
         * type and status are ints with no constants defined here; each reads 0 when unfilled.
         */
        private int type;
        private int status;
        private String content;
        private String room_info;
        /**
         * users is null until filled, so getUsers().getMobile() needs a guard.
         */
        private UsersBean users;

        public int getType() {
            return type;
        }

        public int getStatus() {
            return status;
        }

        public String getContent() {
            return content;
        }

        public String getRoom_info() {
            return room_info;
        }

        public UsersBean getUsers() {
            return users;
        }

        public static class UsersBean {
            private String name;
            private String mobile;

            public String getName() {
                return name;
            }

            public String getMobile() {
                return mobile;
            }
        }
    }
}
