/*
 * Wraps one record from a UserAuthResponse and reports TYPE_USER_AUTH so it can be told apart from
 * unit entries in a BaseUserAuth list.
 */
package com.alnerex.dooradmin.model.entity;

import com.alnerex.dooradmin.model.entity.response.UserAuthResponse;

public class UserAuth extends BaseUserAuth{
    private UserAuthResponse.DataBeanX.DataBean mData;

    public UserAuthResponse.DataBeanX.DataBean getData() {
        return mData;
    }

    public void setData(UserAuthResponse.DataBeanX.DataBean data) {
        this.mData = data;
    }

    @Override
    public int getType() {
        return TYPE_USER_AUTH;
    }
}
