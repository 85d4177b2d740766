/*
 * Runs a login screen with two paths: phone number plus SMS captcha, and WeChat authorization.
 * Clicks build parameter maps and hand them to LogInPresenter inside a Message whose what code
 * names the request, and results come back through handleMessage keyed by the same code. The
 * WeChat code arrives later as a BusEvent. The wxLoginMode field, set just before each
 * authorization request, decides whether that code binds WeChat to the stored token or logs in
 * with it. Successful paths store the token and user type, then finish the screen.
 */
package com.alnerex.dooradmin.activity;

import android.app.AlertDialog;
import android.content.Intent;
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

import app.common.AppUtils;
import app.common.SignUtils;
import app.common.TokenStore;

import butterknife.BindView;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.alnerex.dooradmin.R;
import com.alnerex.dooradmin.app.BusEvent;
import com.alnerex.dooradmin.model.entity.response.BaseResponse;
import com.alnerex.dooradmin.model.entity.response.LogInResponse;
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

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LogInNewActivity extends BaseActivity<LogInPresenter> implements IView {

    /**
     * Request codes: each goes out as Message.what with a presenter request and is read back in
     * handleMessage to route the matching response.
     */
    private static final int MSG_SEND_CODE = 0;
    private static final int MSG_LOG_IN = 1;
    private static final int MSG_WECHAT_BIND = 2;
    private static final int MSG_WECHAT_LOG_IN = 3;

    /**
     * Values for wxLoginMode. The field starts at 0, which equals MODE_WECHAT_BIND, until a WeChat
     * button sets it.
     */
    private static final int MODE_WECHAT_BIND = 0;
    private static final int MODE_WECHAT_LOG_IN = 1;
    /**
     * Request code for BindPhoneActivity; onActivityResult finishes this screen when that activity
     * returns RESULT_OK.
     */
    private static final int REQUEST_ACTIVITY_RESULT = 0;
    /**
     * These views are filled in by LogInNewActivity_ViewBinding. They are null before binding runs
     * and again after unbind.
     */
    @BindView(R.id.et_phone)
    EditText mEtPhone;
    @BindView(R.id.et_captcha)
    EditText mEtCaptcha;
    @BindView(R.id.tv_send_code)
    TextView mTvSendCode;

    @BindView(R.id.iv_wechat_log_in)
    ImageView mIvWechatLogIn;
    @BindView(R.id.img_title_right)
    ImageView mIvToolbarMenu;
    @BindView(R.id.tv_log_in)
    TextView mTvLogIn;
    @BindView(R.id.img_title_left)
    ImageView mIvBack;
    @BindView(R.id.view_line)
    View mViewToolbarLine;
    /**
     * Seconds left before another captcha may be requested; reset to 60 when the countdown ends.
     */
    private int countDown = 60;
    private IWXAPI wxApi;
    private int wxLoginMode;
    private LogInHandler handler;
    /**
     * Ticks once a second by reposting itself. Example: after a send, the first tick runs 1s later
     * and shows 59, and the 60th tick shows 0. The next tick sees 0, clears the handler, restores
     * 60 and re-enables the button, so the button stays disabled for about a minute.
     */
    private Runnable countDownRunnable = new Runnable() {
        @Override
        public void run() {
            if (countDown > 0) {
                countDown--;
                mTvSendCode.setEnabled(false);
                mTvSendCode.setText(String.format(Locale.getDefault(), "%d秒后获取", countDown));
                handler.postDelayed(this, 1000);
            } else {
                // Clears every pending callback and message on the handler, not only this
                // runnable.
                handler.removeCallbacksAndMessages(null);
                countDown = 60;
                mTvSendCode.setEnabled(true);
                mTvSendCode.setText("获取验证码");
            }
        }
    };

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_log_in_new;
    }

    @Nullable
    @Override
    public LogInPresenter createPresenter() {
        return createLogInPresenter();
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

        // Created first, so that the countdown runnable and onDestroy have a handler to use.
        handler = new LogInHandler(this);


        // The back arrow and toolbar divider are hidden, and the right toolbar icon is reused to
        // open MyServiceActivity.
        mIvBack.setVisibility(View.GONE);
        mViewToolbarLine.setVisibility(View.GONE);
        mIvToolbarMenu.setImageResource(R.drawable.log_in_icon_service);
        mIvToolbarMenu.setVisibility(View.VISIBLE);
        mIvToolbarMenu.setOnClickListener(this::onServiceClick);


        mEtPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Once the phone field holds 11 characters, focus moves to the captcha field.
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

                // Login is enabled only when both the phone field and the captcha are non-empty.
                // This check runs only when the captcha text changes.
                if (TextUtils.isEmpty(mEtPhone.getText().toString())) {
                    mTvLogIn.setEnabled(false);
                    return;
                }

                if (s.length() == 0) {
                    mTvLogIn.setEnabled(false);
                } else if (mEtPhone.getText().length() == 0) {
                    mTvLogIn.setEnabled(false);
                } else {
                    mTvLogIn.setEnabled(true);
                }
            }
        });


        mTvLogIn.setOnClickListener(this::onLogInClick);
        mTvSendCode.setOnClickListener(this::onSendCodeClick);

        // The API must be created and the app registered before the click handlers call
        // isWXAppInstalled or sendReq.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        mIvWechatLogIn.setOnClickListener(this::onWechatLogInClick);
    }

    private void onServiceClick(View view) {
        startActivity(new Intent(this, MyServiceActivity.class));
    }

    private void onLogInClick(View view) {

        // The trimmed phone must be exactly 11 characters. Type "1" is used for this
        // phone-and-captcha login, while onEvent sends type "5" for a WeChat login.
        String phone = mEtPhone.getText().toString().trim();
        if (phone.length() != 11) {
            showMessage("电话号码格式错误");
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("type", "1");
        params.put("mobile", phone);
        params.put("captcha", mEtCaptcha.getText().toString().trim());
        presenter.logIn(Message.obtain(this, MSG_LOG_IN, params));

    }

    private void onSendCodeClick(View view) {

        if (mEtPhone.getText().toString().length() != 11) {
            showMessage("手机号码不正确");
            return;
        }

        String phone = mEtPhone.getText().toString().trim();
        Map<String, String> params = new HashMap<>();
        params.put("mobile", phone);
        // The request is signed over the fixed prefix "auth-sms" followed by the phone number.
        params.put("sign", SignUtils.sign("auth-sms" + phone));
        presenter.requestCaptcha(Message.obtain(this, MSG_SEND_CODE, params));
    }

    private void onWechatLogInClick(View view) {

        if (!wxApi.isWXAppInstalled()) {
            showMessage("您还未安装微信客户端");
            return;
        }

        // Asks the WeChat client for authorization. The resulting code comes back later through
        // onEvent, and setting the mode to log-in here makes that code be used for login.
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "app_wx_login";
        wxApi.sendReq(req);
        wxLoginMode = MODE_WECHAT_LOG_IN;
    }

    @Nullable
    public LogInPresenter createLogInPresenter() {
        return new LogInPresenter(ModelFactory.obtainComponent(this));
    }

    @Override
    public void showMessage(@NonNull String message) {
        // Throws on a null message, then shows the message as a short toast.
        Preconditions.checkNotNull(message);
        ToastUtils.showShort(message);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops any pending countdown tick so it cannot update views after the activity is
        // destroyed.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void handleMessage(@NonNull Message message) {
        switch (message.what) {
            // A captcha response only starts the countdown; the first tick runs one second later.
            case MSG_SEND_CODE:
                showMessage("发送成功");
                handler.postDelayed(countDownRunnable, 1000);
                break;

            case MSG_LOG_IN: {
                LogInResponse response = (LogInResponse) message.obj;
                // After a phone login, an account that already has WeChat bound leaves the screen.
                // Otherwise a dialog offers to bind WeChat.
                if (response.isSuccess()) {
                    showMessage("登录成功");
                    // The token is stored before branching so that a later bind request in onEvent
                    // can read it back from TokenStore.
                    TokenStore.saveToken(response.getData().getToken());
                    AppUtils.setUserType(String.valueOf(response.getData().getType()));
                    if (response.getData().isWx_bind()) {
                        finish();
                    } else {
                        showWechatLogInDialog();
                    }
                } else {
                    showMessage(response.getMessage());
                }

            }
            break;

            case MSG_WECHAT_BIND:
                handleBaseResponse((BaseResponse) message.obj);
                break;

            case MSG_WECHAT_LOG_IN:
                handleLogInResponse((LogInResponse) message.obj);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result other than OK leaves this screen open.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == REQUEST_ACTIVITY_RESULT) {
            finish();
        }
    }

    /**
     * Result of a WeChat login. Success stores the credentials and finishes. Status 503 opens
     * BindPhoneActivity and waits for its result. Any other code is shown to the user with its
     * number.
     */
    private void handleLogInResponse(LogInResponse response) {
        if (response.isSuccess()) {
            TokenStore.saveToken(response.getData().getToken());
            AppUtils.setUserType(String.valueOf(response.getData().getType()));
            finish();
        } else if (response.getStatus_code() == 503) {
            // 跳转到绑定手机号
            Intent intent = new Intent(this, BindPhoneActivity.class);
            startActivityForResult(intent, REQUEST_ACTIVITY_RESULT);
        } else {
            showMessage("未知错误码: " + response.getStatus_code());
        }
    }

    /**
     * Result of a WeChat bind. 200 finishes, 1001 shows the server message and then finishes, and
     * 1002 opens the rebind dialog with the server message. Any other status does nothing, so the
     * screen stays open.
     */
    private void handleBaseResponse(BaseResponse response) {
        switch (response.getStatus_code()) {
            case 200:
                finish();
                break;

            case 1001:
                showMessage(response.getMessage());
                finish();
                break;

            case 1002:
                // 弹框
                showWechatBindDialog(response.getMessage());
                break;
        }
    }

    /**
     * The phone argument is the server message from a 1002 response, and it is forwarded as the
     * old_phone extra.
     */
    private void showWechatBindDialog(final String phone) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_wechat_bind, null);
        TextView cancelView = view.findViewById(R.id.tv_cancel);
        TextView confirmView = view.findViewById(R.id.tv_confirm);
        // The dialog cannot be cancelled, so it closes only through its two buttons.
        final AlertDialog dialog = new AlertDialog.Builder(this)
                .setView(view)
                .setCancelable(false)
                .create();

        // A transparent window background lets the inflated layout's own background show. The
        // width is then fixed at 270dp, converted to pixels.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        dialog.show();

        confirmView.setOnClickListener(v -> onWechatBindConfirm(dialog, phone, v));
        cancelView.setOnClickListener(v -> onWechatBindCancel(dialog, v));
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = SizeUtils.dp2px(270.0F);
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Starts RebindActivity with the old number from the server and the number typed here, then
     * finishes this screen.
     */
    private void onWechatBindConfirm(AlertDialog dialog, String oldPhone, View view) {
        dialog.dismiss();
        Intent intent = new Intent(this, RebindActivity.class);
        intent.putExtra("old_phone", oldPhone);
        intent.putExtra("new_phone", mEtPhone.getText().toString().trim());
        intent.putExtra("type", 0);
        startActivity(intent);
        finish();
    }

    private void onWechatBindCancel(AlertDialog dialog, View view) {
        dialog.dismiss();

        finish();
    }

    /**
     * Same dialog setup as the bind dialog. Cancel finishes the screen, and confirm starts a
     * WeChat authorization in bind mode.
     */
    private void showWechatLogInDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_wechat_log_in, null);
        TextView cancelView = view.findViewById(R.id.tv_cancel);
        TextView confirmView = view.findViewById(R.id.tv_confirm);
        final AlertDialog dialog = new AlertDialog.Builder(this)
                                                  .setView(view)
                                                  .setCancelable(false)
                                                  .create();

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
        dialog.show();

        confirmView.setOnClickListener(v -> onWechatLogInConfirm(dialog, v));
        cancelView.setOnClickListener(v -> onWechatLogInCancel(dialog, v));
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = SizeUtils.dp2px(270.0F);
        dialog.getWindow().setAttributes(lp);
    }

    private void onWechatLogInConfirm(AlertDialog dialog, View view) {
        dialog.dismiss();

        // 微信登录
        if (!wxApi.isWXAppInstalled()) {
            showMessage("您还未安装微信客户端");
            return;
        }

        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "app_wx_login";
        wxApi.sendReq(req);
        // Bind mode makes onEvent send the incoming code to bindWechat along with the saved token
        // instead of logging in.
        wxLoginMode = MODE_WECHAT_BIND;

    }

    private void onWechatLogInCancel(AlertDialog dialog, View view) {
        dialog.dismiss();

        finish();
    }

    /**
     * Receives bus events on the main thread. Only code 17 is handled, and its data is the WeChat
     * authorization code.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BusEvent event) {
        if (event.getCode() == 17) {
            // 微信登录的码
            String code = (String) event.getData();

            // If no WeChat button was pressed, wxLoginMode still holds 0, so this bind branch is
            // the one taken.
            if (wxLoginMode == MODE_WECHAT_BIND) {
                // 绑定
                String token = TokenStore.getToken();
                Map<String, String> params = new HashMap<>();
                params.put("token", token);
                params.put("wx_code", code);
                presenter.bindWechat(Message.obtain(this, MSG_WECHAT_BIND, params));
            } else if (wxLoginMode == MODE_WECHAT_LOG_IN) {
                String wechatCode = (String) event.getData();
                Map<String, String> params = new HashMap<>();
                params.put("type", "5");
                params.put("wx_code", wechatCode);
                presenter.logIn(Message.obtain(this, MSG_WECHAT_LOG_IN, params));
            }

        }
    }

    /**
     * Holds the activity only through a WeakReference. It does not override handleMessage and is
     * used just to post and remove runnables.
     */
    static class LogInHandler extends Handler {

        private WeakReference<LogInNewActivity> activityRef;

        LogInHandler(LogInNewActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

    }

}
