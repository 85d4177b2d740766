/*
 * Lets the user reject an IC card application by choosing a preset reason or typing one. initData
 * asks ManagePresenter for the reason list, which arrives in handleMessage. initView then appends
 * an "Other" entry and shows the list, and each tap updates the selection and the submit button.
 * Submitting sends a RejectAuthBody with the chosen or typed text and the token, together with the
 * application id. The success reply shows a toast, returns RESULT_OK and finishes. Requests and
 * replies are matched by the MSG_* codes.
 */
package com.alnerex.dooradmin.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common.TokenStore;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.alnerex.dooradmin.R;
import com.alnerex.dooradmin.adapter.RejectReasonAdapter;
import com.alnerex.dooradmin.model.entity.request.RejectAuthBody;
import com.alnerex.dooradmin.model.entity.response.RejectReasonResponse;
import com.alnerex.dooradmin.presenters.ManagePresenter;
import com.alnerex.dooradmin.views.CustomDividerItemDecoration;

import utils.ModelFactory;
import me.jessyan.autosize.utils.Preconditions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.jessyan.art.mvp.IPresenter;
import me.jessyan.art.mvp.IView;
import me.jessyan.art.mvp.Message;

public class RejectAuthActivity extends BaseActivity implements IView {
    private static final int MSG_LOAD_REASONS = 0;
    private static final int MSG_SUBMIT = 1;
    /**
     * Id given to the locally appended Other entry. Selecting it makes submitReason use the typed
     * text.
     */
    private static final int REASON_OTHER_ID = -1;

    @BindView(R.id.rv)
    RecyclerView mRecyclerView;
    @BindView(R.id.ll_input_reason)
    LinearLayout mLlInputReason;
    @BindView(R.id.et_reject_reason)
    EditText mEtRejectReason;
    @BindView(R.id.tv_submit)
    TextView mTvSubmit;

    private String applyId;
    private List<RejectReasonResponse.DataBean> reasons = new ArrayList<>();
    private RejectReasonAdapter reasonAdapter;
    /**
     * Starts at 0. onReasonSelected ignores a tap on the entry whose id already matches this
     * value.
     */
    private int selectedReasonId;

    @Nullable
    @Override
    public IPresenter createPresenter() {
        return initPageName();
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        applyId = getIntent().getStringExtra("ic_card_apply_id");
        Map<String,String> params = new HashMap<>();
        params.put("token", TokenStore.getToken());
        // The reply to this request comes back to handleMessage under MSG_LOAD_REASONS, with the
        // reason list as its obj.
        params.put("type","1");
        ((ManagePresenter) presenter).getRejectReason(Message.obtain(this,MSG_LOAD_REASONS,params));

        mEtRejectReason.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Counts raw length, spaces included, whereas onReasonSelected trims before its
                // own two-character check. For example, three spaces enable submit here, but not
                // when Other is chosen again after another entry.
                if (s.length()<2) {
                    mTvSubmit.setEnabled(false);
                } else {
                    mTvSubmit.setEnabled(true);
                }
            }
        });

        mTvSubmit.setOnClickListener(this::submitReason);
    }

    /**
     * The content comes from the list entry whose id equals selectedReasonId, or from the trimmed
     * input when Other is selected. If no entry has that id, the content is left unset. The
     * application id travels next to the body in an Object array.
     */
    private void submitReason(View v) {
        RejectAuthBody body = new RejectAuthBody();
        if (selectedReasonId != REASON_OTHER_ID) {
            for (RejectReasonResponse.DataBean b :
                    reasons) {
                if (b.getId() == selectedReasonId) {
                    body.setContent(b.getContent());
                    break;
                }
            }
        } else {
            body.setContent(mEtRejectReason.getText().toString().trim());
        }

        body.setToken(TokenStore.getToken());
        ((ManagePresenter) presenter).rejectICAuth(Message.obtain(this,MSG_SUBMIT,new Object[]{applyId,body}));
    }

    @Nullable
    public ManagePresenter initPageName() {
        ManagePresenter presenter = new ManagePresenter(ModelFactory.obtainComponent(this));
        return presenter;
    }

    @Override
    public void showMessage(@NonNull String message) {
        Preconditions.checkNotNull(message);
        ToastUtils.showShort(message);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void handleMessage(@NonNull Message message) {
        switch (message.what) {
            case MSG_LOAD_REASONS:
                // The presenter's list replaces the field. initView then appends Other to that
                // same list and hands it to the adapter, so the field and the adapter share one
                // list.
                reasons = (List<RejectReasonResponse.DataBean>) message.obj;
                initView();
                break;
            case MSG_SUBMIT:
                showMessage("提交成功");
                setResult(RESULT_OK);
                finish();
                break;
            default:
                break;
        }
    }

    private void initView() {

        //末尾添加"其他"选项，选中后手动输入理由
        RejectReasonResponse.DataBean dataBean = new RejectReasonResponse.DataBean();
        dataBean.setId(REASON_OTHER_ID);
        dataBean.setContent("其他");
        // Appended after the server reasons, so Other is the last row.
        reasons.add(dataBean);

        reasonAdapter = new RejectReasonAdapter(reasons);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        Drawable dividerDrawable = ContextCompat.getDrawable(this, R.drawable.rv_divider);
        CustomDividerItemDecoration decoration = new CustomDividerItemDecoration(this, DividerItemDecoration.VERTICAL, dividerDrawable);
        mRecyclerView.addItemDecoration(decoration);
        mRecyclerView.setAdapter(reasonAdapter);

        reasonAdapter.setItemClickListener(pos -> onReasonSelected(pos));

    }

    /**
     * Every selected flag is cleared before the tapped one is set, so at most one row is marked
     * when the adapter refreshes. Other shows the input and enables submit only if the trimmed
     * text has at least two characters. Any other entry hides the input and enables submit.
     */
    private void onReasonSelected(int pos) {
        if (selectedReasonId == reasons.get(pos).getId()) {
            return;
        }

        for (RejectReasonResponse.DataBean b :
                reasons) {
            b.setSelected(false);
        }
        reasons.get(pos).setSelected(true);
        selectedReasonId = reasons.get(pos).getId();
        reasonAdapter.notifyDataSetChanged();

        if (reasons.get(pos).getId() == REASON_OTHER_ID) {
            mLlInputReason.setVisibility(View.VISIBLE);
            if (mEtRejectReason.getText().toString().trim().length()>=2) {
                mTvSubmit.setEnabled(true);
            } else {
                mTvSubmit.setEnabled(false);
            }
        } else {
            mLlInputReason.setVisibility(View.GONE);
            mTvSubmit.setEnabled(true);
        }
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_reject_auth;
    }
}
