/*
 * Help screen: onCreate binds four rows, then fetches the help page addresses from the
 * question-answer endpoint. Three rows open BannerWebActivity with a title and one of the fetched
 * addresses; the fourth opens CoupleActivity with type "3". Until the response arrives, or if it
 * fails, the three addresses stay empty and their rows do nothing when tapped.
 */
package com.alnerex.dooradmin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import api.HttpHelper;

import app.common.AppUtils;

import com.alnerex.dooradmin.R;
import com.alnerex.dooradmin.bean.AnswerBean;

import me.jessyan.art.mvp.IPresenter;

public class MyServiceActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Each address stays empty until the request succeeds; onClick checks for emptiness before
     * opening a page.
     */
    private String useHelpUrl = "";
    private String loginHelpUrl = "";
    private String openDoorHelpUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myservice);
        bindClicks();
        initPageName();
    }

    private void initPageName() {
        // Only the default parameters from AppUtils are sent; no token is added for this request.
        HttpHelper.getData(AnswerBean.class,
                "https://api.service.example/public/question-answer-page",
                new AppUtils().getParams(),
                new HttpHelper.DataCallback() {
                    @Override
                    public void onSuccess(Object json, String code) {
                        AnswerBean answers = (AnswerBean) json;
                        // The three addresses are replaced together when the response arrives.
                        useHelpUrl = answers.getData().getUse();
                        loginHelpUrl = answers.getData().getLogin();
                        openDoorHelpUrl = answers.getData().getOpen_door();
                    }

                    @Override
                    public void onFailure(String msg, String code) {
                        // On failure the error is only logged and the addresses keep their
                        // previous values.
                        Log.d("appdebug", "你报错了吗" + msg);
                    }
                });
    }

    private void bindClicks() {
        findViewById(R.id.view_no_login).setOnClickListener(this);
        findViewById(R.id.view_why_key).setOnClickListener(this);
        findViewById(R.id.view_no_open).setOnClickListener(this);
        findViewById(R.id.view_goto_couple).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_no_login:
                if (!TextUtils.isEmpty(loginHelpUrl)) {
                    // BannerWebActivity receives the page title and address under the banner_title
                    // and banner_url extras.
                    Intent intent = new Intent(this, BannerWebActivity.class);
                    intent.putExtra("banner_title", "登录问题");
                    intent.putExtra("banner_url", loginHelpUrl);
                    startActivity(intent);
                }
                break;
            case R.id.view_why_key:
                if (!TextUtils.isEmpty(useHelpUrl)) {
                    Intent intent = new Intent(this, BannerWebActivity.class);
                    intent.putExtra("banner_title", "如何使用钥匙");
                    intent.putExtra("banner_url", useHelpUrl);
                    startActivity(intent);
                }
                break;
            case R.id.view_no_open:
                if (!TextUtils.isEmpty(openDoorHelpUrl)) {
                    Intent intent = new Intent(this, BannerWebActivity.class);
                    intent.putExtra("banner_title", "开门问题");
                    intent.putExtra("banner_url", openDoorHelpUrl);
                    startActivity(intent);
                }
                break;
            case R.id.view_goto_couple:
                Intent intent = new Intent(this, CoupleActivity.class);
                // The type extra is passed as the string "3", not as an int.
                intent.putExtra("type", "3");
                startActivity(intent);
                break;
            default:
                break;
        }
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
