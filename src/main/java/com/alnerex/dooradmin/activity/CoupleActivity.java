/*
 * Shows a feedback form for the category code passed in the "type" intent extra, with a phone
 * field and a text field. Each edit re-checks both fields and enables the submit button only when
 * the phone has at least 11 characters and the text at least 5. Tapping submit checks the lengths
 * again and opens a confirmation dialog. Confirming posts the token, type, phone and trimmed text
 * to the feedback endpoint. On success a notice dialog appears, and closing it ends the activity.
 * A non-empty AppUtils.cachedCommunity value fills the phone field, is sent in place of whatever
 * the field holds, and shows the view_no_touch overlay.
 */
package com.alnerex.dooradmin.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import api.HttpHelper;
import app.common.AppUtils;
import app.common.TokenStore;

import com.blankj.utilcode.util.ToastUtils;
import com.alnerex.dooradmin.R;

import me.jessyan.art.mvp.IPresenter;

public class CoupleActivity extends BaseActivity implements View.OnClickListener {

    /**
     * True once the phone field holds 11 or more characters, or straight away when the cached
     * value fills it; submit is enabled only while this and contentValid are both true.
     */
    private boolean phoneValid = false;
    /**
     * True while the feedback text holds 5 or more characters, untrimmed, so spaces count toward
     * the minimum.
     */
    private boolean contentValid = false;
    private EditText contentEdit;
    /**
     * Category code from the intent; it picks the label and is sent unchanged as the "type"
     * parameter.
     */
    private String type;
    private EditText phoneEdit;
    private Button submitButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_couple);
        initViews();
        initPageName();
    }

    private void initPageName() {
        type = getIntent().getStringExtra("type");
        // Only "1", "2" and "3" set a label; any other code leaves the label as the layout defines
        // it.
        switch (type) {
            case "1":
                ((TextView) findViewById(R.id.tv_fk_type)).setText("登录问题");
                break;
            case "2":
                ((TextView) findViewById(R.id.tv_fk_type)).setText("开门问题");
                break;
            case "3":
                ((TextView) findViewById(R.id.tv_fk_type)).setText("意见反馈");
                break;
        }
    }

    private void initViews() {
        phoneEdit = findViewById(R.id.ed_user_phone);
        submitButton = findViewById(R.id.btn_submit);
        // The field is filled before its watcher is attached, so no watcher runs here and
        // phoneValid is set by hand instead of by the length check.
        if (!TextUtils.isEmpty(AppUtils.cachedCommunity)) {
            phoneEdit.setText(AppUtils.cachedCommunity);
            phoneValid = true;
        }
        // Once the overlay is visible with a click listener, it takes taps in its area; onClick
        // ignores it.
        if (!AppUtils.cachedCommunity.equals("")) {
            findViewById(R.id.view_no_touch).setVisibility(View.VISIBLE);
        }
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                // The length is a character count, not a digit count: 10 characters give false and
                // disable submit, while any 11 characters pass.
                if (phoneEdit.getText().length() >= 11) {
                    phoneValid = true;
                } else {
                    phoneValid = false;
                }
                if (phoneValid && contentValid) {
                    submitButton.setEnabled(true);
                } else {
                    submitButton.setEnabled(false);
                }
            }
        });
        contentEdit = findViewById(R.id.ed_user_couple);
        contentEdit.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                if (contentEdit.getText().length() >= 5) {
                    contentValid = true;
                } else {
                    contentValid = false;
                }

                // Both watchers run the same enable rule, so whichever field changes last decides
                // the button state.
                if (phoneValid && contentValid) {
                    submitButton.setEnabled(true);
                } else {
                    submitButton.setEnabled(false);
                }
                // The toast shows on every edit once the text reaches 1000 characters; nothing
                // here cuts the text short.
                if (contentEdit.getText().length() >= 1000) {
                    ToastUtils.showShort("最多只能输入1000个字符");
                }
            }
        });
        findViewById(R.id.btn_submit).setOnClickListener(this);
        findViewById(R.id.view_no_touch).setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // Only the submit button leads anywhere; clicks on the overlay fall through and do
        // nothing.
        if (v.getId() == R.id.btn_submit) {
            // Checked again on tap because the button's enabled state may come from the prefill or
            // the layout, not only from the watchers.
            if (phoneEdit.getText().length() < 11) {
                ToastUtils.showShort("请输入正确的手机号码");
                return;
            }
            if (contentEdit.getText().length() < 5) {
                ToastUtils.showShort("请至少输入5个字符");
                return;
            }
            showSubmitDialog(this);
        }
    }

    public void showSubmitDialog(final Context context) {
        final Dialog dialog = new Dialog(context, R.style.Dialog);

        // Inflated with no parent, the view has no layout params until the dialog takes it as
        // content.
        View popView = LayoutInflater.from(context).inflate(R.layout.dialog_noble9, null);
        popView.findViewById(R.id.view_noadd_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        popView.findViewById(R.id.view_yesadd_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phone;
                // A non-empty cached value wins over the field text, even if the field was edited.
                if (!TextUtils.isEmpty(AppUtils.cachedCommunity)) {
                    phone = AppUtils.cachedCommunity;
                } else {
                    phone = phoneEdit.getText().toString();
                }
                // The parameters are built at tap time, so the request carries the current token,
                // type and field contents.
                HttpHelper.postData(null, "https://api.doors.example/feedback/service-create", new AppUtils()
                        .putParam("token", TokenStore.getToken())
                        .putParam("type", type)
                        .putParam("mobile", phone)
                        .putParam("content", contentEdit.getText().toString().trim())
                        .getParams(), new HttpHelper.DataCallback() {
                    @Override
                    public void onSuccess(Object data, String message) {
                        showNoticeDialog(CoupleActivity.this, "您的反馈已提交示例门禁客服跟进处理", "好的");
                        // Clearing the text fires the content watcher, which sets contentValid to
                        // false and disables submit.
                        contentEdit.setText("");
                    }

                    @Override
                    public void onFailure(String code, String message) {
                        ToastUtils.showShort("反馈提交失败");
                    }
                });
                // The confirmation closes at once; the request callbacks run later, after this
                // dialog is gone.
                dialog.dismiss();
            }
        });
        dialog.setContentView(popView);
        // This is done after setContentView because only then does the view have params whose
        // width can be set.
        ViewGroup.LayoutParams layoutParams = popView.getLayoutParams();
        int screenWidth = context.getResources().getDisplayMetrics().widthPixels;
        // Stretches the confirmation dialog to the full screen width in pixels.
        layoutParams.width = screenWidth;
        popView.setLayoutParams(layoutParams);
        dialog.show();
    }

    /**
     * Builds a one-button dialog showing the given message and button label; the button only
     * dismisses it, which fires the dismiss listener below.
     */
    public void showNoticeDialog(final Context context, final String data, String button) {
        final Dialog dialog = new Dialog(context, R.style.Dialog);
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_noble2, null);
        dialogView.findViewById(R.id.view_hitn_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        ((TextView)dialogView.findViewById(R.id.tv_text_data)).setText(data);
        ((TextView)dialogView.findViewById(R.id.tv_button)).setText(button);
        dialog.setContentView(dialogView);
        dialogView.setLayoutParams(dialogView.getLayoutParams());

        // closing the notice also leaves the feedback screen
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog1) {
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }
    /**
     * The layout is set directly in onCreate, so these base-class hooks return null and 0 and do
     * nothing.
     */
    @Nullable
    @Override
    public IPresenter createPresenter() {
        return null;
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return 0;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
    }
}
