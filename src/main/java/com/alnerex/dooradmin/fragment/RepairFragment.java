/*
 * Feedback screen that fetches the superior's mobile number on creation and lets the user submit
 * written feedback, copy that number, and dismiss a confirmation overlay. A TextWatcher enables
 * view_quick_layout only once the text reaches five characters. A successful post shows the
 * view_feedback and view_bj overlays and clears the input. The overlay's button hides them again
 * and notifies the FeedbackListener. That listener sits in a static field, so it is shared by
 * every instance of this fragment rather than held per instance.
 */
package com.alnerex.dooradmin.fragment;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import api.HttpHelper;

import app.common.AppUtils;
import app.common.CommunityPrefs;
import app.common.TokenStore;

import com.blankj.utilcode.util.ToastUtils;
import com.alnerex.dooradmin.R;
import com.alnerex.dooradmin.bean.SuperiorBean;

public class RepairFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Written by setFeedbackListener on any instance, which replaces the listener that all
     * instances call.
     */
    private static FeedbackListener feedbackListener;
    private View rootView;
    private View quickLayout;
    private EditText contentEditText;
    private TextView adminPhone;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_repair, null);
        initViews();
        // initViews must run first, because the response callbacks write into adminPhone, which it
        // looks up.
        initPageName();
        return rootView;
    }

    private void initPageName() {
        // Community type 1 sends only community_id, and any other type adds community_unit_id. The
        // same split is used when posting feedback.
        if (CommunityPrefs.getCommunityType() == 1) {
            HttpHelper.getData(SuperiorBean.class, "https://service.example/user-community/get-superior-info", new AppUtils()
                    .putParam("token", TokenStore.getToken())
                    .putParam("community_id", String.valueOf(CommunityPrefs.getCommunityId()))
                    .getParams(), new HttpHelper.DataCallback() {
                @Override
                public void onSuccess(Object result, String msg) {
                    SuperiorBean superiorBean = (SuperiorBean) result;
                    // The number is shown as returned. On failure, adminPhone keeps whatever text
                    // the layout gave it.
                    adminPhone.setText(superiorBean.getData().getMobile());
                }

                @Override
                public void onFailure(String errorCode, String msg) {

                }
            });
        } else {
            HttpHelper.getData(SuperiorBean.class, "https://service.example/user-community/get-superior-info", new AppUtils()
                    .putParam("token", TokenStore.getToken())
                    .putParam("community_id", String.valueOf(CommunityPrefs.getCommunityId()))
                    .putParam("community_unit_id", String.valueOf(CommunityPrefs.getCommunityUnitId()))
                    .getParams(), new HttpHelper.DataCallback() {
                @Override
                public void onSuccess(Object result, String msg) {
                    SuperiorBean superiorBean = (SuperiorBean) result;
                    adminPhone.setText(superiorBean.getData().getMobile());
                }

                @Override
                public void onFailure(String errorCode, String msg) {
                }
            });
        }
    }

    private void initViews() {
        // When getWritingBean() returns null, tv_boda_wa keeps its layout text.
        if (AppUtils.getWritingBean() != null) {
            ((TextView) rootView.findViewById(R.id.tv_boda_wa)).setText(AppUtils.getWritingBean().getData().getYonghubaoxiuchulitijiao());
        }
        contentEditText = (EditText) rootView.findViewById(R.id.ed_repair_text);

        quickLayout = rootView.findViewById(R.id.view_quick_layout);
        // Starts disabled to match the empty input. The watcher below toggles it.
        quickLayout.setEnabled(false);
        quickLayout.setOnClickListener(this);

        adminPhone = (TextView) rootView.findViewById(R.id.tv_admin_phone);
        rootView.findViewById(R.id.tv_copy_phone).setOnClickListener(this);

        rootView.findViewById(R.id.view_feedback_button).setOnClickListener(this);

        // The submit button is only enabled once at least 5 characters are entered
        contentEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: four characters leave the button disabled with ri_button2, and a fifth
                // enables it with ri_button. Deleting back to four disables it again.
                if (s.length() >= 5) {
                    quickLayout.setEnabled(true);
                    quickLayout.setBackgroundResource(R.drawable.ri_button);
                } else {
                    quickLayout.setEnabled(false);
                    quickLayout.setBackgroundResource(R.drawable.ri_button2);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        // All three ids handled here are registered to this listener in initViews.
        switch (v.getId()) {
            case R.id.tv_copy_phone:
                ToastUtils.showShort("复制成功");
                ClipboardManager myClipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the number currently displayed, trimmed, after showing the toast.
                myClipboard.setText(adminPhone.getText().toString().trim());
                break;
            case R.id.view_quick_layout:
                if (CommunityPrefs.getCommunityType() == 1) {
                    // No response class is passed, and onSuccess ignores result. Only a successful
                    // callback drives the UI changes.
                    HttpHelper.postData(null, "https://service.example/feedback", new AppUtils()
                                    .putParam("token", TokenStore.getToken())
                                    .putParam("content", contentEditText.getText().toString().trim())
                                    .putParam("community_id", String.valueOf(CommunityPrefs.getCommunityId()))
                                    .getParams(),
                            new HttpHelper.DataCallback() {
                                @Override
                                public void onSuccess(Object result, String msg) {
                                    rootView.findViewById(R.id.view_feedback).setVisibility(View.VISIBLE);
                                    rootView.findViewById(R.id.view_bj).setVisibility(View.VISIBLE);
                                    ToastUtils.showShort("发送成功");
                                    // Clearing the text fires afterTextChanged with length 0,
                                    // which disables view_quick_layout until five new characters
                                    // are typed.
                                    contentEditText.setText("");
                                }

                                @Override
                                public void onFailure(String errorCode, String msg) {

                                }
                            });
                } else {
                    HttpHelper.postData(null, "https://service.example/feedback", new AppUtils()
                                    .putParam("token", TokenStore.getToken())
                                    .putParam("content", contentEditText.getText().toString().trim())
                                    .putParam("community_id", String.valueOf(CommunityPrefs.getCommunityId()))
                                    .putParam("community_unit_id", String.valueOf(CommunityPrefs.getCommunityUnitId()))
                                    .getParams(),
                            new HttpHelper.DataCallback() {
                                @Override
                                public void onSuccess(Object result, String msg) {
                                    rootView.findViewById(R.id.view_feedback).setVisibility(View.VISIBLE);
                                    rootView.findViewById(R.id.view_bj).setVisibility(View.VISIBLE);
                                    ToastUtils.showShort("发送成功");
                                    contentEditText.setText("");
                                }

                                @Override
                                public void onFailure(String errorCode, String msg) {

                                }
                            });
                }

                break;
            case R.id.view_feedback_button:
                // With no listener set, the click does nothing and the overlay stays visible.
                if (feedbackListener != null) {
                    rootView.findViewById(R.id.view_feedback).setVisibility(View.GONE);
                    rootView.findViewById(R.id.view_bj).setVisibility(View.GONE);
                    feedbackListener.onFeedbackDismiss();
                }
                break;
        }
    }

    /**
     * An instance method that writes the static field, so calling it on any instance affects them
     * all.
     */
    public void setFeedbackListener(FeedbackListener feedbackListener) {
        RepairFragment.feedbackListener = feedbackListener;
    }

    /**
     * Called after the overlay views have been hidden.
     */
    public interface FeedbackListener {
        void onFeedbackDismiss();
    }
}
