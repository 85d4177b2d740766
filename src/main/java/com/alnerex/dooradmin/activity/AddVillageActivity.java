/*
 * Runs a six-level cascading address picker (province, city, district, street, community, unit)
 * with name and phone fields, then posts the person to the addUserAdmin endpoint for the chosen
 * unit. Each level's tv_item button fetches that level's list, filtered by the parent level's id,
 * fills the matching LoopView with the names and shows the level's panel over the
 * view_dizhi_layout mask; the matching confirm button turns the wheel's selected index back into
 * an id and name from the stored response. The id fields form a chain: a level opens only when its
 * parent id is non-zero, and picking a different name zeroes the ids and texts below it. The
 * search screen can instead fill every level at once through onActivityResult and
 * loadCommunityInfo. Submitting needs a non-zero unit id plus a non-blank name and phone, and
 * passes through a confirm dialog before the post.
 */
package com.alnerex.dooradmin.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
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
import com.alnerex.dooradmin.bean.UnitsBean;
import com.alnerex.dooradmin.model.entity.response.CommunityResponse;
import com.alnerex.dooradmin.view.search.SearchCommunityActivity;
import com.weigan.loopview.LoopView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.jessyan.art.mvp.IPresenter;

/**
 * All picker state lives in this activity's fields; createPresenter returns null, so each request
 * is made directly from the click handlers and callbacks.
 */
public class AddVillageActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Last response for each level. The confirm handlers index into these with the wheel's
     * selected position, so each response's data list must stay in the same order as the names
     * that were handed to its LoopView.
     */
    private ShengBean provinceBean;
    private ShiBean cityBean;
    private QuBean districtBean;
    private JieBean streetBean;
    /**
     * Besides the names, each entry here supplies the community id, community unit id and type
     * that the unit step needs.
     */
    private CommunityResponse communityResponse;
    private UnitsBean unitsBean;

    /**
     * Rebuilt as a new list on every community response, so names from a previously chosen street
     * never linger in the wheel.
     */
    private ArrayList<String> communityNames;

    /**
     * The layout is set in onCreate with setContentView, not through this hook.
     */
    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return 0;
    }

    @Nullable
    @Override
    public IPresenter createPresenter() {
        return null;
    }

    /**
     * Left empty; all setup happens in onCreate.
     */
    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

    }

    /**
     * One wheel per level; each gets its items only when that level's request succeeds.
     */
    private LoopView provinceLoop;//省
    private LoopView cityLoop;//市
    private LoopView districtLoop;//区
    private LoopView streetLoop;//街道
    private LoopView communityLoop;//小区
    private LoopView unitLoop;//单元

    /**
     * Show the confirmed name at each level and are cleared to an empty string whenever a higher
     * level changes; the submit step builds its confirmation text from the first four.
     */
    private TextView provinceText;
    private TextView cityText;
    private TextView districtText;
    private TextView streetText;
    private TextView communityText;
    private TextView unitText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before bindViews, because bindViews looks up every view in this layout.
        setContentView(R.layout.activity_village);

        // bindViews has to come first: the province callback writes into provinceLoop and looks up
        // tv_sheng_queding, so the fields must already be assigned.
        bindViews();
        initPageName();

    }

    private void initPageName() {

        Map<String, String> params = new AppUtils().putParam("token", TokenStore.getToken()).getParams();

        // The province list has no parent filter; only the token is sent, so it can be loaded once
        // at startup, unlike the lower levels, which wait for a parent id.
        HttpHelper.getData(ShengBean.class, "https://backend.example/address/provinces", params, new HttpHelper.DataCallback() {
            @Override
            public void onSuccess(Object data, String message) {

                provinceBean = (ShengBean) data;

                List<String> areaData = new ArrayList<>();

                // Names are copied in response order, so wheel position i always maps to
                // provinceBean.getData().get(i) when the confirm button is pressed.
                for (int i = 0; i < provinceBean.getData().size(); i++) {

                    String name = provinceBean.getData().get(i).getName();
                    areaData.add(name);

                }

                provinceLoop.setItems(areaData);
                provinceLoop.setNotLoop();
                provinceLoop.setTextSize(15);

                // The confirm button is made visible only when at least one name came back.
                if (areaData.size() > 0)
                    findViewById(R.id.tv_sheng_queding).setVisibility(View.VISIBLE);

            }

            // The failure callbacks in this class are all empty, so a failed request leaves the
            // screen unchanged and shows no message.
            @Override
            public void onFailure(String message, String status) {

            }
        });

    }

    /**
     * Registers this activity as the click listener for every level's open and confirm buttons,
     * the mask and the submit view, and caches the wheels, name texts and edit fields that onClick
     * and the callbacks use.
     */
    private void bindViews() {

        findViewById(R.id.tv_item1).setOnClickListener(this);
        findViewById(R.id.tv_item2).setOnClickListener(this);
        findViewById(R.id.tv_item3).setOnClickListener(this);
        findViewById(R.id.tv_item4).setOnClickListener(this);
        findViewById(R.id.tv_item5).setOnClickListener(this);
        findViewById(R.id.tv_item6).setOnClickListener(this);
        findViewById(R.id.layout_search).setOnClickListener(this);

        findViewById(R.id.tv_sheng_queding).setOnClickListener(this); // 省确定
        findViewById(R.id.tv_shi_queding).setOnClickListener(this);
        findViewById(R.id.tv_qu_queding).setOnClickListener(this);
        // The mask itself is clickable, so tapping outside a panel closes all panels.
        findViewById(R.id.view_dizhi_layout).setOnClickListener(this);
        findViewById(R.id.tv_jie_queding).setOnClickListener(this);
        findViewById(R.id.tv_xiaoququ_queding).setOnClickListener(this);
        findViewById(R.id.tv_danyuan_queding).setOnClickListener(this);

        findViewById(R.id.view_togo_makeic).setOnClickListener(this);

        searchText = findViewById(R.id.text_search);

        provinceLoop = findViewById(R.id.loopview1);//省
        cityLoop = findViewById(R.id.loopview2);//市
        districtLoop = findViewById(R.id.loopview3);//区
        streetLoop = findViewById(R.id.loopview4);//街道
        communityLoop = findViewById(R.id.loopview5);//小区
        unitLoop = findViewById(R.id.loopview6);//单元

        provinceText = findViewById(R.id.tv_dz1);
        cityText = findViewById(R.id.tv_dz2);
        districtText = findViewById(R.id.tv_dz3);
        streetText = findViewById(R.id.tv_dz4);
        communityText = findViewById(R.id.tv_dz5);
        unitText = findViewById(R.id.tv_dz6);

        userNameEdit = findViewById(R.id.ed_user_name);
        userPhoneEdit = findViewById(R.id.ed_user_phone);
    }

    /**
     * Sent with the search screen request and checked again in onActivityResult to recognise that
     * screen's result.
     */
    private static final int requestCodeSearch = 100;

    /**
     * One switch handles every registered view; for each level an open case fetches and shows the
     * list, and a confirm case stores the choice and resets the levels below it.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.layout_search:

                // Opens the community search with type 2 and with_unit 1; the chosen entry comes
                // back through onActivityResult.
                startActivityForResult(new Intent(this, SearchCommunityActivity.class).putExtra("type", 2).putExtra("with_unit", 1), requestCodeSearch);
                break;


            case R.id.tv_item1:

                // The province list was already loaded in initPageName, so this case only shows
                // the panel and mask.
                findViewById(R.id.view_dizhi_layout).setVisibility(View.VISIBLE);
                findViewById(R.id.view_sheng).setVisibility(View.VISIBLE);


                break;


            case R.id.tv_sheng_queding:

                // The wheel's selected position picks the entry, for example position 3 reads
                // provinceBean.getData().get(3). The id is stored before the name comparison, so
                // re-confirming the same name still refreshes provinceId.
                provinceId = provinceBean.getData().get(provinceLoop.getSelectedItem()).getId();
                String newProvinceName = provinceBean.getData().get(provinceLoop.getSelectedItem()).getName();
                provinceText.setText(newProvinceName);

                // Lower levels are cleared only when the name differs: the city to unit texts
                // and their ids are reset. Confirming the same province again keeps them.
                if (!provinceName.equals(newProvinceName)) {

                    provinceName = newProvinceName;
                    cityId = 0;
                    districtId = 0;
                    streetId = 0;
                    communityId = 0;
                    unitId = 0;
                    cityText.setText("");
                    districtText.setText("");
                    streetText.setText("");
                    communityText.setText("");
                    unitText.setText("");


                }


                // INVISIBLE hides the panels but keeps their layout space, unlike the GONE used by
                // the mask handler.
                findViewById(R.id.view_sheng).setVisibility(View.INVISIBLE);
                findViewById(R.id.view_dizhi_layout).setVisibility(View.INVISIBLE);

                break;


            case R.id.tv_item2:


                // A zero provinceId means no province has been confirmed yet; returning here
                // leaves the city panel closed.
                if (provinceId == 0) {

                    ToastUtils.showShort("请先选择所在省份");
                    return;

                }

                // The parent filter is a single search string, for example provinceId 44 gives
                // "province_id:44".
                Map<String, String> param = new AppUtils().putParam("token", TokenStore.getToken()).putParam("search", "province_id:" + provinceId).getParams();

                HttpHelper.getData(ShiBean.class, "https://backend.example/address/cities", param, new HttpHelper.DataCallback() {
                    @Override
                    public void onSuccess(Object data, String message) {

                        cityBean = (ShiBean) data;

                        List<String> areaData = new ArrayList<>();

                        for (int i = 0; i < cityBean.getData().size(); i++) {

                            String name = cityBean.getData().get(i).getName();
                            areaData.add(name);

                        }

                        cityLoop.setItems(areaData);
                        cityLoop.setNotLoop();
                        cityLoop.setTextSize(15);

                        if (areaData.size() > 0)
                            findViewById(R.id.tv_shi_queding).setVisibility(View.VISIBLE);

                    }

                    @Override
                    public void onFailure(String message, String status) {

                    }
                });

                // The city panel and mask are shown at once while the request is in flight; the
                // wheel's items are replaced when the callback runs.
                findViewById(R.id.view_shi).setVisibility(View.VISIBLE);
                findViewById(R.id.view_dizhi_layout).setVisibility(View.VISIBLE);

                break;


            case R.id.tv_shi_queding:

                // Same pattern as the province confirm: the id is always taken, and a different
                // name zeroes district, street, community and unit.
                cityId = cityBean.getData().get(cityLoop.getSelectedItem()).getId();
                String newCityName = cityBean.getData().get(cityLoop.getSelectedItem()).getName();

                if (!cityName.equals(newCityName)) {

                    cityName = newCityName;
                    districtId = 0;
                    streetId = 0;
                    communityId = 0;
                    unitId = 0;
                    districtText.setText("");
                    streetText.setText("");
                    communityText.setText("");
                    unitText.setText("");

                }


                // Setting the city text after the reset is safe, because the reset only touches
                // lower levels.
                cityText.setText(newCityName);


                // Hides the province, city and district panels together so none stays open over
                // the form.
                findViewById(R.id.view_shi).setVisibility(View.INVISIBLE);
                findViewById(R.id.view_sheng).setVisibility(View.INVISIBLE);
                findViewById(R.id.view_qu).setVisibility(View.INVISIBLE);
                findViewById(R.id.view_dizhi_layout).setVisibility(View.INVISIBLE);

                break;


            case R.id.tv_item3:

                // A zero cityId means no city has been confirmed, so districts can't be filtered
                // yet.
                if (cityId == 0) {

                    ToastUtils.showShort("请先选择所在市区");
                    return;

                }

                // For example cityId 7 gives the filter "city_id:7".
                Map<String, String> params1 = new AppUtils().putParam("token", TokenStore.getToken()).putParam("search", "city_id:" + cityId).getParams();

                HttpHelper.getData(QuBean.class, "https://backend.example/address/areas", params1, new HttpHelper.DataCallback() {
                    @Override
                    public void onSuccess(Object data, String message) {

                        districtBean = (QuBean) data;

                        List<String> areaData = new ArrayList<>();

                        for (int i = 0; i < districtBean.getData().size(); i++) {

                            String name = districtBean.getData().get(i).getName();
                            areaData.add(name);

                        }


                        // Unlike the city step, the district panel and mask open only here, after
                        // a non-empty result; an empty list shows a toast and leaves every panel
                        // closed.
                        if (areaData.size() > 0) {

                            districtLoop.setItems(areaData);
                            districtLoop.setNotLoop();
                            districtLoop.setTextSize(15);

                            findViewById(R.id.view_qu).setVisibility(View.VISIBLE);
                            findViewById(R.id.view_dizhi_layout).setVisibility(View.VISIBLE);

                        } else {

                            ToastUtils.showShort("当前城市下没有区域信息");

                        }


                    }

                    @Override
                    public void onFailure(String message, String status) {

                    }
                });


                break;


            case R.id.tv_qu_queding:

                // Reads id and name from the same selected entry; a different name zeroes street,
                // community and unit.
                districtId = districtBean.getData().get(districtLoop.getSelectedItem()).getId();
                String newDistrictName = districtBean.getData().get(districtLoop.getSelectedItem()).getName();

                if (!districtName.equals(newDistrictName)) {

                    districtName = newDistrictName;
                    streetId = 0;
                    communityId = 0;
                    unitId = 0;

                    streetText.setText("");
                    communityText.setText("");
                    unitText.setText("");;

                }

                districtText.setText(newDistrictName);

                findViewById(R.id.view_sheng).setVisibility(View.INVISIBLE);
                findViewById(R.id.view_shi).setVisibility(View.INVISIBLE);
                findViewById(R.id.view_qu).setVisibility(View.INVISIBLE);
                findViewById(R.id.view_dizhi_layout).setVisibility(View.INVISIBLE);

                break;


            case R.id.tv_item4:


                // A zero districtId means no district has been confirmed yet.
                if (districtId == 0) {

                    ToastUtils.showShort("请先选择所在区域");
                    return;

                }

                // The district id is sent under the area_id key, for example districtId 9 gives
                // "area_id:9".
                Map<String, String> params3 = new AppUtils().putParam("token", TokenStore.getToken()).putParam("search", "area_id:" + districtId).getParams();

                HttpHelper.getData(JieBean.class, "https://backend.example/address/streets", params3, new HttpHelper.DataCallback() {
                    @Override
                    public void onSuccess(Object data, String message) {

                        streetBean = (JieBean) data;

                        List<String> areaData = new ArrayList<>();

                        for (int i = 0; i < streetBean.getData().size(); i++) {

                            String name = streetBean.getData().get(i).getName();
                            areaData.add(name);

                        }


                        // Only a non-empty street list opens the panel, the mask and the confirm
                        // button.
                        if (areaData.size() > 0) {

                            streetLoop.setItems(areaData);
                            streetLoop.setNotLoop();
                            streetLoop.setTextSize(15);

                            findViewById(R.id.view_jie).setVisibility(View.VISIBLE);
                            findViewById(R.id.view_dizhi_layout).setVisibility(View.VISIBLE);
                            findViewById(R.id.tv_jie_queding).setVisibility(View.VISIBLE);



                        } else {

                            ToastUtils.showShort("当前区域下没有街道信息");

                        }


                    }

                    @Override
                    public void onFailure(String message, String status) {

                    }
                });


                break;

            case R.id.tv_jie_queding:

                // The panels are hidden with GONE before the selection is read; hiding them
                // doesn't change the wheel's selected position.
                findViewById(R.id.view_jie).setVisibility(View.GONE);
                findViewById(R.id.view_dizhi_layout).setVisibility(View.GONE);

                streetId = streetBean.getData().get(streetLoop.getSelectedItem()).getId();
                String newStreetName = streetBean.getData().get(streetLoop.getSelectedItem()).getName();


                // A different street zeroes community and unit and clears their texts; district
                // and above are kept.
                if (!streetName.equals(newStreetName)) {

                    streetName = newStreetName;
                    communityId = 0;
                    unitId = 0;
                    communityText.setText("");
                    unitText.setText("");;

                }

                Log.d("AddVillage", "南山街道id " + streetId);

                streetText.setText(newStreetName);

                break;


            case R.id.tv_item5:


                // A zero streetId means no street has been confirmed, so the community list can't
                // be requested.
                if (streetId == 0) {

                    ToastUtils.showShort("请先选择所在街道");
                    return;

                }

                // This endpoint takes the street id as its own parameter rather than a search
                // filter, plus type "1"; for example streetId 12 sends street "12".
                Map<String, String> params4 = new AppUtils().putParam("token", TokenStore.getToken()).putParam("street", "" + streetId).putParam("type", "1").getParams();

                HttpHelper.getData(CommunityResponse.class, "https://backend.example/community/list-area", params4, new HttpHelper.DataCallback() {
                    @Override
                    public void onSuccess(Object data, String message) {

                        communityResponse = (CommunityResponse) data;

                        communityNames = new ArrayList<>();

                        for (int i = 0; i < communityResponse.getData().size(); i++) {

                            // The wheel lists show_name, the same field the confirm handler
                            // compares, so name and position stay in step.
                            String name = communityResponse.getData().get(i).getShow_name();
                            communityNames.add(name);

                        }


                        // Confirm button, wheel, panel and mask are all shown only when at least
                        // one community came back.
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


                    }

                    @Override
                    public void onFailure(String message, String status) {

                    }
                });


                break;

            case R.id.tv_xiaoququ_queding:


                // The name is compared before the ids are read; only the unit level is reset,
                // since it is the only level below.
                String newCommunityName = communityResponse.getData().get(communityLoop.getSelectedItem()).getShow_name();

                if (!communityName.equals(newCommunityName)) {

                    communityName = newCommunityName;
                    unitId = 0;

                    unitText.setText("");;

                }

                communityText.setText(newCommunityName);

                // Community id, community unit id and type all come from the same selected entry;
                // communityUnitId and communityType then decide which unit request tv_item6 sends.
                communityId = communityResponse.getData().get(communityLoop.getSelectedItem()).getCommunity_id();
                communityUnitId = communityResponse.getData().get(communityLoop.getSelectedItem()).getCommunity_unit_id();
                communityType = communityResponse.getData().get(communityLoop.getSelectedItem()).getType();
                Log.d("AddVillage", "小区ID " + communityId);


                findViewById(R.id.view_xiao).setVisibility(View.GONE);
                findViewById(R.id.view_dizhi_layout).setVisibility(View.GONE);

                break;


            case R.id.tv_item6:


                // A zero communityId means no community has been chosen, either from the wheel or
                // from the search result.
                if (communityId == 0) {

                    ToastUtils.showShort("请先选择所在小区");
                    return;

                }

                // The unit panel opens before the request and is closed again by the callback if
                // no units come back.
                findViewById(R.id.view_danyuan).setVisibility(View.VISIBLE);
                findViewById(R.id.view_dizhi_layout).setVisibility(View.VISIBLE);

                // The int type is compared as text: type 1 gives "1" and takes the else branch
                // without community_unit_id, while any other value, such as 2 or the field's
                // default 0, adds community_unit_id.
                if (!(communityType+"").equals("1")) {

                    // The community id is sent in the search filter under the status key, for
                    // example communityId 5 gives "status:5".
                    Map<String, String> params5 = new AppUtils().putParam("token", TokenStore.getToken()).putParam("search", "status:" + communityId).putParam("community_unit_id", communityUnitId).getParams();

                    HttpHelper.getData(UnitsBean.class, "https://backend.example/address/community-units", params5, new HttpHelper.DataCallback() {
                        @Override
                        public void onSuccess(Object data, String message) {

                            unitsBean = (UnitsBean) data;

                            Log.d("AddVillage", "小区单元数据是" + unitsBean.getData().size());

                            List<String> areaData = new ArrayList<>();

                            for (int i = 0; i < unitsBean.getData().size(); i++) {

                                String name = unitsBean.getData().get(i).getName();
                                areaData.add(name);

                            }

                            // A non-empty list fills the wheel and shows its confirm button; the
                            // panel is already open.
                            if (areaData.size() > 0) {

                                unitLoop.setItems(areaData);
                                unitLoop.setNotLoop();
                                unitLoop.setTextSize(15);

                                findViewById(R.id.tv_danyuan_queding).setVisibility(View.VISIBLE);


                            } else {

                                // An empty list shows a toast and closes the panel and mask that
                                // were opened before the request.
                                ToastUtils.showShort("当前地址段下没有单元信息");

                                findViewById(R.id.view_danyuan).setVisibility(View.GONE);
                                findViewById(R.id.view_dizhi_layout).setVisibility(View.GONE);

                            }


                        }

                        @Override
                        public void onFailure(String message, String status) {

                        }
                    });


                } else {

                    // Same request and callback as above, but without community_unit_id.
                    Map<String, String> params5 = new AppUtils().putParam("token", TokenStore.getToken()).putParam("search", "status:" + communityId).getParams();

                    HttpHelper.getData(UnitsBean.class, "https://backend.example/address/community-units", params5, new HttpHelper.DataCallback() {
                        @Override
                        public void onSuccess(Object data, String message) {

                            unitsBean = (UnitsBean) data;

                            Log.d("AddVillage", "小区单元数据是" + unitsBean.getData().size());

                            List<String> areaData = new ArrayList<>();

                            for (int i = 0; i < unitsBean.getData().size(); i++) {

                                String name = unitsBean.getData().get(i).getName();
                                areaData.add(name);

                            }

                            if (areaData.size() > 0) {

                                unitLoop.setItems(areaData);
                                unitLoop.setNotLoop();
                                unitLoop.setTextSize(15);

                                findViewById(R.id.tv_danyuan_queding).setVisibility(View.VISIBLE);


                            } else {

                                ToastUtils.showShort("当前地址段下没有单元信息");

                                findViewById(R.id.view_danyuan).setVisibility(View.GONE);
                                findViewById(R.id.view_dizhi_layout).setVisibility(View.GONE);

                            }


                        }

                        @Override
                        public void onFailure(String message, String status) {

                        }
                    });

                }




                break;


            case R.id.tv_danyuan_queding:

                // Nothing sits below the unit, so there is no name comparison or reset here; the
                // id is simply taken from the selected entry.
                findViewById(R.id.view_danyuan).setVisibility(View.INVISIBLE);
                findViewById(R.id.view_dizhi_layout).setVisibility(View.INVISIBLE);

                unitText.setText(unitsBean.getData().get(unitLoop.getSelectedItem()).getName());

                // A non-zero unitId is what the submit check looks for.
                unitId = unitsBean.getData().get(unitLoop.getSelectedItem()).getId();

                break;


            case R.id.view_dizhi_layout:

                // 点击遮罩关闭所有选择面板
                findViewById(R.id.view_dizhi_layout).setVisibility(View.GONE);
                // Closes every panel with GONE, including view_fanghao and view_xuexing, which
                // this activity never opens.
                findViewById(R.id.view_sheng).setVisibility(View.GONE);
                findViewById(R.id.view_shi).setVisibility(View.GONE);
                findViewById(R.id.view_qu).setVisibility(View.GONE);
                findViewById(R.id.view_jie).setVisibility(View.GONE);
                findViewById(R.id.view_xiao).setVisibility(View.GONE);
                findViewById(R.id.view_danyuan).setVisibility(View.GONE);
                findViewById(R.id.view_fanghao).setVisibility(View.GONE);
                findViewById(R.id.view_xuexing).setVisibility(View.GONE);

                break;


            case R.id.view_togo_makeic:

                // Submitting needs a non-zero unitId and a name and phone that are non-empty after
                // trimming, so whitespace-only input counts as missing. The upper levels aren't
                // checked here; unitId is only set by the unit confirm or by loadCommunityInfo.
                if (unitId != 0 && !userNameEdit.getText().toString().trim().equals("") && !userPhoneEdit.getText().toString().trim().equals("")) {

                    // The summary joins the province, city, district and street texts as they are
                    // shown; the community and unit names aren't included.
                    String confirmInfo = "您在" + provinceText.getText() + " " + cityText.getText() +  " " + districtText.getText() + " "+ streetText.getText() + "新增【城中村房东】";

                    String confirmName = "姓名:" + userNameEdit.getText().toString().trim();
                    String confirmPhone = "电话:" + userPhoneEdit.getText().toString().trim();

                    // Nothing is sent yet; the request is only made when the dialog's confirm
                    // button is tapped.
                    showConfirmDialog(confirmInfo, confirmName, confirmPhone);

                } else {

                    ToastUtils.showShort("请补全信息");

                }

                break;




        }


    }


    /**
     * Name of the last confirmed choice at each level, used only to decide whether lower levels
     * must be reset. They start empty, so the first confirm at any level always counts as a
     * change; there is no unit name because nothing sits below the unit.
     */
    private String provinceName = "";
    private String cityName = "";
    private String districtName = "";
    private String streetName = "";
    private String communityName = "";


    /**
     * Zero means not chosen. Each open case checks its parent id against zero, and the submit
     * check tests unitId.
     */
    private long provinceId = 0;
    private long cityId = 0;
    private long districtId = 0;
    private long streetId = 0;
    private long communityId = 0;
    /**
     * Comes from the chosen community entry and is sent only on the non-type-1 unit request.
     */
    private long communityUnitId = 0;
    private long unitId = 0;

    /**
     * An int field that defaults to 0, so before any community is confirmed it reads as "0" and
     * would take the path that sends community_unit_id.
     */
    private int communityType;

    private TextView searchText;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only result code 200 is handled; RESULT_OK (-1) and RESULT_CANCELED (0) fall through and
        // change nothing.
        if (resultCode == 200) {

            if (requestCode == requestCodeSearch && data != null) {

                // The search screen returns the chosen entry as a Parcelable under the dataBean
                // key; a missing extra yields null and is skipped below.
                ListAreaBean.DataBean bean = data.getParcelableExtra("dataBean");

                if (bean != null) {

                    Map<String, String> params = new AppUtils()
                            .putParam("token", TokenStore.getToken())
                            .getParams();

                    // community_id is always sent; community_unit_id is added only for type 2, so
                    // a type 1 entry sends the token and community id alone.
                    params.put("community_id", String.valueOf(bean.getCommunity_id()));
                    if (bean.getType() == 2) {
                        params.put("community_unit_id", String.valueOf(bean.getCommunity_unit_id()));
                    }

                    loadCommunityInfo(params);
                }

            }

        }
    }

    /**
     * Overwrites all six texts and ids from the server record at once, skipping the cascade. The
     * name fields, communityUnitId and communityType aren't touched, so a later wheel confirm
     * compares against the last wheel choice, not this record.
     */
    private void loadCommunityInfo(Map<String, String> params) {

        HttpHelper.getData(CommunityData.class, "https://backend.example/community/info", params, new HttpHelper.DataCallback<CommunityData>() {
            @Override
            public void onSuccess(CommunityData data, String message) {


                provinceText.setText(data.getData().getProvince_name());
                cityText.setText(data.getData().getCity_name());
                districtText.setText(data.getData().getArea_name());
                streetText.setText(data.getData().getStreet_name());
                communityText.setText(data.getData().getName());
                unitText.setText(data.getData().getCommunity_unit_name());

                provinceId = data.getData().getProvince_id();
                cityId = data.getData().getCity_id();
                // The district id is read from the county_id field of the record.
                districtId = data.getData().getCounty_id();
                streetId = data.getData().getStreet_id();
                communityId = data.getData().getId();
                // Setting unitId here is enough to pass the submit check when the record's
                // community unit id is non-zero.
                unitId = data.getData().getCommunity_unit_id();
                // The search bar text becomes the record's show_name.
                searchText.setText(data.getData().getShow_name());

            }

            @Override
            public void onFailure(String message, String status) {

            }
        });

    }


    /**
     * Read at the submit check and read again when the dialog's confirm button is tapped, so those
     * values are the ones posted.
     */
    private EditText userNameEdit;
    private EditText userPhoneEdit;

    /**
     * Held so the button handlers and onDestroy can dismiss it; each call to showConfirmDialog
     * creates a new dialog and replaces this reference.
     */
    private Dialog confirmDialog;

    /**
     * Inflates the confirmation layout into a styled Dialog, fills in the three texts and wires
     * cancel to dismiss and confirm to the post.
     */
    private void showConfirmDialog(String confirmInfo, String confirmName, String confirmPhone) {


        confirmDialog = new Dialog(this, R.style.Dialog);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_confirm_info, null);

        view.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                confirmDialog.dismiss();

            }
        });

        TextView tvConfirm = view.findViewById(R.id.tv_content);
        TextView tvName = view.findViewById(R.id.tv_user_name);
        TextView tvPhone = view.findViewById(R.id.tv_user_phone);

        tvConfirm.setText(confirmInfo);
        tvName.setText(confirmName);
        tvPhone.setText(confirmPhone);

        view.findViewById(R.id.btn_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The dialog closes before the post. The request sends type 6, the community id,
                // unitId as community_unit_id, and the trimmed name and phone under name and
                // mobile.
                confirmDialog.dismiss();

                // 调用协议
                HttpHelper.postData(null,
                        "https://backend.example/property/addUserAdmin",
                        new AppUtils().
                                putParam("token", TokenStore.getToken()).

                        putParam("type", 6)
                                .putParam("community_id", communityId).
                        putParam("community_unit_id",unitId).
                        putParam("name",userNameEdit.getText().toString().trim()).
                        putParam("mobile",userPhoneEdit.getText().toString().trim()).

                                getParams(), new HttpHelper.DataCallback() {
                    @Override
                    public void onSuccess(Object data, String message) {

                        // On success the mask and view_unit_layout are hidden before the result
                        // dialog from AppUtils appears.
                        findViewById(R.id.view_dizhi_layout).setVisibility(View.GONE);
                        findViewById(R.id.view_unit_layout).setVisibility(View.GONE);


                        Log.d("AddVillage", "添加管理员成功");

                        AppUtils.showNobleDialogFinish(AddVillageActivity.this, "新增成功!", "太好了");



                    }

                    @Override
                    public void onFailure(String message, String status) {

                    }
                });



            }
        });



        // The content view must be set before show; the dialog is shown right after.
        confirmDialog.setContentView(view);

        view.setLayoutParams(view.getLayoutParams());
        confirmDialog.show();

    }




    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The dialog is dismissed here because a dialog still showing when its activity is
        // destroyed leaks its window; the null check covers screens where the dialog was never
        // created.
        if(confirmDialog != null) {

            confirmDialog.dismiss();

        }



    }



}
