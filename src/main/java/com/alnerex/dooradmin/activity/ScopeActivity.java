/*
 * Lets the user choose which locks of a community unit an IC card or key may open. initData reads
 * the mode and ids from the intent and asks ManagePresenter for the lock list. Results come back
 * as Messages in handleMessage, which fills items with a header per group followed by its locks,
 * pre-ticking any ids passed in key_list. Toggling rows keeps selectedLocks in step. On confirm,
 * the ids are joined and either bound to a card, which then opens MakeICActivity, or verified and
 * returned to the caller.
 */
package com.alnerex.dooradmin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.common.TokenStore;
import app.ui.DialogHelper;

import butterknife.BindView;

import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.alnerex.dooradmin.R;
import com.alnerex.dooradmin.adapter.LockListAdapter;
import com.alnerex.dooradmin.model.entity.BaseLock;
import com.alnerex.dooradmin.model.entity.ICAuthCommunity;
import com.alnerex.dooradmin.model.entity.ICAuthLock;
import com.alnerex.dooradmin.model.entity.request.ICCardBody;
import com.alnerex.dooradmin.model.entity.response.BindICCardResponse;
import com.alnerex.dooradmin.model.entity.response.LockListResponse;
import com.alnerex.dooradmin.presenters.ManagePresenter;

import utils.ModelFactory;
import me.jessyan.autosize.utils.Preconditions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.jessyan.art.mvp.IView;
import me.jessyan.art.mvp.Message;
import me.jessyan.art.mvp.IPresenter;

/**
 * @description 权限范围选择
 */
public class ScopeActivity extends BaseActivity implements IView {
    /**
     * The what codes the presenter sends back to handleMessage. The lock list, bind and finish
     * codes answer this screen's own requests. The two public codes let other code ask for the
     * selection to be cleared.
     */
    private static final int MSG_LOCK_LIST = 0;
    private static final int MSG_BIND_CARD = 1;
    private static final int MSG_FINISH_SCOPE = 3;
    public static final int MSG_CLEAR_SELECTION = 2;
    public static final int MSG_RESET_SELECTION = 4;
    /**
     * type from the intent picks the confirm action: 0 binds a card, 1 returns the chosen scope.
     * Other values do nothing on confirm.
     */
    private static final int TYPE_BIND_CARD = 0;
    private static final int TYPE_SELECT_SCOPE = 1;
    @BindView(R.id.rv)
    RecyclerView mRecyclerView;
    @BindView(R.id.btn_make_ic)
    TextView mTvMakeIC;
    @BindView(R.id.fl_step)
    FrameLayout mFlStep;

    /**
     * Holds the comma-joined ids of the selected locks, with a trailing comma. It is rebuilt on
     * every confirm.
     */
    private StringBuilder selectedIds = new StringBuilder();
    /**
     * Mixes ICAuthCommunity headers and ICAuthLock rows in display order. The adapter is built on
     * this same list instance, so clearing or adding followed by notifyDataSetChanged refreshes
     * it.
     */
    private List<BaseLock> items = new ArrayList<>();
    private LockListAdapter adapter = new LockListAdapter(items);
    private List<LockListResponse.DataBeanX.DataBean> selectedLocks = new ArrayList<>();
    /**
     * Ids to pre-tick, parsed from key_list. It stays null when no list was passed.
     */
    private String[] selectedKeys;
    private int type;
    private String icCardApplyId;

    @Override
    @Nullable
    public IPresenter createPresenter() {
        return initPageName();
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Without a network, a dialog is shown and the method returns before any view is wired or
        // the request is made.
        if (!NetworkUtils.isConnected()) {
            DialogHelper.showNoNetwork(this);
            return;
        }

        type = getIntent().getIntExtra("type", 0);
        icCardApplyId = getIntent().getStringExtra("ic_card_apply_id");
        String keyList = getIntent().getStringExtra("key_list");
        if (!TextUtils.isEmpty(keyList)) selectedKeys = keyList.split(",");
        if (type == TYPE_SELECT_SCOPE) {
            mFlStep.setVisibility(View.GONE);
        }
        // Missing ids default to 0 and are sent as "0".
        long communityId = getIntent().getLongExtra("community_id",0);
        long communityUnitId = getIntent().getLongExtra("community_unit_id",0);
        mTvMakeIC.setOnClickListener(this::onMakeIcClick);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter);
        adapter.setOnLockSelectListener(this::toggleLock);

        Map<String, String> keys = new HashMap<>();
        keys.put("token", TokenStore.getToken());
        keys.put("community_id", String.valueOf(communityId));
        keys.put("community_unit_id", String.valueOf(communityUnitId));
        ((ManagePresenter) presenter).getLockList(Message.obtain(this, MSG_LOCK_LIST, keys));
    }

    private void onMakeIcClick(View v) {
        // Confirming with no lock chosen only shows a message.
        if (selectedLocks.isEmpty()) {
            showMessage("请选择使用范围");
            return;
        }
        // For example, selecting locks 7 and then 12 builds "7,12,", in the order they were
        // selected.
        selectedIds.setLength(0);
        for (LockListResponse.DataBeanX.DataBean lock : selectedLocks) {
            selectedIds.append(lock.getId());
            selectedIds.append(",");
        }
        if (type == TYPE_BIND_CARD) bindIcCard();
        else if (type == TYPE_SELECT_SCOPE) {
            Map<String, String> keys = new HashMap<>();
            keys.put("token", TokenStore.getToken());
            keys.put("lock_list", selectedIds.toString());
            ((ManagePresenter) presenter).verifyKeyCompat2(Message.obtain(this, MSG_FINISH_SCOPE, keys));
        }
    }

    /**
     * Header rows are ignored. Removing a lock relies on the same lock object being in
     * selectedLocks. The button is enabled exactly when at least one lock is selected.
     */
    private void toggleLock(int position) {
        if (items.get(position) instanceof ICAuthLock) {
            ICAuthLock icAuthLock = (ICAuthLock) items.get(position);
            if (icAuthLock.isSelected()) {
                selectedLocks.remove(icAuthLock.getLock());
                icAuthLock.setSelected(false);
            } else {
                selectedLocks.add(icAuthLock.getLock());
                icAuthLock.setSelected(true);
            }
            adapter.notifyDataSetChanged();
            if (selectedLocks.isEmpty()) {
                mTvMakeIC.setEnabled(false);
            } else {
                mTvMakeIC.setEnabled(true);
            }
        }
    }

    private void bindIcCard() {
        ICCardBody icCardBody = new ICCardBody();
        icCardBody.setToken(TokenStore.getToken());
        icCardBody.setLock_list(selectedIds.toString());
        ((ManagePresenter) presenter).bindICCard(Message.obtain(this, MSG_BIND_CARD, new Object[]{icCardApplyId, icCardBody}));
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
        // Message是外部传进来的消息,可以根据what来区分不同的消息
        switch (message.what) {
            // 处理不同的请求结果,然后更新View
            case MSG_LOCK_LIST:
                // The presenter delivers the grouped list for MSG_LOCK_LIST as message.obj.
                populateLocks((List<LockListResponse.DataBeanX>) message.obj);
                break;
            case MSG_BIND_CARD:
                BindICCardResponse.DataBean dataBean = (BindICCardResponse.DataBean) message.obj;
                // Passes the command from the bind response to MakeICActivity, along with the
                // apply id.
                Intent intent = new Intent(ScopeActivity.this, MakeICActivity.class);
                intent.putExtra("type", 0);
                intent.putExtra("command", dataBean.getCmd());
                intent.putExtra("ic_card_apply_id", icCardApplyId);
                // Request code 192 is matched in onActivityResult.
                startActivityForResult(intent, 192);
                break;
            // Both clear codes untick every lock and empty both selection stores, so the next
            // confirm starts from nothing.
            case MSG_CLEAR_SELECTION:
                selectedLocks.clear();
                selectedIds.setLength(0);
                for (BaseLock lock : items) {
                    if (lock instanceof ICAuthLock) {
                        ((ICAuthLock) lock).setSelected(false);
                    }
                }
                adapter.notifyDataSetChanged();
                break;
            case MSG_FINISH_SCOPE:
                returnSelectedKeys();
                break;
            case MSG_RESET_SELECTION:
                selectedLocks.clear();
                selectedIds.setLength(0);
                for (BaseLock lock : items) {
                    if (lock instanceof ICAuthLock) {
                        ((ICAuthLock) lock).setSelected(false);
                    }
                }
                adapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }

    /**
     * The returned key_list keeps the trailing comma; splitting it on commas, as initData does,
     * still yields just the ids.
     */
    private void returnSelectedKeys() {
        Intent intent = new Intent();
        intent.putExtra("key_list", selectedIds.toString());
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Adds one header per group, with an option label taken from its note; if the note carries
     * both markers, the second label wins. Each lock is ticked when its id, as a string, equals
     * one of selectedKeys, and matched locks are also added to selectedLocks.
     */
    private void populateLocks(List<LockListResponse.DataBeanX> list) {
        items.clear();
        for (LockListResponse.DataBeanX community : list) {
            ICAuthCommunity icAuthCommunity = new ICAuthCommunity();
            icAuthCommunity.setContent(community.getName());
            if (community.getNote().contains("多选")) {
                icAuthCommunity.setOption("(多选)");
            }
            if (community.getNote().contains("选填")) {
                icAuthCommunity.setOption("(选填)");
            }
            items.add(icAuthCommunity);
            for (LockListResponse.DataBeanX.DataBean dataBean : community.getData()) {
                ICAuthLock icAuthLock = new ICAuthLock();
                icAuthLock.setLock(dataBean);
                if (selectedKeys != null) {
                    for (String key : selectedKeys) {
                        if (key.equals(String.valueOf(icAuthLock.getLock().getId()))) {
                            icAuthLock.setSelected(true);
                            selectedLocks.add(dataBean);
                            break;
                        }
                    }
                } else {
                    icAuthLock.setSelected(false);
                }
                items.add(icAuthLock);
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful MakeICActivity result ends this screen, passing RESULT_OK on to its
        // own caller.
        if (resultCode == RESULT_OK && requestCode == 192) {
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_scope;
    }
}
