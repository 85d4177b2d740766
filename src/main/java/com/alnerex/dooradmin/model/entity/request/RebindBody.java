/*
 * Holds the data for a rebind request: a token, a mobile number, the captcha entered for it and a
 * wx_code, each set through its own setter.
 */
package com.alnerex.dooradmin.model.entity.request;

public class RebindBody {

    private String token;
    private String mobile;
    private String captcha;
    private String wx_code;

    public void setToken(String token) {
        this.token = token;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setCaptcha(String captcha) {
        this.captcha = captcha;
    }

    public void setWx_code(String wx_code) {
        this.wx_code = wx_code;
    }
}
