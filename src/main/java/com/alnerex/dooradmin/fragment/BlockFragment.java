/*
 * Shows the community admin tiles in a grid, opens the matching screen when one is tapped, and
 * puts pending-request badges on four tiles. initData builds ten tiles but lists only the first
 * eight. onResume adds the super-admin tile for user type "3". setData and setUserVisibleHint add
 * the open-record tile when a community is chosen and read permission is 1, keeping it before the
 * super-admin tile. refreshCounts asks HomePresenter for counts with a message whose what is 0,
 * and handleMessage copies the reply onto the tiles. The adapter shares the items list, so every
 * edit to it is followed by notifyDataSetChanged.
 */
package com.alnerex.dooradmin.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import app.common.AppUtils;
import app.common.CommunityPrefs;
import app.common.TokenStore;

import com.orhanobut.logger.Logger;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.alnerex.dooradmin.R;
import com.alnerex.dooradmin.activity.AccreditUserActivity;
import com.alnerex.dooradmin.activity.AddGuardNewActivity;
import com.alnerex.dooradmin.activity.AddUserNewActivity;
import com.alnerex.dooradmin.activity.ICAuthActivity;
import com.alnerex.dooradmin.activity.MainActivity;
import com.alnerex.dooradmin.activity.OpenDataActivity;
import com.alnerex.dooradmin.activity.PostNoticeActivity;
import com.alnerex.dooradmin.activity.ProcessRepairActivity;
import com.alnerex.dooradmin.activity.SuperAdminActivity;
import com.alnerex.dooradmin.activity.UpgradeFirmwareActivity;
import com.alnerex.dooradmin.activity.UserAuthActivity;
import com.alnerex.dooradmin.model.entity.BlockItem;
import com.alnerex.dooradmin.model.entity.response.NoticeCountResponse;
import com.alnerex.dooradmin.presenters.HomePresenter;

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
 * 功能宫格
 */

public class BlockFragment extends me.jessyan.art.base.BaseFragment implements IView {

    /**
     * Starting badge count for every tile; the adapter hides the badge when a count is 0.
     */
    private static final int DEFAULT_VALUE = 0;
    @BindView(R.id.grid_add_unit)
    GridView mGridView;
    /**
     * The last counts fetched; refreshCounts sets them all to 0 when no community is chosen.
     */
    private int keyApplyCount;
    private int icCardApplyCount;
    private int feedbackCount;
    private int hardUpCount;
    /**
     * Tiles are kept as fields so the same objects can be added to, removed from and looked up in
     * items, and can have their counts updated wherever they sit in the grid.
     */
    private BlockItem addUserItem;
    private BlockItem authorizeItem;
    private BlockItem permissionItem;
    private BlockItem icCardItem;
    private BlockItem noticeItem;
    private BlockItem repairItem;
    private BlockItem guardItem;
    private BlockItem upgradeItem;
    private BlockItem openRecordItem;
    private BlockItem superAdminItem;
    private List<BlockItem> items = new ArrayList<>();
    /**
     * The adapter holds this same list rather than a copy, so changes to items show in the grid
     * after notifyDataSetChanged.
     */
    private BlockAdapter adapter = new BlockAdapter(items);
    /**
     * Set once the tiles exist; setUserVisibleHint checks it because the hint can arrive before
     * initData(Bundle) runs, and refreshCounts would then call setCount on null tiles.
     */
    private boolean loaded;

    @Nullable
    @Override
    public HomePresenter createPresenter() {
        return new HomePresenter(ModelFactory.obtainComponent(getActivity()));
    }

    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_block, container, false);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        loaded = true;
        addUserItem = new BlockItem("新增住户", R.mipmap.icon_newx, DEFAULT_VALUE);
        authorizeItem = new BlockItem("住户授权", R.mipmap.icon_impowerx, DEFAULT_VALUE);
        permissionItem = new BlockItem("住户权限管理", R.mipmap.icon_managementx, DEFAULT_VALUE);
        icCardItem = new BlockItem("IC卡管理", R.mipmap.icon_ic_cardx, DEFAULT_VALUE);
        noticeItem = new BlockItem("发布公告", R.mipmap.icon_noticex, DEFAULT_VALUE);
        repairItem = new BlockItem("报修处理", R.mipmap.repairsx, DEFAULT_VALUE);
        guardItem = new BlockItem("加装门禁", R.mipmap.icon_entrance_guardx, DEFAULT_VALUE);
        upgradeItem = new BlockItem("升级门禁", R.mipmap.icon_entrance_guardxx, DEFAULT_VALUE);
        openRecordItem = new BlockItem("开门记录", R.mipmap.icon_super_managementx, DEFAULT_VALUE);
        superAdminItem = new BlockItem("超级管理功能", R.mipmap.icon_landlordx, DEFAULT_VALUE);

        // The first eight tiles always sit at positions 0 to 7, which is what onItemClick's fixed
        // cases depend on. The open-record and super-admin tiles are appended later, by other
        // methods.
        items.add(addUserItem);
        items.add(authorizeItem);
        items.add(permissionItem);
        items.add(icCardItem);
        items.add(noticeItem);
        items.add(repairItem);
        items.add(guardItem);
        items.add(upgradeItem);

        mGridView.setAdapter(adapter);
        mGridView.setOnItemClickListener((parent, view, position, id) -> onItemClick(parent, view, position, id));
    }

    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A community id of 0 means none is chosen. Every tile then opens the community picker on
        // the host activity instead, and the cast assumes that host is MainActivity.
        if (CommunityPrefs.getCommunityId() == 0) {
            if (getActivity() != null) {
                ((MainActivity) getActivity()).showCommunityPopup();
            }
            return;
        }
        // Positions map to screens by the tile order built in initData. Positions 8 and 9 depend
        // on which optional tiles are present.
        switch (position) {
            case 0:
                // 新增住户
                startActivity(new Intent(getActivity(), AddUserNewActivity.class));
                break;
            case 1:
                // 住户授权
                startActivity(new Intent(getActivity(), UserAuthActivity.class));
                break;
            case 2:
                // 住户权限
                startActivity(new Intent(getActivity(), AccreditUserActivity.class));
                break;
            case 3:
                // ic卡管理
                startActivity(new Intent(getActivity(), ICAuthActivity.class));
                break;
            case 4:
                // 发布公告
                startActivity(new Intent(getActivity(), PostNoticeActivity.class));
                break;
            case 5:
                // 报修管理
                if (!AppUtils.lastUserType.equals("0") && !AppUtils.lastUserType.equals("1") && !AppUtils.lastUserType.equals("6")) {
                    Intent intent = new Intent(getActivity(), ProcessRepairActivity.class);
                    intent.putExtra("show_type", "1");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), ProcessRepairActivity.class);
                    intent.putExtra("show_type", "0");
                    startActivity(intent);
                }
                break;
            case 6:
                // 安装门禁
                startActivity(new Intent(getActivity(), AddGuardNewActivity.class));
                break;
            case 7:
                // 升级门禁
                startActivity(new Intent(getActivity(), UpgradeFirmwareActivity.class));
                break;
            case 8:
                // Position 8 holds the open-record tile when it is present, because it is inserted
                // before the super-admin tile. If only the super-admin tile was added, it lands at
                // 8 instead, so the title decides which screen opens.
                if (items.get(8).getTitle().equals("开门记录")) {
                    startActivity(new Intent(getActivity(), OpenDataActivity.class));
                } else {
                    startActivity(new Intent(getActivity(), SuperAdminActivity.class));
                }
                break;
            // Position 9 exists only when both optional tiles are shown, and the super-admin tile
            // is then last.
            case 9:
                // 超级管理
                startActivity(new Intent(getActivity(), SuperAdminActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void setData(@Nullable Object message) {
        // Only messages whose what is 4 act here. The tile list is adjusted first, and the counts
        // are then refreshed.
        if (message instanceof Message && ((Message) message).what == 4) {
            if (CommunityPrefs.getCommunityId() != 0 && CommunityPrefs.getReadOpenDoorRecord() == 1) {
                if (!items.contains(openRecordItem)) {
                    if (items.contains(superAdminItem)) {
                        // Inserting before the last element keeps the super-admin tile last. The
                        // open-record tile then takes position 8 and super-admin takes 9, as
                        // onItemClick expects.
                        items.add(items.size() - 1, openRecordItem);
                    } else {
                        items.add(openRecordItem);
                    }
                }
            } else {
                if (items.contains(openRecordItem)) {
                    items.remove(openRecordItem);
                }
            }
            adapter.notifyDataSetChanged();
            refreshCounts();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.d((Object) "onResume -------------->");
        // Only user type "3" gets the super-admin tile. Any other type, or an empty one, removes
        // it. Appending keeps it after any open-record tile.
        if (!TextUtils.isEmpty(AppUtils.getUserType())) {
            if (AppUtils.getUserType().equals("3")) {
                if (!items.contains(superAdminItem)) {
                    items.add(superAdminItem);
                    adapter.notifyDataSetChanged();
                }
            } else {
                if (items.contains(superAdminItem)) {
                    items.remove(superAdminItem);
                    adapter.notifyDataSetChanged();
                }
            }
        } else {
            if (items.contains(superAdminItem)) {
                items.remove(superAdminItem);
                adapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    public void showMessage(@NonNull String message) {
        Preconditions.checkNotNull(message);
        ToastUtils.showShort(message);
    }

    @Override
    public void handleMessage(@NonNull Message message) {
        // what 0 matches the message refreshCounts passes to loadNoticeCount, and obj is cast to
        // NoticeCountResponse.DataBean.
        if (message.what == 0) {
            NoticeCountResponse.DataBean obj = (NoticeCountResponse.DataBean) message.obj;
            keyApplyCount = obj.getUser_key_apply();
            icCardApplyCount = obj.getIc_card_apply();
            feedbackCount = obj.getUser_feedback();
            hardUpCount = obj.getHard_need_up();
            // Key applications go to the authorise tile, IC card applications to the IC tile,
            // firmware updates to the upgrade tile, and feedback to the repair tile.
            authorizeItem.setCount(keyApplyCount);
            icCardItem.setCount(icCardApplyCount);
            upgradeItem.setCount(hardUpCount);
            repairItem.setCount(feedbackCount);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Skipped until initData(Bundle) has built the tiles; see loaded.
        if (isVisibleToUser && loaded) {
            refreshCounts();
            Logger.d((Object) ("SPHelper.getReadOpenDoorRecordPermission() ---> " + CommunityPrefs.getReadOpenDoorRecord()));
            // Same rule as in setData(Object): the open-record tile needs a chosen community and read
            // permission 1.
            if (CommunityPrefs.getCommunityId() != 0 && CommunityPrefs.getReadOpenDoorRecord() == 1) {
                if (!items.contains(openRecordItem)) {
                    if (items.contains(superAdminItem)) {
                        items.add(items.size() - 1, openRecordItem);
                    } else {
                        items.add(openRecordItem);
                    }
                }
            } else {
                if (items.contains(openRecordItem)) {
                    items.remove(openRecordItem);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    private void refreshCounts() {
        // With no community chosen, the counts are set to zero locally and no request is sent,
        // which clears every badge.
        if (CommunityPrefs.getCommunityId() == 0) {
            keyApplyCount = 0;
            icCardApplyCount = 0;
            feedbackCount = 0;
            hardUpCount = 0;

            authorizeItem.setCount(keyApplyCount);
            icCardItem.setCount(icCardApplyCount);
            upgradeItem.setCount(hardUpCount);
            this.repairItem.setCount(feedbackCount);

            adapter.notifyDataSetChanged();

            return;
        }

        Map<String, String> params = new HashMap<>();
        params.put("token", TokenStore.getToken());
        params.put("community_id", String.valueOf(CommunityPrefs.getCommunityId()));
        // Communities of type 2 also send the unit id along with the community id.
        if (CommunityPrefs.getCommunityType() == 2) {
            params.put("community_unit_id", String.valueOf(CommunityPrefs.getCommunityUnitId()));
        }
        ((HomePresenter) presenter).loadNoticeCount(Message.obtain(BlockFragment.this, 0, params));
    }

    public class BlockAdapter extends BaseAdapter {
        List<BlockItem> items;

        BlockAdapter(List<BlockItem> items) {
            this.items = items;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every tile reports id 0; clicks are told apart by position alone.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = View.inflate(BlockFragment.this.getActivity(), R.layout.view_rooms_layout3, null);
            TextView tvName = view.findViewById(R.id.tv_type_name);
            tvName.setText(items.get(position).getTitle());
            ImageView imgType = view.findViewById(R.id.img_type_icon);
            imgType.setImageResource(items.get(position).getImageRes());

            // A count of 0 hides the badge, and counts above 99 are capped in the text. For
            // example, 150 shows "99+" and 42 shows "42".
            if (items.get(position).getCount() == 0) {
                view.findViewById(R.id.view_notice_index).setVisibility(View.GONE);
            } else {
                view.findViewById(R.id.view_notice_index).setVisibility(View.VISIBLE);
                if (items.get(position).getCount() > 99) {
                    ((TextView) view.findViewById(R.id.tv_notice_index)).setText("99+");
                } else {
                    ((TextView) view.findViewById(R.id.tv_notice_index)).setText(String.valueOf(items.get(position).getCount()));
                }
            }
            return view;
        }
    }
}
