/*
 * Lists a community's administrators and lets the user pick one to receive that community's
 * notifications. initData reads the community id, unit id and name from the intent, fills two hint
 * texts and requests the admin list. The reply fills adminList, which the adapter shares. The
 * reply then either shows a waiting-days notice with submit disabled, or enables item clicks.
 * Clicking an item makes it the only entry with get_notices set to 1 and records its position.
 * Submit opens a confirmation dialog, whose confirm button sends the choice tagged MSG_SET_ADMIN.
 */
package com.alnerex.dooradmin.activity;

import android.app.AlertDialog;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import app.common.CommunityPrefs;
import app.common.TokenStore;

import utils.ModelFactory;
import me.jessyan.autosize.utils.Preconditions;

import butterknife.BindView;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.alnerex.dooradmin.R;
import com.alnerex.dooradmin.adapter.AuthManagerAdapter;
import com.alnerex.dooradmin.model.entity.request.AuthManagerBody;
import com.alnerex.dooradmin.model.entity.response.AdminResponse;
import com.alnerex.dooradmin.presenters.ManagePresenter;
import com.alnerex.dooradmin.views.CustomDividerItemDecoration;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.jessyan.art.base.DefaultAdapter;
import me.jessyan.art.mvp.Message;
import me.jessyan.art.mvp.IPresenter;
import me.jessyan.art.mvp.IView;

public class AuthManagerActivity extends BaseActivity<ManagePresenter> implements IView {

    /**
     * Message codes the presenter echoes back; handleMessage switches on them.
     */
    private static final int MSG_LOAD_ADMINS = 0;
    private static final int MSG_SET_ADMIN = 1;

    private long communityId;
    private long communityUnitId;
    private String communityName;

    /**
     * The adapter is built over this same list object. Refreshing it with clear, addAll and notify
     * updates the rows, so the field is never reassigned.
     */
    private List<AdminResponse.DataBean.AdminListBean> adminList = new ArrayList<>();
    private AuthManagerAdapter adminAdapter = new AuthManagerAdapter(adminList);
    /**
     * Position of the chosen admin in adminList. selectAdmin sets it and onSubmitClick reads it.
     */
    private int selectedIndex;

    @BindView(R.id.rv)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_hint_0)
    TextView mTvHint0;
    @BindView(R.id.tv_hint_2)
    TextView mTvHint2;
    @BindView(R.id.tv_submit)
    TextView mTvSubmit;
    @BindView(R.id.tv_modify_hint)
    TextView mTvModifyHint;

    @Nullable
    @Override
    public ManagePresenter createPresenter() {return initPageName();};

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_auth_manager;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        communityId = getIntent().getLongExtra("community_id", 0);
        communityUnitId = getIntent().getLongExtra("community_unit_id", 0);
        communityName = getIntent().getStringExtra("name");
        mTvHint0.setText("1.指定管理员接收消息后，" + communityName + "的住户钥匙申请、报修处理、IC卡申请、升级门禁、四类消息只推送给此管理员，其余管理员不再接收推送提醒。");
        mTvHint2.setText("3.指定管理员接收消息后不影响其余管理员正常管理" + communityName+"。");

        Map<String, String> body = new HashMap<>();
        body.put("token", TokenStore.getToken());
        body.put("community_id", String.valueOf(communityId));
        // For community type 2 the request is narrowed to one unit; authorizeAdmin applies the
        // same rule.
        if (CommunityPrefs.getCommunityType() == 2) {
            body.put("community_unit_id", String.valueOf(communityUnitId));
        }
        presenter.getCommunityAdmin(Message.obtain(this, MSG_LOAD_ADMINS, body));

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        Drawable divider = ContextCompat.getDrawable(this, R.drawable.rv_divider);
        CustomDividerItemDecoration itemDecoration = new CustomDividerItemDecoration(this, LinearLayoutManager.VERTICAL, divider);
        mRecyclerView.addItemDecoration(itemDecoration);
        mRecyclerView.setAdapter(adminAdapter);

        mTvSubmit.setOnClickListener(this::onSubmitClick);
    }

    private void onSubmitClick(View v) {
        showConfirmDialog(adminList.get(selectedIndex).getShow_name(), adminList.get(selectedIndex).getUser_community_id());
    }

    @Nullable
    public ManagePresenter initPageName() {
        return new ManagePresenter(ModelFactory.obtainComponent(this));
    }

    @Override
    public void showMessage(@NonNull String message) {
        Preconditions.checkNotNull(message);
        ToastUtils.showShort(message);
    }

    @Override
    protected void onDestroy() {
        // Adapter view holders are released before the activity is torn down.
        DefaultAdapter.releaseAllHolder(mRecyclerView);
        super.onDestroy();
    }

    @Override
    public void handleMessage(@NonNull Message message) {
        switch (message.what) {
            case MSG_LOAD_ADMINS:
                AdminResponse.DataBean dataBean = (AdminResponse.DataBean) message.obj;
                // A null or empty admin list keeps the rows already shown.
                if (dataBean.getAdmin_list() != null && !dataBean.getAdmin_list().isEmpty()) {
                    adminList.clear();
                    adminList.addAll(dataBean.getAdmin_list());
                    adminAdapter.notifyDataSetChanged();
                }

                // A non-zero have_day blocks any change. For example, 3 shows a notice with 3 days
                // left, submit is disabled and the item click listener is never attached. A value
                // of 0 enables selection instead.
                int have_day = dataBean.getHave_day();
                if (have_day != 0) {
                    mTvModifyHint.setVisibility(View.VISIBLE);
                    mTvModifyHint.setText("还有" + have_day + "天才能修改");
                    mTvSubmit.setEnabled(false);
                } else {
                    adminAdapter.setOnItemClickListener(this::selectAdmin);
                }
                break;
            case MSG_SET_ADMIN:
                // Success only shows a toast; the screen stays open.
                showMessage("设置成功");
                break;
            default:
                break;
        }
    }

    //选中接收消息的管理员
    private void selectAdmin(View itemView, int viewType, Object data, int position) {
        // Clicking the admin that is already marked does nothing. Otherwise every flag is cleared
        // and only the clicked entry is set to 1, so at most one admin is marked.
        if (adminList.get(position).getGet_notices() != 1) {
            for (AdminResponse.DataBean.AdminListBean admin : adminList) {
                admin.setGet_notices(0);
            }
            selectedIndex=position;
            adminList.get(position).setGet_notices(1);
            adminAdapter.notifyDataSetChanged();
            mTvSubmit.setEnabled(true);
        }
    }

    private void showConfirmDialog(String showName, long userCommunityId) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_auth_manager_confirm, null);
        AlertDialog mDialog = new AlertDialog.Builder(this)
                .setCancelable(false)
                .setView(view)
                .create();
        // A ColorDrawable of 0 is fully transparent, so only the inflated layout's own background
        // shows.
        mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        mDialog.show();
        // The window attributes are changed after show() and written back with setAttributes.
        WindowManager.LayoutParams params = mDialog.getWindow().getAttributes();
        // Width comes from 270 passed to SizeUtils.dp2px.
        params.width = SizeUtils.dp2px(270.0F);
        mDialog.getWindow().setAttributes(params);

        TextView tvCancel = (TextView) view.findViewById(R.id.tv_cancel);
        TextView tvConfirm = (TextView) view.findViewById(R.id.tv_confirm);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        tvContent.setText("指定" + showName + "为" + communityName+"消息接收管理员，其余管理员将不再收到该小区消息推送，请确定？");

        tvCancel.setOnClickListener(v -> dismissDialog(mDialog, v));
        // Each listener captures this dialog so it can dismiss it. Confirm also captures the
        // admin's user community id.
        tvConfirm.setOnClickListener(v -> authorizeAdmin(mDialog, userCommunityId, v));
    }

    private static void dismissDialog(AlertDialog dialog, View v) {
        dialog.dismiss();
    }

    /**
     * The dialog is closed before the request is sent, and the reply arrives as MSG_SET_ADMIN.
     */
    private void authorizeAdmin(AlertDialog dialog, long userCommunityId, View v) {
        dialog.dismiss();
        AuthManagerBody body = new AuthManagerBody();
        body.setCommunity_id(communityId);
        body.setUser_community_id(userCommunityId);
        body.setToken(TokenStore.getToken());
        if (CommunityPrefs.getCommunityType() == 2) {
            body.setCommunity_unit_id(communityUnitId);
        }
        presenter.authManager(Message.obtain(this, MSG_SET_ADMIN, body));
    }

}
