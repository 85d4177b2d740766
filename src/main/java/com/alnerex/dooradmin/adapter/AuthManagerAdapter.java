/*
 * Binds a list of admin entries through the framework's DefaultAdapter, which inflates
 * item_auth_manager for every row and hands each view to an AuthManagerHolder to fill in.
 */
package com.alnerex.dooradmin.adapter;

import android.view.View;

import com.alnerex.dooradmin.R;
import com.alnerex.dooradmin.holder.AuthManagerHolder;
import com.alnerex.dooradmin.model.entity.response.AdminResponse;

import java.util.List;

import me.jessyan.art.base.BaseHolder;
import me.jessyan.art.base.DefaultAdapter;

public class AuthManagerAdapter extends DefaultAdapter<AdminResponse.DataBean.AdminListBean> {


    public AuthManagerAdapter(List<AdminResponse.DataBean.AdminListBean> list) {
        super(list);
    }

    /**
     * Every view type gets the same holder, matching the single layout returned by getLayoutId.
     */
    @Override
    public BaseHolder<AdminResponse.DataBean.AdminListBean> getHolder(View v, int viewType) {

        return new AuthManagerHolder(v);
    }

    @Override
    public int getLayoutId(int viewType) {
        return R.layout.item_auth_manager;
    }
}
