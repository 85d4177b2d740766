/*
 * Lets the user pick an address chain (province, city, district, street, community, unit, room)
 * and then fill in and submit a community application form. Each confirm button reads the index
 * chosen on its LoopView wheel, stores the matching id in a field and sends an HTTP request for
 * the next level, whose response fills the next wheel. A keyword search can instead set the area,
 * street and community in one tap. Choosing a community loads a form config that
 * ApplyConfigAdapter renders; row values collect in applyValues, keyed by row name, and are posted
 * with the token and user_type. The id fields are shared state: 0 means not chosen, and each later
 * picker refuses to open while its parent id is still 0.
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

import me.jessyan.art.mvp.IPresenter;

/**
 * Every selection is kept as a field on the activity, so the wheels, the form adapter, the search
 * adapter and onActivityResult all read and write the same ids and the same applyConfig and
 * applyValues pair.
 */
public class SelectSiteActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Eight wheels: seven for the address levels in order, plus optionLoop, which is refilled with
     * the option list of whichever form row of control type 3 was tapped.
     */
    private LoopView provinceLoop,cityLoop,districtLoop,streetLoop,communityLoop,unitLoop,roomLoop,optionLoop;
    private TextView unitNameText;
    private ListView communityListView;
    private ListView searchListView;
    /**
     * Form values to submit, keyed by config row name. Cleared whenever a new form config arrives,
     * so values from an earlier community are dropped. Submission adds token and user_type on top,
     * and the size check there accounts for those two entries.
     */
    public HashMap<String,String> applyValues = new HashMap<>();
    /**
     * Each level's response is kept so its confirm handler can map the wheel's selected index back
     * to an id and a name. Each bean is null until its request succeeds, which is why every
     * confirm button starts hidden.
     */
    private ShengBean provinceBean;
    private ShiBean cityBean;
    private long cityId;
    private QuBean districtBean;
    private JieBean streetBean;
    private ListView applyListView;
    /**
     * Null until a community is chosen; the unit and room confirms test it before writing into
     * form rows. Each row's txt_data holds the text shown for that row, with "0" as the
     * not-yet-set marker.
     */
    private ApplyConfigBean applyConfig;
    private ApplyConfigAdapter applyAdapter;
    /**
     * roomBean holds the room list in a UnitsBean, the same type the unit list uses.
     */
    private UnitsBean unitBean,roomBean;
    private CommunityDetailBean communityDetail;
    private NearbyBean communityBean;
    private List<String> communityNames;
    private View emptyView,searchLayout;
    private EditText keywordInput,searchEdit;
    private String areaName ="";
    private String roomId;
    /**
     * areaId, streetId and communityId use 0 for not selected. The street, community and unit
     * pickers each compare their parent id with 0 and show a toast instead of opening.
     */
    private long areaId = 0;
    private long streetId = 0;
    private long communityId = 0;
    private int provinceId;
    /**
     * Replaced by each search response; SearchResultAdapter reads it in every getCount and getView
     * call.
     */
    private SearchBean searchBean;
    /**
     * Returns 0; onCreate sets the layout itself with setContentView.
     */
    @Override
    public int getLayoutId(@Nullable Bundle bundle) {
        return 0;
    }

    @Override
    public void initData(@Nullable Bundle bundle) {

    }


    /**
     * Returns false for an empty map or when any key or value is the empty string, and true
     * otherwise, including for a null map. Values are compared with equals, so a null value would
     * throw. Example: {unit_id=5, room_id=""} gives false, while {unit_id=5, room_id=9} gives
     * true. Only the submit handler acts on the result.
     */
    public static boolean isFormComplete(Map<String, String> form) {
        if (form != null) {
            if(form.size()==0)
                return false;
            Set<String> keys = form.keySet();
            if (keys != null) {
                for (String key : keys) {
                    String value = form.get(key);
                    if (key.equals("") || value.equals(""))
                        return false;
                }
            }
        }
        return true;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initViews runs first so that provinceLoop is assigned before the province response can
        // fill it.
        setContentView(R.layout.activity_selectsite);
        initViews();
        initPageName();
    }

    /**
     * No presenter is used; every request is sent directly from the activity through HttpHelper.
     */
    @Override
    @Nullable
    public IPresenter createPresenter() {
        return null;
    }

    /**
     * Loads the province list with the stored token. Names go into provinceLoop in response order,
     * so a wheel index is also an index into provinceBean's data. The province confirm is shown
     * only for a non-empty list, because its handler indexes that data. Failures are ignored,
     * leaving the wheel empty and the confirm hidden.
     */
    private void initPageName() {
        HttpHelper.getData(ShengBean.class, "https://api.property.example/address/provinces", new AppUtils().putParam("token", TokenStore.getToken()).getParams(), new HttpHelper.DataCallback() {
            @Override
            public void onSuccess(Object data, String tips) {
                provinceBean = (ShengBean) data;
                List<String> provinceName = new ArrayList<>();
                for (int i = 0; i < provinceBean.getData().size(); i++) {
                    provinceName.add(provinceBean.getData().get(i).getName());
                }
                provinceLoop.setItems(provinceName);
                provinceLoop.setNotLoop();
                provinceLoop.setTextSize(15);
                if (provinceName.size() > 0) {
                    findViewById(R.id.tv_sheng_queding).setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onFailure(String errorMsg, String errorCode) {

            }
        });
    }

    /**
     * Binds the views, routes every tap to onClick and hides all eight confirm buttons. Each
     * confirm is shown again only after its list loads, since its handler indexes a bean that is
     * null before then.
     */
    private void initViews() {
        unitNameText = findViewById(R.id.tv_sousuodanyuan);
        applyListView = findViewById(R.id.list_apply_config);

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

        findViewById(R.id.tv_sheng_queding).setVisibility(View.GONE);
        findViewById(R.id.tv_shi_queding).setVisibility(View.GONE);
        findViewById(R.id.tv_qu_queding).setVisibility(View.GONE);
        findViewById(R.id.tv_jie_queding).setVisibility(View.GONE);
        findViewById(R.id.tv_xiaoququ_queding).setVisibility(View.GONE);
        findViewById(R.id.tv_danyuan_queding).setVisibility(View.GONE);
        findViewById(R.id.tv_fanghao_queding).setVisibility(View.GONE);
        findViewById(R.id.tv_xuexing_queding).setVisibility(View.GONE);


        provinceLoop =  findViewById(R.id.loopview1);
        cityLoop = findViewById(R.id.loopview2);
        districtLoop = findViewById(R.id.loopview3);
        streetLoop = findViewById(R.id.loopview4);
        communityLoop = findViewById(R.id.loopview5);
        unitLoop = findViewById(R.id.loopview6);
        roomLoop = findViewById(R.id.loopview7);
        optionLoop = findViewById(R.id.loopview8);


        searchLayout = findViewById(R.id.view_key_layout);
        searchLayout.setOnClickListener(this);
        searchListView = findViewById(R.id.list_select_sou);
        searchEdit = findViewById(R.id.ed_select_site);
        // Each text change with non-blank text switches to the results layout and sends a
        // community search with that text. The response replaces searchBean and gets a fresh
        // SearchResultAdapter. Clearing the text switches back to the picker layout without
        // sending a request.
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // The text is trimmed, so typing only spaces keeps the picker layout and sends
                // nothing.
                if (searchEdit.getText().toString().trim().length()>0){
                    findViewById(R.id.view_select_layout2).setVisibility(View.VISIBLE);
                    findViewById(R.id.view_select_layout1).setVisibility(View.GONE);
                    HttpHelper.getData(SearchBean.class, "https://api.property.example/address/community-search", new AppUtils().putParam("token", TokenStore.getToken())
                            .putParam("search",searchEdit.getText().toString().trim()).getParams(), new HttpHelper.DataCallback() {
                        @Override
                        public void onSuccess(Object data, String msg) {
                            searchBean =(SearchBean) data;
                            searchListView.setAdapter(new SearchResultAdapter());
                        }

                        @Override
                        public void onFailure(String errorMsg, String errorCode) {
                        }
                    });
                }else {
                    findViewById(R.id.view_select_layout2).setVisibility(View.GONE);
                    findViewById(R.id.view_select_layout1).setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }


    @Override
    public void onClick(View v) {
        // Dispatches by view id. Confirm cases read the wheel's selected index into the bean kept
        // from the matching request; open cases check the parent id first.
        switch (v.getId()){
            case R.id.tv_sheng_queding:
                // Example: if the wheel is on index 2 and that province's id is 44, the city
                // request carries search "province_id:44".
                provinceId = provinceBean.getData().get(provinceLoop.getSelectedItem()).getId();
                // The city confirm stays hidden until the new city list loads, so it cannot act on
                // a cityBean left over from an earlier province.
                findViewById(R.id.tv_shi_queding).setVisibility(View.GONE);
                findViewById(R.id.view_shi).setVisibility(View.VISIBLE);
                findViewById(R.id.view_sheng).setVisibility(View.INVISIBLE);
                findViewById(R.id.view_qu).setVisibility(View.INVISIBLE);
                // view_dizhi_layout is the backdrop behind the panels; tapping it closes all of
                // them.
                findViewById(R.id.view_dizhi_layout).setVisibility(View.VISIBLE);
                HttpHelper.getData(ShiBean.class, "https://api.property.example/address/cities", new AppUtils().putParam("token", TokenStore.getToken()).putParam("search","province_id:"+provinceId).getParams(), new HttpHelper.DataCallback() {
                    @Override
                    public void onSuccess(Object data, String msg) {
                        cityBean = (ShiBean) data;
                        List<String> cityName = new ArrayList<>();
                        for (int i = 0; i < cityBean.getData().size(); i++) {
                            cityName.add(cityBean.getData().get(i).getName());
                        }
                        cityLoop.setItems(cityName);
                        cityLoop.setNotLoop();
                        cityLoop.setTextSize(15);
                        if (cityName.size() > 0) {
                            findViewById(R.id.tv_shi_queding).setVisibility(View.VISIBLE);
                        }
                    }
                    @Override
                    public void onFailure(String errorMsg, String errorCode) {

                    }
                });
            break;
            // Same pattern one level down: the district request filters with "city_id:" plus the
            // chosen city id.
            case R.id.tv_shi_queding:
                cityId = cityBean.getData().get(cityLoop.getSelectedItem()).getId();
                findViewById(R.id.tv_qu_queding).setVisibility(View.GONE);
                findViewById(R.id.view_shi).setVisibility(View.INVISIBLE);
                findViewById(R.id.view_sheng).setVisibility(View.INVISIBLE);
                findViewById(R.id.view_qu).setVisibility(View.VISIBLE);
                findViewById(R.id.view_dizhi_layout).setVisibility(View.VISIBLE);
                HttpHelper.getData(QuBean.class, "https://api.property.example/address/areas", new AppUtils().putParam("token", TokenStore.getToken()).putParam("search","city_id:"+cityId).getParams(), new HttpHelper.DataCallback() {
                    @Override
                    public void onSuccess(Object data, String msg) {
                        districtBean = (QuBean) data;
                        List<String> qu = new ArrayList<>();
                        for (int i = 0; i < districtBean.getData().size(); i++) {
                            qu.add(districtBean.getData().get(i).getName());
                        }
                        districtLoop.setItems(qu);
                        districtLoop.setNotLoop();
                        districtLoop.setTextSize(15);
                        if (qu.size() > 0) {
                            findViewById(R.id.tv_qu_queding).setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(String errorMsg, String errorCode) {

                    }
                });
                break;
            case R.id.tv_qu_queding:
                // The displayed area joins the province, city and district names with no
                // separator, each read from its wheel's current position.
                areaName = provinceBean.getData().get(provinceLoop.getSelectedItem()).getName()+cityBean.getData().get(cityLoop.getSelectedItem()).getName()+districtBean.getData().get(districtLoop.getSelectedItem()).getName();
                areaId = districtBean.getData().get(districtLoop.getSelectedItem()).getId();
                // Street and community belonged to the previous district. The switch in
                // clearDownstream runs on from case 1 into case 2, so it resets both.
                clearDownstream(1);
                ((TextView)findViewById(R.id.tv_suozaiquyu)).setText(areaName);
                findViewById(R.id.view_sheng).setVisibility(View.INVISIBLE);
                findViewById(R.id.view_shi).setVisibility(View.INVISIBLE);
                findViewById(R.id.view_qu).setVisibility(View.INVISIBLE);
                findViewById(R.id.view_dizhi_layout).setVisibility(View.INVISIBLE);
                break;
            // Stores the chosen street id, which the community picker checks against 0.
            case R.id.tv_jie_queding:
                findViewById(R.id.view_jie).setVisibility(View.GONE);
                findViewById(R.id.view_dizhi_layout).setVisibility(View.GONE);
                streetId = streetBean.getData().get(streetLoop.getSelectedItem()).getId();
                Log.d("daleita","南山街道id "+streetId);
                String jiedao = streetBean.getData().get(streetLoop.getSelectedItem()).getName();
                ((TextView)findViewById(R.id.tv_jiedao)).setText(jiedao);
                break;
            // The street panel opens only after a district is confirmed; the request filters
            // streets with "area_id:" plus areaId.
            case R.id.view_jiedao:
                if (areaId == 0) {
                    ToastUtils.showShort("请先选择所在区域");
                } else {
                Log.d("daleita","街道ID是 "+areaId);
                    findViewById(R.id.view_jie).setVisibility(View.VISIBLE);
                    // The confirm stays hidden until the list arrives, so it cannot read a null or
                    // earlier streetBean.
                    findViewById(R.id.tv_jie_queding).setVisibility(View.GONE);
                    findViewById(R.id.view_dizhi_layout).setVisibility(View.VISIBLE);
                    HttpHelper.getData(JieBean.class, "https://api.property.example/address/streets", new AppUtils().putParam("token", TokenStore.getToken()).putParam("search","area_id:"+areaId).getParams(), new HttpHelper.DataCallback() {
                        @Override
                        public void onSuccess(Object data, String msg) {
                            streetBean = (JieBean) data;
                            List<String> dao = new ArrayList<>();
                            for (int i = 0; i < streetBean.getData().size(); i++) {
                                dao.add(streetBean.getData().get(i).getName());
                                Log.d("daleita","那就是你数据错乱了？"+streetBean.getData().get(i).getName());
                            }
                            streetLoop.setItems(dao);
                            streetLoop.setNotLoop();
                            streetLoop.setTextSize(15);
                            if (dao.size() > 0) {
                                findViewById(R.id.tv_jie_queding).setVisibility(View.VISIBLE);
                            }
                        }

                        @Override
                        public void onFailure(String errorMsg, String errorCode) {
                        }
                    });
                }
                break;
            // Unlike the other levels, the community panel opens only from the success callback
            // and only for a non-empty list. An empty list shows a toast and leaves the panel
            // closed.
            case R.id.view_xiaoqu_item:
                if (streetId == 0) {
                    ToastUtils.showShort("请先选择所在街道");
                } else {
                    HttpHelper.getData(NearbyBean.class, "https://api.property.example/community/list-area", new AppUtils().putParam("token", TokenStore.getToken()).putParam("search","street_id:"+streetId).getParams(), new HttpHelper.DataCallback() {
                        @Override
                        public void onSuccess(Object data, String msg) {
                            communityBean = (NearbyBean) data;
                            communityNames = new ArrayList<>();
                            for (int i = 0; i < communityBean.getData().size(); i++) {
                                communityNames.add(communityBean.getData().get(i).getName());
                            }
                            if (communityNames.size()>0){
                                findViewById(R.id.tv_xiaoququ_queding).setVisibility(View.VISIBLE);
                                communityLoop.setItems(communityNames);
                                communityLoop.setNotLoop();
                                communityLoop.setTextSize(15);
                                findViewById(R.id.view_xiao).setVisibility(View.VISIBLE);
                                findViewById(R.id.view_dizhi_layout).setVisibility(View.VISIBLE);
                            }else {
                                ToastUtils.showShort("当前地址下没有小区");
                            }
                        }
                        @Override
                        public void onFailure(String errorMsg, String errorCode) {
                        }
                    });
                }
                break;
            // Records the community and loads its form config. Each row's txt_data is reset to
            // "0", the marker the adapter treats as no value yet, and applyValues is cleared so
            // values from another community are not submitted.
            case R.id.tv_xiaoququ_queding:
                ((TextView) findViewById(R.id.tv_sousuoxiaoqu)).setText(communityBean.getData().get(communityLoop.getSelectedItem()).getName());
                communityId = communityBean.getData().get(communityLoop.getSelectedItem()).getId();
                Log.d("daleita","小区id是"+communityId);
                findViewById(R.id.view_xiao).setVisibility(View.GONE);
                findViewById(R.id.view_dizhi_layout).setVisibility(View.GONE);
                HttpHelper.getData(ApplyConfigBean.class, "https://api.property.example/user-community/apply-config", new AppUtils().putParam("token", TokenStore.getToken()).putParam("community_id",communityId).getParams(), new HttpHelper.DataCallback() {
                    @Override
                    public void onSuccess(Object data, String msg) {
                        applyConfig =  (ApplyConfigBean) data;
                        applyValues.clear();
                        for (int i = 0; i < applyConfig.getData().size(); i++) {
                            applyConfig.getData().get(i).setTxt_data("0");
                        }
                        Log.d("daleita","用户可配置的数据量是"+applyConfig.getData().size());
                        applyAdapter = new ApplyConfigAdapter();
                        applyListView.setVisibility(View.VISIBLE);
                        applyListView.setAdapter(applyAdapter);
                        // When the first config request succeeds, the same request is sent again.
                        // Its response replaces applyConfig and the adapter once more and resets
                        // txt_data, but does not clear applyValues.
                        HttpHelper.getData(ApplyConfigBean.class, "https://api.property.example/user-community/apply-config", new AppUtils().putParam("token", TokenStore.getToken()).putParam("community_id",communityId).getParams(), new HttpHelper.DataCallback() {
                            @Override
                            public void onSuccess(Object data, String msg) {
                                applyConfig =  (ApplyConfigBean) data;
                                for (int i = 0; i < applyConfig.getData().size(); i++) {
                                    applyConfig.getData().get(i).setTxt_data("0");
                                }
                                Log.d("daleita","用户可配置的数据量是"+applyConfig.getData().size());
                                applyAdapter = new ApplyConfigAdapter();
                                applyListView.setVisibility(View.VISIBLE);
                                applyListView.setAdapter(applyAdapter);
                            }
                            @Override
                            public void onFailure(String errorMsg, String errorCode) {
                            }
                        });
                    }
                    @Override
                    public void onFailure(String errorMsg, String errorCode) {
                    }
                });
                break;
            // The unit panel opens only after a community is chosen.
            case R.id.view_danyuan_item:
                if (communityId == 0) {
                    ToastUtils.showShort("请先选择所在小区");
                } else {
                    findViewById(R.id.view_danyuan).setVisibility(View.VISIBLE);
                    findViewById(R.id.view_dizhi_layout).setVisibility(View.VISIBLE);
                    // The unit request depends on the stored community type. Type 1 sends only the
                    // community filter; any other type also sends the stored community_unit_id.
                    if (CommunityPrefs.getCommunityType() == 1) {
                        HttpHelper.getData(UnitsBean.class, "https://api.property.example/address/community-units", new AppUtils().putParam("token", TokenStore.getToken()).putParam("search", "status:" + communityId).getParams(), new HttpHelper.DataCallback() {
                            @Override
                            public void onSuccess(Object data, String msg) {
                                unitBean = (UnitsBean) data;
                                Log.d("daleita", "小区单元数据是" + unitBean.getData().size());
                                List<String> dan = new ArrayList<>();
                                for (int i = 0; i < unitBean.getData().size(); i++) {
                                    dan.add(unitBean.getData().get(i).getName());
                                }
                                unitLoop.setItems(dan);
                                unitLoop.setNotLoop();
                                unitLoop.setTextSize(15);
                                if (dan.size() > 0) {
                                    findViewById(R.id.tv_danyuan_queding).setVisibility(View.VISIBLE);
                                }
                            }

                            @Override
                            public void onFailure(String errorMsg, String errorCode) {

                            }
                        });
                    } else {
                        HttpHelper.getData(UnitsBean.class, "https://api.property.example/address/community-units", new AppUtils().putParam("token", TokenStore.getToken()).putParam("search", "status:" + communityId).putParam("community_unit_id",String.valueOf(CommunityPrefs.getCommunityUnitId())).getParams(), new HttpHelper.DataCallback() {
                            @Override
                            public void onSuccess(Object data, String msg) {
                                unitBean = (UnitsBean) data;
                                Log.d("daleita", "小区单元数据是" + unitBean.getData().size());
                                List<String> dan = new ArrayList<>();
                                for (int i = 0; i < unitBean.getData().size(); i++) {
                                    dan.add(unitBean.getData().get(i).getName());
                                }
                                unitLoop.setItems(dan);
                                unitLoop.setNotLoop();
                                unitLoop.setTextSize(15);
                                if (dan.size() > 0) {
                                    findViewById(R.id.tv_danyuan_queding).setVisibility(View.VISIBLE);
                                }
                            }

                            @Override
                            public void onFailure(String errorMsg, String errorCode) {

                            }
                        });
                    }
                }
                break;
            // Closes the unit panel and keeps the chosen unit's id in unitId, which the room
            // picker and the form's room_id row need. Once the config has loaded, the id is also
            // written into the form's unit_id row.
            case R.id.tv_danyuan_queding:
                findViewById(R.id.view_danyuan).setVisibility(View.INVISIBLE);
                findViewById(R.id.view_dizhi_layout).setVisibility(View.INVISIBLE);
                if(unitBean.getData().size()>=unitLoop.getSelectedItem()){

                unitId=  unitBean.getData().get(unitLoop.getSelectedItem()).getId();
                }
                ((TextView) findViewById(R.id.tv_sousuodanyuan)).setText(unitBean.getData().get(unitLoop.getSelectedItem()).getName());
                // The unit's id, as a string, is stored under the unit_id row once the form has
                // loaded. That row itself shows the unit's name.
                if (applyConfig != null) {
                    for (int i = 0; i < applyConfig.getData().size(); i++) {
                        if ("unit_id".equals(applyConfig.getData().get(i).getName())) {
                            applyValues.put(applyConfig.getData().get(i).getName(), unitId + "");
                            isFormComplete(applyValues);
                            Log.d("daleita", "你运行了很多次吗？" + applyValues.size());
                            applyConfig.getData().get(i).setTxt_data(unitBean.getData().get(unitLoop.getSelectedItem()).getName());
                            applyAdapter.notifyDataSetChanged();
                        }
                    }
                }
                break;
                // The room panel needs a unit. The room request filters by "status:" plus unitId,
                // and its response uses UnitsBean, the same type as the unit list.
                case R.id.view_fanghao_item:
                    if (unitId == 0) {
                        ToastUtils.showShort("请选择楼栋");
                    } else {
                        findViewById(R.id.view_fanghao).setVisibility(View.VISIBLE);
                        findViewById(R.id.tv_fanghao_queding).setVisibility(View.GONE);
                        findViewById(R.id.view_dizhi_layout).setVisibility(View.VISIBLE);
                        HttpHelper.getData(UnitsBean.class, "https://api.property.example/address/community-unit-rooms", new AppUtils().putParam("token", TokenStore.getToken()).putParam("search", "status:" + unitId).getParams(), new HttpHelper.DataCallback() {
                            @Override
                            public void onSuccess(Object data, String msg) {
                                roomBean = (UnitsBean) data;
                                List<String> room = new ArrayList<>();
                                for (int i = 0; i < roomBean.getData().size(); i++) {
                                    room.add(roomBean.getData().get(i).getName());
                                }
                                roomLoop.setItems(room);
                                roomLoop.setNotLoop();
                                roomLoop.setTextSize(15);
                                if (room.size()>0){
                                    findViewById(R.id.tv_fanghao_queding).setVisibility(View.VISIBLE);
                                }
                            }

                            @Override
                            public void onFailure(String errorMsg, String errorCode) {

                            }
                        });
                    }
                    break;
            // Confirms the option wheel for the form row at applyIndex, which was set when that
            // row was tapped. Example: if that row's options are [A, B] and the wheel is on index
            // 1, B is stored under the row's name and shown as the row's text.
            case R.id.tv_xuexing_queding:
                findViewById(R.id.view_xuexing).setVisibility(View.GONE);
                findViewById(R.id.view_dizhi_layout).setVisibility(View.GONE);
                applyValues.put(applyConfig.getData().get(applyIndex).getName(), applyConfig.getData().get(applyIndex).getData().get(optionLoop.getSelectedItem()));
                isFormComplete(applyValues);
                applyConfig.getData().get(applyIndex).setTxt_data(applyConfig.getData().get(applyIndex).getData().get(optionLoop.getSelectedItem()));
                applyAdapter.notifyDataSetChanged();
                break;
            // Room counterpart of the unit confirm: roomId is kept as a string and written into
            // the room_id row.
            case R.id.tv_fanghao_queding:
                findViewById(R.id.view_fanghao).setVisibility(View.GONE);
                findViewById(R.id.view_dizhi_layout).setVisibility(View.GONE);
                ((TextView) findViewById(R.id.tv_sousuofanhao)).setText(roomBean.getData().get(roomLoop.getSelectedItem()).getName());
                roomId = roomBean.getData().get(roomLoop.getSelectedItem()).getId()+"";
                Log.d("daleita","我的房间id是 "+roomId);
                // The id is stored under the room_id row once the form has loaded. That row itself
                // shows the room's name.
                if (applyConfig != null) {
                    for (int i = 0; i < applyConfig.getData().size(); i++) {
                        if ("room_id".equals(applyConfig.getData().get(i).getName())) {
                            Log.d("daleita","我这里传的是什么 你就变了"+applyConfig.getData().get(i).getName()+"__"+roomId);
                            applyValues.put(applyConfig.getData().get(i).getName(), roomId + "");
                            isFormComplete(applyValues);
                            applyConfig.getData().get(i).setTxt_data(roomBean.getData().get(roomLoop.getSelectedItem()).getName());
                            applyAdapter.notifyDataSetChanged();
                        }
                    }
                }
                break;
            // The back arrow on the district panel returns to the city panel without reloading the
            // cities.
            case R.id.img_qu:
                findViewById(R.id.view_shi).setVisibility(View.VISIBLE);
                findViewById(R.id.view_sheng).setVisibility(View.INVISIBLE);
                findViewById(R.id.view_qu).setVisibility(View.INVISIBLE);
                findViewById(R.id.view_dizhi_layout).setVisibility(View.VISIBLE);
                break;
            // The back arrow on the city panel returns to the province panel.
            case R.id.img_shi:
                findViewById(R.id.view_shi).setVisibility(View.INVISIBLE);
                findViewById(R.id.view_sheng).setVisibility(View.VISIBLE);
                findViewById(R.id.view_dizhi_layout).setVisibility(View.VISIBLE);
                findViewById(R.id.view_qu).setVisibility(View.INVISIBLE);
                break;
            // Reopens the province panel; the wheels keep the lists they were given earlier.
            case R.id.view_suozaiquyu:
                findViewById(R.id.view_sheng).setVisibility(View.VISIBLE);
                findViewById(R.id.view_shi).setVisibility(View.INVISIBLE);
                findViewById(R.id.view_qu).setVisibility(View.INVISIBLE);
                findViewById(R.id.view_dizhi_layout).setVisibility(View.VISIBLE);
                break;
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
            // Opens SelectBlockActivity without asking for a result.
            case R.id.view_select_site:
                startActivity(new Intent(this, SelectBlockActivity.class));
                break;


            // Completeness is checked before token and user_type are added, so those two extra
            // entries can never hide an empty row value.
            case R.id.view_key_layout:

                if (isFormComplete(applyValues)) {
                    applyValues.put("token", TokenStore.getToken());
                    // By this point the token is already in applyValues; the next attempt
                    // overwrites it under the same key.
                    if (userType==0){
                        ToastUtils.showShort("请选择身份");
                        return;
                    }
                    applyValues.put("user_type",userType+"");
                    // applyValues now holds token and user_type as well as the form values, hence
                    // the minus 2. Example: with 4 config rows all filled there are 6 entries, and
                    // 6 - 2 = 4 >= 4, so the form is posted. With 3 filled, 5 - 2 = 3, and the
                    // toast is shown instead.
                    if (applyValues.size() - 2 >= applyConfig.getData().size()){
                    // Posts the map as it is. Success shows a toast and then the pending dialog;
                    // failure only logs the message.
                    HttpHelper.postData(null, "https://api.property.example/user-community/apply", applyValues, new HttpHelper.DataCallback() {
                        @Override
                        public void onSuccess(Object data, String tips) {
                            Toast.makeText(AppInitModule.getApplication(), "申请成功", Toast.LENGTH_SHORT).show();
                            AppUtils.showApplyPendingDialog(SelectSiteActivity.this);
                        }

                        @Override
                        public void onFailure(String errorMsg, String errorCode) {
                            Log.d("daleita", "报错信息是" + errorMsg);
                        }
                    });
                }else {
                        ToastUtils.showShort("请先补全资料");
                    }
                }else {
                    ToastUtils.showShort("请先补全资料");
                }
                break;
            // Highlights the first identity button, dims the second and sets userType to 16, which
            // is sent as user_type.
            case R.id.view_user_type1:
                findViewById(R.id.view_user_type1).setBackgroundResource(R.drawable.ri_button);
                ((TextView)findViewById(R.id.tv_user_type1)).setTextColor(0xffffffff);
                findViewById(R.id.view_user_type2).setBackgroundResource(R.drawable.ri_button3);
                ((TextView)findViewById(R.id.tv_user_type2)).setTextColor(0xffffa839);
                userType = 16;
                break;
            // Mirror of the first button; userType becomes 20.
            case R.id.view_user_type2:
                findViewById(R.id.view_user_type1).setBackgroundResource(R.drawable.ri_button3);
                ((TextView)findViewById(R.id.tv_user_type1)).setTextColor(0xffffa839);
                findViewById(R.id.view_user_type2).setBackgroundResource(R.drawable.ri_button);
                ((TextView)findViewById(R.id.tv_user_type2)).setTextColor(0xffffffff);
                userType = 20;
                break;
        }
    }

    /**
     * 主地区的UI清除后续操作
     */
    public void clearDownstream(int from) {
        // The cases have no break. From 1 clears the street and then the community and hides the
        // form list; from 2 does only the community part; any other value does nothing.
        switch (from) {
            case 1:
                ((TextView) findViewById(R.id.tv_jiedao)).setText("");
                streetId = 0;
            case 2:
                ((TextView) findViewById(R.id.tv_sousuoxiaoqu)).setText("");
                communityId = 0;
                applyListView.setVisibility(View.GONE);
            default:
        }
    }

    /**
     * applyIndex is the config row that the next option or child-screen result is stored under.
     * userType stays 0 until an identity button is tapped, and 0 blocks submission.
     */
    private int applyIndex = 0,userType=0;
    /**
     * Request codes for the unit and room child screens. onActivityResult switches on the literals
     * 3000 and 4000, so these values and those cases must change together.
     */
    int DANYUAN_REQUEST = 3000;
    int ROOM_REQUEST = 4000;

    /**
     * Id of the chosen unit, set by the unit wheel or by the unit child screen. A value of 0
     * blocks the room picker and the room_id row.
     */
    private long unitId = 0;

    /**
     * Handles results from the unit and room child screens. resultCode is not read; only a null
     * Intent is skipped. Each result names a unit or a room, which a lookup request turns into an
     * id stored under the form row at applyIndex.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 3000:
                if (null != data) {
                    String danyuanName = data.getStringExtra("danyuanname");
                    unitNameText.setText(danyuanName);
                    Log.d("daleita", "你成功回来啦___" + danyuanName);
                    // Looks the unit up by name within the chosen street and community. The
                    // returned id replaces unitId and goes into the row at applyIndex, which still
                    // points at the unit_id row tapped before the child screen opened.
                    HttpHelper.getData(DanYuanBean.class, "https://api.property.example/address/find-community-unit", new AppUtils().putParam("token", TokenStore.getToken()).putParam("street_id", streetId).putParam("community_unit_name", danyuanName).putParam("community_id", communityId).putParam("is_property", "true").getParams(), new HttpHelper.DataCallback() {
                        @Override
                        public void onSuccess(Object data, String msg) {
                            DanYuanBean danYuanBean = (DanYuanBean) data;
                            unitId = danYuanBean.getData().getCommunity_unit_id();
                            applyValues.put(applyConfig.getData().get(applyIndex).getName(), unitId + "");
                            isFormComplete(applyValues);
                            Log.d("daleita", "你运行了很多次吗？" + applyValues.size());
                            applyConfig.getData().get(applyIndex).setTxt_data(danyuanName);
                            applyAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onFailure(String errorMsg, String errorCode) {

                        }
                    });
                }
                break;

                case 4000:
                if (null != data) {
                    String fangjianName = data.getStringExtra("fangjianname");
                    Log.d("daleita", "你成功回来啦___" + fangjianName);
                    // Looks the room up by name within unitId and the chosen community. The room
                    // name is sent under community_unit_name.
                    HttpHelper.getData(FangJianBean.class, "https://api.property.example/address/find-community-unit-room", new AppUtils().putParam("token", TokenStore.getToken()).putParam("community_unit_id", unitId).putParam("community_unit_name", fangjianName).putParam("community_id", communityId).putParam("is_property", "true").getParams(), new HttpHelper.DataCallback() {
                        @Override
                        public void onSuccess(Object data, String msg) {
                            FangJianBean fangJianBean = (FangJianBean) data;
                            roomId = fangJianBean.getData().getCommunity_unit_room_id()+"";
                            Log.d("daleita","我的房间id是 "+roomId);
                            Log.d("daleita","我这里传的是什么 你就变了"+applyConfig.getData().get(applyIndex).getName()+"__"+roomId);
                            applyValues.put(applyConfig.getData().get(applyIndex).getName(), roomId + "");
                            isFormComplete(applyValues);
                            applyConfig.getData().get(applyIndex).setTxt_data(fangjianName);
                            applyAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onFailure(String errorMsg, String errorCode) {

                        }
                    });
                }
                break;
        }
    }

    /**
     * Renders one row per config entry. Control type 1 is a free-text field and type 3 opens the
     * option wheel. Every other type shows a tappable label, and rows named unit_id or room_id
     * open a child screen. The adapter reads applyConfig directly, so calling notifyDataSetChanged
     * after changing a row's txt_data refreshes the shown text.
     */
    public class ApplyConfigAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // applyConfig must be set before this adapter is attached. Each place that creates one
            // does so inside a config success callback.
            return applyConfig.getData().size();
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
            // A new row is inflated on every call and the recycled view is ignored, so each row
            // gets its own watcher and click listener bound to this position.
            View v = View.inflate(SelectSiteActivity.this, R.layout.view_apply_item, null);
            final EditText editText = v.findViewById(R.id.ed_apply);
            // The watcher is added before the text is restored below, so restoring a type 1 row
            // stores the same trimmed text in applyValues again.
            editText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Only type 1 rows copy typed text; for other types the text of the hidden
                    // field is never stored.
                    if (applyConfig.getData().get(position).getControl_type() == 1) {
                        applyConfig.getData().get(position).setTxt_data(editText.getText().toString().trim());
                        applyValues.put(applyConfig.getData().get(position).getName(), editText.getText().toString().trim());
                        isFormComplete(applyValues);
                    }
                }
            });
            if (applyConfig.getData().get(position).getControl_type() == 1) {
                v.findViewById(R.id.img_apply).setVisibility(View.GONE);
                v.findViewById(R.id.tv_apply_item).setVisibility(View.GONE);
            } else if (applyConfig.getData().get(position).getControl_type() == 2) {
                v.findViewById(R.id.ed_apply).setVisibility(View.GONE);
            } else {
                v.findViewById(R.id.ed_apply).setVisibility(View.GONE);
            }
            ((TextView) v.findViewById(R.id.tv_apply_name)).setText(applyConfig.getData().get(position).getDisplay_name());
            // "0" marks an unset row, so its label and field keep their layout defaults. A value
            // that is literally "0" is therefore not shown either.
            if (!applyConfig.getData().get(position).getTxt_data().equals("0")) {
                ((TextView) v.findViewById(R.id.tv_apply_item)).setText(applyConfig.getData().get(position).getTxt_data());
                editText.setText(applyConfig.getData().get(position).getTxt_data());
            }
            v.findViewById(R.id.view_apply_item).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // applyIndex must be set before any picker opens. The option confirm and
                    // onActivityResult store their result in applyValues under the name of the row
                    // at this index; the unit and room confirms find their rows by name.
                    applyIndex = position;
                    // Type 3 rows fill optionLoop with this row's option strings. The confirm
                    // appears only for a non-empty list, since its handler indexes that list.
                    if (applyConfig.getData().get(position).getControl_type() == 3) {
                        findViewById(R.id.view_xuexing).setVisibility(View.VISIBLE);
                        findViewById(R.id.view_dizhi_layout).setVisibility(View.VISIBLE);
                        optionLoop.setItems(applyConfig.getData().get(position).getData());
                        optionLoop.setNotLoop();
                        optionLoop.setTextSize(15);
                        if (applyConfig.getData().get(position).getData().size()>0){
                            findViewById(R.id.tv_xuexing_queding).setVisibility(View.VISIBLE);
                        }
                    } else {
                        // Other rows act only when named room_id or unit_id; a tap on a row with
                        // any other name does nothing.
                        switch (applyConfig.getData().get(position).getName()) {
                            case "room_id":
                                if (unitId == 0) {
                                    ToastUtils.showShort("请选择楼栋");
                                    return;
                                }
                                // The room_id row opens SelectDanActivity with the unit id; its
                                // result comes back under ROOM_REQUEST.
                                Intent intent2 = new Intent(SelectSiteActivity.this, SelectDanActivity.class);
                                intent2.putExtra("DANYUANID", unitId + "");
                                startActivityForResult(intent2, ROOM_REQUEST);
                                break;
                            case "unit_id":
                                Log.d("daleita","你的来到小区了吧"+communityId);
                                if (communityId == 0) {
                                    ToastUtils.showShort("请先选择所在小区");
                                    return;
                                }
                                // The unit_id row opens SelectRoomActivity with the community id
                                // and X_TYPE "1"; its result comes back under DANYUAN_REQUEST.
                                Intent intent = new Intent(SelectSiteActivity.this, SelectRoomActivity.class);
                                intent.putExtra("XIAOQUID", communityId + "");
                                intent.putExtra("X_TYPE", "1");
                                startActivityForResult(intent, DANYUAN_REQUEST);
                                break;
                        }
                    }
                }
            });
            return v;
        }


    }

    /**
     * Lists community search hits. Tapping a hit fills the area, street and community from it and
     * loads the form config, bypassing the wheels.
     */
    public class SearchResultAdapter extends BaseAdapter {

        private SharedPreferences prefs;


        @Override
        public int getCount() {
            // Only created in the search success callback, after searchBean has been set.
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            View v = View.inflate(SelectSiteActivity.this, R.layout.item_neardy, null);
            ((TextView)v.findViewById(R.id.tv_neardy_name)).setText(searchBean.getData().get(position).getName());
            v.findViewById(R.id.item_neardy_onclick).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // areaId, streetId and communityId are set straight from the hit, so the
                    // street, community and unit pickers pass their checks afterwards. As on the
                    // wheel path, the area text joins the province, city and area names with no
                    // separator.
                    areaId = searchBean.getData().get(position).getArea().getArea_id();
                    ((TextView)findViewById(R.id.tv_suozaiquyu))
                            .setText(searchBean.getData().get(position).getProvince().getProvince_name()+
                                    searchBean.getData().get(position).getCity().getCity_name()+
                                    searchBean.getData().get(position).getArea().getArea_name());
                    streetId = searchBean.getData().get(position).getStreet().getStreet_id();
                    ((TextView)findViewById(R.id.tv_jiedao)).setText(searchBean.getData().get(position).getStreet().getStreet_name());
                    ((TextView)findViewById(R.id.tv_sousuoxiaoqu)).setText(searchBean.getData().get(position).getName());
                    communityId = searchBean.getData().get(position).getId();
                    findViewById(R.id.view_select_layout2).setVisibility(View.GONE);
                    findViewById(R.id.view_select_layout1).setVisibility(View.VISIBLE);
                    // Same config load as the community confirm: applyValues is cleared and every
                    // row's txt_data is reset to "0".
                    HttpHelper.getData(ApplyConfigBean.class, "https://api.property.example/user-community/apply-config", new AppUtils().putParam("token", TokenStore.getToken()).putParam("community_id",communityId).getParams(), new HttpHelper.DataCallback() {
                        @Override
                        public void onSuccess(Object data, String msg) {
                            applyConfig =  (ApplyConfigBean) data;
                            applyValues.clear();
                            for (int i = 0; i < applyConfig.getData().size(); i++) {
                                applyConfig.getData().get(i).setTxt_data("0");
                            }
                            Log.d("daleita","用户可配置的数据量是"+applyConfig.getData().size());
                            applyAdapter = new ApplyConfigAdapter();
                            applyListView.setAdapter(applyAdapter);
                        }
                        @Override
                        public void onFailure(String errorMsg, String errorCode) {
                        }
                    });
                }
            });
            return v;
        }
    }
}
