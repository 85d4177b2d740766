/*
 * Runs a step-by-step address picker: province, then city, district and street, and finally a
 * community in that street. Each level's confirm button reads the LoopView's selected index, looks
 * up that entry's id in the stored response bean, and requests the next level with a "search"
 * parameter of the form "key:id". The next confirm button appears only after that request returns
 * at least one entry. The street step is refused until a district id is set. Tapping a community
 * fetches its type, writes its id, name and type to the "first" SharedPreferences, sets result 200
 * and finishes.
 */
package com.alnerex.dooradmin.activity;

import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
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
import com.alnerex.dooradmin.bean.RoleBean;
import com.alnerex.dooradmin.bean.ShengBean;
import com.alnerex.dooradmin.bean.ShiBean;
import com.weigan.loopview.LoopView;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.art.mvp.IPresenter;

/**
 * 选择地址
 */
public class SelectLocationActivity extends BaseActivity implements View.OnClickListener{
    /**
     * Province, city and district names joined with no separator, shown in tv_suozaiquyu.
     */
    private String districtName ="";
    /**
     * A districtId of 0 means no district has been confirmed yet, and view_jiedao blocks the
     * street step in that state.
     */
    private long districtId =0,streetId=0;
    private LoopView provinceLoop,cityLoop,districtLoop,streetLoop;
    /**
     * Each bean holds the latest response for its level. The confirm handlers index into it with
     * the matching LoopView's selection, so it must be loaded before its confirm button is shown.
     */
    private ShengBean provinceBean;
    private ShiBean cityBean;
    private QuBean districtBean;
    private JieBean streetBean;
    /**
     * Province id is kept as an int while the other ids are longs. All of them are only
     * concatenated into search strings.
     */
    private int provinceId;
    private long cityId;
    /**
     * Shows the communities of the chosen street through NearbyAdapter.
     */
    private ListView nearbyList;
    private NearbyBean nearbyBean;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_seleclocation);
        // initViews must run first, because the province callback writes into provinceLoop.
        initViews();
        initPageName();
    }

    /**
     * Loads the province list at startup. This is the only request made without user action.
     */
    private void initPageName() {
        HttpHelper.getData(
                ShengBean.class,
                "https://api.property.example/address/provinces",
                new AppUtils().putParam("token", TokenStore.getToken()).getParams(),
                new HttpHelper.DataCallback() {
                    @Override
                    public void onSuccess(Object data, String errorMessage) {
                        provinceBean =(ShengBean)data;
                        List<String> datas = new ArrayList<String>();
                        for (int i=0;i<provinceBean.getData().size();i++)
                            datas.add(provinceBean.getData().get(i).getName());
                        provinceLoop.setItems(datas);
                        // Stops the wheel from wrapping from its last item back to its first.
                        provinceLoop.setNotLoop();
                        provinceLoop.setTextSize(15);
                        // The province confirm button appears only if there is at least one
                        // province for tv_sheng_queding to read.
                        if (datas.size()>0)
                            findViewById(R.id.tv_sheng_queding).setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onFailure(String errorCode, String errorMessage) {

                    }
                }
        );
    }

    private void initViews() {
        findViewById(R.id.view_suozaiquyu).setOnClickListener(this);
        findViewById(R.id.view_jiedao).setOnClickListener(this);
        findViewById(R.id.tv_sheng_queding).setOnClickListener(this);
        findViewById(R.id.tv_shi_queding).setOnClickListener(this);
        findViewById(R.id.tv_qu_queding).setOnClickListener(this);
        findViewById(R.id.img_shi).setOnClickListener(this);
        findViewById(R.id.img_qu).setOnClickListener(this);
        findViewById(R.id.view_dizhi_layout).setOnClickListener(this);
        findViewById(R.id.tv_jie_queding).setOnClickListener(this);

        provinceLoop = (LoopView) findViewById(R.id.loopview1);
        cityLoop = (LoopView) findViewById(R.id.loopview2);
        districtLoop = (LoopView) findViewById(R.id.loopview3);
        streetLoop = (LoopView) findViewById(R.id.loopview4);
        nearbyList =(ListView)findViewById(R.id.list_nearby);
        // Confirm buttons stay hidden until their level's data arrives.
        findViewById(R.id.tv_sheng_queding).setVisibility(View.GONE);
        findViewById(R.id.tv_shi_queding).setVisibility(View.GONE);
        findViewById(R.id.tv_jie_queding).setVisibility(View.GONE);
        findViewById(R.id.view_sheng).setOnClickListener(this);
        findViewById(R.id.view_shi).setOnClickListener(this);
        findViewById(R.id.view_qu).setOnClickListener(this);
        findViewById(R.id.view_jie).setOnClickListener(this);

    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void onClick(View v) {
        switch (v.getId()){
            // Opens the province panel over the dimmed view_dizhi_layout.
            case R.id.view_suozaiquyu:   //所在区域
                findViewById(R.id.view_sheng).setVisibility(View.VISIBLE);
                findViewById(R.id.view_shi).setVisibility(View.INVISIBLE);
                findViewById(R.id.view_qu).setVisibility(View.INVISIBLE);
                findViewById(R.id.view_dizhi_layout).setVisibility(View.VISIBLE);
                break;
            case R.id.view_jiedao:  //街道
                // The street request needs districtId for its area_id search, so the user is told
                // to choose an area first.
                if (districtId==0)//未选择区域
                    ToastUtils.showShort("请先选择所在区域");
                else{
                    findViewById(R.id.view_jie).setVisibility(View.VISIBLE);
                    // Hides the street confirm button until the new street list arrives, so a
                    // previous list is not confirmed in the meantime.
                    findViewById(R.id.tv_jie_queding).setVisibility(View.GONE);
                    findViewById(R.id.view_dizhi_layout).setVisibility(View.VISIBLE);
                    HttpHelper.getData(
                            JieBean.class,
                            "https://api.property.example/address/streets",
                            new AppUtils().putParam("token", TokenStore.getToken()).putParam("search","area_id:"+districtId).getParams(),
                            new HttpHelper.DataCallback() {
                                @Override
                                public void onSuccess(Object data, String errorMessage) {
                                    streetBean =(JieBean) data;
                                    List<String> datas = new ArrayList<String>();
                                    for (int i=0;i<streetBean.getData().size();i++)
                                        datas.add(streetBean.getData().get(i).getName());
                                    // The street wheel lists names in response order, so a wheel
                                    // index maps straight to streetBean.getData().
                                    streetLoop.setItems(datas);
                                    streetLoop.setNotLoop();
                                    streetLoop.setTextSize(15);
                                    if (datas.size()>0)
                                        findViewById(R.id.tv_jie_queding).setVisibility(View.VISIBLE);
                                }

                                @Override
                                public void onFailure(String errorCode, String errorMessage) {

                                }
                            }
                    );
                }
                break;
            case R.id.tv_sheng_queding: //省
                // The wheel index selects the bean entry. Picking the third row gives index 2, so
                // the id of provinceBean.getData().get(2) goes into "province_id:" for the city
                // request.
                provinceId =provinceBean.getData().get(provinceLoop.getSelectedItem()).getId();
                // The city confirm button is hidden until this province's cities load, then the
                // city panel replaces the province panel.
                findViewById(R.id.tv_shi_queding).setVisibility(View.GONE);
                findViewById(R.id.view_shi).setVisibility(View.VISIBLE);
                findViewById(R.id.view_sheng).setVisibility(View.INVISIBLE);
                findViewById(R.id.view_qu).setVisibility(View.INVISIBLE);
                findViewById(R.id.view_dizhi_layout).setVisibility(View.VISIBLE);

                HttpHelper.getData(
                        ShiBean.class,
                        "https://api.property.example/address/cities",
                        new AppUtils().putParam("token", TokenStore.getToken()).putParam("search","province_id:"+ provinceId).getParams(),
                        new HttpHelper.DataCallback() {
                            @Override
                            public void onSuccess(Object data, String errorMessage) {
                                cityBean =(ShiBean) data;
                                List<String> datas = new ArrayList<String>();
                                for (int i = 0; i< cityBean.getData().size(); i++) {
                                    datas.add(cityBean.getData().get(i).getName());
                                }
                                cityLoop.setItems(datas);
                                cityLoop.setNotLoop();
                                cityLoop.setTextSize(15);
                                if (datas.size()>0)
                                    findViewById(R.id.tv_shi_queding).setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onFailure(String errorCode, String errorMessage) {

                            }
                        }
                );
                break;
            case R.id.tv_shi_queding: //市
                // Same lookup for the city, whose id goes into the "city_id:" search for
                // districts.
                cityId = cityBean.getData().get(cityLoop.getSelectedItem()).getId();
                // The district confirm button is hidden until the district list for this city
                // arrives.
                findViewById(R.id.tv_qu_queding).setVisibility(View.GONE);

                findViewById(R.id.view_shi).setVisibility(View.INVISIBLE);
                findViewById(R.id.view_sheng).setVisibility(View.INVISIBLE);
                findViewById(R.id.view_qu).setVisibility(View.VISIBLE);
                findViewById(R.id.view_dizhi_layout).setVisibility(View.VISIBLE);
                HttpHelper.getData(
                        QuBean.class,
                        "https://api.property.example/address/areas",
                        new AppUtils().putParam("token", TokenStore.getToken()).putParam("search","city_id:"+ cityId).getParams(),
                        new HttpHelper.DataCallback() {
                            @Override
                            public void onSuccess(Object data, String errorMessage) {
                                // As at the other levels, the district confirm button is
                                // shown only when at least one name arrives.
                                districtBean =(QuBean)data;
                                List<String> datas = new ArrayList<String>();
                                for (int i=0;i<districtBean.getData().size();i++)
                                    datas.add(districtBean.getData().get(i).getName());
                                districtLoop.setItems(datas);
                                districtLoop.setNotLoop();
                                districtLoop.setTextSize(15);
                                if (datas.size()>0)
                                    findViewById(R.id.tv_qu_queding).setVisibility(View.VISIBLE);
                            }
                            @Override
                            public void onFailure(String errorCode, String errorMessage) {

                            }
                        }
                );
                break;
            case R.id.tv_qu_queding: //区
                // Reads the current selection of all three wheels. Provinces "A", city "B" and
                // district "C" give "ABC".
                districtName = provinceBean.getData().get(provinceLoop.getSelectedItem()).getName()+cityBean.getData().get(cityLoop.getSelectedItem()).getName()+districtBean.getData().get(districtLoop.getSelectedItem()).getName();
                // A non-zero value from here on enables the street step.
                districtId = districtBean.getData().get(districtLoop.getSelectedItem()).getId();
                ((TextView) findViewById(R.id.tv_suozaiquyu)).setText(districtName);
                findViewById(R.id.view_sheng).setVisibility(View.INVISIBLE);
                findViewById(R.id.view_shi).setVisibility(View.INVISIBLE);
                findViewById(R.id.view_qu).setVisibility(View.INVISIBLE);
                // Closes every panel and the overlay once the area is set.
                findViewById(R.id.view_dizhi_layout).setVisibility(View.INVISIBLE);
                break;
            // Goes back from the city panel to the province panel without clearing any chosen ids.
            case R.id.img_shi://显示省
                findViewById(R.id.view_shi).setVisibility(View.INVISIBLE);
                findViewById(R.id.view_sheng).setVisibility(View.VISIBLE);
                findViewById(R.id.view_dizhi_layout).setVisibility(View.VISIBLE);
                findViewById(R.id.view_qu).setVisibility(View.INVISIBLE);
                break;
            // Goes back from the district panel to the city panel.
            case R.id.img_qu://显示市
                findViewById(R.id.view_shi).setVisibility(View.VISIBLE);
                findViewById(R.id.view_sheng).setVisibility(View.INVISIBLE);
                findViewById(R.id.view_qu).setVisibility(View.INVISIBLE);
                findViewById(R.id.view_dizhi_layout).setVisibility(View.VISIBLE);
                break;
            // Tapping the overlay closes every panel, street included, and leaves the ids already
            // chosen unchanged.
            case R.id.view_dizhi_layout: //取消选择
                findViewById(R.id.view_shi).setVisibility(View.INVISIBLE);
                findViewById(R.id.view_sheng).setVisibility(View.INVISIBLE);
                findViewById(R.id.view_qu).setVisibility(View.INVISIBLE);
                findViewById(R.id.view_dizhi_layout).setVisibility(View.INVISIBLE);
                findViewById(R.id.view_jie).setVisibility(View.INVISIBLE);

                break;
            case R.id.tv_jie_queding: //选择街道
                findViewById(R.id.view_jie).setVisibility(View.GONE);
                findViewById(R.id.view_dizhi_layout).setVisibility(View.GONE);

                // The street id becomes the "street_id:" search for communities in that street.
                streetId =streetBean.getData().get(streetLoop.getSelectedItem()).getId();
                String jiedao = streetBean.getData().get(streetLoop.getSelectedItem()).getName();
                ((TextView) findViewById(R.id.tv_jiedao)).setText(jiedao);

                HttpHelper.getData(
                        NearbyBean.class,
                        "https://api.property.example/community/list-area",
                        new AppUtils().putParam("token", TokenStore.getToken()).putParam("search","street_id:"+ streetId).getParams(),
                        new HttpHelper.DataCallback() {
                            @Override
                            public void onSuccess(Object data, String errorMessage) {
                                nearbyBean = (NearbyBean)data;
                                // An empty list shows the view_null_qu placeholder in place of the
                                // list.
                                if (nearbyBean.getData().size()==0){
                                    findViewById(R.id.view_null_qu).setVisibility(View.VISIBLE);
                                    nearbyList.setVisibility(View.GONE);
                                }else{
                                    findViewById(R.id.view_null_qu).setVisibility(View.GONE);
                                    nearbyList.setVisibility(View.VISIBLE);
                                    // A new adapter is created for each load, and it reads
                                    // nearbyBean directly for its count and rows.
                                    NearbyAdapter nearbyAdapter = new NearbyAdapter();
                                    nearbyList.setAdapter(nearbyAdapter);
                                }
                            }
                            @Override
                            public void onFailure(String errorCode, String errorMessage) {

                            }
                        }
                );
                break;
        }
    }

    /**
     * Row adapter for the community list. Count and row text come from the nearbyBean field of the
     * enclosing activity.
     */
    public class NearbyAdapter extends BaseAdapter {
        /**
         * Assigned on each getView call and used by both the row's click callbacks and its
         * highlight check.
         */
        private SharedPreferences preferences;
        @Override
        public int getCount() {
            // Row count comes straight from the loaded community list.
            return nearbyBean.getData().size();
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
            // Inflates a new row on every call without reusing convertView.
            View inflate = View.inflate(SelectLocationActivity.this, R.layout.item_neardy, null) ;
            TextView tv_neardy_name =(TextView)inflate.findViewById(R.id.tv_neardy_name);
            tv_neardy_name.setText(nearbyBean.getData().get(position).getName());
            // Opens the private "first" preferences, which hold the saved community.
            preferences = getSharedPreferences("first", MODE_PRIVATE);
            inflate.findViewById(R.id.item_neardy_onclick).setOnClickListener(v -> {
                // When the community type is 1, only community_id is sent. Otherwise the stored
                // community unit id is sent as well.
                if (CommunityPrefs.getCommunityType()==1){
                    HttpHelper.getData(
                            RoleBean.class,
                            "https://api.property.example/user-community/get-type-property",
                            new AppUtils().putParam("token", TokenStore.getToken())
                                    .putParam("community_id",nearbyBean.getData().get(position).getId()).getParams(),
                            new HttpHelper.DataCallback() {
                                @Override
                                public void onSuccess(Object data, String errorMessage) {
                                    RoleBean roleBen = (RoleBean)data;
                                    SharedPreferences.Editor editor = preferences.edit();
                                    // Saves the community's id and name under the keys street_id
                                    // and street_name.
                                    editor.putLong("street_id",nearbyBean.getData().get(position).getId());
                                    editor.putString("street_name",nearbyBean.getData().get(position).getName());
                                    // The type is stored as a string by appending "".
                                    editor.putString("street_type",roleBen.getData().getType()+"");//类型
                                    // commit writes synchronously, so the values are saved before
                                    // the activity finishes.
                                    editor.commit();
                                    // Result code 200 signals that a community was chosen. No data
                                    // intent is attached.
                                    SelectLocationActivity.this.setResult(200);
                                    SelectLocationActivity.this.finish();
                                }
                                @Override
                                public void onFailure(String errorCode, String errorMessage) {

                                }
                            }
                    );
                }else{
                    HttpHelper.getData(
                            RoleBean.class,
                            "https://api.property.example/user-community/get-type-property",
                            new AppUtils().putParam("token", TokenStore.getToken())
                                    .putParam("community_id",nearbyBean.getData().get(position).getId())
                                    .putParam("community_unit_id", String.valueOf(CommunityPrefs.getCommunityUnitId())).getParams(),
                            new HttpHelper.DataCallback() {
                                @Override
                                public void onSuccess(Object data, String errorMessage) {
                                    RoleBean roleBen = (RoleBean)data;
                                    SharedPreferences.Editor editor = preferences.edit();
                                    editor.putLong("street_id",nearbyBean.getData().get(position).getId());
                                    editor.putString("street_name",nearbyBean.getData().get(position).getName());
                                    editor.putString("street_type",roleBen.getData().getType()+"");//类型
                                    editor.commit();
                                    SelectLocationActivity.this.setResult(200);
                                    SelectLocationActivity.this.finish();
                                }
                                @Override
                                public void onFailure(String errorCode, String errorMessage) {

                                }
                            }
                    );
                }
            });
            // Highlights a row when its name equals the saved street_name. A missing key gives "",
            // which matches only an empty name.
            if (preferences.getString("street_name","").equals(nearbyBean.getData().get(position).getName())){
                // Highlight colour and checked icon for the saved community.
                tv_neardy_name.setTextColor(0xffffa839);
                ((ImageView)inflate.findViewById(R.id.img_neardy_type)).setImageResource(R.mipmap.pitch_onax);
            }else{
                // Plain colour and unchecked icon for every other row.
                tv_neardy_name.setTextColor(0xff444444);
                ((ImageView)inflate.findViewById(R.id.img_neardy_type)).setImageResource(R.mipmap.uncheckax);
            }
            return inflate;
        }
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        // Returns 0. The layout is set directly with setContentView in onCreate.
        return 0;
    }

    @Nullable
    @Override
    public IPresenter createPresenter() {
        return null;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

    }
}
