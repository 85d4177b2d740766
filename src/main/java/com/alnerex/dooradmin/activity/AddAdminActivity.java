/*
 * Screen for adding a property administrator to a community. The user either narrows an address
 * level by level (province, city, district, street, community, unit) through LoopView wheel
 * panels, or picks a community in SearchCommunityActivity. Each item click fetches the list for
 * its level with HttpHelper.getData, filtered by the id confirmed one level up. The matching
 * confirm button stores the chosen id and label and resets deeper levels when the name changes.
 * The long id fields are the state shared by all handlers: zero marks an unchosen level and blocks
 * the next level's click. A search result instead goes through ManagePresenter and returns in
 * handleMessage, and the final confirm dialog posts the community id, name and phone to the
 * addUserAdmin endpoint.
 */
package com.alnerex.dooradmin.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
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
import com.alnerex.dooradmin.bean.JieBean;
import com.alnerex.dooradmin.bean.QuBean;
import com.alnerex.dooradmin.bean.ShengBean;
import com.alnerex.dooradmin.bean.ShiBean;
import com.alnerex.dooradmin.bean.UnitsBean;
import com.alnerex.dooradmin.model.entity.response.CommunityDataResponse;
import com.alnerex.dooradmin.model.entity.response.CommunityResponse;
import com.alnerex.dooradmin.presenters.ManagePresenter;
import com.alnerex.dooradmin.view.search.SearchCommunityActivity;
import com.weigan.loopview.LoopView;

import utils.ModelFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.jessyan.art.mvp.IPresenter;
import me.jessyan.art.mvp.IView;
import me.jessyan.art.mvp.Message;

/**
 * Acts as its own click listener for every tappable view registered in initViews, and as the IView
 * that receives presenter replies through handleMessage.
 */
public class AddAdminActivity extends BaseActivity implements View.OnClickListener, IView {

    /**
     * Request code passed to startActivityForResult for the search screen; onActivityResult acts
     * only on results that carry this code.
     */
    private static final int REQUEST_SEARCH_COMMUNITY = 100;

    /**
     * Shared what-code: onActivityResult sends the presenter a Message with it, and handleMessage
     * treats a reply with it as community details to fill in.
     */
    private static final int MSG_ADD_ADMIN = 0;

    /**
     * Shows the show_name of a community picked through search; only handleMessage writes it.
     */
    private TextView tvSearchText;

    /**
     * Wheel pickers, one per address level. Each one's items are built from its bean's data list
     * in the same order, so getSelectedItem() indexes straight into that list in the confirm
     * handlers.
     */
    private LoopView loopProvince;
    private LoopView loopCity;
    private LoopView loopDistrict;
    private LoopView loopStreet;
    private LoopView loopCommunity;
    private LoopView loopUnit;

    /**
     * Last list response for each level, kept so the confirm handlers can map a wheel position
     * back to an id and name. Each one is replaced on every successful load of its level.
     */
    private ShengBean provinceBean;
    private ShiBean cityBean;
    private QuBean districtBean;
    private JieBean streetBean;
    private UnitsBean unitsBean;

    /**
     * Last community list; besides the name and id, its entries carry the community_unit_id and
     * type used by the unit step.
     */
    private CommunityResponse communityResponse;

    /**
     * Labels showing the confirmed choice at each level. Wherever a deeper label is cleared, its
     * id is zeroed together with it.
     */
    private TextView tvProvince;
    private TextView tvCity;
    private TextView tvDistrict;
    private TextView tvStreet;
    private TextView tvCommunity;
    private TextView tvUnit;
    /**
     * Ids of the confirmed choices. Zero means not chosen: the item click for the next level
     * refuses to load while the level above is zero, and the submit requires communityId to be
     * non-zero.
     */
    private long communityId;
    /**
     * Set from the chosen community entry and sent with the unit request only when communityType
     * is not 1.
     */
    private long communityUnitId;
    private long provinceId;
    private long cityId;
    private long districtId;
    private long streetId;
    /**
     * Type of the chosen community entry; the value 1 selects the unit request without
     * community_unit_id.
     */
    private int communityType;
    private EditText etUserName;
    private EditText etUserPhone;
    /**
     * Dialog built by showConfirmDialog, held so the cancel and confirm handlers and onDestroy can
     * dismiss it.
     */
    private Dialog confirmDialog;

    /**
     * show_name of each community entry, in response order, used as the community wheel items.
     */
    private ArrayList<String> communityNames;
    /**
     * Names compared by the confirm handlers, never displayed. They change only in those handlers,
     * so handleMessage filling the labels leaves them as they were.
     */
    private String provinceName = "";
    private String cityName = "";
    private String districtName = "";
    private String streetName = "";

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        // 布局在 onCreate 中设置
        return 0;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

    }

    @Nullable
    @Override
    public IPresenter createPresenter() {
        // ManagePresenter is built from the component ModelFactory obtains for this activity.
        // onActivityResult casts presenter back to ManagePresenter, so the two must stay the same
        // type.
        return new ManagePresenter(ModelFactory.obtainComponent(this));
    }

    /**
     * Receives presenter replies. For MSG_ADD_ADMIN, obj must be a CommunityDataResponse.DataBean.
     * It fills the province to community labels and ids in one go, so the deeper item clicks pass
     * their zero-checks without the wheels. communityType and communityUnitId are left as they
     * were.
     */
    @Override
    public void handleMessage(@NonNull Message msg) {
        switch (msg.what) {
            case MSG_ADD_ADMIN:
                CommunityDataResponse.DataBean communityDataBean = (CommunityDataResponse.DataBean) msg.obj;
                tvProvince.setText(communityDataBean.getProvince_name());
                tvCity.setText(communityDataBean.getCity_name());
                tvDistrict.setText(communityDataBean.getArea_name());
                tvStreet.setText(communityDataBean.getStreet_name());
                tvCommunity.setText(communityDataBean.getName());
                provinceId = communityDataBean.getProvince_id();
                cityId = communityDataBean.getCity_id();
                districtId = communityDataBean.getCounty_id();
                streetId = communityDataBean.getStreet_id();
                // communityId takes getId here, whereas the wheel confirm for communities takes
                // getCommunity_id from a CommunityResponse entry.
                communityId = communityDataBean.getId();
                tvSearchText.setText(communityDataBean.getShow_name());
                break;
        }
    }

    @Override
    public void showMessage(@NonNull String message) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: setContentView first, then initViews binds listeners and fields. Only
        // then loadProvinces runs, whose callback writes into loopProvince and finds that field
        // set.
        setContentView(R.layout.activity_addadmin);
        initViews();
        loadProvinces();

    }

    /**
     * Fetches the full province list, filtered by nothing but the token, and fills the first
     * wheel. Its confirm button is revealed only when at least one item came back; with zero items
     * it stays as the layout left it.
     */
    private void loadProvinces() {
        String getProvinceUrl = "https://api.property.example/address/provinces";
        // AppUtils works as a builder: each putParam adds a key and value, and getParams returns
        // the map handed to HttpHelper.
        Map<String, String> params = new AppUtils().putParam("token", TokenStore.getToken()).getParams();
        HttpHelper.getData(ShengBean.class, getProvinceUrl, params, new HttpHelper.DataCallback() {
            @Override
            public void onSuccess(Object data, String msg) {
                provinceBean = (ShengBean) data;
                List<String> strings = new ArrayList<>();
                // Names are collected in list order, so wheel index i maps to getData().get(i) in
                // the tv_sheng_queding handler.
                for (int i = 0; i < provinceBean.getData().size(); i++) {
                    strings.add(provinceBean.getData().get(i).getName());
                }

                loopProvince.setItems(strings);
                // setNotLoop stops the wheel from wrapping from the last item back to the first.
                loopProvince.setNotLoop();
                loopProvince.setTextSize(15);
                if (strings.size() > 0){
                    findViewById(R.id.tv_sheng_queding).setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(String code, String msg) {

            }
        });
    }


    /**
     * Registers this activity as click listener for the six level items, each level's confirm
     * button, the container view_dizhi_layout, the submit view and the search bar. It then caches
     * the views read later.
     */
    private void initViews() {

        findViewById(R.id.tv_item1).setOnClickListener(this);
        findViewById(R.id.tv_item2).setOnClickListener(this);
        findViewById(R.id.tv_item3).setOnClickListener(this);
        findViewById(R.id.tv_item4).setOnClickListener(this);
        findViewById(R.id.tv_item5).setOnClickListener(this);
        findViewById(R.id.tv_item6).setOnClickListener(this);
        findViewById(R.id.tv_sheng_queding).setOnClickListener(this);
        findViewById(R.id.tv_shi_queding).setOnClickListener(this);
        findViewById(R.id.tv_qu_queding).setOnClickListener(this);
        findViewById(R.id.view_dizhi_layout).setOnClickListener(this);
        findViewById(R.id.tv_jie_queding).setOnClickListener(this);
        findViewById(R.id.tv_xiaoququ_queding).setOnClickListener(this);
        findViewById(R.id.tv_danyuan_queding).setOnClickListener(this);
        findViewById(R.id.view_togo_makeic).setOnClickListener(this);
        findViewById(R.id.layout_search).setOnClickListener(this);

        tvSearchText = findViewById(R.id.text_search);

        loopProvince = findViewById(R.id.loopview1);
        loopCity = findViewById(R.id.loopview2);
        loopDistrict = findViewById(R.id.loopview3);
        loopStreet = findViewById(R.id.loopview4);
        loopCommunity = findViewById(R.id.loopview5);
        loopUnit = findViewById(R.id.loopview6);

        tvProvince = findViewById(R.id.tv_dz1);
        tvCity = findViewById(R.id.tv_dz2);
        tvDistrict = findViewById(R.id.tv_dz3);
        tvStreet = findViewById(R.id.tv_dz4);
        tvCommunity = findViewById(R.id.tv_dz5);
        tvUnit = findViewById(R.id.tv_dz6);

        etUserName = findViewById(R.id.ed_user_name);
        etUserPhone = findViewById(R.id.ed_user_phone);

    }

    /**
     * One dispatcher for every registered view. Item clicks open a panel and load data; the
     * matching confirm reads the wheel position, stores the id and label, and hides the panel.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.layout_search:
                // The search screen gets type 1 and with_unit 0 as extras, and its result returns
                // through onActivityResult under REQUEST_SEARCH_COMMUNITY.
                Intent intent = new Intent(this, SearchCommunityActivity.class);
                intent.putExtra("type", 1);
                intent.putExtra("with_unit", 0);
                startActivityForResult(intent, REQUEST_SEARCH_COMMUNITY);
                break;

            //省份选择
            case R.id.tv_item1:
                // The province list is loaded once in onCreate, so this case only shows the
                // container and the province panel without a request.
                findViewById(R.id.view_dizhi_layout).setVisibility(View.VISIBLE);
                findViewById(R.id.view_sheng).setVisibility(View.VISIBLE);
                break;

            //城市选择
            case R.id.tv_item2:

                // Cities are filtered by the confirmed province, so without one no request is
                // sent. The return also skips the break, leaving every panel untouched.
                if (provinceId==0){
                    ToastUtils.showShort("请先选择所在省份");
                    return;
                }

                String getCityUrl = "https://api.property.example/address/cities";
                // The filter is a single search string; for provinceId 44 it becomes
                // province_id:44.
                Map<String, String> cityParams = new AppUtils()
                        .putParam("token", TokenStore.getToken())
                        .putParam("search", "province_id:" + provinceId)
                        .getParams();

                HttpHelper.getData(ShiBean.class, getCityUrl, cityParams, new HttpHelper.DataCallback() {
                    @Override
                    public void onSuccess(Object data, String msg) {
                        cityBean = (ShiBean) data;
                        List<String> strings = new ArrayList<>();
                        for (int i = 0; i < cityBean.getData().size(); i++) {
                            strings.add(cityBean.getData().get(i).getName());
                        }
                        loopCity.setItems(strings);
                        loopCity.setNotLoop();
                        loopCity.setTextSize(15);
                        // The city confirm button is hidden on an empty list, because its handler
                        // indexes into cityBean's data and would have no entry to read.
                        if (strings.size() > 0){
                            findViewById(R.id.tv_shi_queding).setVisibility(View.VISIBLE);
                        } else {
                            findViewById(R.id.tv_shi_queding).setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {

                    }
                });

                // The panel is shown here whatever the response holds. Unlike the district and
                // street cases, it does not wait for a non-empty list.
                findViewById(R.id.view_shi).setVisibility(View.VISIBLE);
                findViewById(R.id.view_dizhi_layout).setVisibility(View.VISIBLE);
                break;
            //地区选择
            case R.id.tv_item3:

                // District lookup needs a confirmed city, set by the city confirm or by
                // handleMessage.
                if (cityId==0){
                    ToastUtils.showShort("请先选择所在市区");
                    return;
                }

                String getDistrictUrl = "https://api.property.example/address/areas";
                // For cityId 7 the search string becomes city_id:7.
                Map<String, String> districtParams = new AppUtils()
                        .putParam("token", TokenStore.getToken())
                        .putParam("search", "city_id:" + cityId)
                        .getParams();
                HttpHelper.getData(QuBean.class, getDistrictUrl, districtParams, new HttpHelper.DataCallback() {
                    @Override
                    public void onSuccess(Object data, String msg) {
                        districtBean = (QuBean) data;
                        List<String> strings = new ArrayList<>();
                        for (int i = 0; i < districtBean.getData().size(); i++) {
                            strings.add(districtBean.getData().get(i).getName());
                        }

                        // Only a non-empty list opens the district panel. An empty one shows a
                        // toast and leaves the wheel's previous items and the hidden panel as they
                        // were.
                        if (strings.size() > 0) {
                            loopDistrict.setItems(strings);
                            loopDistrict.setNotLoop();
                            loopDistrict.setTextSize(15);
                            findViewById(R.id.view_qu).setVisibility(View.VISIBLE);
                            findViewById(R.id.tv_qu_queding).setVisibility(View.VISIBLE);
                            findViewById(R.id.view_dizhi_layout).setVisibility(View.VISIBLE);
                        } else {
                            ToastUtils.showShort("当前城市下没有区域信息");
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {

                    }
                });

                break;
            //街道选择
            case R.id.tv_item4:

                // Street lookup needs a confirmed district; the filter key is area_id.
                if (districtId==0){
                    ToastUtils.showShort("请先选择所在区域");
                    return;
                }

                String getStreetUrl = "https://api.property.example/address/streets";
                Map<String, String> streetParams = new AppUtils()
                        .putParam("token", TokenStore.getToken())
                        .putParam("search", "area_id:" + districtId)
                        .getParams();
                HttpHelper.getData(JieBean.class, getStreetUrl, streetParams, new HttpHelper.DataCallback() {
                    @Override
                    public void onSuccess(Object data, String msg) {
                        streetBean = (JieBean) data;
                        List<String> strings = new ArrayList<>();
                        for (int i = 0; i < streetBean.getData().size(); i++) {
                            strings.add(streetBean.getData().get(i).getName());
                        }
                        // As with districts, the street panel and its confirm button appear only
                        // for a non-empty list.
                        if (strings.size() > 0) {
                            loopStreet.setItems(strings);
                            loopStreet.setNotLoop();
                            loopStreet.setTextSize(15);
                            findViewById(R.id.tv_jie_queding).setVisibility(View.VISIBLE);
                            findViewById(R.id.view_jie).setVisibility(View.VISIBLE);
                            findViewById(R.id.view_dizhi_layout).setVisibility(View.VISIBLE);
                        } else {
                            ToastUtils.showShort("当前区域下没有街道信息");
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {

                    }
                });

                break;
            //小区选择
            case R.id.tv_item5:

                // Community lookup needs a confirmed street.
                if (streetId==0){
                    ToastUtils.showShort("请先选择所在街道");
                    return;
                }

                String getCommunityUrl = "https://api.property.example/community/list-area";
                // Communities use plain street and type parameters instead of a search string;
                // streetId + "" turns the long into text, so 12 becomes "12".
                Map<String, String> communityParams = new AppUtils()
                        .putParam("token", TokenStore.getToken())
                        .putParam("street", streetId + "")
                        .putParam("type", "1")
                        .getParams();

                HttpHelper.getData(CommunityResponse.class, getCommunityUrl, communityParams, new HttpHelper.DataCallback() {
                    @Override
                    public void onSuccess(Object data, String msg) {
                        communityResponse = (CommunityResponse) data;

                        // communityNames is rebuilt on each load, using show_name rather than
                        // name.
                        communityNames = new ArrayList<>();
                        for (int i = 0; i < communityResponse.getData().size(); i++) {
                            communityNames.add(communityResponse.getData().get(i).getShow_name());
                        }

                        if (communityNames.size() > 0) {
                            findViewById(R.id.tv_xiaoququ_queding).setVisibility(View.VISIBLE);
                            loopCommunity.setItems(communityNames);
                            loopCommunity.setNotLoop();
                            loopCommunity.setTextSize(15);
                            findViewById(R.id.view_xiao).setVisibility(View.VISIBLE);
                            findViewById(R.id.view_dizhi_layout).setVisibility(View.VISIBLE);
                        } else {
                            ToastUtils.showShort("当前地址下没有小区");
                        }
                    }

                    @Override
                    public void onFailure(String code, String msg) {

                    }
                });

                break;
            //小区单元选择
            case R.id.tv_item6:
                // Either a wheel-confirmed community or a search result sets communityId, so both
                // paths unlock unit lookup.
                if (communityId == 0) {
                    ToastUtils.showShort("请先选择所在小区");
                    return;
                }

                // Unlike the other levels, the unit panel opens before the request is made; an
                // empty result hides it again.
                findViewById(R.id.view_danyuan).setVisibility(View.VISIBLE);
                findViewById(R.id.view_dizhi_layout).setVisibility(View.VISIBLE);

                // communityType is turned into text and compared with "1". A type of 1 sends only
                // the community filter; any other value, such as 2, also sends community_unit_id.
                if ((communityType + "").equals("1")) {

                    String getHouseUrl = "https://api.property.example/address/community-units";
                    Map<String, String> houseParams = new AppUtils()
                            .putParam("token", TokenStore.getToken())
                            .putParam("search", "status:" + communityId)
                            .getParams();
                    HttpHelper.getData(UnitsBean.class, getHouseUrl, houseParams, new HttpHelper.DataCallback() {
                                @Override
                                public void onSuccess(Object data, String msg) {
                                    unitsBean = (UnitsBean) data;
                                    Log.d("daleita", "小区单元数据是" + unitsBean.getData().size());
                                    List<String> strings = new ArrayList<>();
                                    for (int i = 0; i < unitsBean.getData().size(); i++) {
                                        strings.add(unitsBean.getData().get(i).getName());
                                    }
                                    if (strings.size() > 0) {
                                        loopUnit.setItems(strings);
                                        loopUnit.setNotLoop();
                                        loopUnit.setTextSize(15);
                                        findViewById(R.id.tv_danyuan_queding).setVisibility(View.VISIBLE);
                                    } else {
                                        // Both the panel and the container were opened before the
                                        // request, so an empty unit list hides them again.
                                        ToastUtils.showShort("当前地址段下没有单元信息");
                                        findViewById(R.id.view_danyuan).setVisibility(View.GONE);
                                        findViewById(R.id.view_dizhi_layout).setVisibility(View.GONE);
                                    }
                                }

                                @Override
                                public void onFailure(String code, String msg) {

                                }
                            });
                } else {
                    // Same request as the type-1 branch, plus community_unit_id from the chosen
                    // community entry; the response handling is identical.
                    String getHouseUrl = "https://api.property.example/address/community-units";
                    Map<String, String> houseParams = new AppUtils()
                            .putParam("token", TokenStore.getToken())
                            .putParam("search", "status:" + communityId)
                            .putParam("community_unit_id", communityUnitId)
                            .getParams();
                    HttpHelper.getData(UnitsBean.class, getHouseUrl, houseParams, new HttpHelper.DataCallback() {
                                @Override
                                public void onSuccess(Object data, String msg) {
                                    unitsBean = (UnitsBean) data;
                                    Log.d("daleita", "小区单元数据是" + unitsBean.getData().size());
                                    List<String> strings = new ArrayList<>();
                                    for (int i = 0; i < unitsBean.getData().size(); i++) {
                                        strings.add(unitsBean.getData().get(i).getName());
                                    }
                                    if (strings.size() > 0) {
                                        loopUnit.setItems(strings);
                                        loopUnit.setNotLoop();
                                        loopUnit.setTextSize(15);
                                        findViewById(R.id.tv_danyuan_queding).setVisibility(View.VISIBLE);
                                    } else {
                                        ToastUtils.showShort("当前地址段下没有单元信息");
                                        findViewById(R.id.view_danyuan).setVisibility(View.GONE);
                                        findViewById(R.id.view_dizhi_layout).setVisibility(View.GONE);
                                    }
                                }

                                @Override
                                public void onFailure(String code, String msg) {

                                }
                            });

                }
                break;
            //确认新增管理员
            case R.id.view_togo_makeic:
                // Submit needs a non-zero communityId and non-blank trimmed name and phone. The
                // unit choice is neither required nor sent.
                if (communityId != 0 && !etUserName.getText().toString().trim().equals("") && !etUserPhone.getText().toString().trim().equals("")) {
                    // The dialog headline joins the four upper address labels with spaces; the
                    // community and unit labels are not part of it.
                    showConfirmDialog("您在" + tvProvince.getText() + " " + tvCity.getText() + " " + tvDistrict.getText() + " " + tvStreet.getText() + "新增【物业管理员】"
                            , "姓名:" + etUserName.getText().toString().trim()
                            , "电话:" + etUserPhone.getText().toString().trim());

                    Log.d("daleita", "小区id是" + communityId);
                    Log.d("daleita", communityId + "___");
                } else {
                    ToastUtils.showShort("请补全信息");
                }



                break;
            case R.id.tv_sheng_queding:

                // getSelectedItem gives the wheel index, which matches the index into
                // provinceBean's data because loadProvinces built the items in that order.
                provinceId = provinceBean.getData().get(loopProvince.getSelectedItem()).getId();
                String provinceLoopName = provinceBean.getData().get(loopProvince.getSelectedItem()).getName();

                tvProvince.setText(provinceLoopName);
                // Child labels are cleared only when the confirmed name differs from the last
                // confirmed one. Confirming the same province again keeps them. Child ids are
                // reset together with the labels.
                if (!provinceName.equals(provinceLoopName)){
                    provinceName = provinceLoopName;
                    //各种清空
                    cityId = 0;
                    districtId = 0;
                    streetId = 0;
                    communityId = 0;
                    tvCity.setText("");
                    tvDistrict.setText("");
                    tvStreet.setText("");
                    tvCommunity.setText("");
                }

                // INVISIBLE keeps the panels' space in the layout, unlike the GONE used by the
                // street and community confirms.
                findViewById(R.id.view_sheng).setVisibility(View.INVISIBLE);
                findViewById(R.id.view_dizhi_layout).setVisibility(View.INVISIBLE);
                break;
            case R.id.tv_shi_queding:
                //各种清空

                cityId = cityBean.getData().get(loopCity.getSelectedItem()).getId();
                // Id and name both come from the same wheel index into cityBean's data, the list
                // from the last city load.
                String cityLoopName = cityBean.getData().get(loopCity.getSelectedItem()).getName();
                // The same rule as for province applies one level down. A new city clears the
                // district, street and community labels and ids.
                if (!cityName.equals(cityLoopName)) {
                    cityName = cityLoopName;
                    districtId = 0;
                    streetId = 0;
                    communityId = 0;
                    tvDistrict.setText("");
                    tvStreet.setText("");
                    tvCommunity.setText("");
                }
                tvCity.setText(cityLoopName);
                // The province and district panels are hidden too, so confirming a city closes any
                // panel left open.
                findViewById(R.id.view_shi).setVisibility(View.INVISIBLE);
                findViewById(R.id.view_sheng).setVisibility(View.INVISIBLE);
                findViewById(R.id.view_qu).setVisibility(View.INVISIBLE);
                findViewById(R.id.view_dizhi_layout).setVisibility(View.INVISIBLE);
                break;
            case R.id.tv_qu_queding:


                // The district confirm button is shown only after a non-empty district load, so
                // districtBean holds at least one entry when this runs.
                districtId = districtBean.getData().get(loopDistrict.getSelectedItem()).getId();
                String districtLoopName = districtBean.getData().get(loopDistrict.getSelectedItem()).getName();
                // A new district clears the street and community labels and ids only.
                if (!districtName.equals(districtLoopName)) {
                    districtName = districtLoopName;
                    streetId = 0;
                    communityId = 0;
                    tvStreet.setText("");
                    tvCommunity.setText("");
                }

                tvDistrict.setText(districtLoopName);
                findViewById(R.id.view_sheng).setVisibility(View.INVISIBLE);
                findViewById(R.id.view_shi).setVisibility(View.INVISIBLE);
                findViewById(R.id.view_qu).setVisibility(View.INVISIBLE);
                findViewById(R.id.view_dizhi_layout).setVisibility(View.INVISIBLE);
                break;
            case R.id.tv_jie_queding:
                findViewById(R.id.view_jie).setVisibility(View.GONE);
                findViewById(R.id.view_dizhi_layout).setVisibility(View.GONE);

                // Id and name come from streetBean at the wheel index; the panels were already
                // hidden above, which does not change which entry is read.
                streetId = streetBean.getData().get(loopStreet.getSelectedItem()).getId();
                String streetLoopName = streetBean.getData().get(loopStreet.getSelectedItem()).getName();
                // A new street clears only the community label and id.
                if (!streetName.equals(streetLoopName)) {
                    streetName = streetLoopName;
                    communityId = 0;
                    tvCommunity.setText("");
                }
                Log.d("daleita", "南山街道id " + streetId);
                tvStreet.setText(streetLoopName);
                break;
            case R.id.tv_xiaoququ_queding:

                // All four values come from the same communityResponse entry at the wheel index.
                // The unit id and type feed the unit request in the tv_item6 case.
                tvCommunity.setText(communityResponse.getData().get(loopCommunity.getSelectedItem()).getShow_name());
                communityId = communityResponse.getData().get(loopCommunity.getSelectedItem()).getCommunity_id();
                communityUnitId = communityResponse.getData().get(loopCommunity.getSelectedItem()).getCommunity_unit_id();
                communityType = communityResponse.getData().get(loopCommunity.getSelectedItem()).getType();
                findViewById(R.id.view_xiao).setVisibility(View.GONE);
                findViewById(R.id.view_dizhi_layout).setVisibility(View.GONE);
                break;
            case R.id.tv_danyuan_queding:
                findViewById(R.id.view_danyuan).setVisibility(View.INVISIBLE);
                findViewById(R.id.view_dizhi_layout).setVisibility(View.INVISIBLE);

                // Only the unit label is stored; no unit id is kept and the submit does not use
                // the unit.
                tvUnit.setText(unitsBean.getData().get(loopUnit.getSelectedItem()).getName());
                break;
            case R.id.view_dizhi_layout:
                // Tapping the container hides it and every panel, including view_fanghao and
                // view_xuexing, which no other case here shows. This acts as a cancel for any open
                // picker.
                findViewById(R.id.view_dizhi_layout).setVisibility(View.GONE);
                findViewById(R.id.view_sheng).setVisibility(View.GONE);
                findViewById(R.id.view_shi).setVisibility(View.GONE);
                findViewById(R.id.view_qu).setVisibility(View.GONE);
                findViewById(R.id.view_jie).setVisibility(View.GONE);
                findViewById(R.id.view_xiao).setVisibility(View.GONE);
                findViewById(R.id.view_danyuan).setVisibility(View.GONE);
                findViewById(R.id.view_fanghao).setVisibility(View.GONE);
                findViewById(R.id.view_xuexing).setVisibility(View.GONE);
                break;
            default:
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Accepts only result code 200 from the search screen with non-null data. Any other code,
        // such as RESULT_OK (-1), is ignored.
        if (resultCode == 200 && requestCode == REQUEST_SEARCH_COMMUNITY && data != null) {
            // The dataBean extra must be a Parcelable CommunityResponse.DataBean; a missing extra
            // skips the fetch.
            CommunityResponse.DataBean communityBean = data.getParcelableExtra("dataBean");
            if (communityBean != null) {
                Map<String, String> params = new AppUtils()
                        .putParam("token", TokenStore.getToken())
                        .putParam("community_id", String.valueOf(communityBean.getCommunity_id()))
                        .getParams();
                // Type 2 entries add community_unit_id: for community 5 of type 2 with unit 9, the
                // map holds token, community_id 5 and community_unit_id 9. The map then travels as
                // the Message obj under MSG_ADD_ADMIN with this activity as target.
                if (communityBean.getType() == 2) {
                    params.put("community_unit_id", String.valueOf(communityBean.getCommunity_unit_id()));
                }
                ((ManagePresenter) presenter).getCommunityInfo(Message.obtain(this, MSG_ADD_ADMIN, params));
            }
        }
    }

    /**
     * Builds a new Dialog with R.style.Dialog from dialog_confirm_info on each call, sets the
     * three text lines, and wires cancel and confirm. The new dialog replaces the reference in
     * confirmDialog.
     */
    private void showConfirmDialog(String text1, String text2, String text3) {
        confirmDialog = new Dialog(this, R.style.Dialog);
        View menuView = LayoutInflater.from(this).inflate(com.alnerex.dooradmin.R.layout.dialog_confirm_info, null);
        menuView.findViewById(R.id.btn_cancel).setOnClickListener(v -> onCancelClick(v));
        TextView tvText1 = menuView.findViewById(R.id.tv_content);
        TextView tvText2 = menuView.findViewById(R.id.tv_user_name);
        TextView tvText3 = menuView.findViewById(R.id.tv_user_phone);

        tvText1.setText(text1);
        tvText2.setText(text2);
        tvText3.setText(text3);
        menuView.findViewById(R.id.btn_confirm).setOnClickListener(v -> onConfirmClick(v));
        confirmDialog.setContentView(menuView);
        menuView.setLayoutParams(menuView.getLayoutParams());
        confirmDialog.show();
    }

    /**
     * Only dismisses: ids and inputs stay, so the user can edit and submit again.
     */
    private void onCancelClick(View v) {
        confirmDialog.dismiss();
    }

    /**
     * Dismisses first, then posts type 1 with communityId and the trimmed name and phone. These
     * values are read from the fields at click time, not from the dialog texts. null is passed as
     * the result class, and onSuccess does not read data.
     */
    private void onConfirmClick(View v) {
        confirmDialog.dismiss();
        HttpHelper.postData(null, "https://api.property.example/property/addUserAdmin",
                new AppUtils().putParam("token", TokenStore.getToken())
                        .putParam("type", 1)
                        .putParam("community_id", communityId)
                        .putParam("name", etUserName.getText().toString().trim())
                        .putParam("mobile", etUserPhone.getText().toString().trim())
                        .getParams(), new HttpHelper.DataCallback() {
                    @Override
                    public void onSuccess(Object data, String msg) {
                        // On success the container and view_unit_layout are hidden before the
                        // result dialog is shown.
                        findViewById(R.id.view_dizhi_layout).setVisibility(View.GONE);
                        findViewById(R.id.view_unit_layout).setVisibility(View.GONE);
                        Log.d("daleita", "添加管理员成功");
                        AppUtils.showNobleDialogFinish(AddAdminActivity.this, "新增成功!", "太好了");
                    }

                    @Override
                    public void onFailure(String code, String msg) {

                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a dialog still showing so it does not outlive the activity's window; dismiss
        // on an already closed dialog does nothing.
        if (confirmDialog != null) {
            confirmDialog.dismiss();
        }
    }
}
