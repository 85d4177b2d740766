/*
 * Shows one feedback or repair report. It reads feedback_id from the launching Intent and requests
 * that report's detail. The activity is its own HttpHelper callback, so the request in
 * initPageName leads directly to onSuccess or onFailure. onSuccess fills in the reporter's name
 * and phone, the content and room, a category label for types 1 to 3, and either the action area
 * or a processed marker depending on status. The phone icon dials whatever number onSuccess placed
 * in the phone field, and submit opens a dialog keyed by the same id.
 */
package com.alnerex.dooradmin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import api.HttpHelper;

import app.common.AppUtils;
import app.common.TokenStore;

import com.alnerex.dooradmin.R;
import com.alnerex.dooradmin.bean.GetFeedBackDetailBean;

import me.jessyan.art.mvp.IPresenter;

/**
 * 反馈报修详情画面
 */

public class RepairsActivity extends BaseActivity implements View.OnClickListener,HttpHelper.DataCallback{
    private ImageView processedImage;
    /**
     * Holds 0 when the Intent carried no feedback_id extra.
     */
    private long feedbackId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_repairs);
        initViews();
        initPageName();
    }

    private void initPageName() {
        Intent intent = getIntent();
        feedbackId = intent.getLongExtra("feedback_id", 0);
        // With no id the action area is hidden up front, but the detail request below is still
        // sent with feedback_id 0.
        if (feedbackId == 0) {
            View relativeLayout = findViewById(R.id.view_repais_layout);
            relativeLayout.setVisibility(View.GONE);
        }
        String url = "https://119.api.property.example/feedback/get-feedback-detail";

        AppUtils utils = new AppUtils();
        utils.putParam("token", TokenStore.getToken());
        utils.putParam("feedback_id", feedbackId);
        HttpHelper.getData(GetFeedBackDetailBean.class, url, utils.getParams(), this);
    }

    private void initViews() {
        findViewById(R.id.img_phone_icon).setOnClickListener(this);
        findViewById(R.id.btn_submit).setOnClickListener(this);
        processedImage = (ImageView) findViewById(R.id.img_processed);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_phone_icon:
                // The number comes from the text view, so it stays empty until onSuccess has
                // filled it.
                String string = ((TextView) findViewById(R.id.tv_user_phone)).getText().toString().trim();
                AppUtils.dialPhone(this, string);
                break;
            case R.id.btn_submit:
                // The "" + prefix turns the long id into text, for example 42 becomes "42".
                AppUtils.showAddFeedbackDialog(this,""+feedbackId);
                break;
        }
    }

    @Override
    public void onSuccess(Object data, String ret_msg) {
        GetFeedBackDetailBean bean = (GetFeedBackDetailBean) data;
        // user is null when either the data or its users entry is missing, and the name and phone
        // fields are then cleared.
        GetFeedBackDetailBean.DataBean.UsersBean user = bean.getData() != null ? bean.getData().getUsers() : null;
        if (user != null) {
            ((TextView) findViewById(R.id.tv_user_name)).setText(user.getName());
            ((TextView) findViewById(R.id.tv_user_phone)).setText(user.getMobile());
        } else {
            ((TextView) findViewById(R.id.tv_user_name)).setText("");
            ((TextView) findViewById(R.id.tv_user_phone)).setText("");
        }

        if (bean.getData() != null) {
            ((TextView) findViewById(R.id.tv_content)).setText(bean.getData().getContent());
            ((TextView) findViewById(R.id.tv_rooms_name)).setText(bean.getData().getRoom_info());
        } else {
            ((TextView) findViewById(R.id.tv_content)).setText("");
            ((TextView) findViewById(R.id.tv_rooms_name)).setText("");
            // Returning here skips the type and status handling, which both need getData().
            return;
        }

        // Any type other than 1, 2 or 3 leaves the category background and label unchanged.
        switch (bean.getData().getType()) {
            case 1:
                findViewById(R.id.view_bx_type).setBackgroundResource(R.mipmap.bg_commonalityx);
                ((TextView) findViewById(R.id.tv_bx_type)).setText("公共设施类");
                break;
            case 2:
                findViewById(R.id.view_bx_type).setBackgroundResource(R.mipmap.bg_indoorx);
                ((TextView) findViewById(R.id.tv_bx_type)).setText("室内设施类");
                break;
            case 3:
                findViewById(R.id.view_bx_type).setBackgroundResource(R.mipmap.bg_otherx);
                ((TextView) findViewById(R.id.tv_bx_type)).setText("其他");
                break;
        }
        // Status 0 shows the action area and hides the processed image; any other status does the
        // opposite.
        if (bean.getData().getStatus() == 0) {
            View relativeLayout = findViewById(R.id.view_repais_layout);
            relativeLayout.setVisibility(View.VISIBLE);
            processedImage.setVisibility(View.GONE);
        }else {
            View relativeLayout = findViewById(R.id.view_repais_layout);
            relativeLayout.setVisibility(View.GONE);
            processedImage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onFailure(String err_code, String ret_msg) {
        // Only logs the error code; the screen keeps whatever values it already showed.
        Log.e("daleita", "err_code= " + err_code);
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
