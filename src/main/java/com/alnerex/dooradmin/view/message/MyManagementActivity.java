/*
 * Management menu screen with one entry, which forwards the community id, unit id and header name
 * it was opened with to the authorisation-management screen. It uses no presenter.
 */
package com.alnerex.dooradmin.view.message;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.alnerex.dooradmin.R;
import com.alnerex.dooradmin.activity.AuthManagerActivity;
import com.alnerex.dooradmin.activity.BaseActivity;

import me.jessyan.art.mvp.IPresenter;

public class MyManagementActivity extends BaseActivity {
    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        long communityId = getIntent().getLongExtra("community_id", 0);
        long communityUnitId = getIntent().getLongExtra("community_unit_id", 0);
        String name = getIntent().getStringExtra("name");
        // The ids default to 0 and the name may be null when the launching intent omits them. They
        // are captured once here and reused on every tap.
        findViewById(R.id.layout_setting_message).setOnClickListener(v -> openAuthManager(communityId, communityUnitId, name, v));
    }

    private void openAuthManager(long communityId, long communityUnitId, String name, View v) {
        Intent intent = new Intent(MyManagementActivity.this, AuthManagerActivity.class);
        intent.putExtra("community_id", communityId);
        intent.putExtra("community_unit_id", communityUnitId);
        intent.putExtra("name", name);
        startActivity(intent);
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_my_management;
    }

    @Nullable
    @Override
    public IPresenter createPresenter() {
        return null;
    }
}
