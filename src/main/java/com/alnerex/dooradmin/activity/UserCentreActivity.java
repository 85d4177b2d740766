/*
 * Runs the user centre screen. On creation it wires click listeners, fetches the user's details
 * with the stored token, fills the profile text views and sets the push alias to the user's id.
 * Clicks open and close a logout confirmation, expand or collapse the profile block, or open the
 * notice screen. Confirming logout clears the token, push alias, several values in the "first"
 * preferences, the user session and two local database boxes, and then closes the screen.
 */
package com.alnerex.dooradmin.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import api.HttpHelper;

import app.common.AppUtils;
import app.common.PushTagManager;
import app.common.TokenStore;

import com.blankj.utilcode.util.ToastUtils;
import com.alnerex.dooradmin.R;
import com.alnerex.dooradmin.app.AppInitModule;
import com.alnerex.dooradmin.bean.UserDetailBean;
import com.alnerex.dooradmin.db.ShowMode;
import com.alnerex.dooradmin.db.entity.OpenDoorMode;

import me.jessyan.art.mvp.IPresenter;

public class UserCentreActivity extends BaseActivity implements View.OnClickListener{

    /**
     * Starts false, so the first click on the profile header expands the details.
     */
    private boolean userDataExpanded=false;
    /**
     * Assigned only during logout.
     */
    private SharedPreferences preferences;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usercentre);
        // Listeners are attached before the request starts, so the views respond even while
        // details are still loading.
        bindClickListeners();
        initPageName();
    }

    private void initPageName() {
        // The logout entry is shown only when a non-empty token is stored.
        if (!TokenStore.getToken().equals("")){
            findViewById(R.id.view_off_login).setVisibility(View.VISIBLE);
        }
        // The token is sent as the only parameter. On success the bean's data object fills the
        // profile fields; onFailure does nothing, so the fields keep their layout contents.
        HttpHelper.getData(UserDetailBean.class, "https://api.property.example/user/detail", new AppUtils().putParam("token", TokenStore.getToken()).getParams(), new HttpHelper.DataCallback() {
            @Override
            public void onSuccess(Object obj, String source) {
                UserDetailBean userDetailBean = (UserDetailBean) obj;
                Log.d("daleita","让我看看你的数据lkkm"+userDetailBean.getData().getId());
                // The numeric id is concatenated with an empty string to get the alias text.
                PushTagManager.getInstance().setAlias(userDetailBean.getData().getId() + "");
                ((TextView) findViewById(R.id.tv_user_phone)).setText(userDetailBean.getData().getMobile());
                ((TextView) findViewById(R.id.tv_user_name)).setText(userDetailBean.getData().getName());
                ((TextView) findViewById(R.id.tv_user_address)).setText(userDetailBean.getData().getAddress());
                ((TextView) findViewById(R.id.tv_user_cardid)).setText(userDetailBean.getData().getId_card());
                ((TextView) findViewById(R.id.tv_user_job)).setText(userDetailBean.getData().getOccupation());
            }

            @Override
            public void onFailure(String source, String error) {
            }
        });

        ((TextView) findViewById(R.id.tv_app_versions)).setText(AppUtils.getAppVersionName(this));
    }

    private void bindClickListeners() {
        findViewById(R.id.view_off_login).setOnClickListener(this);
        findViewById(R.id.view_nologin).setOnClickListener(this);
        findViewById(R.id.view_nooff_login).setOnClickListener(this);
        findViewById(R.id.view_noyes_login).setOnClickListener(this);
        findViewById(R.id.view_user_onclick).setOnClickListener(this);
        findViewById(R.id.view_user_notice).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            // view_off_login opens the confirmation views, view_nooff_login hides them, and
            // view_noyes_login hides them and logs out.
            case R.id.view_off_login:
                findViewById(R.id.view_nologin).setVisibility(View.VISIBLE);
                findViewById(R.id.view_off_logintype).setVisibility(View.VISIBLE);

                break;
            case R.id.view_nooff_login:
                findViewById(R.id.view_nologin).setVisibility(View.GONE);
                findViewById(R.id.view_off_logintype).setVisibility(View.GONE);
                break;
            case R.id.view_noyes_login:
                findViewById(R.id.view_nologin).setVisibility(View.GONE);
                findViewById(R.id.view_off_logintype).setVisibility(View.GONE);
                TokenStore.saveToken("");
                PushTagManager.getInstance().setAlias("");
                ToastUtils.showShort("退出成功");
                findViewById(R.id.view_off_login).setVisibility(View.GONE);
                // These values are reset in the "first" preferences: street id to 0, name to
                // empty, type to "-1" and has_opendoor to "0". commit writes them synchronously
                // before the session and database are cleared.
                preferences = getSharedPreferences("first",Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putLong("street_id", (long) 0);
                editor.putString("street_name", "");
                editor.putString("street_type", "-1");
                editor.putString("has_opendoor", "0");
                TokenStore.saveToken("");
                editor.commit();
                AppUtils.clearUserSession();
                clearShowModes();
                clearOpenDoorModes();
                // Closing the screen is the last step, after every stored user value has been
                // reset.
                finish();
                break;
            case R.id.view_user_onclick:
                // The flag and the arrow icon change together, so the icon always matches whether
                // the data block is shown.
                userDataExpanded = !userDataExpanded;
                if (userDataExpanded){
                    findViewById(R.id.view_user_data).setVisibility(View.VISIBLE);
                    ((ImageView) findViewById(R.id.img_user_onclicktype)).setImageResource(R.mipmap.home_icon_pack_upx);
                }else {
                    findViewById(R.id.view_user_data).setVisibility(View.GONE);
                    ((ImageView) findViewById(R.id.img_user_onclicktype)).setImageResource(R.mipmap.home_icon_openx);
                }
                break;
            case R.id.view_user_notice:
                startActivity(new Intent(this, UserNoticeActivity.class));
                break;
        }
    }

    private void clearShowModes() {
        // removeAll deletes every ShowMode entity in the ObjectBox store, not just the current
        // user's.
        AppInitModule.getBoxStore().boxFor(ShowMode.class).removeAll();
    }

    private void clearOpenDoorModes(){
        AppInitModule.getBoxStore().boxFor(OpenDoorMode.class).removeAll();
    }


    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return 0;
    }

    @Nullable
    @Override
    public IPresenter createPresenter() {
        return null;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

    }
}
