/*
 * Shows two tabs: the user's door keys grouped by community, and the records of doors shared from
 * this user. onCreate starts both requests once, and each success callback stores its reply in a
 * field and attaches a matching adapter. Each community row holds a nested KeyUnitAdapter for its
 * keys, and the row's open or closed state is kept on the data item's TOUCH_TYPE flag, so
 * redrawing the list keeps it. The share button on a key puts values into static AppUtils fields
 * before it opens the apply dialog. Tapping the tab labels switches which panel is visible and
 * restyles both tabs.
 */
package com.alnerex.dooradmin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alnerex.dooradmin.R;
import com.alnerex.dooradmin.bean.KeyAllBean;
import com.alnerex.dooradmin.bean.ShareListsBean;
import com.alnerex.dooradmin.views.MyListView;

import app.common.AppUtils;
import app.common.TokenStore;
import api.HttpHelper;

import java.util.List;

public class CallerIndexActivity extends BaseActivity implements View.OnClickListener {
    private TextView tvInbox, tvNotices;
    private ImageView inboxLine, noticesLine;

    private View indexView, accreditView;
    /**
     * Set only in the key request's success callback, and KeyListAdapter reads it on every call,
     * so the adapter is attached only after assignment.
     */
    private KeyAllBean keyAll;
    /**
     * Set only in the share request's success callback and read live by ShareListAdapter.
     */
    private ShareListsBean shareLists;
    private ListView keyListView, shareListView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_caller);
        initViews();
        // Both requests run only in onCreate, so coming back from SelectSiteActivity does not
        // refresh the lists.
        initPageName();
    }

    private void initPageName() {
        // Asks for page 1 with page_size 100, so at most the first 100 key groups are requested.
        HttpHelper.getData(KeyAllBean.class,
                "https://api.doorservice.example/key-all",
                new AppUtils()
                        .putParam("token", TokenStore.getToken())
                        .putParam("page", "1")
                        .putParam("page_size", "100")
                        .getParams(), new HttpHelper.DataCallback() {
                    @Override
                    public void onSuccess(Object data, String successMsg) {
                        keyAll = (KeyAllBean) data;
                        keyListView.setAdapter(new KeyListAdapter());
                        // The no-key view is only ever made visible here. The adapter is still
                        // attached, and with zero items it draws no rows.
                        if (keyAll.getData().getData().size() == 0) {
                            findViewById(R.id.view_no_key).setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg) {
                        Log.d("daleita", "你报错了吗" + errorCode);
                    }
                });
        // Asks for share records with status 0, again only the first 100 on page 1.
        HttpHelper.getData(ShareListsBean.class,
                "https://api.doorservice.example/log/share-door/from-lists",
                new AppUtils()
                        .putParam("token", TokenStore.getToken())
                        .putParam("page", "1")
                        .putParam("page_size", "100")
                        .putParam("status", "0")
                        .getParams(), new HttpHelper.DataCallback() {
                    @Override
                    public void onSuccess(Object data, String successMsg) {
                        shareLists = (ShareListsBean) data;
                        // No empty-state view is toggled for the share list.
                        shareListView.setAdapter(new ShareListAdapter());
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMsg) {
                        Log.d("daleita", "你报错了吗" + errorCode);
                    }
                });
    }

    private void initViews() {
        tvInbox = findViewById(R.id.tv_inbox);
        tvNotices = findViewById(R.id.tv_notices);
        inboxLine = findViewById(R.id.imgv_inbox_line);
        noticesLine = findViewById(R.id.imgv_notices_line);
        tvInbox.setOnClickListener(this);
        tvNotices.setOnClickListener(this);
        accreditView = findViewById(R.id.view_caller_accredit);
        indexView = findViewById(R.id.view_caller_index);
        keyListView = findViewById(R.id.list_mykey_item);
        shareListView = findViewById(R.id.list_sharefrom);
        findViewById(R.id.view_apply_key).setOnClickListener(this);
    }


    @Override
    public void onClick(View view) {
        // Each tab click sets the tapped tab's underline to the yellow colour resource and its
        // text to ARGB 0xffffa839. The other tab gets the gainsboro underline and opaque black
        // text 0xff000000. tv_inbox shows the accredit panel and tv_notices shows the index panel,
        // each hiding the other.
        switch (view.getId()) {
            case R.id.tv_inbox:
                inboxLine.setImageResource(R.color.lekekaimen_yellow);
                noticesLine.setImageResource(R.color.gainsboro);
                tvInbox.setTextColor(0xffffa839);
                tvNotices.setTextColor(0xff000000);
                accreditView.setVisibility(View.VISIBLE);
                indexView.setVisibility(View.GONE);
                break;
            case R.id.tv_notices:
                noticesLine.setImageResource(R.color.lekekaimen_yellow);
                inboxLine.setImageResource(R.color.gainsboro);
                tvNotices.setTextColor(0xffffa839);
                tvInbox.setTextColor(0xff000000);
                indexView.setVisibility(View.VISIBLE);
                accreditView.setVisibility(View.GONE);
                break;
            case R.id.view_apply_key:
                // The apply-key view opens SelectSiteActivity.
                Intent intent = new Intent(CallerIndexActivity.this, SelectSiteActivity.class);
                startActivity(intent);
                break;
            default:
        }
    }


    public class KeyListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return keyAll.getData().getData().size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        /**
         * One field shared by all rows and reset to false at the start of each getView call, so
         * the real per-row state is the item's TOUCH_TYPE flag.
         */
        private boolean expanded;

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            expanded = false;
            view = View.inflate(CallerIndexActivity.this, R.layout.view_key_item, null);
            ((TextView) view.findViewById(R.id.tv_estate_name)).setText(keyAll.getData().getData().get(position).getCommunity_name());
            MyListView keyUnitList = view.findViewById(R.id.view_keyunit);
            // Each community row gets its own nested adapter over that community's keys, with the
            // numeric type turned into a String by concatenating it with an empty string.
            keyUnitList.setAdapter(new KeyUnitAdapter(keyAll.getData().getData().get(position).getCommunity_name(), keyAll.getData().getData().get(position).getKeys(), keyAll.getData().getData().get(position).getType() + ""));
            ImageView expandIcon = view.findViewById(R.id.img_estate_up);
            view.findViewById(R.id.view_estate_item).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //点击切换展开和关闭的状态
                    if (keyAll.getData().getData().get(position).isTOUCH_TYPE()) {
                        expanded = true;
                    }
                    // Trace for a closed row (TOUCH_TYPE false): expanded starts false, flips to
                    // true, and the flag is set to true. For an open row the flag forces expanded
                    // to true, it flips to false, and the flag is cleared, so each tap toggles the
                    // row.
                    expanded = !expanded;
                    if (expanded) {
                        keyAll.getData().getData().get(position).setTOUCH_TYPE(true);
                    } else {
                        keyAll.getData().getData().get(position).setTOUCH_TYPE(false);
                    }
                    // notifyDataSetChanged redraws every row, and each redraw reads the updated
                    // flags.
                    notifyDataSetChanged();
                }
            });
            // A set TOUCH_TYPE shows the nested key list with the pack-up icon, and a clear one
            // hides it with the open icon.
            if (keyAll.getData().getData().get(position).isTOUCH_TYPE()) {
                keyUnitList.setVisibility(View.VISIBLE);
                expandIcon.setImageResource(R.mipmap.home_icon_pack_upx);
            } else {
                keyUnitList.setVisibility(View.GONE);
                expandIcon.setImageResource(R.mipmap.home_icon_openx);
            }
            return view;
        }
    }

    /**
     * Holds the keys list passed in for one community, along with the community name and type
     * string from the parent row.
     */
    public class KeyUnitAdapter extends BaseAdapter {

        List<KeyAllBean.DataBeanX.DataBean.KeysBean> keys;
        String type, communityName;

        public KeyUnitAdapter(String communityName, List<KeyAllBean.DataBeanX.DataBean.KeysBean> keys, String type) {
            this.keys = keys;
            this.type = type;
            this.communityName = communityName;

        }

        @Override
        public int getCount() {
            return keys.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup viewGroup) {
            // Inflates a new row on every call, like the other adapters here.
            view = View.inflate(CallerIndexActivity.this, R.layout.view_keylist_item, null);
            ((TextView) view.findViewById(R.id.tv_key_unitname)).setText(keys.get(position).getKey_address());
            final TextView shareKey = view.findViewById(R.id.tv_share_key);
            shareKey.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // cachedSerial joins the parent community name and the key address with no
                    // separator, so "A" and "Unit 3" give "AUnit 3". cachedAccount takes the key's
                    // own community_name.
                    AppUtils.cachedSerial = communityName + keys.get(position).getKey_address();
                    AppUtils.cachedAccount = keys.get(position).getCommunity_name();
                    AppUtils.showApplyTwoDialog(CallerIndexActivity.this);
                    // roomId is set to 1 after showApplyTwoDialog has been called.
                    AppUtils.roomId = 1;
                }
            });
            // Status 0 hides the share button and shows the in-review label on the ri_button
            // background. Any other status keeps the share button and shows the approved label on
            // ri_button5.
            if (keys.get(position).getStatus() == 0) {
                shareKey.setVisibility(View.GONE);
                ((TextView) view.findViewById(R.id.tv_estate_type)).setText("审核中");
                view.findViewById(R.id.view_estate_type).setBackgroundResource(R.drawable.ri_button);
            } else {
                ((TextView) view.findViewById(R.id.tv_estate_type)).setText("已通过");
                view.findViewById(R.id.view_estate_type).setBackgroundResource(R.drawable.ri_button5);
            }
            return view;
        }
    }

    /**
     * Shows five text fields from each share record at its position, and reads shareLists live on
     * each call.
     */
    public class ShareListAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return shareLists.getData().getData().size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position,
                            View view,
                            ViewGroup container) {
            view = View.inflate(CallerIndexActivity.this, R.layout.view_sharalist_item, null);
            TextView quName, unitName, roomsName, toName, shareTime;
            quName = view.findViewById(R.id.tv_quname);
            unitName = view.findViewById(R.id.tv_unit_name);
            roomsName = view.findViewById(R.id.tv_rooms_name);
            toName = view.findViewById(R.id.tv_touser_name);
            shareTime = view.findViewById(R.id.tv_share_time);
            quName.setText(shareLists.getData().getData().get(position).getCommunity_name());
            unitName.setText(shareLists.getData().getData().get(position).getCommunity_unit_name());
            roomsName.setText(shareLists.getData().getData().get(position).getRoom_name());
            toName.setText(shareLists.getData().getData().get(position).getTo_user_name());
            shareTime.setText(shareLists.getData().getData().get(position).getShare_time());
            return view;
        }
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        // The layout is set through setContentView in onCreate, and this override returns 0.
        return 0;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

    }

    @Nullable
    @Override
    public me.jessyan.art.mvp.IPresenter createPresenter() {
        // Returns null, so the activity works with no presenter.
        return null;
    }
}
