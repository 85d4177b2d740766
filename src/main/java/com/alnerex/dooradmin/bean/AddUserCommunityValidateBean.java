/*
 * Wraps a single nested DataBean record on top of BaseBean. Callers reach its status,
 * user_commuity_id, user_id and expired_time through getData(), which returns null until setData
 * is called.
 */
package com.alnerex.dooradmin.bean;

public class AddUserCommunityValidateBean extends BaseBean{

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be created without an enclosing instance. Unset ints read as 0 and
     * unset strings as null.
     */
    public static class DataBean {

        private int status;
        private int user_commuity_id;
        private String user_id;
        private String expired_time;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getUser_commuity_id() {
            return user_commuity_id;
        }

        public void setUser_commuity_id(int user_commuity_id) {
            this.user_commuity_id = user_commuity_id;
        }

        public String getUser_id() {
            return user_id;
        }

        public void setUser_id(String user_id) {
            this.user_id = user_id;
        }

        public String getExpired_time() {
            return expired_time;
        }

        public void setExpired_time(String expired_time) {
            this.expired_time = expired_time;
        }
    }
}
