/*
 * Reads one mobile number from the reply's data, and getData stays null when no data object was
 * filled.
 */
package com.alnerex.dooradmin.model.entity.response;

public class AdminPhoneResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String mobile;

        public String getMobile() {
            return mobile;
        }
    }
}
