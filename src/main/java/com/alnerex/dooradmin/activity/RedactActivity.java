/*
 * Lets the user change a resident's validity date. It shows the unit, room, name, phone and
 * current validity passed in the launching Intent, and lets the user pick a day that is not in the
 * past. The picked day is kept in selectedDate, and the submit button passes it into a full-width
 * confirmation dialog that posts the change. After a successful post the activity returns
 * RESULT_OK with the new date under "validate_time" and finishes; cancelling only restores the
 * displayed text.
 */
package com.alnerex.dooradmin.activity;

import picker.TimePickerBuilder;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import api.HttpHelper;
import app.common.AppUtils;
import app.common.TokenStore;

import com.blankj.utilcode.util.ToastUtils;
import com.alnerex.dooradmin.R;
import com.alnerex.dooradmin.app.AppInitModule;

import java.text.SimpleDateFormat;
import java.util.Date;

import me.jessyan.art.mvp.IPresenter;

public class RedactActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvUserTime;
    /**
     * Day accepted by onTimeSelected, as a yyyy-MM-dd string. It stays null until a date is
     * accepted and is kept when the dialog is cancelled.
     */
    private String selectedDate;
    private Button submitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redact);
        // Must run before showUserInfo, because showUserInfo writes to tvUserTime and this call is
        // what looks it up.
        initPageName();
        showUserInfo();
    }

    private void initPageName() {
        tvUserTime = findViewById(R.id.tv_user_time);
        findViewById(R.id.view_time_time).setOnClickListener(this);
        submitButton = findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the identifiers from the launching Intent at click time. The "room_id"
                // extra becomes unit_room_id and is posted as community_unit_room_id.
                showConfirmDialog(RedactActivity.this,getIntent().getStringExtra("room_id"),getIntent().getStringExtra("user_id"),getIntent().getStringExtra("user_community_id"),selectedDate);

            }
        });

    }

    private void showUserInfo() {
        //单元名称
        ((TextView)findViewById(R.id.tv_unit_name)).setText(getIntent().getStringExtra("unit_name"));

        //房间名称
        ((TextView)findViewById(R.id.tv_rooms_name)).setText(getIntent().getStringExtra("room_name"));

        //姓名
        ((TextView)findViewById(R.id.tv_user_name)).setText(getIntent().getStringExtra("user_name"));

        //电话号码
        ((TextView)findViewById(R.id.tv_user_phone)).setText(getIntent().getStringExtra("user_phone"));

        //用户的有效期
        tvUserTime.setHint("");
        // The cancel button in the confirmation dialog restores this same extra.
        tvUserTime.setText(getIntent().getStringExtra("user_time"));

    }

    @Override
    public void onClick(View v) {
        // 选择时间dialog
        if (v.getId() == R.id.view_time_time) {
            // The boolean array turns on only the first three picker columns, so the user picks a
            // day without a time of day.
            new TimePickerBuilder(RedactActivity.this, (date, v1) -> RedactActivity.this.onTimeSelected(date, v1))
                    .setType(new boolean[]{true, true, true, false, false, false}).build().show();
        }
    }

    /**
     * A negative difference between the picked millisecond time and the current clock means a past
     * moment. That case only shows a toast and leaves selectedDate and the submit button
     * unchanged. Otherwise the day is formatted as a four-digit year and two-digit month and day
     * joined by hyphens, then stored, displayed, and the submit button is enabled.
     */
    private void onTimeSelected(Date date, View v) {
        //不能选择当前时间之前的时间
        if (date.getTime() - System.currentTimeMillis() < 0) {

            ToastUtils.showShort("不能传当前时间之前的时间");
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            selectedDate = sdf.format(date);

            tvUserTime.setHint("");
            tvUserTime.setText(selectedDate);
            submitButton.setEnabled(true);

        }
    }
    /**
     * The cancel view only resets the displayed date. The confirm view posts the token and the
     * four values, then closes the activity with the result on success. The failure callback is
     * empty, so the dialog stays open after an error.
     */
    private void showConfirmDialog(Context context,String unit_room_id,String user_id,String user_community_id,String time) {
        Dialog dialog = new Dialog(context, R.style.Dialog);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_time, null);
        ((TextView) dialogView.findViewById(R.id.tv_time_data)).setText("请确定修改后用户的有效时间为:"+time);
        dialogView.findViewById(R.id.view_hitn_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //点击取消按钮
                tvUserTime.setText(getIntent().getStringExtra("user_time"));
                dialog.dismiss();
            }
        });
        dialogView.findViewById(R.id.view_yestime_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                HttpHelper.postData(null, "https://api.service.example/user-community/update", new AppUtils()
                                .putParam("token", TokenStore.getToken())
                                .putParam(
                                        "community_unit_room_id",unit_room_id
                                )
                                .putParam(
                                        "user_id",user_id
                                )
                                .putParam(
                                        "expired_time",time
                                )
                                .putParam(
                                        "user_community_id",user_community_id
                                )

                                .getParams(),
                        new HttpHelper.DataCallback() {
                            @Override
                            public void onSuccess(Object o, String json) {
                                //操作成功
                                Toast.makeText(AppInitModule.getApplication(), "修改成功", Toast.LENGTH_SHORT).show();

                                //关闭Dialog
                                dialog.dismiss();
                                Intent intent = new Intent();
                                intent.putExtra("validate_time",time);

                                setResult(RESULT_OK, intent);
                                finish();

                            }

                            @Override
                            public void onFailure(String errorCode, String errorInfo) {
                                //操作失败

                            }
                        }

                );
            }
        });

        dialog.setContentView(dialogView);
        // The view was inflated with a null parent, so it gets layout params only once
        // setContentView attaches it to the dialog. Its width is then set to the full screen width
        // in pixels.
        ViewGroup.LayoutParams layoutParams = dialogView.getLayoutParams();
        layoutParams.width = context.getResources().getDisplayMetrics().widthPixels;  //获取屏幕宽度，赋给这个dialog
        dialogView.setLayoutParams(layoutParams);
        dialog.show();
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
