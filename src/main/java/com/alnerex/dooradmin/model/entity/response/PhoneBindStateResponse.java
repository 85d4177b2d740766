/*
 * The flag is a primitive boolean, so a reply that lacks is_bind reads as not bound, and a missing
 * data object leaves getData null.
 */
package com.alnerex.dooradmin.model.entity.response;

/** Reply of /login/mobile_is_bind: whether the phone number is already bound. */
public class PhoneBindStateResponse extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private boolean is_bind;

        public boolean isIs_bind() {
            return is_bind;
        }
    }
}
