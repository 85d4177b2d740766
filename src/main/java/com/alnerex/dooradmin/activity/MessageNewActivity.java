/*
 * Shows a community's notice screen. It saves the community from the intent into CommunityPrefs,
 * asks the server for the community name, and once that arrives sets the title and starts a
 * refresh that requests page 1 of notices. Refresh and load-more both go through requestNotices
 * with ten items per page, and each reply returns to handleMessage under the code it was sent
 * with. The page field changes only when a reply arrives, and a short page tells the refresh
 * layout there is no more data.
 */
package com.alnerex.dooradmin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.CommunityPrefs;
import app.common.TokenStore;

import butterknife.BindView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;

import com.blankj.utilcode.util.ToastUtils;
import com.alnerex.dooradmin.R;
import com.alnerex.dooradmin.model.entity.response.CommunityNameResponse;
import com.alnerex.dooradmin.model.entity.response.NoticeListResponse;
import com.alnerex.dooradmin.presenters.ManagePresenter;
import com.alnerex.dooradmin.view.message.MyManagementActivity;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import utils.ModelFactory;
import me.jessyan.autosize.utils.Preconditions;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.jessyan.art.mvp.IView;
import me.jessyan.art.mvp.Message;
import me.jessyan.art.mvp.IPresenter;

public class MessageNewActivity extends BaseActivity implements IView {

  private static final int PAGE_SIZE = 10;
  private static final int MSG_COMMUNITY = 0;
  private static final int MSG_REFRESH = 1;
  private static final int MSG_LOAD_MORE = 2;

  @BindView(R.id.img_title_right)
  ImageView mIvMenu;
  @BindView(R.id.rv)
  RecyclerView mRecyclerView;
  @BindView(R.id.refresh_layout)
  SmartRefreshLayout mRefreshLayout;
  @BindView(R.id.tv_community_name)
  TextView mTvCommunityName;

  private long communityId;
  private long communityUnitId;
  /**
   * Last page received: 1 after a refresh, plus one for each load-more reply.
   */
  private int page;
  private MessageHandler handler;
  private long noticeId;
  private String communityName;

  @Nullable @Override public IPresenter createPresenter() {
    return newPresenter();
  }

  @Override public int getLayoutId(@Nullable Bundle savedInstanceState) {
    return R.layout.activity_message_new;
  }

  @Override public void initData(@Nullable Bundle savedInstanceState) {
    handler = new MessageHandler(this);
    mIvMenu.setImageResource(R.drawable.ic_message_menu);
    mIvMenu.setOnClickListener(this::openManagement);

    // A missing extra gives 0; the stored id is rewritten only when it differs.
    communityId = getIntent().getLongExtra("community_id", 0);
    if (CommunityPrefs.getCommunityId() != communityId) CommunityPrefs.setCommunityId(communityId);
    communityUnitId = getIntent().getLongExtra("community_unit_id", 0);
    // A nonzero unit id also stores community type 2; a stored type of 2 makes each request below
    // include community_unit_id.
    if (communityUnitId != 0) {
      CommunityPrefs.setCommunityUnitId(communityUnitId);
      CommunityPrefs.setCommunityType(2);
    }
    noticeId = getIntent().getLongExtra("notice_id", 0);

    mRefreshLayout.setOnRefreshListener((OnRefreshListener) refreshLayout -> onRefresh(refreshLayout));
    mRefreshLayout.setOnLoadMoreListener((OnLoadMoreListener) refreshLayout -> onLoadMore(refreshLayout));

    Map<String, String> map = new HashMap<>();
    map.put("token", TokenStore.getToken());
    map.put("community_id", String.valueOf(communityId));
    if (CommunityPrefs.getCommunityType() == 2) map.put("community_unit_id", String.valueOf(communityUnitId));
    ((ManagePresenter) presenter).getCommunityName(Message.obtain(this, MSG_COMMUNITY, map));

    mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
  }

  /**
   * communityName stays null until the name reply arrives, so an early tap passes a null name.
   */
  private void openManagement(View view) {
    Intent intent = new Intent(this, MyManagementActivity.class);
    intent.putExtra("community_id", communityId);
    intent.putExtra("community_unit_id", communityUnitId);
    intent.putExtra("name", communityName);
    startActivity(intent);
  }


  private void onRefresh(RefreshLayout refreshLayout) {
    // 刷新数据
    requestNotices(1, MSG_REFRESH);
  }

  private void onLoadMore(RefreshLayout refreshLayout) {
    // Asks for the page after the last one received: with page at 2 this requests 3, and page
    // itself grows only in handleMessage.
    requestNotices(page + 1, MSG_LOAD_MORE);
  }

  /**
   * The page parameter shadows the field. messageType decides which branch of handleMessage gets
   * the reply.
   */
  private void requestNotices(int page, int messageType) {
    Map<String, String> map = new HashMap<>();
    map.put("token", TokenStore.getToken());
    map.put("community_id", String.valueOf(communityId));
    if (CommunityPrefs.getCommunityType() == 2) map.put("community_unit_id", String.valueOf(communityUnitId));
    map.put("page", String.valueOf(page));
    map.put("page_size", String.valueOf(PAGE_SIZE));
    // 发生请求
    ((ManagePresenter) presenter).getNoticeList(Message.obtain(this, messageType, map));
  }


  @Nullable public ManagePresenter newPresenter() {
    return new ManagePresenter(ModelFactory.obtainComponent(this));
  }

  @Override public void showMessage(@NonNull String message) {
    Preconditions.checkNotNull(message);
    ToastUtils.showShort(message);
  }

  @Override public void handleMessage(@NonNull Message message) {
    switch (message.what) {
      case MSG_COMMUNITY:
        CommunityNameResponse.DataBean data = (CommunityNameResponse.DataBean) message.obj;
        communityName = data.getCommunity_name();
        mTvCommunityName.setText(communityName);
        // autoRefresh runs the refresh listener, so the first notice page is requested only after
        // the name has arrived.
        mRefreshLayout.autoRefresh();
        break;
      case MSG_REFRESH:
        // A refresh resets the field to page 1. Fewer than PAGE_SIZE items, e.g. 7 of 10, passes
        // true to setNoMoreData(); a full page passes false.
        page = 1;
        mRefreshLayout.finishRefresh();
        List<?> notices = ((NoticeListResponse.DataBeanX) message.obj).getData();
        if (notices.size() < PAGE_SIZE) mRefreshLayout.setNoMoreData(true);
        else mRefreshLayout.setNoMoreData(false);
        break;
      case MSG_LOAD_MORE:
        // A reply with fewer than PAGE_SIZE items, for example 4, makes the layout stop offering
        // more; a full page of 10 keeps load-more open.
        page += 1;
        List<?> noticeList = ((NoticeListResponse.DataBeanX) message.obj).getData();
        if (noticeList.size() < PAGE_SIZE) mRefreshLayout.finishLoadMoreWithNoMoreData();
        else mRefreshLayout.finishLoadMore();
        break;
    }
  }

  /**
   * Keeps the activity only weakly and passes every message on to the base Handler.
   */
  static class MessageHandler extends Handler {
    private WeakReference<MessageNewActivity> activityRef;

    public MessageHandler(MessageNewActivity activity) {
      this.activityRef = new WeakReference<>(activity);
    }

    @Override public void handleMessage(android.os.Message msg) {
      super.handleMessage(msg);
    }
  }

}
