/*
 * Shows the activity_add_community_admin layout and has no other behaviour: initData and both
 * IView callbacks are empty, and the presenter comes from initPageName, which returns null.
 */
package com.alnerex.dooradmin.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.alnerex.dooradmin.R;
import com.alnerex.dooradmin.presenters.ManagePresenter;

import me.jessyan.art.mvp.Message;
import me.jessyan.art.mvp.IPresenter;
import me.jessyan.art.mvp.IView;

/**
 * 添加小区管理员
 */
public class AddCommunityAdminActivity extends BaseActivity implements IView {



    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_add_community_admin;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

    }


    @Override
    @Nullable
    public IPresenter createPresenter() {
        // Returns whatever presenter initPageName builds; a presenter created there would become
        // this screen's presenter.
        return initPageName();
    }


    @Nullable
    public ManagePresenter initPageName() {

        return null;


    }


    @Override
    public void handleMessage(@NonNull Message message) {

    }

    @Override
    public void showMessage(@NonNull String message) {

    }


}
