/*
 * Collects a street-level address, a community type and a list of building names, then posts a new
 * community or urban-village record to the backend. The province list loads on create. Confirming
 * a province, city or district stores its id, resets every lower id to 0, and fetches the next
 * level's names into a LoopView wheel; the street list is fetched when the street row is opened. A
 * type wheel sets addressType, and a ListView backed by unitList gathers building names typed into
 * one shared dialog field that writes to the row at editingIndex. The submit button validates the
 * address, name and type, builds a comma-joined units string and a preview dialog, and that
 * dialog's confirm button sends the POST with community_type 1 or 2.
 */
package com.alnerex.dooradmin.activity;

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

import app.common.AppUtils;
import app.common.CommunityPrefs;
import app.common.TokenStore;

import api.HttpHelper;

import com.blankj.utilcode.util.ToastUtils;
import com.alnerex.dooradmin.R;
import com.alnerex.dooradmin.bean.JieBean;
import com.alnerex.dooradmin.bean.NearbyBean;
import com.alnerex.dooradmin.bean.QuBean;
import com.alnerex.dooradmin.bean.ShengBean;
import com.alnerex.dooradmin.bean.ShiBean;
import com.alnerex.dooradmin.bean.UnitsBean;
import com.weigan.loopview.LoopView;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.art.mvp.IPresenter;

public class AddAreaActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Wheel pickers, one per address level plus the type wheel. Each is filled by its level's
     * network callback in the same order as the bean's data list, so getSelectedItem() is used
     * directly as an index back into that list.
     */
    private LoopView provinceLoop;
    private LoopView cityLoop;
    private LoopView districtLoop;
    private LoopView streetLoop;
    private LoopView communityLoop;
    private LoopView unitLoop;
    private LoopView typeLoop;
    /**
     * Latest province response. tv_sheng_queding indexes it with provinceLoop's selection, and
     * that button is only made visible from the success callback once at least one province has
     * arrived.
     */
    private ShengBean provinceData;
    /**
     * Selected address ids, where 0 means not chosen. Confirming a level resets every lower id, so
     * picking a new province clears cityId, districtId and streetId, and the "choose X first"
     * guards in onClick test for these zeros.
     */
    private int provinceId;
    private ShiBean cityData;
    private QuBean districtData;
    private TextView provinceText;
    private TextView cityText;
    private TextView districtText;
    private TextView streetText;
    private TextView communityText;
    private TextView unitText;
    private EditText communityNameInput;
    private JieBean streetData;
    private NearbyBean communityData;
    private UnitsBean unitsData;
    private long cityId;
    private long districtId;
    private int communityId;
    private long streetId;
    /**
     * Comma-joined building names, rebuilt each time the submit button opens the preview and sent
     * as the "unites" parameter on confirm. Every entry gets a trailing comma, empty ones
     * included: ["A","B",""] becomes "A,B,,".
     */
    private String unitsText;
    /**
     * Building names shown by UnitAdapter, one row per entry. The last entry is the only row whose
     * add button opens the entry dialog.
     */
    private List<String> unitList;
    private UnitAdapter unitAdapter;
    /**
     * Row of unitList that the dialog's EditText writes into on every text change; set by
     * onAddUnitClick.
     */
    private int editingIndex = 0;
    private ArrayList<String> communityNames;
    /**
     * "0" until a type is picked, "1" for a residential community, "2" for an urban village. It
     * gates submission, chooses the submit branch and request type, and picks the row hint in
     * UnitAdapter.
     */
    private String addressType = "0";

    /**
     * The layout is inflated by onCreate's own setContentView call, so this hook returns 0.
     */
    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return 0;
    }

    @Nullable
    @Override
    public IPresenter createPresenter() {
        // No presenter; every request is made directly through HttpHelper from this activity.
        return null;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

    }

    /**
     * setContentView must run before initViews, which looks up views, and initViews must run
     * before initPageName, whose callback writes into provinceLoop.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_area);
        initViews();
        initPageName();
    }

    /**
     * Logs every unitList entry; its public (View) signature is the one an XML onClick binding
     * expects.
     */
    public void dianji(View view) {
        for (int i = 0; i < unitList.size(); i++) {
            Log.d("AreaLog", "当前list是" + unitList.get(i));
        }
    }

    /**
     * Fetches all provinces with the stored token and fills provinceLoop with their names in
     * response order.
     */
    private void initPageName() {
        HttpHelper.getData(ShengBean.class, "https://backend.example/address/provinces",
                new AppUtils().putParam("token", TokenStore.getToken()).getParams(),
                new HttpHelper.DataCallback() {
                    @Override
                    public void onSuccess(Object object, String msg) {
                        provinceData = (ShengBean) object;
                        // 省级地址
                        List<String> provinceList = new ArrayList<>();
                        for (int i = 0; i < provinceData.getData().size(); i++) {
                            provinceList.add(provinceData.getData().get(i).getName());
                        }
                        provinceLoop.setItems(provinceList);
                        provinceLoop.setNotLoop();
                        provinceLoop.setTextSize(15);

                        // The confirm button appears only when there is at least one province, so
                        // confirming cannot index an empty list through this path.
                        if (provinceList.size() > 0) {
                            findViewById(R.id.tv_sheng_queding).setVisibility(View.VISIBLE);
                        }
                    }

                    // On failure nothing is updated, so provinceData keeps its previous value and
                    // the wheel keeps its previous items.
                    @Override
                    public void onFailure(String msg, String message) {

                    }
                });
    }

    /**
     * Registers this activity as click handler for the picker rows and confirm buttons, caches the
     * wheels and text fields, and sets up the building list and its entry dialog.
     */
    private void initViews() {
        findViewById(R.id.tv_item1).setOnClickListener(this);
        findViewById(R.id.tv_item2).setOnClickListener(this);
        findViewById(R.id.tv_item3).setOnClickListener(this);
        findViewById(R.id.tv_item4).setOnClickListener(this);
        findViewById(R.id.tv_item7).setOnClickListener(this);
        findViewById(R.id.tv_sheng_queding).setOnClickListener(this);
        findViewById(R.id.tv_shi_queding).setOnClickListener(this);
        findViewById(R.id.tv_qu_queding).setOnClickListener(this);
        findViewById(R.id.view_dizhi_layout).setOnClickListener(this);
        findViewById(R.id.tv_jie_queding).setOnClickListener(this);
        findViewById(R.id.view_togo_makeic).setOnClickListener(this);
        // view_hitn is the overlay shown beneath dialogs; onClick has no case for its id, so a tap
        // on it is consumed without effect.
        findViewById(R.id.view_hitn).setOnClickListener(this);

        provinceLoop = (LoopView) findViewById(R.id.loopview1);
        cityLoop = (LoopView) findViewById(R.id.loopview2);
        districtLoop = (LoopView) findViewById(R.id.loopview3);
        streetLoop = (LoopView) findViewById(R.id.loopview4);
        typeLoop = (LoopView) findViewById(R.id.loopview9);

        provinceText = ((TextView) findViewById(R.id.tv_dz1));
        cityText = ((TextView) findViewById(R.id.tv_dz2));
        districtText = ((TextView) findViewById(R.id.tv_dz3));
        streetText = ((TextView) findViewById(R.id.tv_dz4));
        communityNameInput = findViewById(R.id.ed_user_name);


        // Seeded with one empty entry so the list starts with a single row carrying the add
        // button.
        unitList = new ArrayList<>();
        unitList.add("");

        ListView unitView = findViewById(R.id.list_unitls);

        unitAdapter = new UnitAdapter();
        unitView.setAdapter(unitAdapter);

        // ed_user_phone is the field inside the add-building dialog (view_add_unit). It writes
        // live: every edit overwrites unitList at editingIndex with the trimmed text before the
        // dialog is confirmed.
        EditText unitInput = findViewById(R.id.ed_user_phone);
        unitInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.d("AreaLog", editingIndex + "___" + ((EditText) findViewById(R.id.ed_user_phone)).getText().toString().trim());
                // Uses set rather than add, so it replaces the row being edited; editingIndex must
                // be a valid index, which onAddUnitClick ensures by choosing the last row.
                unitList.set(editingIndex, ((EditText) findViewById(R.id.ed_user_phone)).getText().toString().trim());
            }
        });
        // Dismissing the entry dialog discards its text through clearPendingUnit rather than the
        // generic onClick dispatch.
        findViewById(R.id.view_nodata_dismiss).setOnClickListener(this::clearPendingUnit);
        // view_dizhi_layout is the dimmed backdrop behind the pickers; tapping it closes them all
        // through onClick.
        findViewById(R.id.view_dizhi_layout).setOnClickListener(this);
    }

    /**
     * Because afterTextChanged has already copied typed text into unitList, cancelling must blank
     * that row again, or the typed name would stay in the list and be submitted.
     */
    private void clearPendingUnit(View view) {
        // 清空未保存的楼栋
        findViewById(R.id.view_hitn).setVisibility(View.GONE);
        findViewById(R.id.view_add_unit).setVisibility(View.GONE);
        unitList.set(editingIndex, "");
    }

    /**
     * Dispatches every registered view by id: picker rows open a wheel, confirm buttons store the
     * selection and load the next level, and the submit button validates and opens the preview.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.view_togo_makeic:
                // All three must be set before submitting. For example, re-confirming a district
                // resets streetId to 0, so the street must be picked again or the toast appears.
                if (streetId == 0
                        || communityNameInput.getText().toString().trim().equals("")
                        || addressType.equals("0")) {
                    ToastUtils.showShort("请补全信息");
                    return;
                }
                // Residential community: building names are optional, and the preview names the
                // street as well.
                if (addressType.equals("1")) {
                    // 小区：楼栋选填
                    unitsText = "";
                    String textShow = "";
                    // unitsText keeps empty entries as bare commas, while textShow lists only
                    // filled names in brackets. For example, ["1栋",""] gives unitsText "1栋,," and
                    // textShow "【1栋】 ".
                    for (int i = 0; i < unitList.size(); i++) {
                        unitsText += unitList.get(i) + ",";

                        if (!unitList.get(i).equals("")) {
                            textShow += "【" + unitList.get(i) + "】 ";
                        }
                    }
                    Log.d("AreaLog", "添加的数据 " + streetId + "__" + communityNameInput.getText().toString().trim() + "__" + unitsText);


                    // Shows the preview over the overlay. Its cancel and confirm listeners are
                    // rebound on every submit, so the confirm action matches the current type.
                    findViewById(R.id.view_unit_layout).setVisibility(View.VISIBLE);
                    findViewById(R.id.view_hitn).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.tv_unit_data)).setText("您在" + provinceText.getText() + " " + cityText.getText() + " " + districtText.getText() + " " + streetText.getText() + "新增 【" + communityNameInput.getText().toString().trim() + "】" + textShow);
                    findViewById(R.id.view_zkk).setOnClickListener(this::dismissUnitPreview);
                    findViewById(R.id.view_add_unityes).setOnClickListener(this::submitCommunity);
                } else {
                    // 城中村：楼栋必填
                    if (unitList.size() == 1) {
                        ToastUtils.showShort("城中村需要填写楼栋信息");
                        return;
                    }
                    unitsText = "";
                    String textShow = "";
                    for (int i = 0; i < unitList.size(); i++) {
                        unitsText += unitList.get(i) + ",";
                        if (!unitList.get(i).equals("")) {
                            textShow += "【" + unitList.get(i) + "】 ";
                        }
                    }
                    Log.d("AreaLog", "添加的数据 " + streetId + "__" + communityNameInput.getText().toString().trim() + "__" + unitsText);

                    findViewById(R.id.view_unit_layout).setVisibility(View.VISIBLE);
                    findViewById(R.id.view_hitn).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.tv_unit_data)).setText("您在" + provinceText.getText() + " " + cityText.getText() + " " + districtText.getText() + "新增 【" + communityNameInput.getText().toString().trim() + "】" + textShow);
                    findViewById(R.id.view_zkk).setOnClickListener(this::cancelUnitPreview);
                    findViewById(R.id.view_add_unityes).setOnClickListener(this::submitVillage);
                }
                break;
            case R.id.tv_item1:
                // Opens the province wheel over the backdrop; the wheel was filled by
                // initPageName.
                findViewById(R.id.view_dizhi_layout).setVisibility(View.VISIBLE);
                findViewById(R.id.view_sheng).setVisibility(View.VISIBLE);
                break;
            case R.id.view_dizhi_layout:// 关闭
                // Hides the backdrop and every picker panel at once, whichever one was open.
                findViewById(R.id.view_dizhi_layout).setVisibility(View.GONE);
                findViewById(R.id.view_sheng).setVisibility(View.GONE);
                findViewById(R.id.view_shi).setVisibility(View.GONE);
                findViewById(R.id.view_qu).setVisibility(View.GONE);
                findViewById(R.id.view_jie).setVisibility(View.GONE);
                findViewById(R.id.view_xiao).setVisibility(View.GONE);
                findViewById(R.id.view_danyuan).setVisibility(View.GONE);
                findViewById(R.id.view_fanghao).setVisibility(View.GONE);
                findViewById(R.id.view_xuexing).setVisibility(View.GONE);
                findViewById(R.id.view_lx).setVisibility(View.GONE);
                break;
            // 确定省份
            case R.id.tv_sheng_queding:
                // The wheel index maps straight into provinceData because both share the response
                // order.
                provinceId = provinceData.getData().get(provinceLoop.getSelectedItem()).getId();
                // Lower levels are cleared so a city, district or street from another province
                // can't survive the change.
                cityId = 0;
                districtId = 0;
                streetId = 0;
                provinceText.setText(provinceData.getData().get(provinceLoop.getSelectedItem()).getName());
                // Panels are set INVISIBLE here while the backdrop handler uses GONE; either hides
                // them until the next row tap.
                findViewById(R.id.view_sheng).setVisibility(View.INVISIBLE);
                findViewById(R.id.view_dizhi_layout).setVisibility(View.INVISIBLE);
                // 城市数据
                HttpHelper.getData(ShiBean.class, "https://backend.example/address/cities",
                        new AppUtils().putParam("token", TokenStore.getToken()).putParam("search", "province_id:" + provinceId).getParams(),
                        new HttpHelper.DataCallback() {
                            @Override
                            public void onSuccess(Object object, String msg) {
                                cityData = (ShiBean) object;
                                List<String> cityList = new ArrayList<>();
                                for (int i = 0; i < cityData.getData().size(); i++) {
                                    cityList.add(cityData.getData().get(i).getName());
                                }
                                cityLoop.setItems(cityList);
                                cityLoop.setNotLoop();
                                cityLoop.setTextSize(15);

                                // Hiding the confirm button on an empty result keeps
                                // tv_shi_queding from indexing an empty cityData list.
                                if (cityList.size() > 0) {
                                    findViewById(R.id.tv_shi_queding).setVisibility(View.VISIBLE);
                                } else {
                                    findViewById(R.id.tv_shi_queding).setVisibility(View.GONE);
                                }
                            }

                            @Override
                            public void onFailure(String msg, String message) {

                            }
                        });

                break;
            case R.id.tv_item2:
                // City choices depend on a confirmed province, which a nonzero provinceId
                // indicates.
                if (provinceId == 0) {
                    ToastUtils.showShort("请先选择所在省份");
                    return;
                }
                findViewById(R.id.view_shi).setVisibility(View.VISIBLE);
                findViewById(R.id.view_dizhi_layout).setVisibility(View.VISIBLE);
                break;
            case R.id.tv_shi_queding://市
                // Same pattern one level down: store the city id and name, reset districtId and
                // streetId, close every panel, then fetch districts with "city_id:" plus the id.
                cityId = cityData.getData().get(cityLoop.getSelectedItem()).getId();
                districtId = 0;
                streetId = 0;
                cityText.setText(cityData.getData().get(cityLoop.getSelectedItem()).getName());

                findViewById(R.id.view_shi).setVisibility(View.INVISIBLE);
                findViewById(R.id.view_sheng).setVisibility(View.INVISIBLE);
                findViewById(R.id.view_qu).setVisibility(View.INVISIBLE);
                findViewById(R.id.view_dizhi_layout).setVisibility(View.INVISIBLE);

                // 区的数据
                HttpHelper.getData(QuBean.class, "https://backend.example/address/areas",
                        new AppUtils().putParam("token", TokenStore.getToken()).putParam("search", "city_id:" + cityId).getParams(),
                        new HttpHelper.DataCallback() {
                            @Override
                            public void onSuccess(Object object, String msg) {
                                districtData = (QuBean) object;
                                List<String> districtList = new ArrayList<>();
                                for (int i = 0; i < districtData.getData().size(); i++) {
                                    districtList.add(districtData.getData().get(i).getName());
                                }
                                // An empty district list closes the picker and hides its confirm
                                // button, leaving districtId at 0 so the street row stays blocked.
                                if (districtList.size() == 0) {
                                    ToastUtils.showShort("当前地址段为空");
                                    findViewById(R.id.view_qu).setVisibility(View.GONE);
                                    findViewById(R.id.view_dizhi_layout).setVisibility(View.GONE);
                                    findViewById(R.id.tv_qu_queding).setVisibility(View.GONE);

                                } else {
                                    findViewById(R.id.tv_qu_queding).setVisibility(View.VISIBLE);
                                    districtLoop.setItems(districtList);
                                    districtLoop.setNotLoop();
                                    districtLoop.setTextSize(15);
                                }
                            }

                            @Override
                            public void onFailure(String msg, String message) {

                            }
                        });
                break;
            case R.id.tv_item3:
                // District choices depend on a confirmed city.
                if (cityId == 0) {
                    ToastUtils.showShort("请先选择所在市区");
                    return;
                }
                findViewById(R.id.view_qu).setVisibility(View.VISIBLE);
                findViewById(R.id.view_dizhi_layout).setVisibility(View.VISIBLE);
                break;
            case R.id.tv_qu_queding: // 区
                // The street list is not fetched here; it is loaded each time the street row is
                // opened.
                districtId = districtData.getData().get(districtLoop.getSelectedItem()).getId();
                streetId = 0;
                districtText.setText(districtData.getData().get(districtLoop.getSelectedItem()).getName());

                findViewById(R.id.view_sheng).setVisibility(View.INVISIBLE);
                findViewById(R.id.view_shi).setVisibility(View.INVISIBLE);
                findViewById(R.id.view_qu).setVisibility(View.INVISIBLE);
                findViewById(R.id.view_dizhi_layout).setVisibility(View.INVISIBLE);
                break;
            case R.id.tv_item4:
                // The street panel opens before the request returns, so it briefly shows the
                // previous items until the callback replaces them or closes it.
                if (districtId == 0) {
                    ToastUtils.showShort("请先选择所在区域");
                    return;
                }
                findViewById(R.id.view_jie).setVisibility(View.VISIBLE);
                findViewById(R.id.view_dizhi_layout).setVisibility(View.VISIBLE);


                // 街道数据
                HttpHelper.getData(JieBean.class, "https://backend.example/address/streets",
                        new AppUtils().putParam("token", TokenStore.getToken()).putParam("search", "area_id:" + districtId).getParams(),
                        new HttpHelper.DataCallback() {
                            @Override
                            public void onSuccess(Object object, String msg) {
                                streetData = (JieBean) object;
                                List<String> streetList = new ArrayList<>();
                                for (int i = 0; i < streetData.getData().size(); i++) {
                                    streetList.add(streetData.getData().get(i).getName());
                                }
                                // With no streets the toast explains why the just-opened panel
                                // closes again, and streetId stays 0.
                                if (streetList.size() > 0) {
                                    streetLoop.setItems(streetList);
                                    streetLoop.setNotLoop();
                                    streetLoop.setTextSize(15);
                                    findViewById(R.id.tv_jie_queding).setVisibility(View.VISIBLE);
                                } else {
                                    ToastUtils.showShort("当前区域没有街道");
                                    findViewById(R.id.view_jie).setVisibility(View.GONE);
                                    findViewById(R.id.view_dizhi_layout).setVisibility(View.GONE);
                                }

                            }

                            @Override
                            public void onFailure(String msg, String message) {

                            }
                        });
                break;
            case R.id.tv_jie_queding:// 街道
                findViewById(R.id.view_jie).setVisibility(View.GONE);
                findViewById(R.id.view_dizhi_layout).setVisibility(View.GONE);
                // This id becomes the address_id sent on submit; it is the only address id the
                // POST carries.
                streetId = streetData.getData().get(streetLoop.getSelectedItem()).getId();
                Log.d("AreaLog", "南山街道id " + streetId);
                String name = streetData.getData().get(streetLoop.getSelectedItem()).getName();
                streetText.setText(name);
                break;
            case R.id.tv_item5://小区
                // Lists existing communities under the chosen street, searched by "street_id:"
                // plus its id. The picker opens only when that list is non-empty.
                if (streetId == 0) {
                    ToastUtils.showShort("请先选择所在街道");
                    return;
                }
                HttpHelper.getData(NearbyBean.class, "https://backend.example/community/list-area",
                        new AppUtils().putParam("token", TokenStore.getToken()).putParam("search", "street_id:" + streetId).getParams(),
                        new HttpHelper.DataCallback() {
                            @Override
                            public void onSuccess(Object object, String msg) {
                                communityData = (NearbyBean) object;
                                communityNames = new ArrayList<>();
                                for (int i = 0; i < communityData.getData().size(); i++) {
                                    communityNames.add(communityData.getData().get(i).getName());
                                }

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
                            public void onFailure(String msg, String message) {

                            }
                        });
                break;
            case R.id.tv_xiaoququ_queding://小区完成

                // Stores the picked community's id, which the unit row requires to be nonzero.
                communityText.setText(communityData.getData().get(communityLoop.getSelectedItem()).getName());
                communityId = communityData.getData().get(communityLoop.getSelectedItem()).getId();

                findViewById(R.id.view_xiao).setVisibility(View.GONE);
                findViewById(R.id.view_dizhi_layout).setVisibility(View.GONE);
                break;
            case R.id.tv_item6: //单元
                // Loads the community's units. When CommunityPrefs reports type 1 the search value
                // alone is sent; otherwise community_unit_id from CommunityPrefs is added to the
                // same request.
                if (communityId == 0) {
                    ToastUtils.showShort("请先选择所在小区");
                    return;
                }
                findViewById(R.id.view_danyuan).setVisibility(View.VISIBLE);
                findViewById(R.id.view_dizhi_layout).setVisibility(View.VISIBLE);
                if (CommunityPrefs.getCommunityType() == 1) {
                    HttpHelper.getData(UnitsBean.class, "https://backend.example/address/community-units",
                            new AppUtils().putParam("token", TokenStore.getToken()).putParam("search", "status:" + communityId).getParams(),
                            new HttpHelper.DataCallback() {
                                @Override
                                public void onSuccess(Object object, String msg) {
                                    unitsData = (UnitsBean) object;
                                    Log.d("AreaLog", "小区单元数据是" + unitsData.getData().size());
                                    List<String> unitsList = new ArrayList<>();
                                    for (int i = 0; i < unitsData.getData().size(); i++) {
                                        unitsList.add(unitsData.getData().get(i).getName());
                                    }
                                    unitLoop.setItems(unitsList);
                                    unitLoop.setNotLoop();
                                    unitLoop.setTextSize(15);

                                    if (unitsList.size() > 0) {
                                        findViewById(R.id.tv_danyuan_queding).setVisibility(View.VISIBLE);
                                    }
                                }

                                @Override
                                public void onFailure(String msg, String message) {

                                }
                            });
                } else {
                    HttpHelper.getData(UnitsBean.class, "https://backend.example/address/community-units",
                            new AppUtils().putParam("token", TokenStore.getToken()).putParam("search", "status:" + communityId).putParam("community_unit_id", String.valueOf(CommunityPrefs.getCommunityUnitId())).getParams(),
                            new HttpHelper.DataCallback() {
                                @Override
                                public void onSuccess(Object object, String msg) {
                                    unitsData = (UnitsBean) object;
                                    Log.d("AreaLog", "小区单元数据是" + unitsData.getData().size());
                                    List<String> unitsList = new ArrayList<>();
                                    for (int i = 0; i < unitsData.getData().size(); i++) {
                                        unitsList.add(unitsData.getData().get(i).getName());
                                    }
                                    unitLoop.setItems(unitsList);
                                    unitLoop.setNotLoop();
                                    unitLoop.setTextSize(15);

                                    if (unitsList.size() > 0) {
                                        findViewById(R.id.tv_danyuan_queding).setVisibility(View.VISIBLE);
                                    }
                                }

                                @Override
                                public void onFailure(String msg, String message) {

                                }
                            });
                }
                break;
            case R.id.tv_danyuan_queding:// 单元完成
                // Shows the chosen unit's name, indexing unitsData with the unit wheel's
                // selection.
                findViewById(R.id.view_danyuan).setVisibility(View.INVISIBLE);
                findViewById(R.id.view_dizhi_layout).setVisibility(View.INVISIBLE);
                unitText.setText(unitsData.getData().get(unitLoop.getSelectedItem()).getName());
                break;
            case R.id.tv_item7: //类型
                // Opens the type wheel. Its two entries are rebuilt on each open, and their order
                // (index 0 community, index 1 urban village) is what onTypeSelected compares
                // against.
                findViewById(R.id.view_lx).setVisibility(View.VISIBLE);
                findViewById(R.id.view_dizhi_layout).setVisibility(View.VISIBLE);
                //给列表设置数据
                List<String> types = new ArrayList<>();
                types.add("小区");
                types.add("城中村");
                typeLoop.setItems(types);
                typeLoop.setNotLoop();
                typeLoop.setTextSize(15);
                // The confirm listener is rebound with this call's list, so onTypeSelected reads
                // the same list the wheel shows.
                findViewById(R.id.tv_lx_queding).setOnClickListener(v1 -> onTypeSelected(types, v1));
                break;
        }
    }

    /**
     * Closes the type picker, shows the chosen label, and reveals the community row and the
     * building list, which stay hidden until a type exists. addressType is then derived by
     * comparing the label text: "小区" gives "1", anything else "2".
     */
    private void onTypeSelected(List<String> types, View view) {
        findViewById(R.id.view_lx).setVisibility(View.GONE);
        findViewById(R.id.view_dizhi_layout).setVisibility(View.GONE);
        ((TextView) findViewById(R.id.tv_dz7)).setText(types.get(typeLoop.getSelectedItem()));
        findViewById(R.id.tv_item5).setVisibility(View.VISIBLE);
        findViewById(R.id.list_unitls).setVisibility(View.VISIBLE);

        if (types.get(typeLoop.getSelectedItem()).equals("小区")) {
            ((TextView) findViewById(R.id.tv_community_name)).setText("小区");
            addressType = "1";
        } else {
            ((TextView) findViewById(R.id.tv_community_name)).setText("城中村");
            addressType = "2";
        }
    }

    /**
     * Closes the community preview without sending; unitList and the form are untouched, so the
     * user can edit and submit again.
     */
    private void dismissUnitPreview(View view) {
        findViewById(R.id.view_unit_layout).setVisibility(View.GONE);
        findViewById(R.id.view_hitn).setVisibility(View.GONE);
    }

    /**
     * Sends the residential community with community_type 1, the street id as address_id, the
     * trimmed name, and the unitsText built when the preview opened. Success opens a dialog
     * through AppUtils; failures change nothing on screen.
     */
    private void submitCommunity(View view) {
        findViewById(R.id.view_unit_layout).setVisibility(View.GONE);
        findViewById(R.id.view_hitn).setVisibility(View.GONE);

        HttpHelper.postData(null, "https://backend.example/property/addCommunity",
                new AppUtils().putParam("token", TokenStore.getToken())
                        .putParam("address_id", streetId)
                        .putParam("community_type", 1)
                        .putParam("community_name", communityNameInput.getText().toString().trim())
                        .putParam("unites", unitsText)
                        .getParams(),
                new HttpHelper.DataCallback() {
                    @Override
                    public void onSuccess(Object object, String msg) {
                        AppUtils.showNobleDialogFinish(AddAreaActivity.this, "新增成功！", "太好了");
                        Log.d("AreaLog", "添加区域成功");
                    }

                    @Override
                    public void onFailure(String msg, String message) {

                    }
                });
    }

    /**
     * Closes the urban-village preview without sending; the form state is kept for another
     * attempt.
     */
    private void cancelUnitPreview(View view) {
        findViewById(R.id.view_unit_layout).setVisibility(View.GONE);
        findViewById(R.id.view_hitn).setVisibility(View.GONE);
    }

    /**
     * Same request as submitCommunity but with community_type 2; unitsText comes from the preview
     * build, which required at least two rows.
     */
    private void submitVillage(View view) {
        findViewById(R.id.view_unit_layout).setVisibility(View.GONE);
        findViewById(R.id.view_hitn).setVisibility(View.GONE);

        HttpHelper.postData(null, "https://backend.example/property/addCommunity",
                new AppUtils().putParam("token", TokenStore.getToken())
                        .putParam("address_id", streetId)
                        .putParam("community_type", 2)
                        .putParam("community_name", communityNameInput.getText().toString().trim())
                        .putParam("unites", unitsText)
                        .getParams(),
                new HttpHelper.DataCallback() {
                    @Override
                    public void onSuccess(Object object, String msg) {
                        AppUtils.showNobleDialogFinish(AddAreaActivity.this, "新增成功！", "太好了");
                        Log.d("AreaLog", "添加区域成功");
                    }

                    @Override
                    public void onFailure(String msg, String message) {

                    }
                });
    }


    /**
     * Renders unitList as editable building rows. Rows are found by position alone, so getItem and
     * getItemId return fixed values. Delete and add actions run through the activity's overlay
     * dialogs.
     */
    class UnitAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return unitList.size();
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
            // A fresh row is inflated on every call instead of reusing convertView, so each row's
            // listeners are freshly bound to its current position.
            View view = View.inflate(AddAreaActivity.this, R.layout.view_unitls_layout, null);

            TextView unitsInput = view.findViewById(R.id.ed_unitls);
            // The hint follows addressType at bind time: optional for a community, required for an
            // urban village.
            if (addressType.equals("1")) {
                unitsInput.setHint("请添加楼栋(选填)");
            }else{
                unitsInput.setHint("请添加楼栋(必填)");
            }

            // The "building" label is shown only on the first row, so the list reads as one
            // labelled group.
            if (position > 0) {
                view.findViewById(R.id.tv_unit).setVisibility(View.GONE);
            }
            unitsInput.setText(unitList.get(position));
            // A filled row offers delete and an empty row offers add. With the starting list [""],
            // row 0 shows the add icon.
            if (!unitList.get(position).equals("")) {
                view.findViewById(R.id.tv_del).setVisibility(View.VISIBLE);
                view.findViewById(R.id.img_add_unitls).setVisibility(View.GONE);
            } else {
                view.findViewById(R.id.tv_del).setVisibility(View.GONE);
                view.findViewById(R.id.img_add_unitls).setVisibility(View.VISIBLE);
            }

            // The lambda captures this position, so removal targets the row as it was when the
            // list was last rebuilt.
            view.findViewById(R.id.tv_del).setOnClickListener(v -> confirmDeleteUnit(position, v));

            view.findViewById(R.id.view_add_unititem).setOnClickListener(v -> onAddUnitClick(position, v));

            return view;
        }

        /**
         * Opens the delete confirmation. The yes/no listeners are rebound on every tap, so "yes"
         * removes the row whose delete was tapped most recently.
         */
        private void confirmDeleteUnit(int position, View v) {
            findViewById(R.id.view_dle).setVisibility(View.VISIBLE);
            findViewById(R.id.view_hitn).setVisibility(View.VISIBLE);
            findViewById(R.id.view_dle_no).setOnClickListener(v1 -> cancelDeleteUnit(v1));
            findViewById(R.id.view_dle_yes).setOnClickListener(v1 -> removeUnit(position, v1));
        }

        private void cancelDeleteUnit(View v) {
            findViewById(R.id.view_dle).setVisibility(View.GONE);
            findViewById(R.id.view_hitn).setVisibility(View.GONE);
        }

        /**
         * Removes by index and redraws; later rows shift up, e.g. ["A","B",""] minus position 0
         * becomes ["B",""].
         */
        private void removeUnit(int position, View v1) {
            findViewById(R.id.view_dle).setVisibility(View.GONE);
            findViewById(R.id.view_hitn).setVisibility(View.GONE);
            unitList.remove(position);
            notifyDataSetChanged();
        }

        /**
         * Only the last row opens the entry dialog; with 3 rows, position 2 opens it and positions
         * 0 and 1 do nothing. editingIndex is set before the field is cleared, so the clear's
         * afterTextChanged writes "" into this row rather than into a stale one.
         */
        private void onAddUnitClick(int position, View v) {
            if (unitList.size() == position + 1) {
                findViewById(R.id.view_hitn).setVisibility(View.VISIBLE);
                findViewById(R.id.view_add_unit).setVisibility(View.VISIBLE);
                findViewById(R.id.ed_user_phone).requestFocus();
                editingIndex = position;

                ((EditText) findViewById(R.id.ed_user_phone)).setText("");
                findViewById(R.id.view_nodata_yes).setOnClickListener(v1 -> appendEmptyUnit(v1));
            }
        }

        /**
         * Closes the dialog, whose text is already in unitList through the watcher. A new empty
         * row is added only if no row is empty, so at most one blank row is waiting. Typing "A"
         * into [""] gives ["A"], which passes and becomes ["A",""]; confirming with blank text
         * leaves [""] unchanged.
         */
        private void appendEmptyUnit(View v1) {
            findViewById(R.id.view_hitn).setVisibility(View.GONE);
            findViewById(R.id.view_add_unit).setVisibility(View.GONE);
            // 判断list是否有空的元素,先判断是否添加了空的
            boolean allNotEmpty = true;
            for (int i = 0; i < unitList.size(); i++) {
                if (unitList.get(i).equals("")) {
                    allNotEmpty = false;
                }
            }

            if (allNotEmpty) {
                Log.d("AreaLog", "添加了");
                unitList.add("");
                notifyDataSetChanged();
            }
        }
    }
}
