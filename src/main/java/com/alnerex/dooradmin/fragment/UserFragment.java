/*
 * Shows the user's profile header and a menu of entries in the user-center tab. onCreateView
 * inflates the layout and wires the six entry views to onClick. onResume runs each time the tab
 * resumes; it switches between the logged-out and logged-in layouts by whether the stored token is
 * empty and, when logged in, fetches the user detail to fill in the name and masked phone. onClick
 * routes each entry to its screen, gating the key and estate screens behind
 * AppUtils.ensureLoggedIn and fetching the tutorial link before opening it.
 */
package com.alnerex.dooradmin.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.AppUtils;
import app.common.PushTagManager;
import app.common.TokenStore;

import com.bumptech.glide.Glide;
import com.alnerex.dooradmin.R;
import com.alnerex.dooradmin.activity.BannerWebActivity;
import com.alnerex.dooradmin.activity.LogInNewActivity;
import com.alnerex.dooradmin.activity.MyEstateActivity;
import com.alnerex.dooradmin.activity.MyKeyActivity;
import com.alnerex.dooradmin.activity.UserCentreActivity;
import com.alnerex.dooradmin.app.AppInitModule;
import com.alnerex.dooradmin.bean.HelperBean;
import com.alnerex.dooradmin.bean.UserDetailBean;
import com.alnerex.dooradmin.view.message.MessageActivity;

import api.HttpHelper;

/*
 * 用户中心
 * */
public class UserFragment extends BaseFragment implements View.OnClickListener {

    private View rootView;
    private ImageView iconView;
    private TextView nameView;
    private TextView phoneView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflated with a null parent, so layout params from a container are not applied to the
        // root view.
        rootView = inflater.inflate(R.layout.fragment_user, null);
        initPageName();
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    //初始化页面
    private void initPageName() {
        iconView = (ImageView) rootView.findViewById(R.id.img_user_icon);
        nameView = (TextView) rootView.findViewById(R.id.tv_user_name);
        phoneView = (TextView) rootView.findViewById(R.id.tv_user_phone);
        /*跳转页面的view集合*/
        rootView.findViewById(R.id.view_go_login).setOnClickListener(this);
        rootView.findViewById(R.id.view_my_block).setOnClickListener(this);
        rootView.findViewById(R.id.view_my_key).setOnClickListener(this);
        rootView.findViewById(R.id.view_course).setOnClickListener(this);
        rootView.findViewById(R.id.view_setting).setOnClickListener(this);
        rootView.findViewById(R.id.view_news).setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // An empty token means logged out: the login entry is enabled and the default avatar is
        // shown; otherwise the login entry is disabled and the detail request runs.
        if (TokenStore.getToken().equals("")) {
            rootView.findViewById(R.id.view_user_nologin).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.view_user_yeslogin).setVisibility(View.GONE);
            rootView.findViewById(R.id.view_go_login).setEnabled(true);
            Glide.with(AppInitModule.getApplication()).load(R.mipmap.my_head_not_log_inx).into(iconView);
        } else {
            rootView.findViewById(R.id.view_user_nologin).setVisibility(View.GONE);
            rootView.findViewById(R.id.view_user_yeslogin).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.view_go_login).setEnabled(false);
            Glide.with(AppInitModule.getApplication()).load(R.mipmap.my_head_is_logged_inx).into(iconView);
            // The detail request carries the token; a failure leaves the previous name and phone
            // text in place.
            HttpHelper.getData(UserDetailBean.class, "https://api.service.example/user/detail", new AppUtils().putParam("token", TokenStore.getToken()).getParams(), new HttpHelper.DataCallback() {

                @Override
                public void onSuccess(Object object, String msg) {
                    UserDetailBean userBean = (UserDetailBean) object;
                    // Registers the push alias as the user id turned into a string.
                    PushTagManager.getInstance().setAlias(userBean.getData().getId() + "");
                    nameView.setText(userBean.getData().getName());
                    // Keeps the first three characters and everything from index 7 onward, so
                    // 12345678901 shows as 123****8901; the mobile must have at least 7
                    // characters.
                    phoneView.setText(userBean.getData().getMobile().substring(0, 3) + "****" + userBean.getData().getMobile().substring(7, userBean.getData().getMobile().length()));
                    // The mobile number goes into cachedCommunity and the id, as a string, into
                    // cachedUserId.
                    AppUtils.cachedCommunity = userBean.getData().getMobile();
                    AppUtils.cachedUserId = userBean.getData().getId()+"";
                }

                @Override
                public void onFailure(String msg, String msgdetail) {

                }
            });
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_my_key:
                // The key and estate screens open only when ensureLoggedIn returns true; news,
                // settings and login open unconditionally.
                if (AppUtils.ensureLoggedIn(getActivity())) {
                    startActivity(new Intent(getActivity(), MyKeyActivity.class));
                }
                break;  //我的钥匙
            case R.id.view_my_block:
                if (AppUtils.ensureLoggedIn(getActivity()))
                    startActivity(new Intent(getActivity(), MyEstateActivity.class));
                break;  //我的小区
            case R.id.view_course:
                // The tutorial URL is fetched on each tap, and the page opens only if the request
                // succeeds while this tab is still shown; failures are silent.
                HttpHelper.getData(HelperBean.class, "https://api.service.example/public/helper", new AppUtils().putParam("token", TokenStore.getToken())
                        .getParams(), new HttpHelper.DataCallback() {
                    @Override
                    public void onSuccess(Object object, String msg) {
                        if (getActivity() == null) return;
                        HelperBean helperBean = (HelperBean) object;
                        Intent intent = new Intent(getActivity(), BannerWebActivity.class);
                        intent.putExtra("banner_title", "如何使用");
                        intent.putExtra("banner_url", helperBean.getData().getUrl() + "");
                        startActivity(intent);
                        Log.d("daleita", "如何使用链接:" + helperBean.getData().getUrl());
                    }

                    @Override
                    public void onFailure(String msg, String msgdetail) {

                    }
                });
                break;   //使用教程
            case R.id.view_news:
                startActivity(new Intent(getActivity(), MessageActivity.class));
                break;  //消息通知
            case R.id.view_setting:
                startActivity(new Intent(getActivity(), UserCentreActivity.class));
                break;  //设置
            case R.id.view_go_login:
                startActivity(new Intent(getActivity(), LogInNewActivity.class));
                break;  //登陆注册
        }
    }


}
