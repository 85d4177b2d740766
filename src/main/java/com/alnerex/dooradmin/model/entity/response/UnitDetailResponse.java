/*
 * Reply of one unit's detail, nested three levels: data holds children, each child has an id, a
 * name, a user count and its users, and each UsersBean describes one user. Callers walk
 * getData().getChildren() and then getUsers(), and any of these can be null when unfilled.
 */
package com.alnerex.dooradmin.model.entity.response;

import java.util.List;

public class UnitDetailResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private List<ChildrenBean> children;

        public List<ChildrenBean> getChildren() {
            return children;
        }

        public static class ChildrenBean {

            private long id;
            private String name;
            /**
             * Filled from the reply alone; nothing here ties it to the size of users.
             */
            private int count_user;
            private List<UsersBean> users;

            public long getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public int getCount_user() {
                return count_user;
            }

            public List<UsersBean> getUsers() {
                return users;
            }

            public static class UsersBean {

                /**
                 * Two separate ids: user_id and user_community_id are read independently, and
                 * neither is derived from the other.
                 */
                private long user_id;
                private long user_community_id;
                private String name;
                private String mobile;
                /**
                 * An int code that this class does not interpret.
                 */
                private int status;
                private String expire_at;

                public long getUser_id() {
                    return user_id;
                }

                public long getUser_community_id() {
                    return user_community_id;
                }

                public String getName() {
                    return name;
                }

                public String getMobile() {
                    return mobile;
                }

                public int getStatus() {
                    return status;
                }

                public String getExpire_at() {
                    return expire_at;
                }
            }
        }
    }
}
