/*
 * Reads one boolean, new_notice, which reads false when absent, while a missing data object leaves
 * getData null.
 */
package com.alnerex.dooradmin.model.entity.response;

public class NewNoticeResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private boolean new_notice;

        public boolean isNew_notice() {
            return new_notice;
        }
    }
}
