/*
 * Shows a paged list of door-open records for the current community, along with a user search box
 * and a filter panel of door types. onCreate wires the filter toggles and the views, then fetches
 * the door-type data that builds both the type list and a vertical pager of OpenDataFragment
 * pages. onResume, pull-to-refresh and load-more fetch records page by page into the shared
 * records list that OpenDoorAdapter draws. Typing in the search box swaps the record view for a
 * user list filled by searchUsers. applyFilter stores a key and door type, resets to page 1 and
 * reloads both requests.
 */
package com.alnerex.dooradmin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import app.common.AppUtils;
import app.common.CommunityPrefs;
import app.common.TokenStore;
import api.HttpHelper;

import com.alnerex.dooradmin.R;
import com.alnerex.dooradmin.bean.DoorScreenBean;
import com.alnerex.dooradmin.bean.GetUsersBean;
import com.alnerex.dooradmin.bean.OpenDoorBean;
import com.alnerex.dooradmin.fragment.OpenDataFragment;
import com.alnerex.dooradmin.views.VerticalViewPager;
import com.alnerex.dooradmin.views.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 开门记录
 */

public class OpenDataActivity extends BaseActivity implements View.OnClickListener, XListView.XListViewListener {
    private XListView openDataList;
    /**
     * Next page to request. It is reset to 1 by onResume, onRefresh and applyFilter, and advanced
     * only after a non-empty page arrives.
     */
    private int page = 1;
    /**
     * Sent as page_size and compared in onLoadFinished against the size of the returned page to
     * pick the footer text.
     */
    private int pageSize = 10;
    /**
     * The same list instance is handed to OpenDoorAdapter in initViews, so changing it and then
     * calling notifyDataSetChanged updates the visible list.
     */
    private List<OpenDoorBean.DataBeanX.DataBean> records;
    private OpenDoorAdapter openDataAdapter;
    private EditText siteSearch;
    /**
     * Last user search response. UserAdapter reads it directly, which is why that adapter is only
     * created after this is assigned.
     */
    private GetUsersBean users;
    private ListView userList;
    /**
     * An empty string means no key filter; key_id is sent only when this is non-empty.
     */
    private String keyId = "";
    /**
     * An empty string means no door-type filter; door_type is sent only when this is non-empty.
     */
    private String doorType = "";
    /**
     * Flipped by the filter button, the hint overlay and applyFilter. Only the filter-button
     * handler shows the panel based on it; the other two always hide the panel.
     */
    private boolean filterVisible;
    /**
     * Door-type data shared by DoorScreenAdapter and the pager. The selected type is kept as each
     * item's DOOR_TYPE flag.
     */
    private DoorScreenBean doorScreen;
    private ListView doorTypeList;
    private VerticalViewPager doorPager;
    private TitleFragmentPagerAdapter pagerAdapter;
    private OpenDoorBean openDoorBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_opendata);
        AppUtils.cachedRealName = "";
        // initViews must run before loadDoorScreen, because its callback uses doorPager and
        // doorTypeList, which are assigned in initViews.
        initFilterClicks();
        initViews();
        loadDoorScreen();
    }

    private void loadDoorScreen() {
        Map<String, String> params = new AppUtils()
                .putParam("token", TokenStore.getToken())
                .putParam("community_id", String.valueOf(CommunityPrefs.getCommunityId()))
                .getParams();
        // A community type of 2 adds the unit id, the same rule used by the other two requests.
        if (CommunityPrefs.getCommunityType() == 2) {
            params.put("community_unit_id", String.valueOf(CommunityPrefs.getCommunityUnitId()));
        }
        HttpHelper.getData(DoorScreenBean.class,
                "https://api.doorservice.example/log/open-door/screen",
                params, new HttpHelper.DataCallback<DoorScreenBean>() {
                    @Override
                    public void onSuccess(DoorScreenBean data, String msg) {
                        doorScreen = data;
                        // Marks the first type as selected so the first row is highlighted to
                        // match pager page 0. An empty list leaves nothing selected and gives the
                        // pager no fragments.
                        if (doorScreen.getData().size() != 0) {
                            doorScreen.getData().get(0).setDOOR_TYPE(true);
                        }
                        // One fragment per door type, in list order, so a list position equals the
                        // pager position passed to setCurrentItem.
                        List<Fragment> fragments = new ArrayList<Fragment>();
                        for (int i = 0; i < doorScreen.getData().size(); i++) {
                            fragments.add(OpenDataFragment.newInstance(doorScreen.getData().get(i)));
                        }
                        TitleFragmentPagerAdapter adapter = new TitleFragmentPagerAdapter(getSupportFragmentManager(), fragments);
                        doorPager.setAdapter(adapter);
                        doorTypeList.setAdapter(new DoorScreenAdapter());
                    }

                    @Override
                    public void onFailure(String errCode, String errMsg) {
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume also runs after onCreate, so this is where the first record load happens.
        // Resetting to page 1 makes the callback clear old records before adding new ones.
        page = 1;
        loadOpenDoorRecords();
    }

    private void initViews() {
        userList = (ListView) findViewById(R.id.list_open_data2);
        doorTypeList = (ListView) findViewById(R.id.list_door_type);
        doorPager = (VerticalViewPager) findViewById(R.id.viewpager_repair);
        openDataList = (XListView) findViewById(R.id.list_open_data);
        records = new ArrayList<>();
        openDataAdapter = new OpenDoorAdapter(records);
        openDataList.setVerticalScrollBarEnabled(true);
        // Pull-down and pull-up gestures are routed to onRefresh and onLoadMore through the
        // listener set below.
        openDataList.setPullLoadEnable(true);
        openDataList.setPullRefreshEnable(true);
        openDataList.setXListViewListener(this);
        openDataList.setAdapter(openDataAdapter);
        siteSearch = (EditText) findViewById(R.id.ed_select_site2);
        siteSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text that is blank after trimming counts as empty. Non-empty text hides the
                // record view, shows the user list and sends a new search on every change.
                if (siteSearch.getText().toString().trim().length() != 0) {
                    userList.setVisibility(View.VISIBLE);
                    findViewById(R.id.view_open_data).setVisibility(View.GONE);
                    searchUsers(siteSearch.getText().toString().trim());
                } else {
                    userList.setVisibility(View.GONE);
                    findViewById(R.id.view_open_data).setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Draws the shared records list by reference. getItem and getItemId return placeholders and
     * are not used to get row data.
     */
    public class OpenDoorAdapter extends BaseAdapter {

        private List<OpenDoorBean.DataBeanX.DataBean> records;

        public OpenDoorAdapter(List<OpenDoorBean.DataBeanX.DataBean> data) {
            this.records = data;
        }

        @Override
        public int getCount() {
            return records.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call; convertView is not reused.
            convertView = View.inflate(OpenDataActivity.this, R.layout.item_open_door, null);
            TextView name = ((TextView) convertView.findViewById(R.id.tv_open_index));
            name.setText("开门记录:" + records.get(position).getShow_name());
            TextView phone = ((TextView) convertView.findViewById(R.id.tv_user_phone));
            phone.setText(records.get(position).getMobile());
            TextView tvName = ((TextView) convertView.findViewById(R.id.tv_user_name));
            tvName.setText(records.get(position).getUsername());
            TextView time = ((TextView) convertView.findViewById(R.id.tv_user_time));
            time.setText(records.get(position).getOpen_time());
            return convertView;
        }
    }

    private void loadOpenDoorRecords() {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("token", TokenStore.getToken());
        params.put("community_id", String.valueOf(CommunityPrefs.getCommunityId()));
        params.put("page", "" + page);
        params.put("page_size", "" + pageSize);
        if (CommunityPrefs.getCommunityType() == 2) {
            params.put("community_unit_id", String.valueOf(CommunityPrefs.getCommunityUnitId()));
        }

        if (!keyId.equals("")) {
            params.put("key_id", keyId);
        }

        if (!doorType.equals("")) {
            params.put("door_type", doorType);
        }
        HttpHelper.getData(OpenDoorBean.class,
                "https://api.doorservice.example/log/open-door/community",
                params,
                new HttpHelper.DataCallback() {
                    @Override
                    public void onSuccess(Object data, String msg) {
                        openDoorBean = (OpenDoorBean) data;
                        // Page 1 replaces the list and later pages append to it.
                        if (page == 1) {
                            records.clear();
                        }
                        records.addAll(openDoorBean.getData().getData());
                        // The page number advances only when rows came back. For example, if page
                        // 3 returns no rows, page stays 3 and the next load-more asks for page 3
                        // again.
                        if (!openDoorBean.getData().getData().isEmpty()) {
                            page++;
                        }
                        openDataAdapter.notifyDataSetChanged();
                        // Passes only this page's row count, not the total, to decide the footer
                        // text.
                        onLoadFinished(openDoorBean.getData().getData().size());
                    }

                    @Override
                    public void onFailure(String errCode, String errMsg) {
                        // On failure the spinners stop, and records and page stay as they were.
                        openDataList.stopRefresh();
                        openDataList.stopLoadMore();
                    }
                });
    }

    private void searchUsers(String condition) {
        Map<String, String> params = new AppUtils().putParam("token", TokenStore.getToken())
                .putParam("keyword", condition)
                .putParam("community_id", String.valueOf(CommunityPrefs.getCommunityId()))
                .getParams();
        if (CommunityPrefs.getCommunityType() == 2) {
            params.put("community_unit_id", String.valueOf(CommunityPrefs.getCommunityUnitId()));
        }
        HttpHelper.getData(GetUsersBean.class,
                "https://api.doorservice.example/user/get-users",
                params,
                new HttpHelper.DataCallback() {
                    @Override
                    public void onSuccess(Object data, String msg) {
                        users = (GetUsersBean) data;
                        // A fresh adapter is set for each response, so the list shows the latest
                        // users data.
                        userList.setAdapter(new UserAdapter());
                    }

                    @Override
                    public void onFailure(String errCode, String errMsg) {
                    }
                });
    }

    public class UserAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return users.getData().size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            convertView = View.inflate(OpenDataActivity.this, R.layout.item_get_users, null);
            TextView userName = ((TextView) convertView.findViewById(R.id.tv_user_name));
            userName.setText(users.getData().get(position).getName());
            TextView userPhone = ((TextView) convertView.findViewById(R.id.tv_user_phone));
            // The mobile number is shown wrapped in parentheses after the name row.
            userPhone.setText("(" + users.getData().get(position).getMobile() + ")");
            convertView.findViewById(R.id.view_get_users).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(OpenDataActivity.this, GetUsersActivity.class);
                    // Only the user's name is passed on, under the extra key "name".
                    intent.putExtra("name", users.getData().get(position).getName());
                    startActivity(intent);
                }
            });
            return convertView;
        }
    }

    private void onLoadFinished(int returned) {
        openDataList.stopRefresh();
        openDataList.stopLoadMore();
        // The refresh time label is set to a fixed "just now" text.
        openDataList.setRefreshTime("刚刚");
        // A short page means the end was reached. With pageSize 10, a page of 7 rows shows the
        // no-more-data footer. A full page of 10 shows "view more", even if the next page turns
        // out to be empty.
        if (returned < pageSize) {
            openDataList.setFootText("已加载到最后,没有更多数据了");
        } else {
            openDataList.setFootText("查看更多");
        }
    }

    private void initFilterClicks() {
        // The filter button shows or hides the panel and its hint overlay together, following the
        // flipped flag.
        findViewById(R.id.view_shaixuan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filterVisible = !filterVisible;
                if (filterVisible) {
                    findViewById(R.id.view_shaixuan_layout).setVisibility(View.VISIBLE);
                    findViewById(R.id.view_shaixuan_hitn).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.view_shaixuan_layout).setVisibility(View.GONE);
                    findViewById(R.id.view_shaixuan_hitn).setVisibility(View.GONE);
                }
            }
        });
        // Tapping the overlay always hides both views and flips the flag back.
        findViewById(R.id.view_shaixuan_hitn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                filterVisible = !filterVisible;
                findViewById(R.id.view_shaixuan_layout).setVisibility(View.GONE);
                findViewById(R.id.view_shaixuan_hitn).setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        }
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return 0;
    }

    @Nullable
    @Override
    public me.jessyan.art.mvp.IPresenter createPresenter() {
        return null;
    }

    @Override
    public void onRefresh() {
        page = 1;
        loadOpenDoorRecords();
    }

    @Override
    public void onLoadMore() {
        loadOpenDoorRecords();
    }

    /**
     * Serves the fragment list fixed at construction. loadDoorScreen builds a new adapter each
     * time the door-type data arrives.
     */
    public class TitleFragmentPagerAdapter extends FragmentPagerAdapter {
        private String[] titles;
        private List<Fragment> fragments = null;

        public TitleFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        public TitleFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments, String[] titles) {
            super(fm);
            this.fragments = fragments;
            this.titles = titles;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            // A position past the end falls back to the first fragment.
            return position < fragments.size() ? fragments.get(position) : fragments.get(0);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Titles are optional. This screen uses only the two-argument constructor, so titles
            // is null here and every page title is null.
            return titles != null && titles.length > 0 ? titles[position] : null;
        }

    }

    /**
     * Empty strings clear the matching filters. Reloading the door-type data also rebuilds the
     * pager and type list, and selects the first type again.
     */
    public void applyFilter(String keyWord, String type) {
        filterVisible = !filterVisible;
        doorType = type;
        keyId = keyWord;
        page = 1;
        findViewById(R.id.view_shaixuan_layout).setVisibility(View.GONE);
        findViewById(R.id.view_shaixuan_hitn).setVisibility(View.GONE);
        loadOpenDoorRecords();
        loadDoorScreen();
    }

    /**
     * Draws doorScreen directly. It is only set as the adapter after doorScreen has been assigned
     * in loadDoorScreen.
     */
    public class DoorScreenAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return doorScreen.getData().size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            convertView = View.inflate(OpenDataActivity.this, R.layout.item_door_screen, null);
            ((TextView) convertView.findViewById(R.id.tv_door_name)).setText(doorScreen.getData().get(position).getType_name());
            convertView.findViewById(R.id.view_door_seleste).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Exactly one item ends up flagged: the tapped one. The list is then redrawn
                    // and the pager jumps to the same index.
                    for (int i = 0; i < doorScreen.getData().size(); i++) {
                        if (i == position) {
                            doorScreen.getData().get(i).setDOOR_TYPE(true);
                        } else {
                            doorScreen.getData().get(i).setDOOR_TYPE(false);
                        }
                    }
                    notifyDataSetChanged();
                    doorPager.setCurrentItem(position);
                }
            });
            // A selected row shows its indicator and background views with dark text. Other rows
            // hide both views and use grey text.
            if (doorScreen.getData().get(position).isDOOR_TYPE()) {
                convertView.findViewById(R.id.view_select_door_type).setVisibility(View.VISIBLE);
                convertView.findViewById(R.id.view_door_back).setVisibility(View.VISIBLE);
                ((TextView) convertView.findViewById(R.id.tv_door_name)).setTextColor(0xFF111111);
            } else {
                convertView.findViewById(R.id.view_select_door_type).setVisibility(View.GONE);
                convertView.findViewById(R.id.view_door_back).setVisibility(View.GONE);
                ((TextView) convertView.findViewById(R.id.tv_door_name)).setTextColor(0xFF666666);
            }
            return convertView;
        }
    }
}
