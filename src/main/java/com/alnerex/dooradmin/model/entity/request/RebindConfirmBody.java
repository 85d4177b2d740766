/*
 * Works like the rebind body, but an opaque data String takes the place of wx_code; the token,
 * mobile and captcha are set the same way.
 */
package com.alnerex.dooradmin.model.entity.request;

public class RebindConfirmBody {

    private String token;
    private String mobile;
    private String captcha;
    private String data;

    public void setToken(String token) {
        this.token = token;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }

    public void setData(String data) {
        this.data = data;
    }
}
