/*
 * Pairs a token with a mobile number for a lookup by mobile, and both fields are set only.
 */
package com.alnerex.dooradmin.model.entity.request;

public class SearchNameBody {

    private String token;
    private String mobile;

    public void setToken(String token) {
        this.token = token;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
