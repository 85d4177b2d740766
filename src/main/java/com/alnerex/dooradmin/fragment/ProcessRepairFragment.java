/*
 * Paged list of repair records for one search type, driven by a SmartRefreshLayout and a
 * ManagePresenter. Pull-to-refresh requests page 1, and load-more requests page + 1.
 * requestRecords wraps the query map in a Message whose what code tells handleMessage whether to
 * replace or append to mRepairList. handleMessage expects a DataBeanX in obj for both cases. page
 * only moves when a reply is handled, and load-more is turned off whenever a reply has fewer than
 * PAGE_SIZE records. An OK result from the detail screen opened for result starts a fresh refresh.
 */
package com.alnerex.dooradmin.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.common.CommunityPrefs;
import app.common.TokenStore;

import butterknife.BindView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.blankj.utilcode.util.ToastUtils;
import com.alnerex.dooradmin.R;
import com.alnerex.dooradmin.activity.RepairsActivity;
import com.alnerex.dooradmin.adapter.ProcessRepairAdapter;
import com.alnerex.dooradmin.model.entity.response.RepairRecordResponse;
import com.alnerex.dooradmin.presenters.ManagePresenter;
import com.alnerex.dooradmin.views.CustomDividerItemDecoration;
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

public class ProcessRepairFragment extends me.jessyan.art.base.BaseFragment implements IView {

    private static final int DEFAULT_TYPE = 0;
    /**
     * Read from the "type" argument in initData. It is sent as the search parameter and also
     * handed to the adapter.
     */
    private int type;
    /**
     * These three codes share one switch in handleMessage(Message) and must stay distinct.
     */
    public static final int REFRESH_DONE = 2;
    /**
     * MSG_REFRESH (0) replaces the list and MSG_LOAD_MORE (1) appends to it. REFRESH_DONE (2) only
     * stops both spinners and leaves the data as it is.
     */
    private static final int MSG_LOAD_MORE = 1;
    private static final int MSG_REFRESH = 0;
    /**
     * A reply with fewer rows, for example 9, is treated as the last page and disables load-more.
     * Exactly 15 rows leaves load-more on.
     */
    private static final int PAGE_SIZE = 15;
    private ProcessRepairAdapter adapter;

    /**
     * Highest page merged into mRepairList. A refresh reply resets it to 1, and each load-more
     * reply adds one.
     */
    private int page = 1;

    /**
     * This same instance is given to the adapter, so it is cleared and filled in place rather than
     * reassigned, and notifyDataSetChanged then shows the change.
     */
    private List<RepairRecordResponse.DataBeanX.DataBean> mRepairList = new ArrayList<>();

    @BindView(R.id.rv)
    RecyclerView mRecyclerView;

    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;

    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_process_repair, container, false);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Arguments must be supplied. A bundle without a "type" key yields 0.
        type = getArguments().getInt("type");
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        Drawable divider = ContextCompat.getDrawable(getActivity(), R.drawable.rv_divider);
        CustomDividerItemDecoration decoration = new CustomDividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL, divider);
        mRecyclerView.addItemDecoration(decoration);
        adapter = new ProcessRepairAdapter(mRepairList, type);

        mRecyclerView.setAdapter(adapter);

        // A plain row tap opens the detail screen. The process tap opens it for result, so
        // returning OK triggers a reload.
        adapter.setItemClickListener(position -> openRepairDetail(position));

        adapter.setProcessClickListener(position -> openRepairDetailForResult(position));

        mRefreshLayout.setOnRefreshListener(this::onRefreshRequested);
        mRefreshLayout.setOnLoadMoreListener(this::onLoadMoreRequested);
        // Shows the refresh animation and fires onRefreshRequested, so the first load takes the
        // same path as a manual pull.
        mRefreshLayout.autoRefresh();
    }

    private void openRepairDetail(int position) {
        Intent intent = new Intent(getActivity(), RepairsActivity.class);
        intent.putExtra("feedback_id", mRepairList.get(position).getId());
        startActivity(intent);
    }

    private void openRepairDetailForResult(int position) {
        Intent intent = new Intent(getActivity(), RepairsActivity.class);
        intent.putExtra("feedback_id", mRepairList.get(position).getId());
        startActivityForResult(intent, 0);
    }

    @Override
    public void setData(@Nullable Object data) {

    }

    private void onRefreshRequested(RefreshLayout refreshLayout) {
        requestRecords(1, MSG_REFRESH);
    }

    private void onLoadMoreRequested(RefreshLayout refreshLayout) {
        // With page at 2 this asks for page 3. page itself is only bumped in handleMessage's
        // load-more case, so it stays 2 until that reply is handled.
        int pageNumber = page + 1;
        requestRecords(pageNumber, MSG_LOAD_MORE);
    }

    @Nullable
    public ManagePresenter createPresenter() {
        // requestRecords casts presenter back to ManagePresenter, so this must keep returning that
        // type.
        return new ManagePresenter(ModelFactory.obtainComponent(getActivity()));
    }

    @Override
    public void showMessage(@NonNull String message) {
        Preconditions.checkNotNull(message);
        ToastUtils.showShort(message);
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        switch (msg.what) {
            case MSG_REFRESH:
                mRefreshLayout.finishRefresh();
                page = 1;
                RepairRecordResponse.DataBeanX response1 = (RepairRecordResponse.DataBeanX) msg.obj;
                // Refresh drops earlier pages. After this, mRepairList holds only page 1 and page
                // is 1.
                mRepairList.clear();
                mRepairList.addAll(response1.getData());
                adapter.notifyDataSetChanged();
                if (response1.getData().size() < PAGE_SIZE) {
                    mRefreshLayout.setEnableLoadMore(false);
                } else
                    mRefreshLayout.setEnableLoadMore(true);
                break;
            case MSG_LOAD_MORE:
                mRefreshLayout.finishLoadMore();
                // Example: with page at 1, a 15-row reply for page 2 makes page 2, the list grows
                // to 30 rows, and load-more stays enabled.
                page++;
                RepairRecordResponse.DataBeanX response2 = (RepairRecordResponse.DataBeanX) msg.obj;
                mRepairList.addAll(response2.getData());
                adapter.notifyDataSetChanged();
                if (response2.getData().size() < PAGE_SIZE) {
                    mRefreshLayout.setEnableLoadMore(false);
                } else
                    mRefreshLayout.setEnableLoadMore(true);
                break;
            case REFRESH_DONE:
                mRefreshLayout.finishRefresh();
                mRefreshLayout.finishLoadMore();
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with request code 0 triggers autoRefresh(); any other result is ignored.
        if (resultCode != Activity.RESULT_OK)
            return;
        switch (requestCode) {
            case 0:
                mRefreshLayout.autoRefresh();

        }
    }

    private void requestRecords(int requestedPage, int what) {
        Map<String, String> map = new HashMap<>();
        map.put("token", TokenStore.getToken());
        map.put("search",String.valueOf(type));
        map.put("community_id", String.valueOf(CommunityPrefs.getCommunityId()));
        // Unlike the other screens, only community type 2 adds community_unit_id here. Type 1 and
        // any other value send community_id alone.
        if(CommunityPrefs.getCommunityType()==2) {
            map.put("community_unit_id", String.valueOf(CommunityPrefs.getCommunityUnitId()));
        }
        map.put("page_size",String.valueOf(PAGE_SIZE));
        map.put("page", String.valueOf(requestedPage));
        ((ManagePresenter) presenter).getRepairRecord(Message.obtain(this, what, map));
    }

}
