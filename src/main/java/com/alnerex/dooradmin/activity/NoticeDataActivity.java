/*
 * Shows a paged list of notices for the current community in a pull-to-refresh list. A refresh or
 * load-more gesture calls loadNotices with a page number and a request type. loadNotices sends a
 * parameter map to the presenter inside a Message. handleMessage later gets the result, with
 * message.what carrying that same type, and either replaces or extends the shared notices list.
 * The page field moves forward only when a load-more result is handled, so a load-more that never
 * returns a result leaves page unchanged.
 */
package com.alnerex.dooradmin.activity;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import app.common.CommunityPrefs;
import app.common.TokenStore;

import butterknife.BindView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import com.blankj.utilcode.util.ToastUtils;
import com.alnerex.dooradmin.R;
import com.alnerex.dooradmin.adapter.NoticeListAdapter;
import com.alnerex.dooradmin.model.entity.response.NoticeListResponse;
import com.alnerex.dooradmin.presenters.ManagePresenter;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import utils.ModelFactory;
import me.jessyan.autosize.utils.Preconditions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.jessyan.art.mvp.IView;
import me.jessyan.art.mvp.Message;
import me.jessyan.art.mvp.IPresenter;

public class NoticeDataActivity extends
        BaseActivity implements IView {
    private static final int TYPE_REFRESH = 0;
    private static final int TYPE_LOAD_MORE = 1;
    /**
     * Rows requested per page; a response shorter than this is taken as the last page.
     */
    private static final int PAGE_SIZE = 15;
    @BindView(R.id.rv)
    RecyclerView mRecyclerView;
    @BindView(R.id.refresh_layout)
    SmartRefreshLayout mRefreshLayout;

    /**
     * Number of the last page shown; reset to 1 on refresh and incremented only in handleMessage.
     */
    private int page = 1;

    /**
     * Changed in place and never reassigned; the adapter below is built from this same list
     * instance.
     */
    private List<NoticeListResponse.DataBeanX.DataBean> notices = new ArrayList<>();

    private NoticeListAdapter adapter = new NoticeListAdapter(notices);

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_noticedata;
    }

    @Nullable
    @Override
    public IPresenter createPresenter() {
        // The presenter built here is the one loadNotices later casts to ManagePresenter.
        return initPageName();
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
        mRefreshLayout.setOnRefreshListener((OnRefreshListener) refreshLayout -> refreshData(refreshLayout));
        mRefreshLayout.setOnLoadMoreListener((OnLoadMoreListener) refreshLayout -> loadMore(refreshLayout));
        // autoRefresh fires the refresh listener, so the first page is fetched without user
        // action.
        mRefreshLayout.autoRefresh();
    }

    private void refreshData(RefreshLayout refreshLayout) {
        loadNotices(1, TYPE_REFRESH);
    }

    private void loadMore(RefreshLayout refreshLayout) {
        // Requests the page after the last one shown; page itself is bumped only when the
        // TYPE_LOAD_MORE result is handled.
        loadNotices((page + 1), TYPE_LOAD_MORE);
    }

    /**
     * Builds the request parameters as strings and passes type as the message's what, so the reply
     * comes back to the matching case in handleMessage.
     */
    private void loadNotices(int pageNum, int type) {
        Map map = new HashMap();
        map.put("token",TokenStore.getToken());
        map.put("community_id", String.valueOf(CommunityPrefs.getCommunityId()));
        // Community type 2 scopes the query to one unit as well, so the unit id is added only in
        // that case.
        if (CommunityPrefs.getCommunityType() == 2){
            map.put("community_unit_id", String.valueOf(CommunityPrefs.getCommunityUnitId()));
        }
        map.put("page", String.valueOf(pageNum));
        map.put("page_size", String.valueOf(PAGE_SIZE));
        ((ManagePresenter) presenter).getNoticeList(Message.obtain(this, type, map));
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
    public void handleMessage(@NonNull Message message) {
        // Both cases expect message.obj to be a NoticeListResponse.DataBeanX.
        switch (message.what) {
            case TYPE_REFRESH: {
                mRefreshLayout.finishRefresh();
                page = 1;
                NoticeListResponse.DataBeanX response = (NoticeListResponse.DataBeanX) message.obj;
                notices.clear();
                notices.addAll(response.getData());
                adapter.notifyDataSetChanged();
                // Example: a refresh returning 9 notices turns load-more off, while one returning
                // 15 leaves it on, since another page may exist.
                if (notices.size() < PAGE_SIZE) {
                    mRefreshLayout.setNoMoreData(true);
                } else {
                    mRefreshLayout.setNoMoreData(false);
                }
                break;
            }
            case TYPE_LOAD_MORE: {
                // Example: with page 2 shown, a result for page 3 sets page to 3 and appends its
                // rows.
                page++;
                NoticeListResponse.DataBeanX response = (NoticeListResponse.DataBeanX) message.obj;
                notices.addAll(response.getData());
                adapter.notifyDataSetChanged();
                // Only this response's size is checked; a last page of exactly 15 rows still
                // allows one more request, which then returns fewer rows and ends paging.
                if (response.getData().size() < PAGE_SIZE) {
                    mRefreshLayout.finishLoadMoreWithNoMoreData();
                } else {
                    mRefreshLayout.finishLoadMore();
                }
                break;
            }
        }
    }
}
