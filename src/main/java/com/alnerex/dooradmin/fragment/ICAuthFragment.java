/*
 * Shows a paged list of IC card authorization applications filtered by one status tab, and lets
 * the user process or open each entry. initData reads the tab from the arguments and wires the
 * adapter and refresh callbacks. Refresh and load-more both go through requestPage, which sends a
 * Message to ManagePresenter; the result comes back in handleMessage, keyed by msg.what. The
 * process action first queries the entry's apply status and stores its ids in fields that
 * handleApplyStatus and onProcessedConfirm read later. Those fields therefore hold the last
 * queried entry.
 */
package com.alnerex.dooradmin.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.common.AppUtils;
import app.common.CommunityPrefs;
import app.common.TokenStore;

import com.orhanobut.logger.Logger;

import butterknife.BindView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.alnerex.dooradmin.R;
import com.alnerex.dooradmin.activity.AccreditActivity;
import com.alnerex.dooradmin.adapter.ICAuthAdapter;
import com.alnerex.dooradmin.model.entity.ICAuthApplyItem;
import com.alnerex.dooradmin.model.entity.ICAuthBaseItem;
import com.alnerex.dooradmin.model.entity.ICAuthUnitItem;
import com.alnerex.dooradmin.model.entity.response.ICApplyStatusResponse;
import com.alnerex.dooradmin.model.entity.response.ICAuthResponse;
import com.alnerex.dooradmin.presenters.ManagePresenter;
import com.alnerex.dooradmin.view.iccard.CheckInformationActivity;
import com.alnerex.dooradmin.views.LinearSpacingItemDecoration;
import com.alnerex.dooradmin.views.LoadingDialog;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import utils.ModelFactory;
import me.jessyan.autosize.utils.Preconditions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.jessyan.art.mvp.Message;
import me.jessyan.art.mvp.IPresenter;
import me.jessyan.art.mvp.IView;

public class ICAuthFragment extends me.jessyan.art.base.BaseFragment implements IView {

    /**
     * Tab index read from the "ic_auth_type" argument; requestPage maps each tab to the matching
     * status value sent to the server.
     */
    public static final int TAB_PENDING = 0;
    public static final int TAB_APPROVED = 1;
    public static final int TAB_REJECTED = 2;

    public static final int TAB_COUNT = 3;
    /**
     * Request codes passed to Message.obtain; the result comes back in handleMessage(Message) under the same code.
     */
    private static final int MSG_APPLY_STATUS = 0;
    private static final int MSG_REFRESH = 1;
    private static final int MSG_LOAD_MORE = 2;


    /**
     * Values sent as the "status" request parameter, one per tab.
     */
    private static final int STATUS_PENDING = 0;
    private static final int STATUS_APPROVED = 1;
    private static final int STATUS_REJECTED = 2;
    /**
     * Requested page size. A response list shorter than this is treated as the last page, e.g. 12
     * entries against 15 turns load-more off.
     */
    private static final int PAGE_SIZE = 15;


    @BindView(R.id.rv)
    RecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;

    private LoadingDialog loadingDialog;
    private ICAuthAdapter adapter;


    /**
     * Tab shown by this instance; it stays 0 (the pending tab) when no arguments bundle is given.
     */
    private int authType;

    /**
     * Backing list handed to ICAuthAdapter. Refresh and appendItems change it in place and then
     * notify the adapter; it mixes unit header rows and apply rows.
     */
    private List<ICAuthBaseItem> items = new ArrayList<>();
    /**
     * Last page loaded. It advances only when a load-more result arrives, so a request with no
     * result leaves it unchanged.
     */
    private int page = 1;
    /**
     * Set in requestApplyStatus before the status request, then read after the reply by
     * handleApplyStatus and onProcessedConfirm.
     */
    private String applyId;

    private long communityUnitId;
    private long communityId;

    /**
     * Set at the end of initData; setUserVisibleHint checks it so autoRefresh only runs once the
     * views are bound.
     */
    private boolean initialized;

    @Nullable
    @Override
    public IPresenter createPresenter() {
        return newPresenter();
    }

    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ic_auth, container, false);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        Logger.d("init --->");
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            authType = bundle.getInt("ic_auth_type", 0);
        }
        // Only the pending tab refreshes on creation; the other tabs refresh when
        // setUserVisibleHint reports them visible.
        if (authType == TAB_PENDING) {
            mRefreshLayout.autoRefresh();
        }
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Adds 10dp of spacing between rows.
        LinearSpacingItemDecoration itemDecoration = new LinearSpacingItemDecoration(0, SizeUtils.dp2px(10.0F));
        mRecyclerView.addItemDecoration(itemDecoration);


        adapter = new ICAuthAdapter(items, authType);
        mRecyclerView.setAdapter(adapter);


        // Both listeners receive an adapter position that indexes items.
        adapter.setOnProcessClickListener(this::requestApplyStatus);
        adapter.setOnItemClickListener(this::openAccredit);

        mRefreshLayout.setOnLoadMoreListener((OnLoadMoreListener) this::onLoadMore);
        mRefreshLayout.setOnRefreshListener((OnRefreshListener) this::onRefresh);
        initialized = true;
    }

    private void requestApplyStatus(int position) {
        ICAuthBaseItem item = items.get(position);
        // Only rows of type 1 are cast to ICAuthApplyItem; tapping any other row does nothing. The
        // ids are stored first because the reply is handled later in handleMessage.
        if (item.getType() == 1) {
            ICAuthResponse.DataBeanX.DataBean itemData = ((ICAuthApplyItem) item).getApplyItem();
            applyId = String.valueOf(itemData.getId());
            communityId = itemData.getCommunity_id();
            communityUnitId = itemData.getCommunity_unit_id();
            ((ManagePresenter) presenter).getICApplyStatus(Message.obtain(this, MSG_APPLY_STATUS, new String[]{String.valueOf(itemData.getId()), TokenStore.getToken()}));
        }
    }

    private void openAccredit(int position) {
        ICAuthBaseItem item = items.get(position);
        if (item.getType() == 1) {
            ICAuthResponse.DataBeanX.DataBean itemData = ((ICAuthApplyItem) item).getApplyItem();
            Intent intent = new Intent(getActivity(), AccreditActivity.class);
            intent.putExtra("ic_card_apply_id", String.valueOf(itemData.getId()));
            startActivity(intent);
        }
    }

    private void onLoadMore(RefreshLayout layout) {
        // Asks for the page after the last loaded one; page itself advances only in the
        // MSG_LOAD_MORE reply. Example: after a refresh page is 1, so this requests 2, and the
        // reply sets page to 2.
        requestPage(page + 1, MSG_LOAD_MORE);
    }

    private void onRefresh(RefreshLayout layout) {
        // Always restarts from page 1. The list is cleared only when the reply arrives, so the old
        // rows stay visible in the meantime.
        requestPage(1, MSG_REFRESH);
    }

    @Nullable
    public ManagePresenter newPresenter() {
        return new ManagePresenter(ModelFactory.obtainComponent(getActivity()));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Re-fetches every time the tab becomes visible, once the views are bound.
        if (initialized && isVisibleToUser) {
            mRefreshLayout.autoRefresh();
        }
    }

    @Override
    public void showMessage(@NonNull String message) {
        Preconditions.checkNotNull(message);
        ToastUtils.showShort(message);
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        // msg.what is the code passed to Message.obtain, and msg.obj holds that request's parsed
        // response.
        switch (msg.what) {
            //申请状态
            case MSG_APPLY_STATUS:
                ICApplyStatusResponse.DataBean applyStatus = (ICApplyStatusResponse.DataBean) msg.obj;
                handleApplyStatus(applyStatus.getStatus(), applyStatus.getOperator_name());
                break;
            //刷新结果
            case MSG_REFRESH:
                // The list is replaced only here; load-more results are appended instead.
                mRefreshLayout.finishRefresh();
                //将刷新后的页面重置为第一页
                page = 1;
                items.clear();
                List<ICAuthResponse.DataBeanX> data = (List<ICAuthResponse.DataBeanX>) msg.obj;
                appendItems(data);
                // If fewer than PAGE_SIZE entries came back there is no further page. Otherwise
                // load-more is turned back on, since an earlier short page may have turned it off.
                if (data.size() < PAGE_SIZE) {
                    mRefreshLayout.setNoMoreData(true);
                } else {
                    mRefreshLayout.setNoMoreData(false);
                }
                break;
            //加载更多结果
            case MSG_LOAD_MORE:
                page++;
                List<ICAuthResponse.DataBeanX> dataBeanXList = (List<ICAuthResponse.DataBeanX>) msg.obj;
                appendItems(dataBeanXList);
                // A short page ends load-more for good until the next refresh resets it.
                if (dataBeanXList.size() < PAGE_SIZE) {
                    mRefreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    mRefreshLayout.finishLoadMore();
                }
                break;
            // Code 3 only stops both the refresh and load-more indicators and leaves the list
            // untouched.
            case 3:
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
                break;
        }

    }

    @Override
    public void setData(@Nullable Object data) {

    }

    //处理申请状态
    private void handleApplyStatus(int status, String name) {
        // Status 0 opens CheckInformationActivity with the ids stored by requestApplyStatus.
        // Status 1 and 2 both show the processed dialog with the operator name. Any other status
        // does nothing.
        switch (status) {
            case 0:
                Intent intent = new Intent(getActivity(), CheckInformationActivity.class);
                intent.putExtra("community_id", communityId);
                intent.putExtra("community_unit_id", communityUnitId);
                intent.putExtra("ic_card_apply_id", applyId);
                // onActivityResult matches this request code 192 to refresh the list.
                startActivityForResult(intent, 192);
                break;
            case 1:
                showProcessedDialog(name);
                break;
            case 2:
                showProcessedDialog(name);
                break;

        }
    }

    private void showProcessedDialog(String name) {
        // The dialog's callback, onProcessedConfirm, opens the details for the stored applyId.
        AppUtils.showCancelableDialog(getActivity(), "管理员" + name + "已处理", "查看详情", false, this::onProcessedConfirm);
    }

    private void onProcessedConfirm(View view) {
        // Uses the applyId from the last status query rather than a list position.
        Intent intent = new Intent(getActivity(), AccreditActivity.class);
        intent.putExtra("ic_card_apply_id", applyId);
        startActivity(intent);
    }

    //添加列表数据，统一处理列表添加不同数据类型的操作
    private void appendItems(List<ICAuthResponse.DataBeanX> data) {
        // When the community type is 1, a unit header row goes before each group's apply rows; for
        // any other type only apply rows are added. Example: groups of 3 and 2 entries give 7 rows
        // for type 1 and 5 otherwise.
        for (ICAuthResponse.DataBeanX dataBeanX : data) {
            if (CommunityPrefs.getCommunityType() == 1) {
                ICAuthUnitItem unitItem = new ICAuthUnitItem();
                unitItem.setUnitName(dataBeanX.getName());
                items.add(unitItem);
            }
            for (ICAuthResponse.DataBeanX.DataBean dataBean : dataBeanX.getData()) {
                ICAuthApplyItem applyItem = new ICAuthApplyItem();
                applyItem.setApplyItem(dataBean);
                items.add(applyItem);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showLoading() {
        // Created once on first use and then reused.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(getActivity());
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        // Does nothing if the dialog was never created.
        if (loadingDialog != null) {
            if (loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        }
    }

    //分页请求数据
    private void requestPage(int page, int mark) {
        // Builds the query. The status comes from the tab, the community id is always sent, and
        // the unit id only when the community type is 2.
        Map<String, String> params = new HashMap<>();
        params.put("token", TokenStore.getToken());
        // An authType outside the three tabs sends no status parameter.
        switch (authType) {
            case TAB_PENDING:
                params.put("status", String.valueOf(STATUS_PENDING));
                break;
            case TAB_APPROVED:
                params.put("status", String.valueOf(STATUS_APPROVED));
                break;
            case TAB_REJECTED:
                params.put("status", String.valueOf(STATUS_REJECTED));
                break;
        }
        params.put("community_id", String.valueOf(CommunityPrefs.getCommunityId()));
        if (CommunityPrefs.getCommunityType() == 2) {
            params.put("community_unit_id", String.valueOf(CommunityPrefs.getCommunityUnitId()));
        }
        params.put("page", String.valueOf(page));
        // mark becomes msg.what, which tells handleMessage whether to replace the list or append
        // to it.
        params.put("page_size", String.valueOf(PAGE_SIZE));
        ((ManagePresenter) presenter).getICAuthList(Message.obtain(this, mark, params));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful return from the check screen started with 192 refreshes the list.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 192) {
                mRefreshLayout.autoRefresh();
            }
        }
    }
}
