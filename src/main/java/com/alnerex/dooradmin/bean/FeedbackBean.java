/*
 * Reply with two levels: data (DataBeanX) wraps a second data list of feedback entries. Each entry
 * has an id, content, status, room info, creation time and a nested users object that holds only a
 * mobile.
 */
package com.alnerex.dooradmin.bean;

import java.util.List;

/**
 * Server reply: status_code and message come from BaseBean, the payload sits under data.
 */
public class FeedbackBean extends BaseBean {

    private DataBeanX data;

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        /**
         * Reading an entry takes getData().getData(); the first call returns the wrapper, which is
         * null until filled.
         */
        private List<DataBean> data;

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private long id;
            private String content;
            private int status;
            private String room_info;
            private String created_at;
            /**
             * Only mobile is kept per user here; the UsersBean in GetFeedBackDetailBean adds a
             * name, but the two nested types are unrelated.
             */
            private UsersBean users;

            public long getId() {
                return id;
            }

            public String getContent() {
                return content;
            }

            public int getStatus() {
                return status;
            }

            public String getRoom_info() {
                return room_info;
            }

            public String getCreated_at() {
                return created_at;
            }

            public UsersBean getUsers() {
                return users;
            }

            public static class UsersBean {
                private String mobile;

                public String getMobile() {
                    return mobile;
                }
            }
        }
    }
}
