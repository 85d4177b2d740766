/*
 * Lets the user choose a community, and a building unit where needed, then opens the door
 * administration screen for it. One path is a chain of pickers: province, city, district, street
 * and community. Each level is fetched from the server using the id picked at the level above,
 * shown in a LoopView wheel, and confirmed with a button that appears only once data has arrived.
 * The other path is a free-text search: the user taps a matching community, its info record is
 * fetched, and every field is filled in one step. Both paths write the same fields (areaId,
 * streetId, communityId, type, unitId), which gate later steps and are passed as string extras to
 * SelectRoomActivity (request 3000) and OpenAdminActivity (request 200).
 */
package com.alnerex.dooradmin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import api.HttpHelper;

import app.common.AppUtils;
import app.common.TokenStore;

import com.blankj.utilcode.util.ToastUtils;
import com.alnerex.dooradmin.R;
import com.alnerex.dooradmin.bean.CommunityData;
import com.alnerex.dooradmin.bean.JieBean;
import com.alnerex.dooradmin.bean.ListAreaBean;
import com.alnerex.dooradmin.bean.QuBean;
import com.alnerex.dooradmin.bean.ShengBean;
import com.alnerex.dooradmin.bean.ShiBean;
import com.alnerex.dooradmin.model.entity.response.CommunityResponse;
import com.weigan.loopview.LoopView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.jessyan.art.mvp.IPresenter;

/*
 * 开门首页
 */
public class OpenIndexActivity extends BaseActivity implements View.OnClickListener {


    /**
     * Province, city and district names joined on district confirm and shown in the region field.
     */
    private String address = "";

    /**
     * Last province response; the confirm handlers index into its data list with the wheel's
     * selected position, so the wheel items must be built in the same order as this list.
     */
    private ShengBean provinces;
    private ShiBean cities;
    private QuBean districts;
    private JieBean streets;
    private CommunityResponse communities;
    /**
     * District id, where 0 means no region chosen yet and blocks the street picker. It is set by
     * the district confirm, or from county_id when a search result is applied.
     */
    private long areaId = 0;
    /**
     * Where 0 blocks the community picker; it is set by the street confirm or by
     * applyCommunityData.
     */
    private long streetId = 0;
    private long communityId = 0;
    private int provinceId;//省服务端返回ID
    private long cityId;//市服务端返回ID
    private EditText searchEdit;
    private ListView searchList;
    /**
     * Latest search response, read by AreaAdapter whenever it renders or counts rows.
     */
    private ListAreaBean areaResult;
    private LoopView provinceLoop;
    private LoopView cityLoop;
    private LoopView districtLoop;
    private LoopView streetLoop;
    private LoopView communityLoop;
    private LoopView unitLoop;
    private List<String> communityNames;
    /**
     * Unit id from the chosen community entry, the search info record, or the building picker
     * result, whichever came last.
     */
    private long unitId;
    /**
     * Community type: 1 hides the building row and skips the building checks before opening the
     * door screen; 2 makes a search-result click also send community_unit_id.
     */
    private int type;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_openindex);
        initViews();
        initPageName();

    }

    /**
     * Loads the province list with the user's token and fills the first wheel. The province
     * confirm button becomes visible only when at least one name arrives; on failure nothing
     * happens and the button stays hidden.
     */
    private void initPageName() {
        String url = "https://api.service.example/address/provinces";
        AppUtils utils = new AppUtils();
        utils.putParam("token", TokenStore.getToken());
        HttpHelper.getData(ShengBean.class, url, utils.getParams(),
                new HttpHelper.DataCallback() {
                    @Override
                    public void onSuccess(Object object, String msg) {
                        provinces = (ShengBean) object;
                        List<String> items = new ArrayList<>();
                        // Names are added in response order, so the selected wheel index later
                        // maps straight back to provinces.getData().
                        for (int i = 0; i < provinces.getData().size(); i++) {
                            items.add(provinces.getData().get(i).getName());
                        }
                        provinceLoop.setItems(items);
                        provinceLoop.setNotLoop();
                        provinceLoop.setTextSize(15);
                        if (items.size() > 0) {
                            findViewById(R.id.tv_sheng_queding).setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(String msg, String response) {

                    }

                });
    }

    /**
     * Shows the chosen building or unit name. It is emptied whenever a community is chosen, and
     * must not be empty before the door screen opens unless type is 1.
     */
    private TextView buildingView;//楼栋

    /**
     * Binds the wheels, routes the selector rows and confirm buttons to onClick, and wires the
     * search box that switches between the picker layout and the search-results layout.
     */
    private void initViews() {
        buildingView = findViewById(R.id.tv_sousuoloudong);
        // 省
        provinceLoop = this.findViewById(R.id.loopview1);
        cityLoop = this.findViewById(R.id.loopview2);
        districtLoop = this.findViewById(R.id.loopview3);
        streetLoop = this.findViewById(R.id.loopview4);
        communityLoop = this.findViewById(R.id.loopview5);
        unitLoop = this.findViewById(R.id.loopview6);

        findViewById(R.id.view_loudong_item).setOnClickListener(this);
        findViewById(R.id.view_menjin_layout).setOnClickListener(this);
        findViewById(R.id.view_suozaiquyu).setOnClickListener(this);
        findViewById(R.id.view_jiedao).setOnClickListener(this);
        findViewById(R.id.view_xiaoqu_item).setOnClickListener(this);
        findViewById(R.id.tv_sheng_queding).setOnClickListener(this);
        findViewById(R.id.tv_shi_queding).setOnClickListener(this);
        findViewById(R.id.tv_qu_queding).setOnClickListener(this);
        findViewById(R.id.tv_jie_queding).setOnClickListener(this);
        findViewById(R.id.tv_xiaoququ_queding).setOnClickListener(this);

        // Every confirm button starts hidden and is revealed only by the success callback of its
        // own level's fetch.
        findViewById(R.id.tv_sheng_queding).setVisibility(View.GONE);
        findViewById(R.id.tv_shi_queding).setVisibility(View.GONE);
        findViewById(R.id.tv_qu_queding).setVisibility(View.GONE);
        findViewById(R.id.tv_jie_queding).setVisibility(View.GONE);
        findViewById(R.id.tv_xiaoququ_queding).setVisibility(View.GONE);
        findViewById(R.id.tv_danyuan_queding).setVisibility(View.GONE);
        searchList = findViewById(R.id.list_select_sou);
        searchEdit = findViewById(R.id.ed_select_site);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every change that leaves non-blank trimmed text swaps to the results layout and
                // sends a new list-area query, so typing "abc" sends three requests; whichever
                // response arrives last sets areaResult and the adapter.
                if (searchEdit.getText().toString().trim().length() > 0) {
                    findViewById(R.id.view_select_layout2).setVisibility(View.VISIBLE);
                    findViewById(R.id.view_select_layout1).setVisibility(View.GONE);
                    findViewById(R.id.view_goto_bu).setVisibility(View.GONE);
                    String url = "https://api.service.example/community/list-area";
                    AppUtils utils = new AppUtils();
                    utils.putParam("token", TokenStore.getToken());
                    // The trimmed text is sent as the name filter; with_unit and type are always
                    // sent as 1 and 0.
                    utils.putParam("name", searchEdit.getText().toString().trim());
                    utils.putParam("with_unit", 1);
                    utils.putParam("type", 0);
                    HttpHelper.getData(ListAreaBean.class, url, utils.getParams(),
                            new HttpHelper.DataCallback() {
                                @Override
                                public void onSuccess(Object object, String msg) {
                                    areaResult = (ListAreaBean) object;

                                    // A new adapter is set for each response, which redraws the
                                    // list from the updated areaResult.
                                    searchList.setAdapter(new AreaAdapter());
                                }

                                @Override
                                public void onFailure(String msg, String response) {

                                }

                            });
                } else {
                    // Blank text restores the picker layout and the go button without sending a
                    // request.
                    findViewById(R.id.view_select_layout2).setVisibility(View.GONE);
                    findViewById(R.id.view_select_layout1).setVisibility(View.VISIBLE);
                    findViewById(R.id.view_goto_bu).setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        // A single switch handles the selector rows, the confirm buttons and the two navigation
        // rows. Each confirm reads its wheel's selected index against the last response stored for
        // that level.
        switch (view.getId()) {
            case R.id.view_jiedao://选择街道
                // Streets are looked up by district, so a district must have been confirmed or
                // filled from a search result first.
                if (areaId == 0) {
                    ToastUtils.showShort("请先选择所在区域");
                    return;
                }
                findViewById(R.id.view_jie).setVisibility(View.VISIBLE);
                findViewById(R.id.view_dizhi_layout).setVisibility(View.VISIBLE);
                String streetUrl = "https://api.service.example/address/streets";
                AppUtils streetUtils = new AppUtils();
                streetUtils.putParam("token", TokenStore.getToken());
                // The filter is sent as "area_id:<id>", so areaId 42 becomes "area_id:42".
                streetUtils.putParam("search", "area_id:" + areaId);
                HttpHelper.getData(JieBean.class, streetUrl, streetUtils.getParams(),
                        new HttpHelper.DataCallback() {
                            @Override
                            public void onSuccess(Object object, String msg) {
                                streets = (JieBean) object;
                                List<String> items = new ArrayList<>();
                                for (int i = 0; i < streets.getData().size(); i++) {
                                    items.add(streets.getData().get(i).getName());
                                }
                                // With an empty list, a toast is shown and the panel that was
                                // opened above is closed again, so the street confirm stays
                                // hidden.
                                if (items.size() == 0) {
                                    ToastUtils.showShort("当前地址段下没有数据");
                                    findViewById(R.id.view_jie).setVisibility(View.GONE);
                                    findViewById(R.id.view_dizhi_layout).setVisibility(View.GONE);
                                    return;
                                }
                                streetLoop.setItems(items);
                                streetLoop.setNotLoop();
                                streetLoop.setTextSize(15);
                                if (items.size() > 0) {
                                    findViewById(R.id.tv_jie_queding).setVisibility(View.VISIBLE);
                                }
                            }

                            @Override
                            public void onFailure(String msg, String response) {

                            }

                        });
                break;
            case R.id.view_xiaoqu_item://选择小区
                if (streetId == 0) {
                    ToastUtils.showShort("请先选择所在街道");
                    return;
                }
                // Uses the same list-area endpoint as the text search, but filters by
                // "street_id:<id>" and omits with_unit and type.
                String communityUrl = "https://api.service.example/community/list-area";
                AppUtils communityUtils = new AppUtils();
                communityUtils.putParam("token", TokenStore.getToken());
                communityUtils.putParam("search", "street_id:" + streetId);
                HttpHelper.getData(CommunityResponse.class, communityUrl, communityUtils.getParams(),
                        new HttpHelper.DataCallback() {
                            @Override
                            public void onSuccess(Object object, String msg) {
                                communities = (CommunityResponse) object;
                                communityNames = new ArrayList<>();
                                for (int i = 0; i < communities.getData().size(); i++) {
                                    // show_name is collected here and is also the text the
                                    // community confirm puts on screen.
                                    communityNames.add(communities.getData().get(i).getShow_name());
                                }
                                // The wheel panel opens only for a non-empty list; otherwise only
                                // a toast is shown and no panel opens.
                                if (communityNames.size() > 0) {
                                    findViewById(R.id.tv_xiaoququ_queding).setVisibility(View.VISIBLE);
                                    communityLoop.setItems(communityNames);
                                    communityLoop.setNotLoop();
                                    communityLoop.setTextSize(15);

                                    findViewById(R.id.view_xiao).setVisibility(View.VISIBLE);
                                    findViewById(R.id.view_dizhi_layout).setVisibility(View.VISIBLE);
                                } else {
                                    ToastUtils.showShort("当前地址下没有小区");
                                }

                                // The building label is cleared after every successful community
                                // fetch, even an empty one, because any earlier building belonged
                                // to the previous selection.
                                TextView danyuanParent = findViewById(R.id.tv_sousuoloudong);
                                danyuanParent.setText(null);
                            }

                            @Override
                            public void onFailure(String msg, String response) {

                            }

                        });
                break;
            case R.id.view_suozaiquyu://所在区域
                // Starts the region chain at the province panel, with the city and district panels
                // hidden.
                findViewById(R.id.view_sheng).setVisibility(View.VISIBLE);
                findViewById(R.id.view_shi).setVisibility(View.INVISIBLE);
                findViewById(R.id.view_qu).setVisibility(View.INVISIBLE);
                findViewById(R.id.view_dizhi_layout).setVisibility(View.VISIBLE);
                break;
            case R.id.tv_sheng_queding://选择省份
                // The button is visible only after provinces loaded with at least one entry, so
                // the selected index has data to look up here.
                provinceId = provinces.getData().get(provinceLoop.getSelectedItem()).getId();
                findViewById(R.id.view_shi).setVisibility(View.VISIBLE);
                findViewById(R.id.view_sheng).setVisibility(View.INVISIBLE);
                findViewById(R.id.view_qu).setVisibility(View.INVISIBLE);
                findViewById(R.id.view_dizhi_layout).setVisibility(View.VISIBLE);
                String url = "https://api.service.example/address/cities";
                AppUtils utils = new AppUtils();
                utils.putParam("token", TokenStore.getToken());
                // Sent as "province_id:<id>", so provinceId 11 becomes "province_id:11".
                utils.putParam("search", "province_id:" + provinceId);
                HttpHelper.getData(ShiBean.class, url, utils.getParams(),
                        new HttpHelper.DataCallback() {
                            @Override
                            public void onSuccess(Object object, String msg) {
                                cities = (ShiBean) object;
                                List<String> items = new ArrayList<>();
                                for (int i = 0; i < cities.getData().size(); i++) {
                                    items.add(cities.getData().get(i).getName());
                                }
                                cityLoop.setItems(items);
                                cityLoop.setNotLoop();
                                cityLoop.setTextSize(15);
                                // The city confirm button follows whether the city list is
                                // non-empty, so an empty result hides a button left visible from
                                // an earlier province.
                                if (items.size() > 0) {
                                    findViewById(R.id.tv_shi_queding).setVisibility(View.VISIBLE);
                                } else {
                                    findViewById(R.id.tv_shi_queding).setVisibility(View.GONE);
                                }
                            }

                            @Override
                            public void onFailure(String msg, String response) {

                            }

                        });

                break;
            case R.id.tv_shi_queding://选择市
                // Reads the id of the city currently selected in the city wheel.
                cityId = cities.getData().get(cityLoop.getSelectedItem()).getId();
                findViewById(R.id.view_shi).setVisibility(View.INVISIBLE);
                findViewById(R.id.view_sheng).setVisibility(View.INVISIBLE);
                findViewById(R.id.view_qu).setVisibility(View.VISIBLE);
                findViewById(R.id.view_dizhi_layout).setVisibility(View.VISIBLE);
                String quUrl = "https://api.service.example/address/areas";
                AppUtils quUtils = new AppUtils();
                quUtils.putParam("token", TokenStore.getToken());
                // Sent as "city_id:<id>" to the areas endpoint, which fills the district wheel.
                quUtils.putParam("search", "city_id:" + cityId);
                HttpHelper.getData(QuBean.class, quUrl, quUtils.getParams(),
                        new HttpHelper.DataCallback() {
                            @Override
                            public void onSuccess(Object object, String msg) {
                                districts = (QuBean) object;
                                List<String> items = new ArrayList<>();
                                for (int i = 0; i < districts.getData().size(); i++) {
                                    items.add(districts.getData().get(i).getName());
                                }
                                districtLoop.setItems(items);
                                districtLoop.setNotLoop();
                                districtLoop.setTextSize(15);
                                if (items.size() > 0) {
                                    findViewById(R.id.tv_qu_queding).setVisibility(View.VISIBLE);
                                } else {
                                    findViewById(R.id.tv_qu_queding).setVisibility(View.GONE);
                                }
                            }

                            @Override
                            public void onFailure(String msg, String response) {

                            }

                        });
                break;
            case R.id.tv_qu_queding://选择区
                // Reads the current selection of all three wheels and joins the names with no
                // separator, so "A", "B" and "C" become "ABC".
                address = provinces.getData().get(provinceLoop.getSelectedItem()).getName() +
                        cities.getData().get(cityLoop.getSelectedItem()).getName() +
                        districts.getData().get(districtLoop.getSelectedItem()).getName();

                // Storing the district id here is what unlocks the street picker.
                areaId = districts.getData().get(districtLoop.getSelectedItem()).getId();

                ((TextView) findViewById(R.id.tv_suozaiquyu)).setText(address);
                findViewById(R.id.view_sheng).setVisibility(View.INVISIBLE);
                findViewById(R.id.view_shi).setVisibility(View.INVISIBLE);
                findViewById(R.id.view_qu).setVisibility(View.INVISIBLE);
                // Closes the whole address panel once a district is confirmed.
                findViewById(R.id.view_dizhi_layout).setVisibility(View.INVISIBLE);
                break;
            case R.id.tv_jie_queding://选择街道

                findViewById(R.id.view_jie).setVisibility(View.GONE);
                findViewById(R.id.view_dizhi_layout).setVisibility(View.GONE);

                // Storing the street id here is what unlocks the community picker.
                streetId = streets.getData().get(streetLoop.getSelectedItem()).getId();
                String jieName = streets.getData().get(streetLoop.getSelectedItem()).getName();

                ((TextView) findViewById(R.id.tv_jiedao)).setText(jieName);
                ((TextView) findViewById(R.id.tv_jiedao)).setHint("");

                break;
            case R.id.tv_xiaoququ_queding://选择小区
                ((TextView) findViewById(R.id.tv_sousuoxiaoqu)).setText(communities.getData().get(communityLoop.getSelectedItem()).getShow_name());
                // The community's id is read from community_id; unitId and type are taken from the
                // same selected entry below.
                communityId = communities.getData().get(communityLoop.getSelectedItem()).getCommunity_id();
                findViewById(R.id.view_xiao).setVisibility(View.GONE);
                findViewById(R.id.view_dizhi_layout).setVisibility(View.GONE);
                type = communities.getData().get(communityLoop.getSelectedItem()).getType();
                // Clearing the building label forces a new building choice for the newly chosen
                // community.
                buildingView.setText("");
                // Type 1 communities have no building step, so the building row is hidden.
                if (type == 1) findViewById(R.id.view_loudong_item).setVisibility(View.GONE);
                else findViewById(R.id.view_loudong_item).setVisibility(View.VISIBLE);
                unitId = communities.getData().get(communityLoop.getSelectedItem()).getCommunity_unit_id();
                break;
            case R.id.view_loudong_item:
                Intent intent = new Intent(this, SelectRoomActivity.class);
                // Ids and type go as strings built with "" + value. Request code 3000 is handled
                // in onActivityResult, which stores the returned unit.
                intent.putExtra("XIAOQUID", "" + communityId);
                intent.putExtra("X_TYPE", "" + type);
                intent.putExtra("X_UNIT_ID", "" + unitId);
                startActivityForResult(intent, 3000);
                break;
            case R.id.view_menjin_layout:
                // Both checks read tv_sousuoloudong, the same view held in buildingView, and both
                // apply only when type is not 1.
                if (type != 1) {
                    String value = ((TextView) findViewById(R.id.tv_sousuoloudong)).getText().toString().trim();
                    if (value.equals("")) {
                        ToastUtils.showShort("请选择地址段");
                        return;
                    }
                }
                if (type != 1) {
                    String danyuanValue = buildingView.getText().toString().trim();
                    if (TextUtils.isEmpty(danyuanValue)) {
                        ToastUtils.showShort("请选择楼栋");
                        return;
                    }
                }
                // Opens the door screen with community id, unit id and type as strings; request
                // code 200 makes this screen close when that one returns data.
                Intent myintent = new Intent(this, OpenAdminActivity.class);
                myintent.putExtra("C_ID", "" + communityId);
                myintent.putExtra("D_ID", "" + unitId);
                myintent.putExtra("C_TYPE", "" + type);
                startActivityForResult(myintent, 200);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only whether data is non-null is checked, not resultCode: any returned Intent for
        // request 200 closes this screen.
        if (requestCode == 200) {
            if (data != null)
                finish();
        }
        if (requestCode == 3000) {
            if (data != null) {
                // The picker result must carry "danyuanname" and a decimal "danyuanid";
                // Integer.valueOf throws NumberFormatException on a non-numeric id.
                String danyuanName = data.getStringExtra("danyuanname");
                ((TextView) findViewById(R.id.tv_sousuoloudong)).setText(danyuanName);
                unitId = Integer.valueOf(data.getStringExtra("danyuanid"));
            }
        }
    }

    @Nullable
    @Override
    public IPresenter createPresenter() {
        // This screen makes its network calls through HttpHelper directly and uses no presenter.
        return null;
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        // The layout is set with setContentView in onCreate instead.
        return 0;
    }

    /**
     * All setup happens in onCreate through initViews and initPageName.
     */
    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

    }

    /**
     * Renders search results from the areaResult field, one row per entry. getItem and getItemId
     * return fixed values, and each row's click fetches the full community record.
     */
    public class AreaAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The count is read from the field at call time, so it tracks whichever response was
            // stored last.
            return areaResult.getData().size();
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
        public View getView(final int i, View view, ViewGroup viewGroup) {
            View xiaoquNear;
            // A new row is inflated on every call and the recycled view is not reused.
            xiaoquNear = View.inflate(OpenIndexActivity.this, R.layout.item_neardy, null);
            ((TextView) xiaoquNear.findViewById(R.id.tv_neardy_name)).setText(areaResult.getData().get(i).getShow_name());
            xiaoquNear.findViewById(R.id.item_neardy_onclick).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // putParam returns the same AppUtils, so the token and community_id calls
                    // chain before getParams returns the map.
                    Map<String, String> params = new AppUtils()
                            .putParam("token", TokenStore.getToken())
                            .putParam("community_id", areaResult.getData().get(i).getCommunity_id())
                            .getParams();
                    // Only type 2 entries send their unit id, which narrows the info lookup to
                    // that unit.
                    if (areaResult.getData().get(i).getType() == 2) {
                        params.put("community_unit_id", String.valueOf(areaResult.getData().get(i).getCommunity_unit_id()));
                    }
                    queryCommunityInfo(params);
                }
            });
            return xiaoquNear;
        }
    }

    /**
     * Fetches one community's info record with the given parameters and applies it on success. A
     * failure is ignored, so the results list stays on screen.
     */
    private void queryCommunityInfo(Map<String, String> params) {
        String url = "https://api.service.example/community/info";
        HttpHelper.getData(CommunityData.class, url, params, new HttpHelper.DataCallback<CommunityData>() {
            @Override
            public void onSuccess(CommunityData object, String msg) {
                applyCommunityData(object.getData());
            }

            @Override
            public void onFailure(String msg, String response) {
            }
        });
    }

    /**
     * Fills region, street and community from one info record and skips the cascading pickers.
     * areaId comes from county_id and streetId from street_id, so the street and community rows
     * work afterwards just as after manual picking.
     */
    private void applyCommunityData(CommunityData.DataBean bean) {
        areaId = bean.getCounty_id();
        ((TextView) findViewById(R.id.tv_suozaiquyu)).setText(bean.getAddress());

        streetId = bean.getStreet_id();
        ((TextView) findViewById(R.id.tv_jiedao)).setText(bean.getStreet_name());

        ((TextView) findViewById(R.id.tv_sousuoxiaoqu)).setText(bean.getName());
        // Here the community id comes from the record's id field, while the wheel path uses
        // community_id.
        communityId = bean.getId();

        // Returns from the results layout to the picker layout without clearing the search text.
        findViewById(R.id.view_select_layout2).setVisibility(View.GONE);
        findViewById(R.id.view_select_layout1).setVisibility(View.VISIBLE);
        findViewById(R.id.view_goto_bu).setVisibility(View.VISIBLE);

        type = bean.getType();
        // Type 1 hides the building row; for other types, the row shows the unit name from the
        // record, which satisfies the building checks before opening the door screen.
        if (type == 1) {
            findViewById(R.id.view_loudong_item).setVisibility(View.GONE);
        } else {
            findViewById(R.id.view_loudong_item).setVisibility(View.VISIBLE);
            ((TextView) findViewById(R.id.tv_sousuoloudong)).setText(bean.getCommunity_unit_name());
        }

        // The unit id from the record is narrowed to int before it is stored in the long field.
        unitId = (int) bean.getCommunity_unit_id();
    }
}
