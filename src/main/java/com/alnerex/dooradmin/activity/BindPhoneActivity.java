/*
 * Binds a phone number to a WeChat login. initData registers with the WeChat SDK and sends an auth
 * request; wxCode is filled only by onEvent, from a BusEvent with code 17. sendCode requests an
 * SMS captcha with a SignUtils signature, and on success a 60-second countdown runs on the send
 * button. submitBind logs in with the phone number and captcha. Every presenter reply returns
 * through handleMessage, keyed by message.what. After a successful login, the user is asked to
 * rebind if the account already has a WeChat binding; otherwise bindWechat is called, and its
 * reply saves the token and finishes with RESULT_OK. The rebind path goes to RebindActivity, whose
 * OK result also finishes this page with OK.
 */
package com.alnerex.dooradmin.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.alnerex.dooradmin.R;
import com.alnerex.dooradmin.app.BusEvent;
import com.alnerex.dooradmin.model.entity.response.LogInResponse;
import com.alnerex.dooradmin.presenters.LogInPresenter;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import app.common.AppUtils;
import app.common.SignUtils;
import app.common.TokenStore;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import me.jessyan.art.mvp.IPresenter;
import me.jessyan.art.mvp.IView;
import me.jessyan.art.mvp.Message;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import utils.ModelFactory;
import me.jessyan.autosize.utils.Preconditions;

//  绑定手机号码页面

public class BindPhoneActivity extends BaseActivity implements IView {

    /**
     * These fields are assigned by BindPhoneActivity_ViewBinding, so they stay package-visible and
     * non-final.
     */
    @BindView(R.id.img_title_right) ImageView mIvToolbarMenu;
    @BindView(R.id.view_line) View mViewToolbarLine;
    @BindView(R.id.et_phone) EditText mEtPhone;
    @BindView(R.id.et_captcha) EditText mEtCaptcha;
    @BindView(R.id.tv_send_code) TextView mTvSendCode;
    @BindView(R.id.tv_bind) TextView mTvBind;

    /**
     * Set from a successful login reply. It is used for bindWechat and RebindActivity, and saved
     * to TokenStore once the bind reply arrives.
     */
    private String token;

    //---- 发送验证码 -----
    private int countdown = 60;
    /**
     * Each run decrements countdown and reposts itself one second later. Trace: the first run, one
     * second after a send succeeds, shows "59秒后获取", and the 60th run shows "0秒后获取". The 61st run
     * finds countdown at 0, resets it to 60 and re-enables the button.
     */
    private Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            if (countdown > 0) {
                countdown--;

                mTvSendCode.setEnabled(false);
                mTvSendCode.setText(String.format(Locale.getDefault(), "%d秒后获取", countdown));
                handler.postDelayed(this, 1000 /* delay */);
            } else {
                // Clears everything still queued on the shared handler, so no further countdown
                // run is left pending.
                handler.removeCallbacksAndMessages(null);

                countdown = 60;
                mTvSendCode.setEnabled(true);
                mTvSendCode.setText("获取验证码");
            }
        }
    };

    //---- 微信登陆 -----
    private static final int MSG_UNUSED = 0;
    /**
     * These are message.what values; each request carries one, and handleMessage uses it to route
     * the presenter's reply.
     */
    private static final int MSG_SEND_CODE = 0;
    private static final int MSG_LOGIN = 1;
    private static final int MSG_WX_BIND = 2;

    private IWXAPI wxApi;
    private String wxCode;

    /**
     * Created in initData and used to schedule countdownTask.
     */
    private ActivityHandler handler;

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_bind_phone;
    }

    @Nullable
    @Override
    public IPresenter createPresenter() {
        // Callers cast presenter to LogInPresenter, so this must return that type.
        return createLogInPresenter();
    }

    @Nullable
    public LogInPresenter createLogInPresenter() {
        return new LogInPresenter(ModelFactory.obtainComponent(this));
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // The handler is created before the early return below because onDestroy always calls it.
        handler = new ActivityHandler(this);

        // The same app id string is used to create the API object and to register the app before
        // any request is sent.
        wxApi = WXAPIFactory.createWXAPI(this, "WECHAT_APP_ID", false);

        wxApi.registerApp("WECHAT_APP_ID");
        //将应用的appId注册到微信
        if (!wxApi.isWXAppInstalled()) {
            // Without the client, initData returns here, so none of the toolbar, send-code or bind
            // listeners below are attached.
            showMessage("您还未安装微信客户端");
            return;
        }

        // The auth request asks for scope snsapi_userinfo with a fixed state; its code is not
        // returned here.
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "diandi_wx_login";
        wxApi.sendReq(req);//请求微信code

        mViewToolbarLine.setVisibility(View.GONE);
        mIvToolbarMenu.setVisibility(View.VISIBLE);
        mIvToolbarMenu.setImageResource(R.drawable.log_in_icon_service);

        mIvToolbarMenu.setOnClickListener(this::openCustomerService);

        mEtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // At 11 characters, the length both submitBind and sendCode require, focus moves
                // to the captcha field.
                if (s.length() == 11) {
                    mEtCaptcha.requestFocus();
                }

            }
        });

        mEtCaptcha.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The bind button is enabled only when both fields are non-empty. For example,
                // phone "12345678901" with an empty captcha disables it, and with captcha "1234"
                // enables it. This runs only on captcha edits.
                if (TextUtils.isEmpty(mEtPhone.getText().toString())) {
                    mTvBind.setEnabled(false);
                } else if (s.length() == 0) {
                    mTvBind.setEnabled(false);
                } else if (mEtPhone.getText().length() != 0) {
                    mTvBind.setEnabled(true);

                } else {
                    mTvBind.setEnabled(false);
                }
            }
        });

        mTvBind.setOnClickListener(this::submitBind);
        mTvSendCode.setOnClickListener(this::sendCode);
    }

    // Event handler function start.
    private void openCustomerService(View view) {
        Intent intent = new Intent(this, MyServiceActivity.class);
        startActivity(intent);
    }

    private void submitBind(View view) {

        // The trimmed length must be exactly 11; the characters are not checked to be digits.
        if (mEtPhone.getText().toString().trim().length() != 11)
        {
            showMessage("电话号码格式错误");
            return;
        }

        // wxCode stays empty until the code-17 event arrives, and binding is refused until then.
        if (TextUtils.isEmpty(wxCode)) {
            showMessage("无法获取微信code");
            return;
        }

        // The login reply comes back in handleMessage as MSG_LOGIN, with a LogInResponse in obj.
        Map map = new HashMap<String, String>();
        map.put("mobile", mEtPhone.getText().toString().trim());
        map.put("captcha", mEtCaptcha.getText().toString().trim());
        map.put("type", "1");

        LogInPresenter logInPresenter = (LogInPresenter) presenter;
        logInPresenter.logIn(Message.obtain(this, MSG_LOGIN, map));
    }

    private void sendCode(View view) {
        // This check uses the untrimmed length, so surrounding spaces count toward the 11.
        if (mEtPhone.getText().toString().length() != 11)
        {
            showMessage("手机号码不正确");
            return;
        }

        String phone = mEtPhone.getText().toString().trim();

        Map map = new HashMap<String, String>();
        map.put("mobile", phone);
        // The signed text is "auth-sms" followed by the phone number; for example, 12345678901
        // signs "auth-sms12345678901".
        map.put("sign", SignUtils.sign("auth-sms" + phone));//签名

        ((LogInPresenter) presenter).requestCaptcha(Message.obtain(this, MSG_SEND_CODE, map));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes pending countdown runs so countdownTask does not touch views after destroy.
        handler.removeCallbacksAndMessages(null);
    }



    // Handler function start.

    @Override
    public void showMessage(@NonNull String message) {
        // A null message throws here instead of reaching the toast.
        Preconditions.checkNotNull(message);
        ToastUtils.showShort(message);
    }

    @Override
    public void handleMessage(@NonNull Message message) {
        switch (message.what)
        {
            case MSG_SEND_CODE:
                showMessage("发送成功");
                // The first countdown run comes one second after the send reply.
                handler.postDelayed(countdownTask, 1000);
                break;
            case MSG_LOGIN:
                LogInResponse response = (LogInResponse) message.obj;
                // On success, the token is kept for the bind step, and the numeric user type is
                // stored as text; for example, 2 becomes "2".
                if (response.isSuccess()) {

                    token = response.getData().getToken();
                    AppUtils.setUserType(response.getData().getType() + "");

                    // wx 绑定手机号码
                    Map wxLogInMap = new HashMap<String, String>();
                    wxLogInMap.put("open_id", wxCode);
                    wxLogInMap.put("mobile", mEtPhone.getText().toString().trim());

                    handleLoginData(response.getData());
                } else {
                    showMessage(response.getMessage());
                }
                break;
            case MSG_WX_BIND:
                // The bind reply's contents are not checked here: the token from the earlier login
                // is saved and the page finishes with OK.
                TokenStore.saveToken(token);

                setResult(Activity.RESULT_OK);
                finish();
                break;
        }
    }

    private void handleLoginData(LogInResponse.DataBean data)
    {
        // true means the account already has another WeChat binding, so the user is asked about
        // rebinding; otherwise bindWechat is sent with the token and wxCode.
        if (data.isWx_bind()) {
            showWechatBindDialog();
        } else {
            Map bindWxMap = new HashMap<String, String>();
            bindWxMap.put("token", token);
            bindWxMap.put("wx_code", wxCode);
            ((LogInPresenter)presenter).bindWechat(Message.obtain(this, MSG_WX_BIND, bindWxMap));
        }
    }

    /**
     * The dialog cannot be cancelled, so only its two buttons close it. The transparent window
     * background lets the layout's own background show. The width is set to 270dp, converted to
     * pixels, after show().
     */
    private void showWechatBindDialog() {
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_wechat_bind, null);
        TextView cancel = inflate.findViewById(R.id.tv_cancel);
        TextView confirm = (TextView) inflate.findViewById(R.id.tv_confirm);
        TextView contentDesc = (TextView) inflate.findViewById(R.id.tv_content);
        contentDesc.setText("该账号" + mEtPhone.getText().toString().trim() + "，已绑定另外一个微信号，是否需要重新绑定？");

        AlertDialog dialog = new AlertDialog.Builder(this).setView(inflate).setCancelable(false).create();
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();

        confirm.setOnClickListener(view -> confirmRebind(dialog, view));

        cancel.setOnClickListener(v -> cancelRebind(dialog, v));

        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = SizeUtils.dp2px(270f);
        dialog.getWindow().setAttributes(params);
    }

    /**
     * RebindActivity receives the phone number, the token and type 1 under request code 0, and
     * onActivityResult handles its reply.
     */
    private void confirmRebind(AlertDialog dialog, View view) {
        dialog.dismiss();

        Intent intent = new Intent(this, RebindActivity.class);
        intent.putExtra("phone", mEtPhone.getText().toString().trim());
        intent.putExtra("token", token);
        intent.putExtra("type", 1);
        startActivityForResult(intent, 0);

    }

    /**
     * Finishes without setResult, so the caller gets the default RESULT_CANCELED.
     */
    private void cancelRebind(AlertDialog dialog, View view) {
        dialog.dismiss();

        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only an OK result for request code 0 finishes this page, passing OK on to its own
        // caller.
        if (resultCode == Activity.RESULT_OK && requestCode == 0) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    /**
     * Priority 1 runs this before lower-priority subscribers. A code-17 event carries the WeChat
     * code as a String, and cancelling delivery stops it from reaching the others.
     */
    @Subscribe(priority = 1)
    public void onEvent(BusEvent event)
    {
        if (event.getCode() == 17)
        {
            wxCode = (String)event.getData();
            EventBus.getDefault().cancelEventDelivery(event);
        }
    }

    /**
     * Uses the looper of the thread that creates it, which is the main thread in initData, and
     * holds the activity only through a weak reference.
     */
    static class ActivityHandler extends Handler {

        private WeakReference<BindPhoneActivity> activityRef;

        ActivityHandler(BindPhoneActivity activity) {
            activityRef = new WeakReference<BindPhoneActivity>(activity);
        }
    }

}
