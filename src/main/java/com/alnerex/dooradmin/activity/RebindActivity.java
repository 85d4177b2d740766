/*
 * Runs the rebinding of an account between a phone number and a WeChat account, in a mode taken
 * from the "type" extra. On start it sends a WeChat auth request, and the code that comes back
 * arrives later as a bus event kept in wxCode. The user requests a captcha, which starts a
 * countdown, types it in and confirms. The presenter then answers with a preview shown in a
 * dialog, and confirming the dialog sends the final request. Each presenter call carries a what
 * code that selects the handleMessage branch for its reply.
 */
package com.alnerex.dooradmin.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import app.common.SignUtils;
import app.common.TokenStore;

import app.ui.DialogHelper;

import butterknife.BindView;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.alnerex.dooradmin.R;
import com.alnerex.dooradmin.app.BusEvent;
import com.alnerex.dooradmin.model.entity.request.RebindBody;
import com.alnerex.dooradmin.model.entity.request.RebindConfirmBody;
import com.alnerex.dooradmin.model.entity.response.RebindResponse;
import com.alnerex.dooradmin.presenters.LogInPresenter;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import utils.ModelFactory;
import me.jessyan.autosize.utils.Preconditions;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import me.jessyan.art.mvp.Message;
import me.jessyan.art.mvp.IPresenter;
import me.jessyan.art.mvp.IView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RebindActivity extends BaseActivity implements IView {


    /**
     * Mode constants read from the "type" extra. Any other value takes the TYPE_PHONE path for the
     * hint, the captcha and the first request, but leaves the preview dialog text unset, and its
     * confirm button then only dismisses.
     */
    public static final int TYPE_OLD_PHONE = 0x00;
    public static final int TYPE_PHONE = 0x01;

    /**
     * These values are matched against msg.what in handleMessage(Message), so each must stay distinct from the
     * others.
     */
    private static final int MSG_CODE_SENT = 0x00;
    private static final int MSG_SHOW_PREVIEW = 0x01;
    private static final int MSG_REBIND_DONE = 0x02;

    private static final int MSG_SHOW_PREVIEW_WX= 0x03;
    private static final int MSG_REBIND_DONE_WX = 0x04;

    @BindView(R.id.view_line)
    View mViewToolbarLine;
    @BindView(R.id.et_captcha)
    EditText mEtCaptcha;
    @BindView(R.id.tv_send_code)
    TextView mTvSendCode;
    @BindView(R.id.tv_rebind_hint)
    TextView mTvRebindHint;
    @BindView(R.id.tv_confirm)
    TextView mTvConfirm;

    private WeakHandler handler;
    private int type;
    private String oldPhone;
    private String newPhone;
    private String wxCode;
    /**
     * Seconds left before another captcha may be requested. 60 is both the start value and the
     * value restored when the countdown ends.
     */
    private int countdownSeconds = 60;

    /**
     * Runs once a second on handler. From 60, the first run shows 59 and disables the button. The
     * run after the one that shows 0 resets the count to 60 and re-enables the button, about 61
     * seconds after the code was reported sent.
     */
    private Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            if (countdownSeconds > 0){
                countdownSeconds--;
                mTvSendCode.setEnabled(false);
                mTvSendCode.setText(String.format(Locale.getDefault(),"%d秒后获取",countdownSeconds));
                handler.postDelayed(this,1000);
            }else{
                countdownSeconds = 60;
                mTvSendCode.setEnabled(true);
                mTvSendCode.setText("获取验证码");
            }
        }
    };

    private IWXAPI wxApi;
    private String phone;
    private String token;

    @Nullable
    @Override
    public IPresenter createPresenter() {
        return this.initPageName();
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        switch (msg.what){
            case MSG_CODE_SENT:
                showMessage("发送成功");
                // The countdown starts only once the presenter reports the code as sent, so until
                // then the send button stays enabled.
                handler.postDelayed(countdownTask,1000);
                break;
            case MSG_REBIND_DONE:
                // In TYPE_OLD_PHONE mode, success just closes the screen with no result set. The
                // branch below also saves a token and returns RESULT_OK.
                DialogHelper.showSingleConfirmWithIconTitle(this,R.drawable.successful,
                        "解除绑定成功，并已重新绑定，进入首页","确认",
                        this::closeActivity);
                break;
            case MSG_SHOW_PREVIEW:
                // msg.obj is cast to RebindResponse.DataBean, so both preview codes must carry that
                // type.
                showRebindConfirmDialog((RebindResponse.DataBean) msg.obj);
                break;
            case MSG_SHOW_PREVIEW_WX:
                showRebindConfirmDialog((RebindResponse.DataBean) msg.obj);
                break;
            case MSG_REBIND_DONE_WX:
                // The token from the "token" extra is saved before the dialog appears, so it is
                // stored whether or not the dialog is confirmed.
                TokenStore.saveToken(token);
                DialogHelper.showSingleConfirmWithIconTitle(this,R.drawable.successful,
                    "解除绑定成功，并已重新绑定，进入首页","确认",
                        this::finishWithOk);
                break;
        }
    }

    @Nullable
    public LogInPresenter initPageName() {
        return new LogInPresenter(ModelFactory.obtainComponent(this));
    }

    @Override
    public void showMessage(@NonNull String message) {
        Preconditions.checkNotNull(message);
        ToastUtils.showShort(message);
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_rebind;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        wxApi = WXAPIFactory.createWXAPI(this,"YOUR_WECHAT_APP_ID",false);
        // The handler must exist before any presenter reply arrives, because MSG_CODE_SENT posts
        // the countdown on it and onDestroy clears it.
        handler = new WeakHandler(this);
        oldPhone = getIntent().getStringExtra("old_phone");
        newPhone = getIntent().getStringExtra("new_phone");
        phone = getIntent().getStringExtra("phone");
        token = getIntent().getStringExtra("token");
        // A missing "type" defaults to TYPE_OLD_PHONE, and the hint then names the number from
        // "old_phone". Otherwise it names "phone".
        type = getIntent().getIntExtra("type",TYPE_OLD_PHONE);
        if (type == TYPE_OLD_PHONE){
            mTvRebindHint.setText("点击获取验证码，我们发送验证码到您账号"+ oldPhone+"中");
        }else{
            mTvRebindHint.setText("点击获取验证码，我们发送验证码到您账号"+ phone +"中");

        }
        mViewToolbarLine.setVisibility(View.GONE);
        mEtCaptcha.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Confirm is enabled only while the captcha box holds at least one character.
                // Whitespace counts here, although confirmRebind trims it away.
                mTvConfirm.setEnabled(s.length()!=0);
            }
        });
        mTvSendCode.setOnClickListener(this::sendCaptcha);
        mTvConfirm.setOnClickListener(this::confirmRebind);
        // The auth request goes out as soon as the screen opens. Its code returns through onEvent,
        // so wxCode stays null until that event arrives.
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "demo_wx_login";
        wxApi.sendReq(req);
    }

    private void sendCaptcha(View view) {
        // The signature input is "auth-sms" followed directly by the mobile number put in the same
        // map, so in each branch both use the same number.
        Map<String,String> data = new HashMap<>();
        if (type == TYPE_OLD_PHONE){
            data.put("mobile",oldPhone);
            data.put("sign", SignUtils.sign("auth-sms" + oldPhone));
        }else{
            data.put("mobile",phone);
            data.put("sign", SignUtils.sign("auth-sms" + phone));
        }
        ((LogInPresenter) presenter).requestCaptcha(Message.obtain(this,MSG_CODE_SENT,data));
    }

    private void confirmRebind(View view) {
        RebindBody body = new RebindBody();
        // Carries the trimmed captcha and whatever wxCode holds. The mode decides whether mobile
        // and token come from "old_phone" and the stored token or from the "phone" and "token"
        // extras, and which what code the preview returns under.
        body.setCaptcha(mEtCaptcha.getText().toString().trim());
        body.setWx_code(wxCode);
        if (type == TYPE_OLD_PHONE){
            body.setMobile(oldPhone);
            body.setToken(TokenStore.getToken());
            ((LogInPresenter) presenter).rebindWechat(Message.obtain(this,MSG_SHOW_PREVIEW,body));
        }else{
            body.setToken(token);
            body.setMobile(phone);
            ((LogInPresenter) presenter).rebindPhone(Message.obtain(this,MSG_SHOW_PREVIEW_WX,body));
        }
    }

    private void closeActivity(View view) {
        finish();
    }

    private void finishWithOk(View view) {
        setResult(Activity.RESULT_OK);
        finish();
    }

    //保存微信登录返回的code
    @Subscribe(priority = 2)
    public void onEvent(BusEvent event) {
        // Only events with code 17 are taken. Their data is cast to String, and delivery is
        // cancelled so lower-priority subscribers never see the event.
        if (event.getCode() == 17) {
            wxCode = (String) event.getData();
            EventBus.getDefault().cancelEventDelivery(event);
        }
    }

    private void showRebindConfirmDialog(RebindResponse.DataBean bean) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_rebind_wechat_confirm,null);
        TextView tvUnbindHint = view.findViewById(R.id.tv_unbind_hint);
        TextView tvBindHint = view.findViewById(R.id.tv_bind_hint);
        TextView tvCancel = view.findViewById(R.id.tv_cancel);
        TextView tvConfirm = view.findViewById(R.id.tv_confirm);
        // TYPE_OLD_PHONE shows the old and new mobile against one WeChat name. TYPE_PHONE shows
        // one mobile against the old and new WeChat names.
        if (type == TYPE_OLD_PHONE){
            tvUnbindHint.setText("1.您的账号:"+bean.getParams().getOld_mobile()+
                    "将与微信号:"+bean.getParams().getWx_name()+"解除绑定");
            tvBindHint.setText("2.您的账号:"+bean.getParams().getNew_mobile()+
                    "将与微信号:"+bean.getParams().getWx_name()+"进行绑定");
        }else{
            if (type == TYPE_PHONE){
                tvUnbindHint.setText("1.您的账号:"+bean.getParams().getMobile()+
                        "将与微信号:"+bean.getParams().getOld_wx_name()+"解除绑定");
                tvBindHint.setText("2.您的账号:"+bean.getParams().getMobile()+
                        "将与微信号:"+bean.getParams().getNew_wx_name()+"进行绑定");
            }
        }
        // The dialog is not cancelable, so only the cancel and confirm buttons close it.
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setCancelable(false)
                .setView(view)
                .create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        tvConfirm.setOnClickListener(v->onRebindConfirmed(dialog,bean,v));
        tvCancel.setOnClickListener(v->onRebindCancelled(dialog,v));
        // After show(), the window's width is set to 270dp converted to pixels.
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = SizeUtils.dp2px(270.0F);
        dialog.getWindow().setAttributes(params);
    }

    private void onRebindConfirmed(AlertDialog dialog, RebindResponse.DataBean bean,View view) {
        dialog.dismiss();
        RebindConfirmBody body = new RebindConfirmBody();
        // bind_data from the preview goes back in both modes. Only TYPE_OLD_PHONE re-sends the
        // typed captcha, while TYPE_PHONE sends an empty one.
        if (type == TYPE_OLD_PHONE){
            body.setToken(TokenStore.getToken());
            body.setCaptcha(mEtCaptcha.getText().toString().trim());
            body.setData(bean.getBind_data());
            body.setMobile(oldPhone);
            ((LogInPresenter) presenter).confirmRebindWechat(Message.obtain(this,MSG_REBIND_DONE,body));
        }else{
            if (type == TYPE_PHONE){
                body.setToken(token);
                body.setCaptcha("");
                body.setData(bean.getBind_data());
                body.setMobile(phone);
                ((LogInPresenter) presenter).confirmRebindPhone(Message.obtain(this,MSG_REBIND_DONE_WX,body));

            }
        }
    }

    private void onRebindCancelled(AlertDialog dialog, View view) {
        dialog.dismiss();
        // Cancelling abandons the whole rebind by finishing the activity, not just closing the
        // dialog.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes the pending countdown runnable and all queued messages, so no tick touches the
        // views after destruction.
        handler.removeCallbacksAndMessages(null);
    }

    static class WeakHandler extends Handler{
        private WeakReference<RebindActivity> activityRef;
        WeakHandler(RebindActivity activity){
            this.activityRef = new WeakReference<RebindActivity>(activity);
        }

    }
}
