/*
 * Lets the user pick a community, either by stepping through cascaded pickers or by a text search,
 * then fill in the application form that community defines and post it. Each picker confirm saves
 * an id and requests the next level's list: province, then city, district, street, community, unit
 * and room. Choosing a community loads ApplyConfigBean rows, which ApplyConfigAdapter renders.
 * Answers from text fields, the option picker, the unit and room pickers and two child screens are
 * all collected in applyValues, keyed by row name. The submit tap posts that map, with the token
 * and user type added, once every row is answered. The ids start at 0, and each later step refuses
 * to open while the id it depends on is still 0.
 */
package com.alnerex.dooradmin.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import api.HttpHelper;

import app.common.AppUtils;
import app.common.CommunityPrefs;
import app.common.TokenStore;

import com.blankj.utilcode.util.ToastUtils;
import com.alnerex.dooradmin.R;
import com.alnerex.dooradmin.app.AppInitModule;
import com.alnerex.dooradmin.bean.ApplyConfigBean;
import com.alnerex.dooradmin.bean.CommunityDetailBean;
import com.alnerex.dooradmin.bean.DanYuanBean;
import com.alnerex.dooradmin.bean.FangJianBean;
import com.alnerex.dooradmin.bean.JieBean;
import com.alnerex.dooradmin.bean.NearbyBean;
import com.alnerex.dooradmin.bean.QuBean;
import com.alnerex.dooradmin.bean.SearchBean;
import com.alnerex.dooradmin.bean.ShengBean;
import com.alnerex.dooradmin.bean.ShiBean;
import com.alnerex.dooradmin.bean.UnitsBean;
import com.weigan.loopview.LoopView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Every confirm button is hidden in initViews and is made visible only inside a load callback
 * whose list had at least one entry. A confirm handler therefore runs only after its bean has been
 * loaded at least once.
 */
public class SelectICActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Tag for every Log.d call in this screen.
     */
    private static final String TAG = "applog";

    /**
     * Each LoopView shows the names from one bean's data list, in list order. The handlers pass
     * getSelectedItem() straight back into that same list as an index, so the picker items and the
     * bean list must stay aligned.
     */
    private LoopView provincePicker;
    private LoopView cityPicker;
    private LoopView districtPicker;
    private LoopView jiePicker;
    private LoopView communityPicker;
    private LoopView danyuanPicker;
    private LoopView fanghaoPicker;
    private LoopView xuexingPicker;
    /**
     * Shows the chosen unit's name, set either by the unit picker confirm or by the 3000 activity
     * result.
     */
    private TextView danyuanNameText;
    /**
     * Lists the form rows. resetDependentFields hides it and the community confirm shows it again.
     */
    private ListView applyListView;
    private EditText searchEdit;
    /**
     * Result list that SearchResultAdapter fills while the search box has text in it.
     */
    private ListView searchListView;
    private EditText addressEdit;
    private View extraView;
    private ListView extraListView;


    /**
     * The last list loaded for each level. Confirm handlers read id and name from these at the
     * picker's position; a newer response replaces the older one.
     */
    private ShengBean shengBean;
    private ShiBean shiBean;
    private QuBean quBean;
    private JieBean jieBean;
    private NearbyBean nearbyBean;
    private CommunityDetailBean communityDetailBean;
    /**
     * Names taken from nearbyBean in the same order, so that a communityPicker index also indexes
     * nearbyBean.
     */
    private List<String> communityNames;

    /**
     * Latest community search response. Each text change replaces it and installs a fresh
     * SearchResultAdapter that reads it.
     */
    private SearchBean searchBean;
    /**
     * Submit area; its tap is handled by the view_key_layout case in onClick.
     */
    private View keyLayout;

    /**
     * Used only to build the "province_id:" and "city_id:" search parameters for the next level's
     * request.
     */
    private int provinceId;
    private long cityId;
    /**
     * Province, city and district names joined with no separator, shown in tv_suozaiquyu.
     */
    private String address = "";

    /**
     * Zero means not chosen yet. view_jiedao checks areaId, view_xiaoqu_item checks streetId,
     * view_danyuan_item and the unit_id row check communityId, and view_fanghao_item and the
     * room_id row check unitId.
     */
    private long areaId = 0;
    private long streetId = 0;
    private long communityId = 0;
    private long unitId = 0;

    /**
     * Returns false when the map is empty, or when any key or value is the empty string, and true
     * otherwise. A null map also returns true. For example, {"unit_id":"12","name":""} gives false
     * and {"unit_id":"12"} gives true. A null value would make string.equals throw.
     */
    public static boolean isComplete(Map<String, String> map) {
        if (map != null) {
            if (map.size() == 0)
                return false;
            Set<String> keySet = map.keySet();
            if (keySet != null) {
                for (String key : keySet) {
                    String string = map.get(key);
                    if (key.equals("") || string.equals(""))
                        return false;
                }
            }
        }
        return true;
    }

    /**
     * Form answers keyed by each row's name, which are the server's field names. At submit the map
     * is posted as is, with "token" and "user_type" added.
     */
    public HashMap<String, String> applyValues = new HashMap<>();
    /**
     * Room list for the chosen unit. tv_fanghao_queding indexes it by fanghaoPicker position.
     */
    private UnitsBean room;
    /**
     * Room id kept as a string, since it goes straight into applyValues.
     */
    private String roomId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set here directly, which is why getLayoutId returns 0.
        setContentView(R.layout.activity_selectsite);
        initViews();
        initProvinces();
    }


    /**
     * Stays null until a community is chosen, either from the picker or from search. Every form
     * handler reads it.
     */
    private ApplyConfigBean applyConfigBean;

    /**
     * Rebuilt each time a form config loads. The pickers and child-screen results call
     * notifyDataSetChanged on it so that the rows redraw with their new txt_data.
     */
    private ApplyConfigAdapter applyAdapter;


    /**
     * Loads the top-level ShengBean list once at startup. Passes only the token, then fills
     * provincePicker with each entry's name in order.
     */
    private void initProvinces() {
        HttpHelper.getData(ShengBean.class, "https://api.example/address/provinces",
                new AppUtils().putParam("token", TokenStore.getToken()).getParams(),
                new HttpHelper.DataCallback() {
                    @Override
                    public void onSuccess(Object data, String raw) {
                        shengBean = (ShengBean) data;
                        List<String> datas = new ArrayList<>();
                        for (int i = 0; i < shengBean.getData().size(); i++) {
                            datas.add(shengBean.getData().get(i).getName());
                        }
                        provincePicker.setItems(datas);   //添加数据源
                        provincePicker.setNotLoop();
                        provincePicker.setTextSize(15);
                        // An empty list leaves the confirm hidden, so tv_sheng_queding can never
                        // index an empty shengBean.
                        if (datas.size() > 0) {
                            findViewById(R.id.tv_sheng_queding).setVisibility(View.VISIBLE);
                        }
                    }

                    // On failure the picker stays empty and its confirm stays hidden, so the chain
                    // cannot go any further.
                    @Override
                    public void onFailure(String errorCode, String errorMsg) {

                    }
                }

        );
    }

    /**
     * Finds the views, registers this activity as the click listener for every panel, opener and
     * confirm, and wires the search box.
     */
    private void initViews() {
        danyuanNameText = (TextView) findViewById(R.id.tv_sousuodanyuan);
        applyListView = (ListView) findViewById(R.id.list_apply_config);
        findViewById(R.id.view_suozaiquyu).setOnClickListener(this);
        findViewById(R.id.view_jiedao).setOnClickListener(this);

        findViewById(R.id.tv_sheng_queding).setOnClickListener(this);
        findViewById(R.id.tv_shi_queding).setOnClickListener(this);
        findViewById(R.id.tv_qu_queding).setOnClickListener(this);
        findViewById(R.id.img_shi).setOnClickListener(this);
        findViewById(R.id.img_qu).setOnClickListener(this);
        findViewById(R.id.view_dizhi_layout).setOnClickListener(this);
        findViewById(R.id.tv_jie_queding).setOnClickListener(this);
        findViewById(R.id.view_xiaoqu_item).setOnClickListener(this);
        findViewById(R.id.tv_xiaoququ_queding).setOnClickListener(this);
        findViewById(R.id.view_danyuan_item).setOnClickListener(this);
        findViewById(R.id.tv_danyuan_queding).setOnClickListener(this);
        findViewById(R.id.view_fanghao_item).setOnClickListener(this);
        findViewById(R.id.tv_fanghao_queding).setOnClickListener(this);
        findViewById(R.id.tv_xuexing_queding).setOnClickListener(this);
        findViewById(R.id.view_user_type1).setOnClickListener(this);
        findViewById(R.id.view_user_type2).setOnClickListener(this);

        findViewById(R.id.view_sheng).setOnClickListener(this);
        findViewById(R.id.view_shi).setOnClickListener(this);
        findViewById(R.id.view_qu).setOnClickListener(this);
        findViewById(R.id.view_jie).setOnClickListener(this);
        findViewById(R.id.view_xiao).setOnClickListener(this);
        findViewById(R.id.view_danyuan).setOnClickListener(this);
        findViewById(R.id.view_fanghao).setOnClickListener(this);
        findViewById(R.id.view_xuexing).setOnClickListener(this);
        // Every confirm starts hidden. Each one is shown by its own load callback once data has
        // arrived.
        findViewById(R.id.tv_sheng_queding).setVisibility(View.GONE);
        findViewById(R.id.tv_shi_queding).setVisibility(View.GONE);
        findViewById(R.id.tv_qu_queding).setVisibility(View.GONE);
        findViewById(R.id.tv_jie_queding).setVisibility(View.GONE);
        findViewById(R.id.tv_xiaoququ_queding).setVisibility(View.GONE);
        findViewById(R.id.tv_danyuan_queding).setVisibility(View.GONE);
        findViewById(R.id.tv_fanghao_queding).setVisibility(View.GONE);
        findViewById(R.id.tv_xuexing_queding).setVisibility(View.GONE);
        provincePicker = (LoopView) findViewById(R.id.loopview1);
        cityPicker = (LoopView) findViewById(R.id.loopview2);
        districtPicker = (LoopView) findViewById(R.id.loopview3);
        jiePicker = (LoopView) findViewById(R.id.loopview4);
        communityPicker = (LoopView) findViewById(R.id.loopview5);
        danyuanPicker = (LoopView) findViewById(R.id.loopview6);
        fanghaoPicker = (LoopView) findViewById(R.id.loopview7);
        xuexingPicker = (LoopView) findViewById(R.id.loopview8);
        keyLayout = findViewById(R.id.view_key_layout);
        keyLayout.setOnClickListener(this);

        searchListView = (ListView) findViewById(R.id.list_select_sou);
        searchEdit = (EditText) findViewById(R.id.ed_select_site);
        // Switches between the picker layout (view_select_layout1) and the search result layout
        // (view_select_layout2), and starts a search on each change.
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The trimmed text decides the layout. Text made only of spaces counts as empty:
                // it brings back layout1 and sends no request.
                if (searchEdit.getText().toString().trim().length() > 0) {
                    findViewById(R.id.view_select_layout2).setVisibility(View.VISIBLE);
                    findViewById(R.id.view_select_layout1).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.view_select_layout2).setVisibility(View.GONE);
                    findViewById(R.id.view_select_layout1).setVisibility(View.VISIBLE);
                    return;
                }
                // One request goes out per text change. Each response replaces searchBean and the
                // adapter when it arrives, so the list shows whichever response came back last.
                HttpHelper.getData(SearchBean.class, "https://api.example/address/community-search",
                        new AppUtils().putParam("token", TokenStore.getToken()).putParam("search", searchEdit.getText().toString().trim()).getParams(),
                        new HttpHelper.DataCallback() {
                            @Override
                            public void onSuccess(Object data, String raw) {
                                searchBean = (SearchBean) data;
                                searchListView.setAdapter(new SearchResultAdapter());
                            }

                            @Override
                            public void onFailure(String errorCode, String errorMsg) {
                            }
                        });

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 3000 is the request code used by the unit_id row, which opens SelectRoomActivity.
        if (requestCode == 3000) {
            // resultCode is not consulted. Only a non-null data Intent starts the lookup, and
            // otherwise nothing changes.
            if (data != null) {
                String slectName = data.getStringExtra("danyuanname");
                danyuanNameText.setText(slectName);
                Log.d(TAG, "你成功回来啦___" + slectName);
                // The server resolves the unit name within streetId and communityId, so both must
                // still be the ones that were in effect when the row was tapped.
                HttpHelper.getData(DanYuanBean.class, "https://api.example/address/find-community-unit",
                        new AppUtils().putParam("token", TokenStore.getToken()).putParam("street_id", streetId).putParam("community_unit_name", slectName).putParam("community_id", communityId).putParam("is_property","true").getParams(),
                        new HttpHelper.DataCallback() {
                            @Override
                            public void onSuccess(Object data, String raw) {
                                DanYuanBean danYuanBean = (DanYuanBean) data;
                                // unitId is updated here as well, so the room step that follows
                                // queries this unit.
                                unitId = danYuanBean.getData().getCommunity_unit_id();
                                // The id is stored under the row at applyIndex. The row shows the
                                // name, through txt_data.
                                applyValues.put(applyConfigBean.getData().get(applyIndex).getName(), "" + unitId);
                                isComplete(applyValues);
                                Log.d(TAG, "你运行了很多次吗？" + applyValues.size());
                                applyConfigBean.getData().get(applyIndex).setTxt_data(slectName);
                                applyAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onFailure(String errorCode, String errorMsg) {

                            }
                        });
            }
        } else if (requestCode == 4000) {
            // 4000 is the request code used by the room_id row, which opens SelectDanActivity.
            if (data != null) {
                String slectName = data.getStringExtra("fangjianname");
                Log.d(TAG, "你成功回来啦___" + slectName);
                // Resolves the room name within the unitId picked earlier and the current
                // communityId.
                HttpHelper.getData(FangJianBean.class, "https://api.example/address/find-community-unit-room",
                        new AppUtils().putParam("token", TokenStore.getToken()).putParam("community_unit_id", unitId).putParam("community_unit_name", slectName).putParam("community_id", communityId).putParam("is_property","true").getParams(),
                        new HttpHelper.DataCallback() {
                            @Override
                            public void onSuccess(Object data, String raw) {
                                FangJianBean fangJianBean = (FangJianBean) data;
                                // Stored as a string and kept in roomId too, the same field that
                                // the room picker confirm sets.
                                roomId = "" + fangJianBean.getData().getCommunity_unit_room_id();
                                Log.d(TAG, "我的房间id是 " + roomId);
                                Log.d(TAG, "我这里传的是什么 你就变了" + applyConfigBean.getData().get(applyIndex).getName() + "__" + roomId);
                                applyValues.put(applyConfigBean.getData().get(applyIndex).getName(), "" + roomId);
                                isComplete(applyValues);
                                applyConfigBean.getData().get(applyIndex).setTxt_data(slectName);
                                applyAdapter.notifyDataSetChanged();
                            }

                            @Override
                            public void onFailure(String errorCode, String errorMsg) {

                            }
                        });
            }
        }
    }

    /**
     * Position in applyConfigBean of the row the user last tapped. The option confirm and activity
     * results store into this row; the unit and room confirms find their rows by name. It starts
     * at 0, so a result that arrives before any tap lands on the first row.
     */
    private int applyIndex = 0;

    /**
     * Set to 16 or 20 by the two user type buttons. 0 means none has been chosen, and submit stops
     * on 0.
     */
    private int userType = 0;

    /**
     * Unit list from the last view_danyuan_item load, indexed by danyuanPicker position in
     * tv_danyuan_queding.
     */
    private UnitsBean units;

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
    public void initData(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.view_select_site:
                startActivity(new Intent(this, SelectBlockActivity.class));
                break;
            // Opens the first step of the region chain: shows the province panel and the overlay,
            // and hides the city and district panels.
            case R.id.view_suozaiquyu:
                findViewById(R.id.view_sheng).setVisibility(View.VISIBLE);
                findViewById(R.id.view_shi).setVisibility(View.INVISIBLE);
                findViewById(R.id.view_qu).setVisibility(View.INVISIBLE);
                findViewById(R.id.view_dizhi_layout).setVisibility(View.VISIBLE);
                break;
            case R.id.view_jiedao:
                // Streets are listed by district, so areaId, set by the district confirm or by a
                // search pick, must be non-zero.
                if (areaId == 0) {
                    ToastUtils.showShort("请先选择所在区域");
                    return;
                }
                Log.d(TAG, "街道ID是 " + areaId);
                findViewById(R.id.view_jie).setVisibility(View.VISIBLE);
                // The confirm is hidden again before the request, so that it cannot read the old
                // jieBean while the new list is loading.
                findViewById(R.id.tv_jie_queding).setVisibility(View.GONE);
                findViewById(R.id.view_dizhi_layout).setVisibility(View.VISIBLE);
                // The filter is sent as a single search string. For example, areaId 7 gives
                // "area_id:7".
                HttpHelper.getData(JieBean.class, "https://api.example/address/streets",
                        new AppUtils().putParam("token", TokenStore.getToken()).putParam("search", "area_id:" + areaId).getParams(),
                        new HttpHelper.DataCallback() {
                            @Override
                            public void onSuccess(Object data, String raw) {
                                jieBean = (JieBean) data;
                                List<String> datas = new ArrayList<>();
                                for (int i = 0; i < jieBean.getData().size(); i++) {
                                    datas.add(jieBean.getData().get(i).getName());
                                    Log.d(TAG, "那就是你数据错乱了？" + jieBean.getData().get(i).getName());
                                }
                                jiePicker.setItems(datas);   //添加数据源
                                jiePicker.setNotLoop();
                                jiePicker.setTextSize(15);
                                if (datas.size() > 0) {
                                    findViewById(R.id.tv_jie_queding).setVisibility(View.VISIBLE);
                                }
                            }

                            @Override
                            public void onFailure(String errorCode, String errorMsg) {

                            }
                        });
                break;
            // Confirms the option picker that was opened by a control_type 3 row. It stores the
            // chosen option text itself, not an id, both as that row's answer and as its displayed
            // txt_data.
            case R.id.tv_xuexing_queding:
                findViewById(R.id.view_xuexing).setVisibility(View.GONE);
                findViewById(R.id.view_dizhi_layout).setVisibility(View.GONE);
                // Uses the row at applyIndex, which was set when the row was tapped, and the
                // option list that row supplied to xuexingPicker.
                applyValues.put(applyConfigBean.getData().get(applyIndex).getName(), applyConfigBean.getData().get(applyIndex).getData().get(xuexingPicker.getSelectedItem()));
                isComplete(applyValues);
                applyConfigBean.getData().get(applyIndex).setTxt_data(applyConfigBean.getData().get(applyIndex).getData().get(xuexingPicker.getSelectedItem()));
                applyAdapter.notifyDataSetChanged();
                break;
            // Room picker confirm. It shows the room name in tv_sousuofanhao and keeps its id in
            // roomId.
            case R.id.tv_fanghao_queding:
                findViewById(R.id.view_fanghao).setVisibility(View.GONE);
                findViewById(R.id.view_dizhi_layout).setVisibility(View.GONE);
                TextView textView1 = (TextView) findViewById(R.id.tv_sousuofanhao);
                textView1.setText(room.getData().get(fanghaoPicker.getSelectedItem()).getName());
                roomId = "" + room.getData().get(fanghaoPicker.getSelectedItem()).getId();
                Log.d(TAG, "我的房间id是 " + roomId);
                // Stored under the room_id row once the form has loaded; that row shows the name.
                if (applyConfigBean != null) {
                    for (int i = 0; i < applyConfigBean.getData().size(); i++) {
                        if ("room_id".equals(applyConfigBean.getData().get(i).getName())) {
                            Log.d(TAG, "我这里传的是什么 你就变了" + applyConfigBean.getData().get(i).getName() + "__" + roomId);
                            applyValues.put(applyConfigBean.getData().get(i).getName(), "" + roomId);
                            isComplete(applyValues);
                            applyConfigBean.getData().get(i).setTxt_data(room.getData().get(fanghaoPicker.getSelectedItem()).getName());
                            applyAdapter.notifyDataSetChanged();
                        }
                    }
                }
                break;
            case R.id.view_fanghao_item:
                // Rooms are listed per unit, so a unit must already be chosen.
                if (unitId == 0) {
                    ToastUtils.showShort("请选择楼栋");
                    return;
                }
                findViewById(R.id.view_fanghao).setVisibility(View.VISIBLE);
                // The confirm is hidden until the room list for this unit arrives.
                findViewById(R.id.tv_fanghao_queding).setVisibility(View.GONE);
                findViewById(R.id.view_dizhi_layout).setVisibility(View.VISIBLE);
                // For example, unitId 42 is sent as search "status:42". The response replaces
                // room.
                HttpHelper.getData(UnitsBean.class, "https://api.example/address/community-unit-rooms",
                        new AppUtils().putParam("token", TokenStore.getToken()).putParam("search", "status:" + unitId).getParams(),
                        new HttpHelper.DataCallback() {
                            @Override
                            public void onSuccess(Object data, String raw) {
                                room = (UnitsBean) data;
                                List<String> datas = new ArrayList<>();
                                for (int i = 0; i < room.getData().size(); i++) {
                                    datas.add(room.getData().get(i).getName());
                                }
                                fanghaoPicker.setItems(datas);   //添加数据源
                                fanghaoPicker.setNotLoop();
                                fanghaoPicker.setTextSize(15);
                                if (datas.size() > 0) {
                                    findViewById(R.id.tv_fanghao_queding).setVisibility(View.VISIBLE);
                                }
                            }

                            @Override
                            public void onFailure(String errorCode, String errorMsg) {

                            }
                        });
                break;
            // Unit picker confirm. It hides the panel and overlay, takes the unit id and name at
            // the picker position, and records them under the unit_id row if the form has loaded.
            case R.id.tv_danyuan_queding:
                findViewById(R.id.view_danyuan).setVisibility(View.INVISIBLE);
                findViewById(R.id.view_dizhi_layout).setVisibility(View.INVISIBLE);
                // unitId is replaced only when the list size is at least the picker index.
                if (units.getData().size()>=danyuanPicker.getSelectedItem()){
                    unitId = units.getData().get(danyuanPicker.getSelectedItem()).getId();
                }
                danyuanNameText.setText(units.getData().get(danyuanPicker.getSelectedItem()).getName());
                // Stored under the unit_id row once the form has loaded; that row shows the name.
                if (applyConfigBean != null) {
                    for (int i = 0; i < applyConfigBean.getData().size(); i++) {
                        if ("unit_id".equals(applyConfigBean.getData().get(i).getName())) {
                            applyValues.put(applyConfigBean.getData().get(i).getName(), "" + unitId);
                            isComplete(applyValues);
                            Log.d(TAG, "你运行了很多次吗？" + applyValues.size());
                            applyConfigBean.getData().get(i).setTxt_data(units.getData().get(danyuanPicker.getSelectedItem()).getName());
                            applyAdapter.notifyDataSetChanged();
                        }
                    }
                }
                break;
            case R.id.view_danyuan_item:
                // Units are listed per community, so communityId must be non-zero.
                if (communityId == 0) {
                    ToastUtils.showShort("请先选择所在小区");
                    return;
                }
                findViewById(R.id.view_danyuan).setVisibility(View.VISIBLE);
                findViewById(R.id.view_dizhi_layout).setVisibility(View.VISIBLE);
                // The stored community type chooses the query. Type 1 lists the community's units
                // with only the "status:" filter; any other type also sends the unit id saved in
                // CommunityPrefs as community_unit_id.
                if (CommunityPrefs.getCommunityType() == 1) {
                    HttpHelper.getData(UnitsBean.class, "https://api.example/address/community-units",
                            new AppUtils().putParam("token", TokenStore.getToken()).putParam("search", "status:" + communityId).getParams(),
                            new HttpHelper.DataCallback() {
                                @Override
                                public void onSuccess(Object data, String raw) {
                                    units = (UnitsBean) data;
                                    Log.d(TAG, "小区单元数据是" + units.getData().size());
                                    List<String> datas = new ArrayList<>();
                                    for (int i = 0; i < units.getData().size(); i++) {
                                        datas.add(units.getData().get(i).getName());
                                    }
                                    danyuanPicker.setItems(datas);   //添加数据源
                                    danyuanPicker.setNotLoop();
                                    danyuanPicker.setTextSize(15);
                                    if (datas.size() > 0) {
                                        findViewById(R.id.tv_danyuan_queding).setVisibility(View.VISIBLE);
                                    }
                                }

                                @Override
                                public void onFailure(String errorCode, String errorMsg) {

                                }
                            });
                } else {
                    HttpHelper.getData(UnitsBean.class, "https://api.example/address/community-units",
                            new AppUtils().putParam("token", TokenStore.getToken()).putParam("search", "status:" + communityId).putParam("community_unit_id",String.valueOf(CommunityPrefs.getCommunityUnitId())).getParams(),
                            new HttpHelper.DataCallback() {
                                @Override
                                public void onSuccess(Object data, String raw) {
                                    units = (UnitsBean) data;
                                    Log.d(TAG, "小区单元数据是" + units.getData().size());
                                    List<String> datas = new ArrayList<>();
                                    for (int i = 0; i < units.getData().size(); i++) {
                                        datas.add(units.getData().get(i).getName());
                                    }
                                    danyuanPicker.setItems(datas);   //添加数据源
                                    danyuanPicker.setNotLoop();
                                    danyuanPicker.setTextSize(15);
                                    if (datas.size() > 0) {
                                        findViewById(R.id.tv_danyuan_queding).setVisibility(View.VISIBLE);
                                    }
                                }

                                @Override
                                public void onFailure(String errorCode, String errorMsg) {

                                }
                            });
                }

                break;
            // Community confirm. It records the community picked in communityPicker, closes the
            // panel and loads that community's form.
            case R.id.tv_xiaoququ_queding:
                TextView textView = (TextView) findViewById(R.id.tv_sousuoxiaoqu);
                textView.setText(nearbyBean.getData().get(communityPicker.getSelectedItem()).getName());
                // Index into nearbyBean at the picker position, which matches communityNames
                // because both lists were filled in the same order.
                communityId = nearbyBean.getData().get(communityPicker.getSelectedItem()).getId();
                Log.d(TAG, "小区id是" + communityId);
                findViewById(R.id.view_xiao).setVisibility(View.GONE);
                findViewById(R.id.view_dizhi_layout).setVisibility(View.GONE);
                Log.d(TAG, "你的参数" + communityId + "______");
                // type is always 1 here, the same value the search path sends.
                HttpHelper.getData(ApplyConfigBean.class, "https://api.example/ic-card/apply-config",
                        new AppUtils().putParam("token", TokenStore.getToken()).putParam("community_id", communityId).putParam("type", 1).getParams(),
                        new HttpHelper.DataCallback() {
                            @Override
                            public void onSuccess(Object data, String raw) {
                                applyConfigBean = (ApplyConfigBean) data;
                                // Answers belong to the previous community's rows, so they are
                                // dropped before the new rows are shown.
                                applyValues.clear();
                                for (int i = 0; i < applyConfigBean.getData().size(); i++) {
                                    // "0" marks a row as unanswered. ApplyConfigAdapter leaves the
                                    // row's label and text box empty while txt_data equals "0".
                                    applyConfigBean.getData().get(i).setTxt_data("0");
                                }
                                Log.d(TAG, "用户可配置的数据量是" + applyConfigBean.getData().size());
                                applyAdapter = new ApplyConfigAdapter();
                                // Made visible again because resetDependentFields hides the list
                                // whenever the district changes.
                                applyListView.setVisibility(View.VISIBLE);
                                applyListView.setAdapter(applyAdapter);
                            }

                            @Override
                            public void onFailure(String errorCode, String errorMsg) {

                            }
                        });

                break;
            case R.id.view_xiaoqu_item:
                // Communities are listed per street, so a street must be chosen first.
                if (streetId == 0) {
                    ToastUtils.showShort("请先选择所在街道");
                    return;
                }

                // For example, streetId 15 is sent as "street_id:15".
                HttpHelper.getData(NearbyBean.class, "https://api.example/community/list-area",
                        new AppUtils().putParam("token", TokenStore.getToken()).putParam("search", "street_id:" + streetId).getParams(),
                        new HttpHelper.DataCallback() {
                            @Override
                            public void onSuccess(Object data, String raw) {
                                nearbyBean = (NearbyBean) data;
                                communityNames = new ArrayList<>();
                                for (int i = 0; i < nearbyBean.getData().size(); i++) {
                                    communityNames.add(nearbyBean.getData().get(i).getName());
                                }
                                // The panel opens only when there is at least one community.
                                // Otherwise only a toast appears and the panel stays closed.
                                if (communityNames.size() > 0) {
                                    findViewById(R.id.tv_xiaoququ_queding).setVisibility(View.VISIBLE);
                                    communityPicker.setItems(communityNames);   //添加数据源
                                    communityPicker.setNotLoop();
                                    communityPicker.setTextSize(15);
                                    findViewById(R.id.view_xiao).setVisibility(View.VISIBLE);
                                    findViewById(R.id.view_dizhi_layout).setVisibility(View.VISIBLE);
                                } else {
                                    ToastUtils.showShort("当前地址下没有小区");
                                }

                            }

                            @Override
                            public void onFailure(String errorCode, String errorMsg) {

                            }
                        });

                break;
            // Street confirm. It takes id and name at the picker position, and leaves communityId
            // and the form as they are.
            case R.id.tv_jie_queding:
                findViewById(R.id.view_jie).setVisibility(View.GONE);
                findViewById(R.id.view_dizhi_layout).setVisibility(View.GONE);
                streetId = jieBean.getData().get(jiePicker.getSelectedItem()).getId();
                Log.d(TAG, "南山街道id " + streetId);
                String name = jieBean.getData().get(jiePicker.getSelectedItem()).getName();
                textView = (TextView) findViewById(R.id.tv_jiedao);
                textView.setText(name);
                break;
            // Tapping the dim overlay closes every picker panel at once, without confirming
            // anything.
            case R.id.view_dizhi_layout:
                findViewById(R.id.view_shi).setVisibility(View.INVISIBLE);
                findViewById(R.id.view_sheng).setVisibility(View.INVISIBLE);
                findViewById(R.id.view_qu).setVisibility(View.INVISIBLE);
                findViewById(R.id.view_dizhi_layout).setVisibility(View.INVISIBLE);
                findViewById(R.id.view_jie).setVisibility(View.INVISIBLE);
                findViewById(R.id.view_xiao).setVisibility(View.INVISIBLE);
                findViewById(R.id.view_danyuan).setVisibility(View.INVISIBLE);
                findViewById(R.id.view_fanghao).setVisibility(View.INVISIBLE);
                findViewById(R.id.view_xuexing).setVisibility(View.INVISIBLE);
                break;
            // Submit. It checks that the form has answers and that a user type is chosen, then
            // posts applyValues.
            case R.id.view_key_layout:
                // applyValues is empty until a form row has been answered, and isComplete returns
                // false on an empty map. So a screen whose form never loaded stops here, before
                // applyConfigBean is read.
                if (isComplete(applyValues)) {
                    // The token goes in before the user type check. If that check returns, the
                    // token stays in the map, and the next tap simply overwrites it.
                    applyValues.put("token", TokenStore.getToken());
                    if (userType == 0) {
                        ToastUtils.showShort("请选择身份");
                        return;
                    }
                    // put overwrites, so repeated taps keep the count at config rows + 2. For
                    // example, 3 rows answered plus the two added keys gives 5 - 2 = 3 >= 3, and
                    // the form is posted.
                    applyValues.put("user_type", "" + userType);
                    // The count leaves out "token" and "user_type" put in above, so every
                    // configured row must be answered.
                    if (applyValues.size() - 2 >= applyConfigBean.getData().size()) {
                        // The whole map is the POST body. On success it shows a toast through the
                        // application context and opens the pending-application dialog, and
                        // applyValues is left as it was.
                        HttpHelper.postData(null, "https://api.example/ic-card/apply",
                                applyValues, new HttpHelper.DataCallback() {
                            @Override
                            public void onSuccess(Object data, String raw) {
                                Toast.makeText(AppInitModule.getApplication(), "申请成功", Toast.LENGTH_SHORT).show();
                                AppUtils.showIcApplyPendingDialog(SelectICActivity.this);

                            }

                            @Override
                            public void onFailure(String errorCode, String errorMsg) {
                                // On failure the error code is only logged. The user sees no
                                // message.
                                Log.d(TAG, "报错信息是" + errorCode);
                            }
                        });
                    } else {
                        ToastUtils.showShort("请先补全资料");
                    }
                } else {
                    ToastUtils.showShort("请先补全资料");
                    return;
                }

                break;
            // Goes back from the city panel to the province panel.
            case R.id.img_shi:
                findViewById(R.id.view_shi).setVisibility(View.INVISIBLE);
                findViewById(R.id.view_sheng).setVisibility(View.VISIBLE);
                findViewById(R.id.view_qu).setVisibility(View.INVISIBLE);
                findViewById(R.id.view_dizhi_layout).setVisibility(View.VISIBLE);
                break;
            case R.id.tv_qu_queding:
                // The names are joined with no separator. For example, "A" + "B" + "C" shows
                // "ABC". shengBean, shiBean and quBean are indexed by the current positions of
                // their three pickers.
                address = shengBean.getData().get(provincePicker.getSelectedItem()).getName() + shiBean.getData().get(cityPicker.getSelectedItem()).getName() + quBean.getData().get(districtPicker.getSelectedItem()).getName();
                areaId = quBean.getData().get(districtPicker.getSelectedItem()).getId();
                // A new district makes the earlier street, community and form stale, so those are
                // cleared.
                resetDependentFields(1);
                TextView textView2 = (TextView) findViewById(R.id.tv_suozaiquyu);
                textView2.setText(address);
                findViewById(R.id.view_sheng).setVisibility(View.INVISIBLE);
                findViewById(R.id.view_shi).setVisibility(View.INVISIBLE);
                findViewById(R.id.view_qu).setVisibility(View.INVISIBLE);
                findViewById(R.id.view_dizhi_layout).setVisibility(View.INVISIBLE);
                break;
            // Goes back from the district panel to the city panel.
            case R.id.img_qu:
                findViewById(R.id.view_shi).setVisibility(View.VISIBLE);
                findViewById(R.id.view_sheng).setVisibility(View.INVISIBLE);
                findViewById(R.id.view_qu).setVisibility(View.INVISIBLE);
                findViewById(R.id.view_dizhi_layout).setVisibility(View.VISIBLE);
                break;
            case R.id.tv_shi_queding:
                // City confirm. It stores cityId, switches to the district panel, and requests
                // that city's districts.
                cityId = shiBean.getData().get(cityPicker.getSelectedItem()).getId();
                // The district confirm is hidden so it cannot index an old quBean until the new
                // district list arrives.
                findViewById(R.id.tv_qu_queding).setVisibility(View.GONE);
                findViewById(R.id.view_shi).setVisibility(View.INVISIBLE);
                findViewById(R.id.view_sheng).setVisibility(View.INVISIBLE);
                findViewById(R.id.view_qu).setVisibility(View.VISIBLE);
                findViewById(R.id.view_dizhi_layout).setVisibility(View.VISIBLE);
                HttpHelper.getData(QuBean.class, "https://api.example/address/areas",
                        new AppUtils().putParam("token", TokenStore.getToken()).putParam("search", "city_id:" + cityId).getParams(),
                        new HttpHelper.DataCallback() {
                            @Override
                            public void onSuccess(Object data, String raw) {
                                quBean = (QuBean) data;
                                List<String> datas = new ArrayList<>();
                                for (int i = 0; i < quBean.getData().size(); i++) {
                                    datas.add(quBean.getData().get(i).getName());
                                }
                                districtPicker.setItems(datas);   //添加数据源
                                districtPicker.setNotLoop();
                                districtPicker.setTextSize(15);
                                if (datas.size() > 0) {
                                    findViewById(R.id.tv_qu_queding).setVisibility(View.VISIBLE);
                                }
                            }

                            @Override
                            public void onFailure(String errorCode, String errorMsg) {

                            }
                        });
                break;
            case R.id.tv_sheng_queding:
                // Province confirm. It stores provinceId and requests its cities. The city confirm
                // is hidden until the new list arrives.
                provinceId = shengBean.getData().get(provincePicker.getSelectedItem()).getId();
                findViewById(R.id.tv_shi_queding).setVisibility(View.GONE);
                findViewById(R.id.view_shi).setVisibility(View.VISIBLE);
                findViewById(R.id.view_sheng).setVisibility(View.INVISIBLE);
                findViewById(R.id.view_qu).setVisibility(View.INVISIBLE);
                findViewById(R.id.view_dizhi_layout).setVisibility(View.VISIBLE);
                HttpHelper.getData(ShiBean.class, "https://api.example/address/cities",
                        new AppUtils().putParam("token", TokenStore.getToken()).putParam("search", "province_id:" + provinceId).getParams(),
                        new HttpHelper.DataCallback() {
                            @Override
                            public void onSuccess(Object data, String raw) {
                                shiBean = (ShiBean) data;
                                List<String> datas = new ArrayList<>();
                                for (int i = 0; i < shiBean.getData().size(); i++) {
                                    datas.add(shiBean.getData().get(i).getName());
                                }
                                cityPicker.setItems(datas);   //添加数据源
                                cityPicker.setNotLoop();
                                cityPicker.setTextSize(15);
                                if (datas.size() > 0) {
                                    findViewById(R.id.tv_shi_queding).setVisibility(View.VISIBLE);
                                }
                            }

                            @Override
                            public void onFailure(String errorCode, String errorMsg) {

                            }
                        });
                break;
            // Highlights the first user type button (ri_button, white text), turns the second one
            // plain, and sets userType to 16.
            case R.id.view_user_type1:
                findViewById(R.id.view_user_type1).setBackgroundResource(R.drawable.ri_button);
                ((TextView) findViewById(R.id.tv_user_type1)).setTextColor(Color.WHITE);
                findViewById(R.id.view_user_type2).setBackgroundResource(R.drawable.ri_button3);
                ((TextView) findViewById(R.id.tv_user_type2)).setTextColor(0xffffa839);
                userType = 16;
                break;
            // The mirror of the first button: highlights the second one and sets userType to 20.
            case R.id.view_user_type2:
                findViewById(R.id.view_user_type1).setBackgroundResource(R.drawable.ri_button3);
                ((TextView) findViewById(R.id.tv_user_type1)).setTextColor(0xffffa839);
                findViewById(R.id.view_user_type2).setBackgroundResource(R.drawable.ri_button);
                ((TextView) findViewById(R.id.tv_user_type2)).setTextColor(Color.WHITE);
                userType = 20;
                break;
        }
    }

    /**
     * Renders one row per ApplyConfigBean entry. Each row is either a text field (control_type 1)
     * or a tappable label that opens a picker or a child screen.
     */
    public class ApplyConfigAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Reads applyConfigBean directly, so the adapter is created only inside the config
            // callbacks, after the bean has been set.
            return applyConfigBean.getData().size();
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
            // A new view is inflated on every call and the recycled one is ignored, so each view
            // gets exactly one fresh watcher and one click listener.
            View itemView = View.inflate(SelectICActivity.this, R.layout.view_apply_item, null);
            final EditText editText = (EditText) itemView.findViewById(R.id.ed_apply);
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Only text rows copy their typed value, trimmed, into both txt_data and
                    // applyValues. Once something is typed, clearing it leaves an empty value,
                    // which makes isComplete false.
                    if (applyConfigBean.getData().get(position).getControl_type() == 1) {
                        applyConfigBean.getData().get(position).setTxt_data(editText.getText().toString().trim());
                        applyValues.put(applyConfigBean.getData().get(position).getName(), editText.getText().toString().trim());
                        isComplete(applyValues);
                    }
                }
            });
            // Type 1 shows only the text box. Type 2 and every other type hide the box and show
            // the label and image instead.
            if (applyConfigBean.getData().get(position).getControl_type() == 1) {
                itemView.findViewById(R.id.img_apply).setVisibility(View.GONE);
                itemView.findViewById(R.id.tv_apply_item).setVisibility(View.GONE);
            } else if (applyConfigBean.getData().get(position).getControl_type() == 2) {
                itemView.findViewById(R.id.ed_apply).setVisibility(View.GONE);
            } else {
                itemView.findViewById(R.id.ed_apply).setVisibility(View.GONE);
            }
            ((TextView) itemView.findViewById(R.id.tv_apply_name)).setText(applyConfigBean.getData().get(position).getDisplay_name());
            // "0" means unanswered. Anything else is shown in both the label and the box,
            // whichever of the two is visible.
            if (!applyConfigBean.getData().get(position).getTxt_data().equals("0")) {
                ((TextView) itemView.findViewById(R.id.tv_apply_item)).setText(applyConfigBean.getData().get(position).getTxt_data());
                // The watcher is already attached, so restoring the text fires afterTextChanged.
                // For a text row, this stores the same value into applyValues again.
                editText.setText(applyConfigBean.getData().get(position).getTxt_data());
            }
            // The whole row is the tap target, on every row type. For text rows, no branch of the
            // handler below does anything.
            itemView.findViewById(R.id.view_apply_item).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // applyIndex must be set before any picker or child screen opens. The option
                    // confirm and onActivityResult write their result into whichever row
                    // applyIndex points at when they run.
                    applyIndex = position;
                    // Type 3 rows supply their own option list, given as strings, to
                    // xuexingPicker. Its confirm then writes into the row at applyIndex.
                    if (applyConfigBean.getData().get(position).getControl_type() == 3) {
                        findViewById(R.id.view_xuexing).setVisibility(View.VISIBLE);
                        findViewById(R.id.view_dizhi_layout).setVisibility(View.VISIBLE);
                        xuexingPicker.setItems(applyConfigBean.getData().get(position).getData());
                        xuexingPicker.setNotLoop();
                        xuexingPicker.setTextSize(15);
                        if (applyConfigBean.getData().get(position).getData().size() > 0) {
                            findViewById(R.id.tv_xuexing_queding).setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Other rows act by their field name. Only room_id and unit_id open a
                        // child screen, and any other name does nothing on a tap.
                        switch (applyConfigBean.getData().get(position).getName()) {
                            case "room_id":
                                if (unitId == 0) {
                                    ToastUtils.showShort("请选择楼栋");
                                    return;
                                }
                                // Passes unitId as a string extra. The result comes back with
                                // request code 4000, holding a "fangjianname" extra.
                                Intent danyuanIntent = new Intent(SelectICActivity.this, SelectDanActivity.class);
                                danyuanIntent.putExtra("DANYUANID", "" + unitId);
                                startActivityForResult(danyuanIntent, 4000);
                                break;
                            case "unit_id":
                                Log.d(TAG, "你的来到小区了吧" + communityId);
                                if (communityId == 0) {
                                    ToastUtils.showShort("请先选择所在小区");
                                    return;
                                }
                                // Passes communityId and X_TYPE "1". The result comes back with
                                // request code 3000, holding a "danyuanname" extra.
                                Intent intent = new Intent(SelectICActivity.this, SelectRoomActivity.class);
                                intent.putExtra("XIAOQUID", "" + communityId);
                                intent.putExtra("X_TYPE", "1");
                                startActivityForResult(intent, 3000);
                                break;
                        }

                    }
                }
            });
            return itemView;
        }
    }

    /**
     * Lists search hits by name. Tapping one fills the whole region chain at once and loads that
     * community's form.
     */
    public class SearchResultAdapter extends BaseAdapter {
        private SharedPreferences sp;

        @Override
        public int getCount() {
            // Reads searchBean, which is set in the same callback just before this adapter is
            // created.
            return searchBean.getData().size();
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

            // A fresh view and listener on every call. The click captures position, not an item,
            // so it reads searchBean as that field stands when the tap happens.
            View itemView = View.inflate(SelectICActivity.this, R.layout.item_neardy, null);
            ((TextView) itemView.findViewById(R.id.tv_neardy_name)).setText(searchBean.getData().get(position).getName());
            itemView.findViewById(R.id.item_neardy_onclick).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sets areaId, streetId and communityId from the hit in one go. This passes
                    // the checks that the step-by-step pickers would otherwise enforce.
                    areaId = searchBean.getData().get(position).getArea().getArea_id();
                    TextView textView2 = (TextView) findViewById(R.id.tv_suozaiquyu);
                    textView2.setText(searchBean.getData().get(position).getProvince().getProvince_name() + searchBean.getData().get(position).getCity().getCity_name() + searchBean.getData().get(position).getArea().getArea_name());
                    streetId = searchBean.getData().get(position).getStreet().getStreet_id();
                    textView2 = (TextView) findViewById(R.id.tv_jiedao);
                    textView2.setText(searchBean.getData().get(position).getStreet().getStreet_name());
                    textView2 = (TextView) findViewById(R.id.tv_sousuoxiaoqu);
                    textView2.setText(searchBean.getData().get(position).getName());
                    communityId = searchBean.getData().get(position).getId();
                    // Returns to the picker layout while the search text is still in the box.
                    findViewById(R.id.view_select_layout2).setVisibility(View.GONE);
                    findViewById(R.id.view_select_layout1).setVisibility(View.VISIBLE);
                    // The same form request as the community confirm: same parameters, clearing of
                    // answers and "0" reset.
                    HttpHelper.getData(ApplyConfigBean.class, "https://api.example/ic-card/apply-config",
                            new AppUtils().putParam("token", TokenStore.getToken()).putParam("community_id", communityId).putParam("type", 1).getParams(),
                            new HttpHelper.DataCallback() {
                                @Override
                                public void onSuccess(Object data, String raw) {
                                    applyConfigBean = (ApplyConfigBean) data;
                                    applyValues.clear();
                                    for (int i = 0; i < applyConfigBean.getData().size(); i++) {
                                        applyConfigBean.getData().get(i).setTxt_data("0");
                                    }
                                    Log.d(TAG, "用户可配置的数据量是" + applyConfigBean.getData().size());
                                    applyAdapter = new ApplyConfigAdapter();
                                    applyListView.setAdapter(applyAdapter);
                                }

                                @Override
                                public void onFailure(String errorCode, String errorMsg) {

                                }
                            });
                }
            });
            return itemView;
        }
    }

    /**
     * Clears the choices that depend on a changed level. 1 is for a district change and 2 is for a
     * community-level reset. Any other value does nothing.
     */
    public void resetDependentFields(int fromWhere) {
        switch (fromWhere) {
            // A district change drops the street and community (names and ids) and hides the form.
            // unitId, the answers and the form bean stay in place.
            case 1:
                ((TextView) findViewById(R.id.tv_jiedao)).setText("");
                streetId = 0;
                ((TextView) findViewById(R.id.tv_sousuoxiaoqu)).setText("");
                communityId = 0;
                applyListView.setVisibility(View.GONE);
                break;
            // Clears only the community and hides the form. The street stays selected.
            case 2:
                ((TextView) findViewById(R.id.tv_sousuoxiaoqu)).setText("");
                communityId = 0;
                applyListView.setVisibility(View.GONE);
                break;
        }
    }
}
