/*
 * Runs the phone-and-SMS-code login screen and the optional WeChat binding step that follows it.
 * initViews wires the two inputs, the send-code text and the login view to this activity as
 * listener. onClick sends either a captcha request or a login request through HttpHelper, with
 * this activity as the callback. onSuccess and onFailure branch on the request URL: one path
 * starts the resend countdown, the other stores the token. After a login whose account has no
 * WeChat binding, the hidden WeChat prompt is shown; its buttons either send a WeChat auth request
 * or close the screen.
 */
package com.alnerex.dooradmin.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import api.HttpHelper;

import app.common.AppUtils;
import app.common.SignUtils;
import app.common.StringUtils;
import app.common.TokenStore;

import com.blankj.utilcode.util.ToastUtils;
import com.alnerex.dooradmin.R;
import com.alnerex.dooradmin.app.AppInitModule;
import com.alnerex.dooradmin.bean.CaptchaBean;
import com.alnerex.dooradmin.bean.LoginBean;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import me.jessyan.art.mvp.IPresenter;

/**
 * 登录界面
 */

public class LoginActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, HttpHelper.DataCallback {

    /**
     * Acts as the login button; it starts disabled and only updateLoginButton turns it on or off.
     */
    private View loginLayout;
    private View phoneLayoutView, captchaLayoutView;
    private EditText phoneEdit, captchaEdit;
    private TextView sendCodeView;//发送验证码
    /**
     * Last trimmed phone value read on a send-code or login click. The WeChat prompt button copies
     * it into AppUtils.cachedPassword, so it is still null there if neither click happened first.
     */
    private String phoneNumber;
    /**
     * Created and registered in initViews; both WeChat click paths check isWXAppInstalled on it
     * before sending an auth request.
     */
    private IWXAPI api;//用来请求的，微信登录
    /**
     * Makes edit focusable, focuses it and sets the window's soft input mode to always visible, so
     * the keyboard comes up for that field; used when the phone number reaches 11 characters.
     */
    public static void focusInput(Activity activity, EditText edit) {
        edit.setFocusable(true);
        edit.setFocusableInTouchMode(true);
        edit.requestFocus();
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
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

    /**
     * The layout is set here before initTitleBar and initViews, because both look up views inside
     * it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        initTitleBar();
        initViews();
    }

    private void initViews() {
        if (AppUtils.getWritingBean() != null) {
            ((TextView) findViewById(R.id.tv_kaisuo_wa)).setText(AppUtils.getWritingBean().getData().getWeixindenglu());
        }

        //注册微信
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        // Registration happens once per screen, before any sendReq in onClick can use the api
        // instance.
        api.registerApp("YOUR_WECHAT_APP_ID");

        phoneEdit = (EditText) findViewById(R.id.ed_user_phone);
        captchaEdit = (EditText) findViewById(R.id.ed_user_captcha);
        phoneLayoutView = findViewById(R.id.view_user_phone);
        captchaLayoutView = findViewById(R.id.view_user_captcha);
        //发送验证码按钮
        sendCodeView = (TextView) findViewById(R.id.tv_send_code);
        loginLayout = findViewById(R.id.view_login_layout);
        // Stays disabled until both fields hold non-blank text.
        loginLayout.setEnabled(false);
        loginLayout.setOnClickListener(this);
        sendCodeView.setOnClickListener(this);
        phoneEdit.setOnFocusChangeListener(this);
        captchaEdit.setOnFocusChangeListener(this);

        // Both watchers call updateLoginButton after every edit, so the button state follows the
        // fields without a check at submit time.
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateLoginButton();
                // At 11 or more characters focus jumps to the captcha field. Typing the 11th digit
                // moves the cursor there, and any later change to a long phone value repeats the
                // jump.
                if (s.length() >= 11) {
                    focusInput(LoginActivity.this, captchaEdit);
                }
            }
        });
        captchaEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateLoginButton();
                // At exactly 4 characters the soft keyboard is toggled, which hides it if it is
                // showing. A 5th character leaves the count at 5, so no further toggle happens.
                if (captchaEdit.getText().toString().length() == 4) {
                    InputMethodManager imm = (InputMethodManager) LoginActivity.this.getSystemService(INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });

        // The two WeChat prompt buttons and the eye image share onClick with the login and
        // send-code views.
        findViewById(R.id.exlogin_button).setOnClickListener(this);
        findViewById(R.id.exlogin_button2).setOnClickListener(this);
        findViewById(R.id.imgv_gotowx).setOnClickListener(this);


    }

    private void initTitleBar() {
        View titleLayout = findViewById(R.id.title_layout);
        TextView titleView = (TextView) titleLayout.findViewById(R.id.tv_title_text);
        titleView.setText("登录");

        // The back arrow only finishes this activity.
        titleLayout.findViewById(R.id.img_title_left).setOnClickListener(view -> onBackClick(view));

        titleLayout.findViewById(R.id.img_title_right).setVisibility(View.VISIBLE);
        titleLayout.findViewById(R.id.img_title_right).setOnClickListener(view -> onServiceClick(view));
        ((ImageView)titleLayout.findViewById(R.id.img_title_right)).setImageResource(R.mipmap.log_in_icon_servicex);

    }

    private void onBackClick(View view) {
        finish();
    }

    private void onServiceClick(View view) {
        startActivity(new Intent(this, MyServiceActivity.class));
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Gives the frame around the focused input the highlighted drawable and restores the plain
        // one when focus leaves; other view ids are ignored.
        switch (v.getId()) {
            case R.id.ed_user_phone:
                if (hasFocus) {
                    phoneLayoutView.setBackgroundResource(R.drawable.r_button);
                } else {
                    phoneLayoutView.setBackgroundResource(R.drawable.r_button2);
                }
                break;
            case R.id.ed_user_captcha:
                if (hasFocus) {
                    captchaLayoutView.setBackgroundResource(R.drawable.r_button);
                } else {
                    captchaLayoutView.setBackgroundResource(R.drawable.r_button2);
                }
                break;
        }
    }

    /**
     * 更新登录按钮的状态
     */
    public void updateLoginButton() {
        // Both values are trimmed first, so input made only of spaces counts as empty and keeps
        // the button disabled.
        String phone = phoneEdit.getText().toString().trim();
        String captcha = captchaEdit.getText().toString().trim();
        if (StringUtils.isBlank(phone) || StringUtils.isBlank(captcha)) {
            loginLayout.setBackgroundResource(R.drawable.ri_button2);
            loginLayout.setEnabled(false);
        } else {
            loginLayout.setBackgroundResource(R.drawable.ri_button);
            loginLayout.setEnabled(true);

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // If AppUtils.isUpdating was set while the screen was in the background, the flag is
        // cleared and the screen closes on return.
        if (AppUtils.isUpdating) {
            AppUtils.isUpdating = false;
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //手机验证码登录
            case R.id.view_login_layout:
                // A phone shorter than 11 characters shows a toast and sends nothing. The captcha
                // is not length-checked here; the button is only enabled when it is non-blank.
                phoneNumber = phoneEdit.getText().toString().trim();
                if (phoneNumber.length() < 11) {
                    Toast.makeText(getApplicationContext(), "电话号码格式错误", Toast.LENGTH_SHORT).show();
                    return;
                }

                // Sends type 1, the mobile number and the trimmed captcha. The URL string must
                // equal the case label in onSuccess, because the callback dispatches on it.
                HttpHelper.getData(LoginBean.class, "https://api.doorhost.example/property/login", new AppUtils().putParam("type", "1").putParam("mobile", phoneNumber).putParam("captcha", captchaEdit.getText().toString().trim()).getParams(), LoginActivity.this);

                break;
            //微信登录
            case R.id.exlogin_button:
                if (!api.isWXAppInstalled()) {
                    Toast.makeText(AppInitModule.getApplication(), "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    // send oauth request
                    findViewById(R.id.wxlogin_view).setVisibility(View.GONE);
                    findViewById(R.id.wxlogin_layout).setVisibility(View.GONE);
                    // The prompt path sets pendingCount to 0, while the eye image sets it to 1.
                    // Before the auth request, this path also stores phoneNumber in
                    // cachedPassword.
                    AppUtils.pendingCount = 0;
                    AppUtils.cachedPassword = phoneNumber;
                    final SendAuth.Req req = new SendAuth.Req();
                    // Both WeChat paths send the same scope and state values.
                    req.scope = "snsapi_userinfo";
                    req.state = "diandi_wx_login";
                    api.sendReq(req);
                }
                break;
            //以后再说按钮
            case R.id.exlogin_button2:
                // Hides the WeChat prompt and closes the screen without sending any auth request.
                findViewById(R.id.wxlogin_view).setVisibility(View.GONE);
                findViewById(R.id.wxlogin_layout).setVisibility(View.GONE);
                finish();
                break;
            //小眼睛图片
            case R.id.imgv_gotowx:
                if (!api.isWXAppInstalled()) {
                    Toast.makeText(AppInitModule.getApplication(), "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    // Unlike the prompt button, this path leaves the prompt views and
                    // cachedPassword as they are.
                    AppUtils.pendingCount = 1;
                    final SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "diandi_wx_login";
                    api.sendReq(req);
                }
                break;
            //手机发送验证码
            case R.id.tv_send_code:
                phoneNumber = phoneEdit.getText().toString().trim();
                // Only a blank phone is rejected here; no length check applies before requesting a
                // code.
                if (StringUtils.isBlank(phoneNumber)) {
                    Toast.makeText(getApplicationContext(), "电话号码不能为空", Toast.LENGTH_SHORT).show();
                    return;
                }

                // The view is disabled and dimmed before the request goes out, so repeated taps
                // send only one. A failure for this URL re-enables it; a success starts the
                // countdown.
                sendCodeView.setEnabled(false);
                sendCodeView.setTextColor(0x44000000);
                Log.d("LoginDebug", "你的md5是" + SignUtils.sign("YOUR_SMS_SIGN_SALT" + phoneNumber));
                AppUtils common = new AppUtils().putParam("mobile", phoneNumber);
                // The sign parameter is SignUtils.sign applied to a fixed prefix joined with the
                // phone number, so it changes with every number.
                HttpHelper.getData(CaptchaBean.class, "https://api.doorhost.example/property/login/captcha", common.putParam("sign", SignUtils.sign("YOUR_SMS_SIGN_SALT" + phoneNumber)).getParams(), LoginActivity.this);
                break;
        }
    }

    /**
     * Built as a field with the activity, so the countdown it schedules runs on that thread and
     * may update sendCodeView directly.
     */
    Handler handler = new Handler();//用于发送验证码
    /**
     * Seconds left before another code can be requested; reset to 60 when the countdown ends.
     */
    private int countdownSeconds = 60;

    Runnable countdownRunnable = new Runnable() {
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void run() {
            // Each run decrements and reschedules itself 1000 ms later until the value reaches 0.
            // Starting from 60 the label reads 59, 58 and so on; the 60th run, about 60 s after
            // success, shows the plain label, re-enables the view and resets to 60.
            countdownSeconds--;
            sendCodeView.setText(countdownSeconds + "秒后获取");
            if (countdownSeconds <= 0) {
                sendCodeView.setEnabled(true);
                sendCodeView.setText("获取验证码");
                sendCodeView.setTextColor(0xFFFFA839);
                countdownSeconds = 60;
            } else {
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    public void onSuccess(Object o, String requestUrl) {
        // Matches the exact URL passed to HttpHelper.getData; replies for any other URL fall
        // through and do nothing.
        switch (requestUrl) {
            case "https://api.doorhost.example/property/login/captcha":
                // Keeps the view disabled while countdownRunnable, first run one second later,
                // takes over the label.
                sendCodeView.setEnabled(false);//按钮失效
                handler.postDelayed(countdownRunnable, 1000);
                ToastUtils.showShort("发送成功");
                break;
            case "https://api.doorhost.example/property/login":
                Toast.makeText(getApplicationContext(), "登录成功", Toast.LENGTH_SHORT).show();

                // The token is saved, and the user type number is stored as a string for later
                // screens.
                LoginBean tokenBean = (LoginBean) o;
                String token = tokenBean.getData().getToken();
                // 记录token
                TokenStore.saveToken(token);
                AppUtils.setUserType(tokenBean.getData().getType() + "");
                // An account already bound to WeChat finishes the login here; otherwise the WeChat
                // prompt becomes visible and the screen stays open.
                if (tokenBean.getData().isWx_bind()) {
                    finish();
                } else {
                    findViewById(R.id.wxlogin_view).setVisibility(View.VISIBLE);
                    findViewById(R.id.wxlogin_layout).setVisibility(View.VISIBLE);
                }
                break;
        }
    }


    @Override
    public void onFailure(String message, String requestUrl) {
        // Either of these two server messages opens the no-admin dialog, whichever request failed.
        if (message.equals("非用户手机号") || message.equals("无权限")) {
            AppUtils.showNoAdminDialog(this);
        }
        // Only a failed captcha request clears the phone field and restores the send-code view; a
        // failed login leaves the typed fields untouched.
        if (requestUrl.equals("https://api.doorhost.example/property/login/captcha")) {
            phoneEdit.setText("");
            sendCodeView.setEnabled(true);
            sendCodeView.setTextColor(0xFFFFA839);
        }
    }
}
