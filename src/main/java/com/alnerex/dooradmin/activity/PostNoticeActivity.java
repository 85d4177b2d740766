/*
 * Lets a manager write a notice and post it to the current community after confirming. The post
 * button is enabled only while the text has at least five characters. Confirming builds a request
 * body from the token and the stored community settings and passes it to ManagePresenter under
 * WHAT_POST_NOTICE. The presenter replies through handleMessage, which shows a success dialog that
 * clears the text. The title-bar menu opens the notice records screen.
 */
package com.alnerex.dooradmin.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.common.CommunityPrefs;
import app.common.TokenStore;

import app.ui.DialogHelper;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.alnerex.dooradmin.R;
import com.alnerex.dooradmin.model.entity.request.PostNoticeBody;
import com.alnerex.dooradmin.presenters.ManagePresenter;

import utils.ModelFactory;
import me.jessyan.autosize.utils.Preconditions;

import me.jessyan.art.mvp.Message;
import me.jessyan.art.mvp.IPresenter;
import me.jessyan.art.mvp.IView;

public class PostNoticeActivity extends BaseActivity implements IView {
    /**
     * The what-code linking the post request to its handleMessage branch.
     */
    private static final int WHAT_POST_NOTICE = 0;

    @BindView(R.id.tv_title_right)
    TextView mTvMenu;
    @BindView(R.id.et)
    EditText mEditText;
    @BindView(R.id.tv_post)
    TextView mTvPost;
    @Nullable
    public ManagePresenter createPresenter() {
        // submitNotice casts presenter to ManagePresenter, which depends on this method returning
        // one.
        return new ManagePresenter(ModelFactory.obtainComponent(this));
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return  R.layout.activity_postnotice;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        mTvMenu.setVisibility(View.VISIBLE);
        mTvMenu.setText("公告记录");
        mTvMenu.setOnClickListener(PostNoticeActivity::openNoticeRecords);
        mEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Enabled at five or more characters, so four characters disable it. Clearing the
                // text afterwards disables it again.
                mTvPost.setEnabled(editable.length() >= 5);
            }
        });
        mTvPost.setOnClickListener(this::showPostConfirm);
    }

    /**
     * Static, so it can serve as a click listener through a method reference without using the
     * activity.
     */
    private static void openNoticeRecords(View view) {
        ModelFactory.startActivity(NoticeDataActivity.class);
    }

    private  void showPostConfirm(View view) {
        // submitNotice runs only when the user confirms the dialog.
        DialogHelper.showConfirmDialog(this, R.drawable.prompt, "是否确定发布？",
                "确定", "取消", this::submitNotice);
    }

    private void submitNotice(View view) {
        PostNoticeBody body = new PostNoticeBody();
        body.setToken(TokenStore.getToken());
        // The content is sent trimmed.
        body.setContent(mEditText.getText().toString().trim());
        body.setCommunity_id(CommunityPrefs.getCommunityId());
        int type = CommunityPrefs.getCommunityType();
        // Type 2 communities also send the stored unit id.
        if(type == 2) {
            body.setCommunity_unit_id(CommunityPrefs.getCommunityUnitId());
        }
        ((ManagePresenter) presenter).postNotice(Message.obtain(this, WHAT_POST_NOTICE, body));
    }

    @Override
    public void showMessage(@NonNull String prompt) {
        // Throws if prompt is null before any toast is shown.
        Preconditions.checkNotNull(prompt);
        ToastUtils.showShort(prompt);
    }

    @Override
    public void handleMessage(@NonNull me.jessyan.art.mvp.Message message) {
        // Only the notice-post reply is handled; any other what-code is ignored.
        switch (message.what) {
            case WHAT_POST_NOTICE:
                DialogHelper.showMessageWithListener(this, R.drawable.successful, "您的公告已经发送成功",
                        "好的", this::clearEditText);
                break;
        }
    }

    private void clearEditText(View view) {
        // Emptying the text also fires afterTextChanged with length 0, which disables the post
        // button.
        mEditText.setText("");
    }
}
