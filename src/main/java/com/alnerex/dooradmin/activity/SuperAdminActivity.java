/*
 * Menu screen for the system administrator, with five rows that each open another screen. The
 * layout comes from getLayoutId, and the click listeners are attached in initData. Both "add
 * administrator" rows open the same AddAdministratorActivity and are told apart only by the
 * community_type extra.
 */
package com.alnerex.dooradmin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.alnerex.dooradmin.R;

import me.jessyan.art.mvp.IPresenter;

/**
 * Desc  设置系统管理员
 */
public class SuperAdminActivity extends BaseActivity implements View.OnClickListener{
    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_super;
    }

    @Nullable
    @Override
    public IPresenter createPresenter() {
        return null;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Listeners are attached here, after the base class has set the layout from getLayoutId.
        initPageName();
    }

    private void initPageName() {
        findViewById(R.id.view_add_village).setOnClickListener(this);
        findViewById(R.id.view_add_admin).setOnClickListener(this);
        findViewById(R.id.view_add_area).setOnClickListener(this);
        findViewById(R.id.view_open_data).setOnClickListener(this);
        findViewById(R.id.view_deploy).setOnClickListener(this);
    }

    @Override
    public void onClick(View view){
        switch (view.getId()){
            case R.id.view_add_village: //添加小区管理员
                Intent intent1 = new Intent(this,AddAdministratorActivity.class);
                // community_type 1 makes AddAdministratorActivity add a residential-compound
                // administrator. The row below passes 0 for a community administrator.
                intent1.putExtra("community_type",1);
                startActivity(intent1);
                break;
            case R.id.view_add_admin: //添加社区管理员
                Intent intent = new Intent(this,AddAdministratorActivity.class);
                intent.putExtra("community_type",0);
                startActivity(intent);
                break;
            case R.id.view_add_area: //添加片区
                startActivity(new Intent(this,AddAreaNewActivity.class));
                break;
            case R.id.view_open_data: //开门认证
                startActivity(new Intent(this,OpenDoorRecordAuthActivity.class));
                break;
            case R.id.view_deploy: //部署绑定
                startActivity(new Intent(this,DeployActivity.class));
                break;
        }
    }
}
