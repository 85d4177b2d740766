/*
 * Lists residents' access requests for one community, optionally grouped by unit, and lets an
 * admin approve, reject or remove them through ManagePresenter. initData reads the type, community
 * id and unit id from the arguments, builds the adapter over userAuths and wires its three click
 * callbacks. loadUserAuths sends the query, and handleMessage rebuilds the list when the presenter
 * replies. Approval goes from a row click to the info dialog, the time picker activity,
 * onActivityResult, a confirm prompt and then submitAuth, while rejection goes through a decline
 * activity whose OK result only reloads. selectedPosition carries the chosen row from the click to
 * the picker's result, and each successful approve or remove triggers a fresh load.
 */
package com.alnerex.dooradmin.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import app.common.AppUtils;
import app.common.TokenStore;

import app.ui.DialogHelper;

import butterknife.BindView;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.alnerex.dooradmin.R;
import com.alnerex.dooradmin.activity.SDeclineActivity;
import com.alnerex.dooradmin.activity.SQTimeActivity;
import com.alnerex.dooradmin.adapter.UserAuthAdapter;
import com.alnerex.dooradmin.model.entity.BaseUserAuth;
import com.alnerex.dooradmin.model.entity.UserAuth;
import com.alnerex.dooradmin.model.entity.UserAuthUnit;
import com.alnerex.dooradmin.model.entity.request.RemoveAuthUserBody;
import com.alnerex.dooradmin.model.entity.request.UserAuthBody;
import com.alnerex.dooradmin.model.entity.response.UserAuthResponse;
import com.alnerex.dooradmin.presenters.ManagePresenter;
import com.alnerex.dooradmin.view.resident.ResidentDetailActivity;
import com.alnerex.dooradmin.views.LoadingDialog;

import utils.ModelFactory;
import me.jessyan.autosize.utils.Preconditions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.jessyan.art.mvp.Message;
import me.jessyan.art.mvp.IPresenter;
import me.jessyan.art.mvp.IView;

/**
 * 类描述：小区管理
 */

public class UserAuthFragment extends me.jessyan.art.base.BaseFragment implements IView {
    /**
     * Request types for presenter calls; the switch in handleMessage(Message) picks the result handling by
     * these values.
     */
    public static final int TYPE_LOAD = 0;
    public static final int TYPE_AUTH = 1;
    public static final int TYPE_REMOVE = 2;

    private static final int STATUS_APPROVED = 0;
    private static final int STATUS_PENDING = 1;
    private static final int STATUS_REJECTED = 2;

    /**
     * Values the switch in setData(Object) compares against to toggle the remove button.
     */
    private static final int PAGE_AUTHORIZED = 0;
    private static final int PAGE_PENDING = 1;

    /**
     * communityId is required by loadUserAuths; communityUnitId, when present, both narrows the
     * query and switches handleMessage to the grouped layout with unit headers.
     */
    private String communityId;
    private String communityUnitId;

    @BindView(R.id.rv)
    RecyclerView mRecyclerView;

    @BindView(R.id.tv_reject_hint)
    TextView mTvRejectHint;

    /**
     * Read from the "user_auth_type" argument; a value of 2 shows the reject hint, and
     * loadUserAuths turns this value into the status filter.
     */
    private int userAuthType;
    private UserAuthAdapter adapter;
    /**
     * Mixed rows: UserAuth entries, plus UserAuthUnit headers when a unit id was given; this is
     * the list passed to the adapter in initData, and handleMessage clears and refills it.
     */
    private List<BaseUserAuth> userAuths = new ArrayList<>();
    /**
     * Set at the end of initData so setUserVisibleHint does not load before the views, the adapter
     * and the ids exist.
     */
    private boolean initialized;
    /**
     * Index into userAuths recorded on a row click and read back in onActivityResult for request
     * code 0.
     */
    private int selectedPosition;
    private LoadingDialog loadingDialog;

    @Nullable
    @Override
    public IPresenter createPresenter() {
        return buildPresenter();
    }

    @Override
    public void showMessage(@NonNull String message) {
        Preconditions.checkNotNull(message);
        ToastUtils.showShort(message);
    }

    @Override
    public void showLoading() {
        // Created lazily once and reused; the isShowing check keeps repeated calls from showing it
        // twice.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
        }

        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        // hide() keeps the dialog instance, so showLoading() can show the same one again.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.hide();
        }
    }

    @Override
    public void handleMessage(@NonNull Message message) {
        // message.what is the type given to Message.obtain by loadUserAuths, removeUser or
        // submitAuth.
        switch (message.what) {
            case TYPE_LOAD:
                // message.obj holds the presenter's groups, each with a name and its entries.
                List<UserAuthResponse.DataBeanX> dataBeanList = (List<UserAuthResponse.DataBeanX>) message.obj;
                userAuths.clear();
                // Without a unit id the groups are flattened into plain rows; with one, each group
                // gets a header row first, so two groups of 3 and 2 entries give 7 rows (2 headers
                // and 5 entries).
                if (TextUtils.isEmpty(communityUnitId)) {
                    for (UserAuthResponse.DataBeanX response : dataBeanList) {
                        for (UserAuthResponse.DataBeanX.DataBean dataBean : response.getData()) {
                            UserAuth userAuth = new UserAuth();
                            userAuth.setData(dataBean);
                            userAuths.add(userAuth);
                        }
                    }
                } else {
                    for (UserAuthResponse.DataBeanX response : dataBeanList) {
                        //如果有组团id传入，则添加组团header
                        UserAuthUnit authUnit = new UserAuthUnit();
                        authUnit.setName(response.getName());
                        userAuths.add(authUnit);

                        for (UserAuthResponse.DataBeanX.DataBean dataBean : response.getData()) {
                            UserAuth userAuth = new UserAuth();
                            userAuth.setData(dataBean);
                            userAuths.add(userAuth);
                        }
                    }
                }

                adapter.notifyDataSetChanged();
                break;

            // Shows a toast and a result dialog, then reloads so the list reflects the approval.
            case TYPE_AUTH:
                showMessage("授权成功");
                AppUtils.showNoble2Dialog(getActivity(),"恭喜您,该用户授权成功","好的");
                loadUserAuths();
                break;

            case TYPE_REMOVE:
                showMessage("移除成功");
                loadUserAuths();
                break;

            default:
                break;
        }
    }

    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_user_auth, container, false);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // getArguments() must be non-null; the fragment reads "user_auth_type", "community_id"
        // and, optionally, "community_unit_id".
        userAuthType = getArguments().getInt("user_auth_type");
        if (userAuthType == 2) {
            mTvRejectHint.setVisibility(View.VISIBLE);
        } else {
            mTvRejectHint.setVisibility(View.GONE);
        }

        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new UserAuthAdapter(userAuths, userAuthType);
        mRecyclerView.setAdapter(adapter);

        // Process opens the approve/reject dialog, remove asks for confirmation first, and a plain
        // row click opens the resident detail page.
        adapter.setOnProcessClickListener(this::onItemClick);
        adapter.setOnRemoveClickListener(this::confirmRemove);
        adapter.setOnItemClickListener(this::openResidentDetail);

        // The ids are read after the adapter is set up but before the first load, which needs
        // communityId.
        communityId = getArguments().getString("community_id");
        communityUnitId = getArguments().getString("community_unit_id");

        // Only type 0 loads immediately; other types load when setUserVisibleHint reports them
        // visible after initialized is set.
        if (userAuthType == TYPE_LOAD) {
            loadUserAuths();
        }

        initialized = true;
    }

    /**
     * position must point at a UserAuth row; a UserAuthUnit header there would fail the cast.
     */
    private void onItemClick(int position) {
        selectedPosition = position;
        showAuthDialog((UserAuth) userAuths.get(position));

    }

    private void confirmRemove(int position) {
        // The removal runs only if the user presses the confirm button.
        DialogHelper.showConfirmWithIconTitle(
                getActivity(),
                R.drawable.prompt,
                "移除该用户后，所对应的钥匙权限也会被取消，确定移除吗？",
                "确定", "取消",
                view -> {
                    removeUser(position, view);
                });
    }

    private void removeUser(int position, View view) {
        // The row's room, membership and user ids identify what to remove; the reply comes back as
        // TYPE_REMOVE, which shows a toast and reloads.
        UserAuthResponse.DataBeanX.DataBean data = ((UserAuth)userAuths.get(position)).getData();
        RemoveAuthUserBody body = new RemoveAuthUserBody();
        body.setToken(TokenStore.getToken());
        body.setCommunity_unit_room_id(data.getCommunity_unit_room_id());
        body.setUser_community_id(data.getUser_community_id());
        body.setUser_id(data.getId());
        ((ManagePresenter) presenter).removeAuthUser(Message.obtain(this, TYPE_REMOVE, body));
    }

    private void openResidentDetail(int position) {
        Intent residentDetailIntent = new Intent(getActivity(), ResidentDetailActivity.class);
        // The user_community_id is narrowed to int before being put as the extra.
        residentDetailIntent.putExtra("user_community_id", (int)((UserAuth)userAuths.get(position)).getData().getUser_community_id());
        startActivity(residentDetailIntent);
    }

    @Nullable
    public ManagePresenter buildPresenter() {
        // Called by createPresenter; the presenter gets the component that ModelFactory builds for
        // the host activity.
        return new ManagePresenter(ModelFactory.obtainComponent(getActivity()));
    }

    @Override
    public void setData(@Nullable Object object) {
        // Only a Message is acted on: what 0 hides the adapter's remove button, 1 shows it, and
        // any other value leaves it as it is.
        if (object instanceof Message) {
            switch (((Message) object).what) {
                case PAGE_AUTHORIZED:
                    adapter.setShowRemove(false);
                    break;

                case PAGE_PENDING:
                    adapter.setShowRemove(true);
                    break;
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Before initData has run, visibility changes are ignored.
        if (initialized && isVisibleToUser) {
            //每次切换到当前页，都刷新数据
            loadUserAuths();
        }
    }

    private void loadUserAuths() {
        // With no community id, no request is sent and a toast is shown instead.
        if (TextUtils.isEmpty(communityId)) {
            showMessage("小区ID不能为空");
            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("token", TokenStore.getToken());
        params.put("community_id", communityId);
        // The unit filter is sent only when a unit id was given.
        if (!TextUtils.isEmpty(communityUnitId)) {
            params.put("community_unit_id", communityUnitId);
        }

        String co = "";
        // Maps the page type to the status filter: 0 to "0", 1 to "1", and anything else, such as
        // 2 or 5, to "2".
        switch (userAuthType ) {
            case 0:
                co = "0";
                break;
            case 1:
                co = "1";
                break;
            default:
                co = "2";
                break;
        }
        params.put("status", co);

        ((ManagePresenter) presenter).getUserAuthData(Message.obtain(this, TYPE_LOAD, params));
    }

    private void showAuthDialog(UserAuth userAuth) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View dialogContent = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_user_auth, null);
        // Cancelable, so back or an outside tap closes it without acting.
        Dialog dialog = builder.setCancelable(true).setView(dialogContent).create();
        dialog.show();

        //添加选择弹窗背景透明
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        //dialog显示的大小
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // The width is set after show(), to 270dp converted to pixels, and only if the window
        // returned attributes.
        if (params != null) {
            params.width = SizeUtils.dp2px(270f);
            dialog.getWindow().setAttributes(params);
        }

        ((TextView)dialogContent.findViewById(R.id.tv_unit_name)).setText(userAuth.getData().getCommunity_unit_name());
        ((TextView)dialogContent.findViewById(R.id.tv_room_name)).setText(userAuth.getData().getCommunity_room_name());
        ((TextView)dialogContent.findViewById(R.id.tv_name)).setText(userAuth.getData().getName());
        ((TextView)dialogContent.findViewById(R.id.tv_phone)).setText(userAuth.getData().getMobile());
        ((TextView)dialogContent.findViewById(R.id.tv_apply_time)).setText(userAuth.getData().getCreated_at());

        // Both buttons dismiss the dialog before leaving; approve opens the time picker with
        // request code 0, and reject opens the decline screen with request code 1.
        TextView tvAuth = (TextView) dialogContent.findViewById(R.id.tv_auth);
        TextView tvReject = (TextView) dialogContent.findViewById(R.id.tv_reject);
        tvAuth.setOnClickListener(view -> {
            openTimePicker(dialog, view);
        });
        tvReject.setOnClickListener(view -> {
            openDeclineActivity(dialog, userAuth, view);
        });
    }

    private void openTimePicker(Dialog dialog, View view) {
        dialog.dismiss();
        Intent timePickerIntent = new Intent(getActivity(), SQTimeActivity.class);
        // The picker gets no row data; the row is recovered from selectedPosition when the result
        // returns.
        startActivityForResult(timePickerIntent, 0);
    }

    private void openDeclineActivity(Dialog dialog, UserAuth userAuth, View view) {
        dialog.dismiss();
        Intent timePickerIntent = new Intent(getActivity(), SDeclineActivity.class);
        // The decline screen gets the same three ids that approval and removal use.
        timePickerIntent.putExtra("user_community_id", userAuth.getData().getUser_community_id());
        timePickerIntent.putExtra("community_unit_room_id", userAuth.getData().getCommunity_unit_room_id());
        timePickerIntent.putExtra("user_id", userAuth.getData().getId());
        startActivityForResult(timePickerIntent, 1);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored for both request codes.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 0) {
                //弹窗确认
                String sq_time  = data.getStringExtra("sq_time");
                UserAuthResponse.DataBeanX.DataBean dataBean = ((UserAuth) userAuths.get(selectedPosition)).getData();
                String name = dataBean.getName();
                String phone = dataBean.getMobile();

                String time;
                // "0" becomes the long-term label, which is both shown in the prompt and sent as
                // the expiry; any other value is used unchanged.
                if (sq_time.equals("0")) {
                    time = "长期有效";
                } else {
                    time = sq_time;
                }

                String alertContent = "您授权的用户"+name+"手机号为"+phone+",有效时间至:"+time;
                // Approval is sent only if the user confirms this summary of name, phone and
                // expiry.
                DialogHelper.showConfirmWithIconTitle(
                        getActivity(),
                        R.drawable.prompt,
                        alertContent,
                        "确定", "取消",
                        view -> {
                            submitAuth(dataBean, time, view);
                        });

            } else if (requestCode == 1) {
                //拒绝
                loadUserAuths();
            }
        }
    }

    /**
     * The server call runs only after the second confirm; its result arrives as TYPE_AUTH in
     * handleMessage(Message).
     */
    private void submitAuth(UserAuthResponse.DataBeanX.DataBean dataBean, String time, View view) {
        // Builds the approval request from the row's ids and the chosen expiry.
        UserAuthBody body = new UserAuthBody();
        body.setToken(TokenStore.getToken());
        body.setCommunity_unit_room_id(dataBean.getCommunity_unit_room_id());
        body.setUser_id(dataBean.getId());
        body.setExpired_time(time);
        body.setUser_community_id(dataBean.getUser_community_id());
        ((ManagePresenter) presenter).passUserAuth(Message.obtain(this, TYPE_AUTH, body));

    }
}
