/*
 * Reads a status code with the user id and user_commuity_id from a reply about adding a user. All
 * three are primitives, so missing values come back as 0.
 */
package com.alnerex.dooradmin.model.entity.response;

public class AddUserStatusResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int status;
        private long user_id;
        private long user_commuity_id;

        public int getStatus() {
            return status;
        }

        public long getUser_id() {
            return user_id;
        }

        public long getUser_commuity_id() {
            return user_commuity_id;
        }
    }
}
