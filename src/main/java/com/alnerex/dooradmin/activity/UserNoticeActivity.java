/*
 * Shows four on/off switches for push notification categories and keeps them in step with a server
 * config. loadPushConfig fetches the config with the stored token, copies the four flags into
 * fields, sets configLoaded and redraws each switch image. A tap on a row calls setPushOption: an
 * off flag is turned on directly, while an on flag opens showConfirmDialog, whose confirm button
 * sets it to 0. Every change posts all four flags together and, on success, reloads the config so
 * the images show what the server returns.
 */
package com.alnerex.dooradmin.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import api.HttpHelper;
import app.common.AppUtils;
import app.common.TokenStore;

import com.alnerex.dooradmin.R;
import com.alnerex.dooradmin.bean.PushConfigBean;

import me.jessyan.art.mvp.IPresenter;

public class UserNoticeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Push flags as last read from the server or changed locally, where 1 means on. All four go
     * into every set-push-config request, so each must hold a current value before a post.
     */
    private int userApply;
    private int icCard;
    private int repairService;
    private int updateLock;
    /**
     * Set only after a successful config load. Until then onClick ignores taps, so the default 0
     * flags are never posted.
     */
    private boolean configLoaded;

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        // Returns 0 because onCreate sets the layout itself with setContentView.
        return 0;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

    }

    @Nullable
    @Override
    public IPresenter createPresenter() {
        // No presenter is used; the screen makes its own network calls through HttpHelper.
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_usernotice);
        // The config loads before the click listeners are set, so taps are ignored until the
        // first response has filled the four fields.
        loadPushConfig();
        initPageName();
    }

    private void initPageName() {
        findViewById(R.id.view_notice_type1).setOnClickListener(this);
        findViewById(R.id.view_notice_type2).setOnClickListener(this);
        findViewById(R.id.view_notice_type3).setOnClickListener(this);
        findViewById(R.id.view_notice_type4).setOnClickListener(this);
    }

    private void loadPushConfig() {
        // The token is the only parameter, and one response fills all four flags at once.
        HttpHelper.getData(PushConfigBean.class, "https://119.api.property.doorapp.example/notice/get-push-config", new AppUtils()
                .putParam("token", TokenStore.getToken())
                .getParams(), new HttpHelper.DataCallback() {
            @Override
            public void onSuccess(Object data, String msg) {
                PushConfigBean configBean = (PushConfigBean) data;
                icCard = configBean.getData().getIc_card();
                repairService = configBean.getData().getRepair_service();
                updateLock = configBean.getData().getUpdate_lock();
                userApply = configBean.getData().getUser_apply();
                // Set before the images are drawn, so taps are accepted from the moment the fields
                // hold server values.
                configLoaded = true;
                // Only exactly 1 counts as on: 0, or any other value such as 2, draws the closed
                // image.
                if (userApply == 1) {
                    ((ImageView) findViewById(R.id.img_notice1)).setImageResource(R.mipmap.on_off_openx);
                } else {
                    ((ImageView) findViewById(R.id.img_notice1)).setImageResource(R.mipmap.on_off_closex);
                }
                if (icCard == 1) {
                    ((ImageView) findViewById(R.id.img_notice2)).setImageResource(R.mipmap.on_off_openx);
                } else {
                    ((ImageView) findViewById(R.id.img_notice2)).setImageResource(R.mipmap.on_off_closex);
                }
                if (repairService == 1) {
                    ((ImageView) findViewById(R.id.img_notice3)).setImageResource(R.mipmap.on_off_openx);
                } else {
                    ((ImageView) findViewById(R.id.img_notice3)).setImageResource(R.mipmap.on_off_closex);
                }
                if (updateLock == 1) {
                    ((ImageView) findViewById(R.id.img_notice4)).setImageResource(R.mipmap.on_off_openx);
                } else {
                    ((ImageView) findViewById(R.id.img_notice4)).setImageResource(R.mipmap.on_off_closex);
                }
            }

            @Override
            public void onFailure(String errMsg, String msg) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        if (!configLoaded) {
            return;
        }
        // Rows 1 to 4 map to option numbers 1 to 4, in the same order as img_notice1 to
        // img_notice4 and the fields userApply, icCard, repairService and updateLock.
        switch (v.getId()) {
            case R.id.view_notice_type1:
                setPushOption(1);
                break;
            case R.id.view_notice_type2:
                setPushOption(2);
                break;
            case R.id.view_notice_type3:
                setPushOption(3);
                //报修服务通知
                break;
            case R.id.view_notice_type4:
                setPushOption(4);
                //门禁更新通知
                break;
        }
    }
    /**
     * Turning a flag on needs no confirmation and takes effect in the post below. Turning one off
     * only opens the dialog, so the flag stays 1 until its confirm button runs. For example, with
     * icCard 0, option 2 sets it to 1 and posts ic_card=1. With icCard 1, the post below still
     * goes out, carrying ic_card=1.
     */
    public void setPushOption(int option) {
        switch (option) {
            case 1:
                if (userApply==1){
                    showConfirmDialog(this,"关闭后，当有未授权的信息时，将不会通知显示",1);
                }else {
                    userApply=1;
                }
                break;
            case 2:
                if (icCard==1){
                    showConfirmDialog(this,"关闭后，当有未授权的信息时，将不会通知显示",2);
                }else {
                    icCard=1;
                }
                break;
            case 3:
                if (repairService==1){
                    showConfirmDialog(this,"关闭后，当有待处理的信息时，将不会通知显示",3);
                }else {
                    repairService=1;
                }

                break;
            case 4:
                if (updateLock==1){
                    showConfirmDialog(this,"关闭后，当有待升级的门禁时，将不会通知显示",4);
                }else {
                    updateLock=1;
                }
                break;
        }
        // Sends the full set of four flags, not only the one that changed. On success,
        // loadPushConfig redraws the switches from the server's copy.
        HttpHelper.postData(null, "https://119.api.property.doorapp.example/notice/set-push-config", new AppUtils()
                .putParam("token", TokenStore.getToken())
                .putParam("user_apply", userApply)
                .putParam("ic_card", icCard)
                .putParam("repair_service", repairService)
                .putParam("update_lock", updateLock)
                .getParams(), new HttpHelper.DataCallback() {
            @Override
            public void onSuccess(Object data, String msg) {
                loadPushConfig();
            }

            @Override
            public void onFailure(String errMsg, String msg) {

            }
        });
    }

    /**
     * 关闭推送提示
     */
    public void showConfirmDialog(Context context, String content, final int option) {
        Log.d("kevinta", "说到底这里来了吗");
        // option picks which flag the confirm button clears, using the same numbering as
        // setPushOption. content is the message shown in the dialog.
        final Dialog dialog = new Dialog(context, R.style.style_dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_invite_share2, null);
        view.findViewById(R.id.invite_dialog_end).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel closes the dialog without touching any flag.
                dialog.dismiss();
            }
        });
        view.findViewById(R.id.invite_dialog_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is cleared in the field before the post, so it stays 0 locally even if
                // the request fails.
                switch (option) {
                    case 1:
                        userApply=0;
                        break;
                    case 2:
                        icCard=0;
                        break;
                    case 3:
                        repairService=0;
                        //报修服务通知
                        break;
                    case 4:
                        updateLock=0;
                        //门禁更新通知
                        break;
                }
                HttpHelper.postData(null, "https://119.api.property.doorapp.example/notice/set-push-config", new AppUtils()
                        .putParam("token", TokenStore.getToken())
                        .putParam("user_apply", userApply)
                        .putParam("ic_card", icCard)
                        .putParam("repair_service", repairService)
                        .putParam("update_lock", updateLock)
                        .getParams(), new HttpHelper.DataCallback() {
                    @Override
                    public void onSuccess(Object data, String msg) {
                        // The dialog stays open until the post succeeds. The reload then redraws
                        // the switch as off.
                        dialog.dismiss();
                        loadPushConfig();
                    }

                    @Override
                    public void onFailure(String errMsg, String msg) {

                    }
                });
            }
        });
        ((TextView) view.findViewById(R.id.tv_dismiss_data)).setText(content);
        dialog.setContentView(view);
        // Must come after setContentView: a view inflated with a null parent gets its layout
        // params only when it is attached. Its width is then stretched to the full screen width in
        // pixels.
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        layoutParams.width = context.getResources().getDisplayMetrics().widthPixels;
        view.setLayoutParams(layoutParams);
        // Anchors the dialog window to the bottom edge of the screen.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
    }
}
