/*
 * Runs a screen that links a phone-number account to a WeChat identity, or hands off to WeChat
 * sign-in. The user types a phone number, requests an SMS code and enters it. Tapping send-code
 * first asks the server whether the number is already bound; only an unbound number triggers the
 * captcha request and restarts the countdown. Logging in with phone and code stores the returned
 * token and user type, then posts the bind request with that token and the cached open id.
 * Responses to requests sent with this activity as callback come back to one onSuccess, which
 * picks its branch by exact URL. Bind conflicts open a dialog that can pass the phone numbers and
 * open id on to the rebind screen.
 */
package com.alnerex.dooradmin.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.alnerex.dooradmin.bean.MobileStateBean;
import com.alnerex.dooradmin.view.rebing.RebindWxActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Acts as click, focus and HTTP callback listener itself, so view ids and request URLs select the
 * branch inside each shared handler.
 */
public class WxBandActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener, HttpHelper.DataCallback {
    /**
     * Set in initViews and used by both auth buttons to check that the client is installed and to
     * send the auth request.
     */
    private IWXAPI wxApi;
    private EditText phoneInput, captchaInput;
    private View phoneUnderline;
    private View captchaUnderline;
    private TextView sendCodeButton;
    private View loginLayout;
    /**
     * Bound to the thread that creates the activity; it schedules countdownTask ticks there, so
     * the ticks can change the button text directly.
     */
    Handler handler = new Handler();

    /**
     * Moves focus to the given field and shows the soft keyboard.
     */
    public static void focusEditText(Activity activity, EditText editText) {
        // Enables focus for both keys and touch before requesting it, since requestFocus does
        // nothing on a view that cannot take focus.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        // Sets the soft input mode for the whole window, not just for this field.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Content must be set before initTitleBar and initViews, because both look up views by id
        // in this layout.
        setContentView(R.layout.activity_wxband);
        initTitleBar();
        initViews();
    }

    private void initViews() {
        if(AppUtils.getWritingBean()!=null){
            ((TextView)findViewById(R.id.tv_kaisuo_wa)).setText(AppUtils.getWritingBean().getData().getWeixindenglu());
        }
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        phoneInput = (EditText) findViewById(R.id.ed_user_phone);
        captchaInput = (EditText) findViewById(R.id.ed_user_captcha);
        phoneUnderline = findViewById(R.id.view_user_phone);
        captchaUnderline = findViewById(R.id.view_user_captcha);
        sendCodeButton = (TextView) findViewById(R.id.tv_send_code);
        loginLayout = findViewById(R.id.view_login_layout);
        // The login area starts disabled and is enabled only by updateLoginButton, once both
        // fields hold text.
        loginLayout.setEnabled(false);
        loginLayout.setOnClickListener(this);
        sendCodeButton.setOnClickListener(this);

        phoneInput.setOnFocusChangeListener(this);
        captchaInput.setOnFocusChangeListener(this);

        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs on every edit, deletions included, so the login area always follows the
                // field contents.
                updateLoginButton();
                // Moves focus when the number reaches 11 characters, and again on each later edit
                // while it stays at 11 or more, for example when a 12th digit is typed.
                if(editable.length()>=11){
                    focusEditText(WxBandActivity.this,captchaInput);
                }
            }
        });
        captchaInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateLoginButton();
                // A trimmed code of exactly 4 characters toggles the keyboard with
                // HIDE_NOT_ALWAYS; a 3- or 5-character code leaves it alone.
                if(captchaInput.getText().toString().trim().length()==4){
                    InputMethodManager keyboard = (InputMethodManager)
                            getSystemService(Context.INPUT_METHOD_SERVICE);
                    keyboard.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
            }
        });
        findViewById(R.id.exlogin_button).setOnClickListener(this);
        findViewById(R.id.exlogin_button2).setOnClickListener(this);
        findViewById(R.id.imgv_gotowx).setOnClickListener(this);
    }

    private void initTitleBar() {
        // The right-hand title icon is made visible, opens MyServiceActivity on tap, and then gets
        // its image; each step looks the icon up again.
        View titleLayout = findViewById(R.id.title_layout);
        titleLayout.findViewById(R.id.img_title_right).setVisibility(View.VISIBLE);
        titleLayout.findViewById(R.id.img_title_right).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(WxBandActivity.this, MyServiceActivity.class));
            }
        });
        ((ImageView)
                titleLayout.findViewById(R.id.img_title_right)).setImageResource(R.mipmap.log_in_icon_servicex);
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // Swaps the underline drawable of the field whose focus changed; focus changes on any
        // other view fall through untouched.
        switch (view.getId()) {
            case R.id.ed_user_phone:
                if (hasFocus) {
                    phoneUnderline.setBackgroundResource(R.drawable.r_button);
                } else {
                    phoneUnderline.setBackgroundResource(R.drawable.r_button2);
                }
                break;
            case R.id.ed_user_captcha:
                if (hasFocus) {
                    captchaUnderline.setBackgroundResource(R.drawable.r_button);
                } else {
                    captchaUnderline.setBackgroundResource(R.drawable.r_button2);
                }
                break;
        }
    }

    /**
     * Enables the login area only when both trimmed fields are non-blank; a filled phone field
     * with an empty code keeps it disabled and shows ri_button2.
     */
    public void updateLoginButton() {
        if (!StringUtils.isBlank(phoneInput.getText().toString().trim())
                && !StringUtils.isBlank(captchaInput.getText().toString().trim())) {
            loginLayout.setBackgroundResource(R.drawable.ri_button);
            loginLayout.setEnabled(true);
        } else {
            loginLayout.setBackgroundResource(R.drawable.ri_button2);
            loginLayout.setEnabled(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_login_layout:
                // Sends type "1" with the trimmed phone and code; the result is matched in
                // onSuccess by this exact URL, so both strings must stay identical.
                HttpHelper.getData(LoginBean.class, "https://api.property.example/property/login",
                        new AppUtils()
                                .putParam("type", "1")
                                .putParam("mobile", phoneInput.getText().toString().trim())
                                .putParam("captcha", captchaInput.getText().toString().trim())
                                .getParams(), this);
                break;
            case R.id.tv_send_code:
                // A blank number only shows a toast; no countdown starts and no request is sent.
                if (StringUtils.isBlank(phoneInput.getText().toString().trim())) {
                    Toast.makeText(getApplicationContext(), "电话号码不能为空", Toast.LENGTH_SHORT).show();
                } else {
                    // The button is disabled and faded, and the first tick is scheduled, before
                    // the bind check returns, so repeated taps cannot send a second check while
                    // one is pending.
                    sendCodeButton.setEnabled(false);
                    sendCodeButton.setTextColor(0x44000000);
                    handler.postDelayed(countdownTask, 1000);
                    checkMobileBound(phoneInput.getText().toString().trim());
                }
                break;
            case R.id.imgv_gotowx:
                if (wxApi.isWXAppInstalled()) {
                    // Both auth buttons send the same request and differ only in the static
                    // pendingCount value: 1 here, 0 for exlogin_button. Being static, it outlives
                    // this activity.
                    AppUtils.pendingCount = 1;
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "diandi_wx_login";
                    wxApi.sendReq(req);
                } else {
                    Toast.makeText(AppInitModule.getApplication(), "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.exlogin_button:
                if (wxApi.isWXAppInstalled()) {
                    AppUtils.pendingCount = 0;
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "diandi_wx_login";
                    wxApi.sendReq(req);
                } else {
                    Toast.makeText(AppInitModule.getApplication(), "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.exlogin_button2:
                // Closes the screen without sending any request.
                finish();
                break;
        }
    }

    private void checkMobileBound(String mobile) {
        // Asks whether this phone is bound, sending the cached open id with it; the answer is
        // matched in onSuccess by this URL.
        HttpHelper.getData(MobileStateBean.class, "https://api.property.example/login/mobile_is_bind",
                new AppUtils()
                        .putParam("mobile", mobile)
                        .putParam("open_id", AppUtils.cachedAddress)
                        .getParams(), this);

    }

    /**
     * Seconds left before another code can be requested; countdownTask restores it to 60 once it
     * reaches zero.
     */
    private int countdown = 60;
    Runnable countdownTask = new Runnable() {
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void run() {
            // Decrements before drawing, so the first tick, one second after the tap, shows 59.
            // After the 60th tick countdown is 0, the button is re-enabled with its text and color
            // restored, and no further tick is posted.
            countdown--;
            sendCodeButton.setText(countdown + "秒后获取");
            if (countdown <= 0) {
                sendCodeButton.setEnabled(true);
                sendCodeButton.setText("获取验证码");
                sendCodeButton.setTextColor(0xffffa839);
                countdown = 60;
            } else {
                handler.postDelayed(this, 1000);
            }
        }

    };

    @Override
    public void onSuccess(Object bean, String url) {
        // Branches on the exact request URL; a response from any other URL is ignored.
        switch (url) {
            case "https://api.property.example/login/mobile_is_bind":
                // A bound number sets pendingIndex to 1 and offers rebinding, passing the typed
                // phone as the old phone; no captcha is requested.
                if (((MobileStateBean) bean).getData().isIs_bind()) {
                    AppUtils.pendingIndex = 1;
                    showRebindDialog(this, "该账号" +
                                    phoneInput.getText().toString().trim() + "已绑定另外一个微信号,是否需要重新绑定?",
                            AppUtils.cachedAddress, phoneInput.getText().toString().trim());
                } else {
                    sendCodeButton.setEnabled(false);
                    sendCodeButton.setTextColor(0x44000000);
                    // Removes the tick already queued by the send-code tap before posting a new
                    // one, so only one chain of ticks runs and the count drops by one each second.
                    handler.removeCallbacks(countdownTask);
                    handler.postDelayed(countdownTask, 1000);
                    final String mobile = phoneInput.getText().toString().trim();
                    AppUtils builder = new AppUtils()
                            .putParam("mobile",mobile);
                    // The sign is computed over the fixed "auth-sms" prefix followed by the
                    // trimmed phone, and is sent together with the phone.
                    HttpHelper.getData(CaptchaBean.class, "https://api.property.example/property/login/captcha",
                            builder.putParam("sign", SignUtils.sign("auth-sms" + mobile)).getParams(), this);
                }
                break;
            case "https://api.property.example/property/login":
                LoginBean loginBean = (LoginBean) bean;
                // Token and user type are stored before the bind call, because that call reads the
                // token back from TokenStore as a parameter.
                TokenStore.saveToken(loginBean.getData().getToken());
                AppUtils.setUserType(loginBean.getData().getType() + "");
                Log.d("daleita", "token saved\nopen_id " + AppUtils.cachedAddress);
                // The bind request has its own status callback instead of this activity, so its
                // outcome is handled inline and never reaches the URL switch.
                HttpHelper.getWithStatus(null,
                        "https://api.property.example/login/bind-open-wechat-property",
                        new AppUtils()
                                .putParam("token", TokenStore.getToken())
                                .putParam("open_id", AppUtils.cachedAddress)
                                .getParams(), new HttpHelper.StatusCallback() {
                            @Override
                            public void onSuccess(Object bean, String url) {
                                ToastUtils.showShort("成功绑定");
                                // Sets the static update flag and closes the screen after a
                                // successful bind.
                                AppUtils.isUpdating = true;
                                finish();
                            }

                            @Override
                            public void onFailure(String error, String message, int type) {
                                // Types 1001 and 1004 only show the returned error text, 1002 and
                                // 1003 open the rebind dialog, and any other type closes the
                                // screen.
                                if (type == 1001) {
                                    Log.e("daleita", "error_code= " + error);
                                    ToastUtils.showShort(error);
                                } else if (type == 1002) {
                                    // For 1002 the error string is passed on as the old phone,
                                    // with pendingIndex 2.
                                    AppUtils.pendingIndex = 2;
                                    showRebindDialog(WxBandActivity.this,
                                            "该微信号已绑定另外一个手机账号,是否需要重新绑定?", AppUtils.cachedAddress, error);
                                } else if (type == 1003) {
                                    // For 1003 the typed phone is named in the message and also
                                    // passed as the old phone, as in the mobile_is_bind branch.
                                    AppUtils.pendingIndex = 1;
                                    String infoHolder = phoneInput.getText().toString().trim();
                                    showRebindDialog(WxBandActivity.this, "该账号" +
                                                    infoHolder + "已绑定另外一个微信号,是否需要重新绑定?",
                                            AppUtils.cachedAddress, infoHolder);
                                } else if (type == 1004) {
                                    Log.e("daleita", "error_code= " + error);
                                    ToastUtils.showShort(error);
                                } else {
                                    finish();
                                }
                            }
                        });
                break;
        }
    }

    @Override
    public void onFailure(String errorCode, String message) {
        // Only these two error codes show the no-admin dialog; any other failure gets no feedback
        // here, including failures of the captcha and bind-check requests.
        if (errorCode.equals("非用户手机号") || errorCode.equals("无权限")) {
            AppUtils.showNoAdminDialog(this);
        }
    }

    private void showRebindDialog(Context context, String text, String openid, String oldPhone) {
        // Both buttons dismiss the dialog, and the dismiss listener then clears isUpdating and
        // finishes this activity. The screen therefore closes whichever choice is made, and also
        // when the dialog is dismissed by back press.
        final Dialog dialog = new Dialog(context, R.style.Dialog);
        View itemView = LayoutInflater.from(context).inflate(
                R.layout.dialog_wx_bind, null);
        itemView.findViewById(R.id.text_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                AppUtils.isUpdating = false;
            }
        });
        itemView.findViewById(R.id.text_rebind).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // The new phone is read from the field at the moment of the tap, while the old
                // phone and open id were fixed when the dialog was built.
                Intent intent = new Intent(WxBandActivity.this, RebindWxActivity.class);
                intent.putExtra("oldPhone", oldPhone);
                intent.putExtra("newPhone", phoneInput.getText().toString().trim());
                intent.putExtra("openid", openid);
                startActivity(intent);
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                AppUtils.isUpdating = false;
                finish();
            }
        });
        ((TextView) itemView.findViewById(R.id.tv_text_data)).setText(text);
        dialog.setContentView(itemView);
        ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
        itemView.setLayoutParams(layoutParams);
        dialog.show();
    }

    // Layout is set in onCreate, so no layout id is returned here.
    @Override
    public int getLayoutId(@Nullable Bundle bundle) {
        return 0;
    }

    // This screen has no presenter.
    @Override
    @Nullable
    public me.jessyan.art.mvp.IPresenter createPresenter() {
        return null;
    }

    /**
     * Nothing is loaded here; all setup happens in onCreate through initTitleBar and initViews.
     */
    @Override
    public void initData(@Nullable Bundle bundle) {}

}
