/*
 * Lets the user choose a community, and for most community types a building or unit, then opens
 * key options for it. The location can be picked by drilling down through cascading wheel pickers
 * (province, city, district, street, community), each level fetched over HTTP with the stored
 * token and filtered by the id confirmed at the level above. It can also be picked by typing a
 * name into a search box, where one tap on a result fills every field from a single community-info
 * request. Fields shared by all click branches hold each level's response and the chosen ids. Each
 * confirm click turns the wheel's selected index back into an entry of the matching response, so
 * that level's data must have loaded first. districtId and streetId start at 0 and gate the street
 * and community steps.
 */
package com.alnerex.dooradmin.activity;

import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import api.HttpHelper;
import app.common.AppUtils;
import app.common.TokenStore;

import com.blankj.utilcode.util.ToastUtils;
import com.alnerex.dooradmin.R;
import com.alnerex.dooradmin.bean.CommunityData;
import com.alnerex.dooradmin.bean.DanYuanBean;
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

/**
 * One OnClickListener serves every tappable view, and the onClick switch tells them apart by view
 * id. The activity is also the result target for the room picker (request 3000) and the key option
 * screen (request 200).
 */
public class KeyPZActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Last loaded response for each picker level. The confirm branches in onClick index into these
     * lists by wheel position, so each must match the items currently set on its wheel.
     */
    private ShengBean provinceBean;
    private ShiBean cityBean;
    private QuBean districtBean;
    private JieBean streetBean;
    private CommunityResponse communityResponse;

    /**
     * Ids confirmed at each level. streetId, districtId and communityId use 0 to mean "not chosen
     * yet", and the street and community steps check for that before making a request.
     */
    private int provinceId;
    private long streetId = 0;
    private long districtId = 0;
    private long communityUnitId;
    private long communityId = 0;

    /**
     * One wheel per drill-down level. Items are set from the names of the matching response, in
     * list order, so a selected index maps straight back to that response's list.
     */
    private LoopView provinceLoop;
    private LoopView cityLoop;
    private LoopView districtLoop;
    private LoopView streetLoop;
    private LoopView communityLoop;
    private LoopView unitLoop;
    /**
     * Latest search result. AreaAdapter reads it on every call, so it must be set before an
     * adapter is attached.
     */
    private ListAreaBean areaBean;

    private TextView buildingSearchText;
    private RelativeLayout buildingItemLayout;
    private EditText siteSearchEdit;
    private ListView searchListView;

    /**
     * Display names for the community wheel, rebuilt from communityResponse on each successful
     * load.
     */
    private List<String> communityNames;
    /**
     * Type of the chosen community. Type 1 hides the building row and skips the building check
     * before opening key options; the field stays 0 until a community is chosen.
     */
    private int communityType;
    private long cityId;
    /**
     * Province, city and district names joined with no separator, e.g. "A" + "B" + "C" gives
     * "ABC". It is shown as the area text.
     */
    private String addressText = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set here directly, not through getLayoutId, which returns 0.
        setContentView(R.layout.activity_openindex);

        // Views must be bound before the province request starts, because its callback writes into
        // provinceLoop and reveals a confirm button that bindViews first hides.
        bindViews();
        initPageName();
    }

    private void initPageName() {
        // Loads the top level of the drill-down. It needs only the token, since no parent id
        // exists yet.
        HttpHelper.getData(ShengBean.class,
                "https://api.property.example/address/provinces",
                new AppUtils().putParam("token",
                        TokenStore.getToken())
                        .getParams(),
                new HttpHelper.DataCallback() {
                    @Override
                    public void onSuccess(Object data, String code) {
                        provinceBean = (ShengBean) data;
                        List<String> province = new ArrayList<>();
                        // Names are added in the same order as the data list, so the wheel's
                        // selected index can index provinceBean.getData() directly in the confirm
                        // branch.
                        for (int i = 0; i < provinceBean.getData().size(); i++) {
                            province.add(provinceBean.getData().get(i).getName());
                        }

                        provinceLoop.setItems(province);
                        provinceLoop.setNotLoop();
                        provinceLoop.setTextSize(15f);
                        // The confirm button is revealed only when at least one province came
                        // back. Its click reads an entry by wheel index, which needs a non-empty
                        // list.
                        if (province.size() > 0) {
                            findViewById(R.id.tv_sheng_queding).setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(String errCode, String msg) {

                    }
                });
    }

    /**
     * Looks up every view once, registers this activity as the click handler, hides the per-level
     * confirm buttons, and wires the search box to live queries.
     */
    private void bindViews() {
        buildingSearchText = (TextView) findViewById(R.id.tv_sousuoloudong);
        buildingItemLayout = (RelativeLayout) findViewById(R.id.view_loudong_item);

        provinceLoop = (LoopView) findViewById(R.id.loopview1);
        cityLoop = (LoopView) findViewById(R.id.loopview2);
        districtLoop = (LoopView) findViewById(R.id.loopview3);
        streetLoop = (LoopView) findViewById(R.id.loopview4);
        communityLoop = (LoopView) findViewById(R.id.loopview5);
        unitLoop = (LoopView) findViewById(R.id.loopview6);

        buildingItemLayout.setOnClickListener(this);
        findViewById(R.id.view_menjin_layout).setOnClickListener(this);
        findViewById(R.id.view_suozaiquyu).setOnClickListener(this);
        findViewById(R.id.view_jiedao).setOnClickListener(this);
        findViewById(R.id.view_xiaoqu_item).setOnClickListener(this);
        findViewById(R.id.tv_sheng_queding).setOnClickListener(this);
        findViewById(R.id.tv_shi_queding).setOnClickListener(this);
        findViewById(R.id.tv_qu_queding).setOnClickListener(this);
        findViewById(R.id.tv_jie_queding).setOnClickListener(this);
        findViewById(R.id.tv_xiaoququ_queding).setOnClickListener(this);
        findViewById(R.id.view_dizhi_layout).setOnClickListener(this);

        // Every confirm button starts hidden and is shown by its level's success callback once
        // data exists. This keeps a confirm from being pressed before the list it indexes has
        // loaded.
        findViewById(R.id.tv_sheng_queding).setVisibility(View.GONE);
        findViewById(R.id.tv_shi_queding).setVisibility(View.GONE);
        findViewById(R.id.tv_qu_queding).setVisibility(View.GONE);
        findViewById(R.id.tv_jie_queding).setVisibility(View.GONE);
        findViewById(R.id.tv_xiaoququ_queding).setVisibility(View.GONE);
        findViewById(R.id.tv_danyuan_queding).setVisibility(View.GONE);

        searchListView = (ListView) findViewById(R.id.list_select_sou);
        siteSearchEdit = (EditText) findViewById(R.id.ed_select_site);
        // Only onTextChanged does work. Each change with non-blank text sends a new search, so
        // results can arrive out of order, and whichever response lands last replaces areaBean and
        // the adapter.
        siteSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The text is trimmed, so whitespace-only input counts as empty and switches back
                // to the drill-down layout instead of searching.
                if (siteSearchEdit.getText().toString().trim().length() > 0) {
                    findViewById(R.id.view_select_layout2).setVisibility(View.VISIBLE);
                    findViewById(R.id.view_select_layout1).setVisibility(View.GONE);
                    findViewById(R.id.view_goto_bu).setVisibility(View.GONE);
                    // The search sends type 0 and the trimmed name to the same list-area endpoint
                    // the community step uses, but parses the response as ListAreaBean.
                    HttpHelper.getData(ListAreaBean.class,
                            "https://api.property.example/community/list-area",
                            new AppUtils().putParam("token",
                                    TokenStore.getToken())
                                    .putParam("type", 0)
                                    .putParam("name", siteSearchEdit.getText().toString().trim())
                                    .getParams(),
                            new HttpHelper.DataCallback<ListAreaBean>() {
                                @Override
                                public void onSuccess(ListAreaBean orders, String code) {
                                    areaBean = orders;
                                    // A fresh adapter is attached on each response rather than
                                    // notifying the old one. The new adapter reads the areaBean
                                    // just assigned.
                                    searchListView.setAdapter(new AreaAdapter());
                                }

                                @Override
                                public void onFailure(String errCode, String msg) {
                                }
                            });
                } else {
                    // Clearing the box hides the result list and restores the picker layout and
                    // the view_goto_bu view.
                    findViewById(R.id.view_select_layout2).setVisibility(View.GONE);
                    findViewById(R.id.view_select_layout1).setVisibility(View.VISIBLE);
                    findViewById(R.id.view_goto_bu).setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the first level's panel together with the view_dizhi_layout overlay, and hides
            // the two panels below it.
            case R.id.view_suozaiquyu:
                findViewById(R.id.view_sheng).setVisibility(View.VISIBLE);
                findViewById(R.id.view_shi).setVisibility(View.INVISIBLE);
                findViewById(R.id.view_qu).setVisibility(View.INVISIBLE);
                findViewById(R.id.view_dizhi_layout).setVisibility(View.VISIBLE);
                break;
            case R.id.tv_sheng_queding:
                // Converts the wheel position to a province id. provinceBean must already hold
                // data, which is guaranteed only because this button stays hidden until the
                // province list loads non-empty.
                provinceId = provinceBean.getData().get(provinceLoop.getSelectedItem()).getId();
                findViewById(R.id.view_shi).setVisibility(View.VISIBLE);
                findViewById(R.id.view_sheng).setVisibility(View.INVISIBLE);
                findViewById(R.id.view_qu).setVisibility(View.INVISIBLE);
                findViewById(R.id.view_dizhi_layout).setVisibility(View.VISIBLE);
                // Cities are filtered by a search string of the form "province_id:<id>". For
                // example, provinceId 11 sends "province_id:11".
                HttpHelper.getData(ShiBean.class,
                        "https://api.property.example/address/cities",
                        new AppUtils()
                        .putParam("token", TokenStore.getToken())
                        .putParam("search", "province_id:" + provinceId)
                        .getParams(),
                        new HttpHelper.DataCallback() {
                            @Override
                            public void onSuccess(Object data, String code) {
                                cityBean = (ShiBean) data;
                                List<String> city = new ArrayList<>();
                                for (int i = 0; i < cityBean.getData().size(); i++) {
                                    city.add(cityBean.getData().get(i).getName());
                                }

                                cityLoop.setItems(city);
                                cityLoop.setNotLoop();
                                cityLoop.setTextSize(15f);
                                // When the list is empty the confirm is hidden again, so an
                                // earlier visible button cannot index into an empty cityBean.
                                if (city.size() > 0) {
                                    findViewById(R.id.tv_shi_queding).setVisibility(View.VISIBLE);
                                } else {
                                    findViewById(R.id.tv_shi_queding).setVisibility(View.GONE);
                                }
                            }

                            @Override
                            public void onFailure(String errCode, String msg) {

                            }
                        });
                break;
            case R.id.tv_shi_queding:
                // Same index-to-id lookup as for provinces. It needs cityBean from the request
                // made at the previous confirm.
                cityId = cityBean.getData().get(cityLoop.getSelectedItem()).getId();
                findViewById(R.id.view_shi).setVisibility(View.INVISIBLE);
                findViewById(R.id.view_sheng).setVisibility(View.INVISIBLE);
                findViewById(R.id.view_qu).setVisibility(View.VISIBLE);
                findViewById(R.id.view_dizhi_layout).setVisibility(View.VISIBLE);
                // Districts are filtered by "city_id:<id>", built from the city just confirmed.
                HttpHelper.getData(QuBean.class,
                        "https://api.property.example/address/areas",
                        new AppUtils().putParam("token",
                                TokenStore.getToken())
                                .putParam("search", "city_id:" + cityId)
                                .getParams(), new HttpHelper.DataCallback() {
                            @Override
                            public void onSuccess(Object data, String code) {
                                districtBean = (QuBean) data;
                                List<String> district = new ArrayList<>();
                                for (int i = 0; i < districtBean.getData().size(); i++) {
                                    district.add(districtBean.getData().get(i).getName());
                                }

                                districtLoop.setItems(district);
                                districtLoop.setNotLoop();
                                districtLoop.setTextSize(15f);
                                if (district.size() > 0) {
                                    findViewById(R.id.tv_qu_queding).setVisibility(View.VISIBLE);
                                } else {
                                    findViewById(R.id.tv_qu_queding).setVisibility(View.GONE);
                                }
                            }

                            @Override
                            public void onFailure(String errCode, String msg) {

                            }
                        });
                break;
            case R.id.tv_qu_queding:
                // The area text reads all three wheels' current positions against the three stored
                // responses.
                addressText = provinceBean.getData().get(provinceLoop.getSelectedItem()).getName()
                        + cityBean.getData().get(cityLoop.getSelectedItem()).getName()
                        + districtBean.getData().get(districtLoop.getSelectedItem()).getName();
                // Setting a non-zero districtId is what unlocks the street step.
                districtId = districtBean.getData().get(districtLoop.getSelectedItem()).getId();

                ((TextView) findViewById(R.id.tv_suozaiquyu)).setText(addressText);
                findViewById(R.id.view_sheng).setVisibility(View.INVISIBLE);
                findViewById(R.id.view_shi).setVisibility(View.INVISIBLE);
                findViewById(R.id.view_qu).setVisibility(View.INVISIBLE);
                // Closes all three panels and the overlay once the area is fixed.
                findViewById(R.id.view_dizhi_layout).setVisibility(View.INVISIBLE);
                break;
            case R.id.view_jiedao:
                // The street step needs a district id. With 0 it shows a short toast and returns
                // without a request or any panel change.
                if (districtId == 0) {
                    ToastUtils.showShort("请先选择所在区域");
                    return;
                }

                // The panel and overlay open before the request, so the empty-result branch below
                // must close them again.
                findViewById(R.id.view_jie).setVisibility(View.VISIBLE);
                findViewById(R.id.view_dizhi_layout).setVisibility(View.VISIBLE);
                // Streets are filtered by "area_id:<districtId>". The id comes either from the
                // district confirm or from a search result.
                HttpHelper.getData(JieBean.class,
                        "https://api.property.example/address/streets",
                        new AppUtils().putParam("token", TokenStore.getToken())
                                .putParam("search", "area_id:" + districtId)
                                .getParams(),
                        new HttpHelper.DataCallback() {
                            @Override
                            public void onSuccess(Object data, String code) {
                                streetBean = (JieBean) data;
                                List<String> street = new ArrayList<>();
                                for (int i = 0; i < streetBean.getData().size(); i++) {
                                    street.add(streetBean.getData().get(i).getName());
                                    Log.d("daleita", "那就是你数据错乱了？" + streetBean.getData().get(i).getName());
                                }
                                // With no streets the method toasts, closes the panel and returns
                                // before touching the wheel. streetLoop and its confirm button
                                // keep whatever they showed before.
                                if (street.size() == 0) {
                                    ToastUtils.showShort("当前地址段下没有数据");
                                    findViewById(R.id.view_jie).setVisibility(View.GONE);
                                    findViewById(R.id.view_dizhi_layout).setVisibility(View.GONE);
                                    return;
                                }
                                streetLoop.setItems(street);
                                streetLoop.setNotLoop();
                                streetLoop.setTextSize(15f);
                                if (street.size() > 0) {
                                    findViewById(R.id.tv_jie_queding).setVisibility(View.VISIBLE);
                                }
                            }

                            @Override
                            public void onFailure(String errCode, String msg) {

                            }
                        });
                break;
            case R.id.tv_jie_queding:
                Log.d("daleita","没点？？？");
                // Panels close before the id is read. The read indexes streetBean by wheel
                // position, so it depends on the street list from the last street request.
                findViewById(R.id.view_jie).setVisibility(View.GONE);
                findViewById(R.id.view_dizhi_layout).setVisibility(View.GONE);

                // A non-zero streetId is what the community step checks before it loads.
                streetId = streetBean.getData().get(streetLoop.getSelectedItem()).getId();
                Log.d("daleita", "南山街道id " + streetId);
                String street = streetBean.getData()
                        .get(streetLoop.getSelectedItem()).getName();
                ((TextView) findViewById(R.id.tv_jiedao)).setText(street);
                break;
            case R.id.view_xiaoqu_item:
                // The community step needs a street id. With 0 it toasts and returns.
                if (streetId == 0) {
                    ToastUtils.showShort("请先选择所在街道");
                    return;
                }
                // Communities come from the same list-area endpoint as the search box, this time
                // filtered by "street_id:<id>" and parsed as CommunityResponse.
                HttpHelper.getData(CommunityResponse.class,
                        "https://api.property.example/community/list-area",
                        new AppUtils().putParam("token", TokenStore.getToken())
                                .putParam("search", "street_id:" + streetId)
                                .getParams(),
                        new HttpHelper.DataCallback() {
                            @Override
                            public void onSuccess(Object data, String code) {
                                communityResponse = (CommunityResponse) data;

                                communityNames = new ArrayList<>();
                                for (int i = 0; i < communityResponse.getData().size(); i++) {
                                    communityNames.add(communityResponse.getData().get(i).getShow_name());
                                }
                                // Unlike the street step, the panel opens only after a non-empty
                                // result. An empty result just shows a toast and leaves the screen
                                // as it was.
                                if (communityNames.size() > 0) {
                                    findViewById(R.id.tv_xiaoququ_queding).setVisibility(View.VISIBLE);
                                    communityLoop.setItems(communityNames);
                                    communityLoop.setNotLoop();
                                    communityLoop.setTextSize(15f);
                                    findViewById(R.id.view_xiao).setVisibility(View.VISIBLE);
                                    findViewById(R.id.view_dizhi_layout).setVisibility(View.VISIBLE);
                                } else {
                                    ToastUtils.showShort("当前地址下没有小区");
                                }
                            }

                            @Override
                            public void onFailure(String errCode, String msg) {

                            }
                        });
                break;
            // Copies the chosen community's name, id, type and unit id from the response entry at
            // the wheel's current index.
            case R.id.tv_xiaoququ_queding:
                ((TextView) findViewById(R.id.tv_sousuoxiaoqu))
                        .setText(communityResponse.getData().get(communityLoop.getSelectedItem()).getShow_name());
                communityId = communityResponse.getData().get(communityLoop.getSelectedItem()).getCommunity_id();
                findViewById(R.id.view_xiao).setVisibility(View.GONE);
                findViewById(R.id.view_dizhi_layout).setVisibility(View.GONE);

                communityType = communityResponse.getData().get(communityLoop.getSelectedItem()).getType();
                communityUnitId = communityResponse.getData().get(communityLoop.getSelectedItem()).getCommunity_unit_id();
                // Clears any building picked for a previous community, so the key option check at
                // view_menjin_layout cannot pass with a stale value.
                buildingSearchText.setText("");
                // Type 1 needs no building, so the row is hidden. Any other type shows it and
                // makes it clickable again, undoing the non-clickable state set by a search pick.
                if (communityType == 1) {
                    findViewById(R.id.view_loudong_item).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.view_loudong_item).setVisibility(View.VISIBLE);
                    buildingItemLayout.setClickable(true);
                }
                break;
            case R.id.view_loudong_item:
                // Ids and type go as strings, built by concatenating with "". The chosen unit name
                // comes back through onActivityResult under request code 3000.
                Intent roomIntent = new Intent(this, SelectRoomActivity.class);
                roomIntent.putExtra("XIAOQUID", communityId + "");
                roomIntent.putExtra("X_TYPE", communityType + "");
                roomIntent.putExtra("X_UNIT_ID", communityUnitId + "");
                startActivityForResult(roomIntent, 3000);
                break;
            // Tapping the overlay dismisses it along with every level panel.
            case R.id.view_dizhi_layout:
                findViewById(R.id.view_dizhi_layout).setVisibility(View.GONE);
                findViewById(R.id.view_sheng).setVisibility(View.GONE);
                findViewById(R.id.view_shi).setVisibility(View.GONE);
                findViewById(R.id.view_qu).setVisibility(View.GONE);
                findViewById(R.id.view_jie).setVisibility(View.GONE);
                findViewById(R.id.view_xiao).setVisibility(View.GONE);
                findViewById(R.id.view_danyuan).setVisibility(View.GONE);
                break;
            // For any type other than 1, a building text is required. Because communityType is 0
            // before a choice is made, pressing this with nothing selected still reaches the check
            // and is stopped by the empty building text.
            case R.id.view_menjin_layout:
                if (communityType != 1) {
                    if (((TextView) findViewById(R.id.tv_sousuoloudong)).getText().toString().trim().equals("")) {
                        ToastUtils.showShort("请选择地址段");
                        return;
                    }
                }
                // Passes the community id, type, unit id and shown name as strings. A non-null
                // result for request 200 closes this screen in onActivityResult.
                Intent badIntent = new Intent(this, KeyOptionActivity.class);
                badIntent.putExtra("x_id", communityId + "");
                badIntent.putExtra("x_type", communityType + "");
                badIntent.putExtra("d_id", communityUnitId + "");
                badIntent.putExtra("x_name", ((TextView) findViewById(R.id.tv_sousuoxiaoqu)).getText().toString() + "");
                startActivityForResult(badIntent, 200);
                break;
        }
    }

    /**
     * Builds one row per search result from the outer areaBean. A tap on a row loads that
     * community's full details through loadCommunityInfo.
     */
    public class AreaAdapter extends BaseAdapter {
        private SharedPreferences prefs;

        @Override
        public int getCount() {
            // The row count follows areaBean at call time, so the adapter must not be attached
            // before a search response has set it.
            return areaBean.getData().size();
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
            // A new row is inflated on every call, and the recycled convertView passed in is not
            // reused.
            convertView = View.inflate(KeyPZActivity.this, R.layout.item_neardy, null);
            ((TextView) convertView.findViewById(R.id.tv_neardy_name)).setText(areaBean.getData().get(position).getName());
            // The position is captured per row, so each click handler reads the entry it was built
            // for.
            convertView.findViewById(R.id.item_neardy_onclick).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The base parameters are token and community_id, taken from the tapped entry.
                    Map<String, String> paramss = new AppUtils()
                            .putParam("token", TokenStore.getToken())
                            .putParam("community_id", areaBean.getData()
                                    .get(position).getCommunity_id()).getParams();
                    // Type 2 entries also send community_unit_id as a string. Both branches then
                    // call the same loader, so the only difference is that extra parameter.
                    if (areaBean.getData().get(position).getType() == 2) {
                        paramss.put("community_unit_id", areaBean.getData()
                                .get(position).getCommunity_unit_id() + "");
                        loadCommunityInfo(paramss);
                    } else {
                        loadCommunityInfo(paramss);
                    }

                }
            });
            return convertView;
        }
    }

    /**
     * Fills the area, street and community fields in one step from a single community-info
     * response. It sets districtId, streetId and communityId directly, so the street and community
     * gates in onClick pass afterwards without the drill-down.
     */
    private void loadCommunityInfo(Map<String, String> param) {
        HttpHelper.getData(CommunityData.class,
                "https://api.property.example/community/info",
                param,
                new HttpHelper.DataCallback<CommunityData>() {
                    @Override
                    public void onSuccess(CommunityData obj, String code) {
                        // The county id is stored as districtId, the same field the district
                        // confirm sets, and it feeds the next street request.
                        districtId = obj.getData().getCounty_id();
                        ((TextView) findViewById(R.id.tv_suozaiquyu)).setText(obj.getData().getAddress());

                        streetId = obj.getData().getStreet_id();
                        ((TextView) findViewById(R.id.tv_jiedao)).setText(obj.getData().getStreet_name());

                        ((TextView) findViewById(R.id.tv_sousuoxiaoqu)).setText(obj.getData().getName());
                        communityId = obj.getData().getId();

                        // Leaves search mode and shows the picker layout again, now filled with
                        // the found community.
                        findViewById(R.id.view_select_layout2).setVisibility(View.GONE);
                        findViewById(R.id.view_select_layout1).setVisibility(View.VISIBLE);
                        findViewById(R.id.view_goto_bu).setVisibility(View.VISIBLE);

                        communityType = obj.getData().getType();

                        // For types other than 1 the unit name from the response is shown and the
                        // row is made non-clickable, so the unit picked by search cannot be
                        // swapped through SelectRoomActivity. The community confirm at
                        // view_xiaoqu_item makes it clickable again.
                        if (communityType == 1) {
                            findViewById(R.id.view_loudong_item).setVisibility(View.GONE);
                        } else {
                            findViewById(R.id.view_loudong_item).setVisibility(View.VISIBLE);
                            buildingSearchText.setText(obj.getData().getCommunity_unit_name());
                            buildingItemLayout.setClickable(false);
                        }
                        // The unit id is cast to int before being stored in the long field.
                        communityUnitId = (int) obj.getData().getCommunity_unit_id();
                    }

                    @Override
                    public void onFailure(String errCode, String msg) {

                    }
                });
    }


    /**
     * Handles results from the two screens this activity starts, using the request codes given to
     * startActivityForResult.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Any non-null result from key options is passed up as result code 200 with an empty
            // Intent, and this screen finishes.
            case 200:
                if (data != null) {
                    setResult(200, new Intent());
                    finish();
                }
                break;
            // The room picker returns the chosen name under "danyuanname". It is shown as the
            // building text, which is what the key option check reads.
            case 3000:
                if (data != null) {
                    String str = data.getStringExtra("danyuanname");
                    ((TextView) findViewById(R.id.tv_sousuoloudong)).setText(str);
                    Log.d("daleita", "你成功回来啦___" + str);
                    // Looks up the unit by street id, unit name and community id, so those ids
                    // must already be set from the drill-down or from a search.
                    HttpHelper.getData(DanYuanBean.class,
                            "https://api.property.example/address/find-community-unit",
                            new AppUtils()
                                    .putParam("token", TokenStore.getToken())
                                    .putParam("street_id", streetId)
                                    .putParam("community_unit_name", str)
                                    .putParam("community_id", communityId)
                                    .getParams(),
                            new HttpHelper.DataCallback() {
                                @Override
                                public void onSuccess(Object data, String code) {
                                    final DanYuanBean danYuanBean = (DanYuanBean) data;
                                }

                                @Override
                                public void onFailure(String errCode, String msg) {

                                }
                            });
                }

                break;
        }
    }

    /**
     * The layout is set in onCreate with setContentView, not through this hook.
     */
    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return 0;
    }

    /**
     * No presenter is used. Requests go through HttpHelper from the activity itself.
     */
    @Nullable
    @Override
    public IPresenter createPresenter() {
        return null;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

    }
}
