/*
 * Runs a screen that moves a WeChat binding between two phone numbers, choosing the branch by the
 * static AppUtils.pendingIndex. In branch 1 an SMS captcha goes to the new number; the user logs
 * in with it and asks the server to move the WeChat account onto that number. In branch 2 the
 * captcha goes to the old number and a WeChat authorization starts; its code arrives later as a
 * type-601 MessageEvent. Replies from requests that are given this activity land in onSuccess,
 * which picks the next step by the exact request URL. Each branch shows a confirmation dialog
 * built from the server's preview data, then posts the matching "-sure" request, and a success
 * dialog finishes the activity.
 */
package com.alnerex.dooradmin.view.rebing;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import api.HttpHelper;

import app.common.AppUtils;
import app.common.SignUtils;
import app.common.StringUtils;
import app.common.TokenStore;

import com.blankj.utilcode.util.ToastUtils;
import com.alnerex.dooradmin.R;
import com.alnerex.dooradmin.activity.BaseActivity;
import com.alnerex.dooradmin.bean.CaptchaBean;
import com.alnerex.dooradmin.bean.LoginBean;
import com.alnerex.dooradmin.bean.MessageEvent;
import com.alnerex.dooradmin.bean.MobileChangeBindWeChatBean;
import com.alnerex.dooradmin.bean.WeChatChangeBindMobileBean;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import me.jessyan.art.mvp.IPresenter;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.orhanobut.logger.Logger;

/**
 * Acts as its own click listener and as both HttpHelper callback types, so one set of onSuccess
 * and onFailure methods carries the flow from step to step; the fields hold the intent extras and
 * views that later steps read back.
 */
public class RebindWxActivity extends BaseActivity implements View.OnClickListener, HttpHelper.DataCallback, HttpHelper.StatusCallback {

    /**
     * oldPhone and newPhone come from the launching intent; pendingIndex decides which of them
     * receives the captcha.
     */
    private String oldPhone;
    private String newPhone;
    private String authCode;
    /**
     * Read from the intent extra "openid" and sent as open_id in the pendingIndex 1 change
     * request.
     */
    private String openId;
    private TextView sendCodeView;
    private EditText captchaEdit;
    private Button confirmButton;
    /**
     * WeChat SDK handle, registered in onCreate and used by confirmLogin to send the authorization
     * request.
     */
    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rebind_wx);
        // A missing extra leaves the field null; the send-code click checks the chosen phone with
        // StringUtils.isBlank before sending any request.
        oldPhone = getIntent().getStringExtra("oldPhone");
        newPhone = getIntent().getStringExtra("newPhone");
        authCode = getIntent().getStringExtra("code");
        openId = getIntent().getStringExtra("openid");
        // The app id is registered once per activity creation so that the later sendReq in
        // confirmLogin goes through a registered API.
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        initPageName();
        initListeners();
    }

    /**
     * Binds the views, ties the confirm button to the captcha field and writes the prompt that
     * names the number the SMS goes to.
     */
    private  void initPageName() {
        TextView textView = findViewById(R.id.text_prompt);
        sendCodeView = findViewById(R.id.tv_send_code);
        captchaEdit = findViewById(R.id.ed_user_captcha);
        confirmButton = findViewById(R.id.btn_confirm);
        captchaEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The trimmed length is checked, so a field holding only spaces, e.g. "  ", gives
                // length 0 and leaves confirm disabled.
                if (captchaEdit.getText().toString().trim().length() > 0) {
                    confirmButton.setEnabled(true);
                } else {
                    confirmButton.setEnabled(false);
                }
            }
        });
        // Must pick the same number as the send-code branch of onClick: pendingIndex 1 names
        // newPhone and any other value names oldPhone.
        String text = AppUtils.pendingIndex == 1 ? "点击获取验证码，我们发送验证码到您账号" + newPhone + "中" : "点击获取验证码，我们发送验证码到您账号" + oldPhone + "中";
        textView.setText(text);
        sendCodeView.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
    }

    private void initListeners() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_send_code:
            // Any pendingIndex other than 1 uses oldPhone, which matches the prompt text.
            String phone = AppUtils.pendingIndex == 1 ? newPhone : oldPhone;
                if (StringUtils.isBlank(phone)) {
                    Toast.makeText(getApplicationContext(), "参数错误", Toast.LENGTH_SHORT).show();
                    // Leaving the switch here sends no request, so the countdown never starts and
                    // the view stays clickable.
                    break;
                }
                // The signed text is the literal prefix joined to the number with no separator,
                // e.g. phone 123 gives "auth-sms123"; the server gets both the mobile and this
                // signature.
                String text = "auth-sms" + phone;
                String sign = SignUtils.sign(text);
                Log.d("RebindWx", "md5= " + sign);
                AppUtils params = new AppUtils().putParam("mobile", phone).putParam("sign", sign);
                // The reply comes back through onSuccess or onFailure, keyed by this same URL.
                HttpHelper.getData(CaptchaBean.class, "https://api.property.example/property/login/captcha", params.getParams(), this);
                break;
            case R.id.btn_confirm:
                confirmLogin();
                break;
        }

    }

    /**
     * Routes each reply by its URL, so these case strings must stay identical to the URLs passed
     * to HttpHelper; a URL with no matching case is ignored.
     */
    @Override
    public void onSuccess(Object obj, String url) {
        switch (url) {
            case "https://api.property.example/property/login/captcha":
                // Disabling the view and dimming its text blocks another send until countdownTask
                // re-enables it about 60 seconds later.
                sendCodeView.setEnabled(false);
                sendCodeView.setTextColor(Color.argb(0x44, 0x00, 0x00, 0x00));
                handler.postDelayed(countdownTask, 1000);
                ToastUtils.showShort("发送成功");
                break;
            case "https://api.property.example/property/login":
                // Reply to loginWithCaptcha in the pendingIndex 1 flow. The token is saved first
                // because the request below reads it back through TokenStore.getToken().
                String token = ((LoginBean)obj).getData().getToken();
                TokenStore.saveToken(token);
                // Sends the same captcha and newPhone together with the intent's openId; the case
                // below shows the reply's data for confirmation.
                HttpHelper.postWithStatus(WeChatChangeBindMobileBean.class, "https://api.property.example/login/wechat-change-bind-mobile", new AppUtils()
                        .putParam("token", TokenStore.getToken())
                        .putParam("captcha", captchaEdit.getText().toString().trim())
                        .putParam("mobile", newPhone)
                        .putParam("open_id", openId)
                        .getParams(), this);
                break;
            case "https://api.property.example/login/wechat-change-bind-mobile":
                Log.e("RebindWx", "ret");
                WeChatChangeBindMobileBean weChatChangeBindMobileBean = (WeChatChangeBindMobileBean)obj;
                WeChatChangeBindMobileBean.DataBean dataBean = weChatChangeBindMobileBean.getData();
                showWeChatChangeDialog(this, dataBean);
                break;
            // Reply to the request posted from userEventBus in the pendingIndex 2 flow.
            case "https://api.property.example/login/mobile-change-bind-wechat":
                MobileChangeBindWeChatBean mobileChangeBindWeChatBean = ((MobileChangeBindWeChatBean)obj);
                MobileChangeBindWeChatBean.DataBean mobileChangeDataBean = mobileChangeBindWeChatBean.getData();
                showMobileChangeDialog(this, mobileChangeDataBean);
                break;
            // Both confirmation endpoints end the flow the same way, with the success dialog.
            case "https://api.property.example/login/wechat-change-bind-mobile-sure":
                showRebindSuccessDialog(this);
                break;
            case "https://api.property.example/login/mobile-change-bind-wechat-sure":
                showRebindSuccessDialog(this);
                break;
        }

    }

    /**
     * Only a captcha failure is handled here: the send view is re-enabled and gets its normal
     * color back so the user can retry. Failures on other URLs are only logged.
     */
    @Override
    public void onFailure(String msg, String url) {
        Log.e("RebindWx", "err_code= " + msg);
        if (url.equals("https://api.property.example/property/login/captcha")) {
            sendCodeView.setEnabled(true);
            sendCodeView.setTextColor(Color.parseColor("#ffffa839"));
        }

    }

    /**
     * The status code in this overload is not used; the message is logged and shown as a toast.
     */
    @Override
    public void onFailure(String msg, String url, int status) {
        Logger.e("error_code= " + msg);
        ToastUtils.showShort(msg);
    }

    /**
     * Binds a WeChat account to the stored token, using AppUtils.cachedAddress as open_id. Its own
     * anonymous callback keeps the reply out of the activity's onSuccess.
     */
    private void bindWechat() {

        HttpHelper.getWithStatus(null, "https://api.property.example/login/bind-open-wechat-property", new AppUtils()
                .putParam("token", TokenStore.getToken())
                .putParam("open_id", AppUtils.cachedAddress)
                .getParams(), new HttpHelper.StatusCallback() {
            @Override
            public void onSuccess(Object obj, String url) {
                ToastUtils.showShort("成功绑定");
                // The shared isUpdating flag is raised before the success dialog opens.
                AppUtils.isUpdating = true;
                showRebindSuccessDialog(RebindWxActivity.this);
            }

            @Override
            public void onFailure(String msg, String url, int status) {
                ToastUtils.showShort(msg);
            }
        });
    }

    /**
     * Entry point of the confirm button: the two branches start different flows, and a
     * pendingIndex other than 1 or 2 does nothing.
     */
    private void confirmLogin() {
        if (AppUtils.pendingIndex == 2) {
            // pendingCount is set before the request because the WeChat result comes back
            // asynchronously and is picked up by userEventBus.
            AppUtils.pendingCount = 2;
            SendAuth.Req req = new SendAuth.Req();
            // state is returned by WeChat with the authorization response, together with the
            // granted code.
            req.scope = "snsapi_userinfo";
            req.state = "diandi_wx_login";
            wxApi.sendReq(req);
        } else if (AppUtils.pendingIndex == 1){
            String phoneCaptcha = captchaEdit.getText().toString().trim();
            // Uses newPhone because in this branch the captcha was sent to newPhone.
            loginWithCaptcha(newPhone, phoneCaptcha);
        }


    }

    /**
     * Shows the pendingIndex 2 preview: oldPhone unbinds from the WeChat name in params and
     * newPhone binds to it; confirming passes data on to confirmRebind.
     */
    private void showMobileChangeDialog(final Context context, final MobileChangeBindWeChatBean.DataBean data) {
        // params supplies only the WeChat name; both phone numbers come from the intent fields.
        MobileChangeBindWeChatBean.DataBean.ParamsBean params = data.getParams();

        // 创建一个Dialog对象
        final Dialog dialog = new Dialog(context, R.style.Dialog);

        // 提供弹出的布局
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_rebind_info, null);
        // Cancel only closes the dialog and clears isUpdating, with no request.
        view.findViewById(R.id.btn_cancel).setOnClickListener(v -> cancelRebind(dialog, v));

        view.findViewById(R.id.btn_confirm).setOnClickListener(v -> confirmRebind(dialog, data, v));
        String wechatName = params.getWx_name();
        String clearText = "1.您的账号:" + oldPhone + "将与微信号:" + wechatName + "解除绑定";
        TextView clearBindText = view.findViewById(R.id.text_rebind_info);
        clearBindText.setText(clearText);
        String wylText = "2.您的账号:" + newPhone + "将与微信号:" + wechatName + "进行绑定";
        TextView bindText = view.findViewById(R.id.text_bind_info);
        bindText.setText(wylText);
        String tipText = "3.解除绑定后的微信号,不影响其重新绑定";
        TextView tipsText = view.findViewById(R.id.text_bind_prompt);
        tipsText.setText(tipText);

        dialog.setContentView(view);
        LayoutParams layoutParams = view.getLayoutParams();
        view.setLayoutParams(layoutParams);
        dialog.show();

    }

    /**
     * Static because it touches only the dialog and the shared flag; the clicked view is ignored.
     */
    private static void cancelRebind(Dialog dialog, View view) {
        dialog.dismiss();
        AppUtils.isUpdating = false;
    }

    /**
     * Sends bind_data from the preview back to the server, and pendingIndex 2 also resends the
     * captcha and newPhone. The reply reaches onSuccess, whose "-sure" cases open the success
     * dialog.
     */
    private void confirmRebind(Dialog dialog, MobileChangeBindWeChatBean.DataBean data, View view) {
        dialog.dismiss();
        if (AppUtils.pendingIndex == 1) {
            HttpHelper.postData(CaptchaBean.class, "https://api.property.example/login/wechat-change-bind-mobile-sure", new AppUtils()
                    .putParam("token", TokenStore.getToken())
                    .putParam("data", data.getBind_data())
                    .getParams(), this);
        } else if (AppUtils.pendingIndex == 2) {
            HttpHelper.postData(CaptchaBean.class, "https://api.property.example/login/mobile-change-bind-wechat-sure", new AppUtils()
                    .putParam("token", TokenStore.getToken())
                    .putParam("data", data.getBind_data())
                    .putParam("captcha", captchaEdit.getText().toString().trim())
                    .putParam("mobile", newPhone)
                    .getParams(), this);
        }

    }

    /**
     * Logs in with type "1" plus the phone and captcha. The LoginBean reply goes to the login case
     * of onSuccess, which goes on to the WeChat-change request.
     */
    private void loginWithCaptcha(String phone, String captcha) {
        HttpHelper.getData(LoginBean.class, "https://api.property.example/property/login", new AppUtils()
                        .putParam("type", "1")
                        .putParam("mobile", phone)
                        .putParam("captcha", captcha)
                        .getParams(), this);
    }

    /**
     * Shows the pendingIndex 1 preview: the mobile supplied by the server unbinds from the old
     * WeChat name and binds to the new one.
     */
    private void showWeChatChangeDialog(final Context context, final WeChatChangeBindMobileBean.DataBean data) {
        WeChatChangeBindMobileBean.DataBean.ParamsBean params = data.getParams();

        // 创建一个Dialog对象
        final Dialog dialog = new Dialog(context, R.style.Dialog);

        // 提供弹出的布局
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_rebind_info, null);
        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                AppUtils.isUpdating = false;
            }
        });

        view.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (AppUtils.pendingIndex == 1) {
                    // Logs in again with the same captcha through a local callback, so the fresh
                    // token feeds the confirm request directly. Going through the activity's login
                    // case would post the preview request again instead.
                    HttpHelper.getData(LoginBean.class, "https://api.property.example/property/login", new AppUtils()
                            .putParam("type", "1")
                            .putParam("mobile", newPhone)
                            .putParam("captcha", captchaEdit.getText().toString().trim())
                            .getParams(), new HttpHelper.DataCallback<LoginBean>() {
                        @Override
                        public void onSuccess(LoginBean obj, String url) {
                            String token = obj.getData().getToken();
                            // An empty token stops here with a toast, and no confirm request is
                            // sent.
                            if (TextUtils.isEmpty(token)) {
                                ToastUtils.showShort("获取token失败，无法解绑，请重试");
                            } else {
                                TokenStore.saveToken(token);
                                // The reply is passed to the activity, so its
                                // wechat-change-bind-mobile-sure case shows the success dialog.
                                HttpHelper.postData(CaptchaBean.class, "https://api.property.example/login/wechat-change-bind-mobile-sure", new AppUtils()
                                        .putParam("token", token)
                                        .putParam("mobile", newPhone)
                                        .putParam("data", data.getBind_data())
                                        .getParams(), RebindWxActivity.this);
                            }

                        }

                        @Override
                        public void onFailure(String msg, String url) {

                        }
                    });
                } else if (AppUtils.pendingIndex == 2) {
                    HttpHelper.postData(CaptchaBean.class, "https://api.property.example/login/mobile-change-bind-wechat-sure", new AppUtils()
                            .putParam("token", TokenStore.getToken())
                            .putParam("data", data.getBind_data())
                            .getParams(), RebindWxActivity.this);
                }

            }
        });


        // Unlike the other dialog, both lines name the same mobile from params and differ only in
        // the old and new WeChat names.
        String mobile = params.getMobile();
        String oldWechatName = params.getOld_wx_name();
        String newWechatName = params.getNew_wx_name();
        String clearText = "1.您的账号:" + mobile + "将与微信号:" + oldWechatName + "解除绑定";
        TextView clearBindText = view.findViewById(R.id.text_rebind_info);
        clearBindText.setText(clearText);
        String wylText = "2.您的账号:" + mobile + "将与微信号:" + newWechatName + "进行绑定";
        TextView bindText = view.findViewById(R.id.text_bind_info);
        bindText.setText(wylText);
        String tipText = "3.解除绑定后的微信号,不影响其重新绑定";
        TextView tipsText = view.findViewById(R.id.text_bind_prompt);
        tipsText.setText(tipText);

        dialog.setContentView(view);
        LayoutParams layoutParams = view.getLayoutParams();
        view.setLayoutParams(layoutParams);
        dialog.show();

    }

    /**
     * Its only button dismisses the dialog, sets isUpdating to true and finishes the activity;
     * both flows show the same message.
     */
    private void showRebindSuccessDialog(Context context) {
        final Dialog dialog = new Dialog(context, R.style.Dialog);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_noble, null);
        TextView dataText = view.findViewById(R.id.tv_text_data);
        dataText.setText("解除绑定成功,并已重新绑定,进入首页");
        dataText.setTypeface(null, Typeface.NORMAL);
        view.findViewById(R.id.view_hitn_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                AppUtils.isUpdating = true;
                finish();
            }
        });
        dialog.setContentView(view);
        LayoutParams layoutParams = view.getLayoutParams();
        view.setLayoutParams(layoutParams);
        dialog.show();
    }

    /**
     * Ticks once a second after a successful captcha send. Starting from 60, the first run shows
     * 59; when a run brings the counter to 0, the view is re-enabled, relabeled and reset to 60
     * for the next send.
     */
    Runnable countdownTask = new Runnable() {

        @Override
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        public void run() {
            countdownSeconds--;
            sendCodeView.setText(countdownSeconds + "秒后获取");
            if (countdownSeconds > 0) {
                // Reposting itself keeps one tick chain per send, and because the view stays
                // disabled meanwhile, no second send can start a parallel chain.
                handler.postDelayed(this, 1000);
            } else {
                sendCodeView.setEnabled(true);
                sendCodeView.setText("获取验证码");
                sendCodeView.setTextColor(Color.parseColor("#ffffa839"));
                countdownSeconds = 60;
            }
        }
    };
    /**
     * Built on the thread that constructs the activity, so the ticks run there and can update
     * views.
     */
    Handler handler = new Handler();
    /**
     * Shared with countdownTask; 60 is both the start value and the reset value.
     */
    private int countdownSeconds = 60;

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
     * Runs on the main thread by EventBus and acts only on type 601 events, whose message carries
     * the WeChat authorization code. It posts the captcha, newPhone and that code, and the reply
     * continues in the mobile-change-bind-wechat case of onSuccess.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void userEventBus(MessageEvent event) {
        if (event.type == 601) {
            String wx_code = event.message;
            Log.e("RebindWx", "wx_code received");
            HttpHelper.postWithStatus(MobileChangeBindWeChatBean.class, "https://api.property.example/login/mobile-change-bind-wechat", new AppUtils()
                            .putParam("token", TokenStore.getToken())
                            .putParam("captcha", captchaEdit.getText().toString().trim())
                            .putParam("mobile", newPhone)
                            .putParam("wx_code", wx_code)
                            .getParams(), this);
        }
    }

}
