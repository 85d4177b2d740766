/*
 * Reads a single int user_status. A missing key reads as 0, while a missing data object leaves
 * getData null.
 */
package com.alnerex.dooradmin.model.entity.response;

public class ApplyStatusResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int user_status;

        public int getUser_status() {
            return user_status;
        }
    }
}
