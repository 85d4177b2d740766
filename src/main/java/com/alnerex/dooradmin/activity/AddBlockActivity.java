/*
 * Lets the user set up a block. It shows a grid of editable unit cells, starting with six, and a
 * chained province, city and district picker. Each confirm click on that picker fetches the next
 * level from the backend, sending the stored token. A street picker only opens once a district is
 * chosen. Every click goes through onClick, which shows or hides panels and sends requests. The
 * fetched beans are kept in fields, so later clicks can turn a wheel position back into an id or a
 * name. The order is fixed: province, then city, then district, then streets.
 */
package com.alnerex.dooradmin.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.TextView;
import android.widget.Toast;

import app.common.AppUtils;
import app.common.StringUtils;
import app.common.TokenStore;

import api.HttpHelper;

import com.blankj.utilcode.util.ToastUtils;
import com.alnerex.dooradmin.R;
import com.alnerex.dooradmin.adapter.UnitEditAdapter;
import com.alnerex.dooradmin.bean.AddUnitBean;
import com.alnerex.dooradmin.bean.JieBean;
import com.alnerex.dooradmin.bean.QuBean;
import com.alnerex.dooradmin.bean.ShengBean;
import com.alnerex.dooradmin.bean.ShiBean;
import com.weigan.loopview.LoopView;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.art.mvp.IPresenter;

public class AddBlockActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Backs the adapter. New cells are appended here, and then the grid is measured again.
     */
    private List<AddUnitBean> unitList;
    private GridView gridView;
    private UnitEditAdapter adapter;//单元编辑adapter
    /**
     * Filled only by the adapter's change listener. While it is empty, the add check passes
     * because no entry fails it.
     */
    private List<AddUnitBean> selectedUnits; //用户输入的单元list
    //省
    private LoopView loopView1;
    /**
     * Provinces response, null until that request succeeds. It is indexed by loopView1's selected
     * position, both on the province confirm and when the address text is built.
     */
    private ShengBean province;
    /**
     * Province id, sent as "province_id:<id>" when cities are requested.
     */
    private int id;
    //市
    private LoopView loopView2;
    private ShiBean city;
    /**
     * City id, sent as "city_id:<id2>" when districts are requested.
     */
    private long id2;
    //区
    private LoopView loopView3;
    /**
     * Districts response, indexed by loopView3's position. Null means no district list has
     * arrived, and the district confirm then does nothing.
     */
    private QuBean district;
    //街道
    private LoopView loopView4;
    /**
     * Streets response, indexed by loopView4's position when a street is confirmed.
     */
    private JieBean street;
    //地址
    private EditText ett_add_dizhi;
    /**
     * Province, city and district names joined with no separator and shown in tv_add_block.
     */
    private String address = "";
    /**
     * Id of the confirmed district. It stays 0 until a district is confirmed, and the street list
     * cannot be opened while it is 0.
     */
    private long areaid = 0;


    /**
     * 动态获取GridView的高度
     */
    public static void setGridViewHeight(GridView myGridView) {
        Log.d("devlog", "你执行了几次");
        // Sets the grid's height to the sum of every item's height, each measured without limits;
        // for example, six items of 40px give 240. It returns early if no adapter is set yet.
        ListAdapter listAdapter = myGridView.getAdapter();

        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            View listItem = listAdapter.getView(i, null, myGridView);
            // Both specs of 0 mean UNSPECIFIED, so each item reports the height it wants.
            listItem.measure(0, 0);
            totalHeight += listItem.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = myGridView.getLayoutParams();
        params.height = totalHeight;
        Log.d("devlog", "你的高度" + params.height + "___" + totalHeight);
        myGridView.setLayoutParams(params);
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        // The layout is set in onCreate with setContentView instead.
        return 0;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The content view must be set before initPageName, which looks up its views. Provinces
        // are loaded after that, once loopView1 is bound.
        setContentView(R.layout.activity_addblock);


        initPageName();

        //设置数据
        loadProvinces();

    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

    }

    @Override
    @Nullable
    public IPresenter createPresenter() {
        // No presenter is used; requests go straight through HttpHelper.
        return null;
    }


    private void initPageName() {


        // Both lists must exist before initUnits fills unitList and the adapter is given it.
        unitList = new ArrayList<>();
        selectedUnits = new ArrayList<>();

        gridView = (GridView) findViewById(R.id.grid_add_unit);

        initUnits();
        adapter = new UnitEditAdapter(this, unitList);
        // Each change report replaces the whole contents of selectedUnits with the adapter's list.
        adapter.setListChangeListener(new UnitEditAdapter.UnitListChangeListener() {
            @Override
            public void onUnitListChanged(List<AddUnitBean> mList) {
                selectedUnits.clear();
                selectedUnits.addAll(mList);
            }
        });

        gridView.setAdapter(adapter);

        // Runs after setAdapter, because the height is read from the adapter's items.
        setGridViewHeight(gridView);


        findViewById(R.id.img_add_unit).setOnClickListener(this);

        findViewById(R.id.view_quyu).setOnClickListener(this);

        findViewById(R.id.view_xiaoqu).setOnClickListener(this);

        findViewById(R.id.tv_sheng_queding).setOnClickListener(this);
        findViewById(R.id.tv_shi_queding).setOnClickListener(this);
        findViewById(R.id.tv_qu_queding).setOnClickListener(this);

        findViewById(R.id.img_shi).setOnClickListener(this);
        findViewById(R.id.img_qu).setOnClickListener(this);

        findViewById(R.id.view_dizhi_layout).setOnClickListener(this);
        findViewById(R.id.tv_jie_queding).setOnClickListener(this);

        // The wheels are bound here, before loadProvinces is called, so the success handler can
        // fill loopView1.
        loopView1 = (LoopView) findViewById(R.id.loopview1);
        loopView2 = (LoopView) findViewById(R.id.loopview2);
        loopView3 = (LoopView) findViewById(R.id.loopview3);
        loopView4 = (LoopView) findViewById(R.id.loopview4);

    }

    /**
     * 接口获取地址
     */
    private void loadProvinces() {
        // Names are added in the same order as the response data, so a wheel index maps straight
        // back to province.getData(). On failure nothing happens: province stays null, and the
        // province confirm click is ignored.
        HttpHelper.getData(ShengBean.class, "https://backend.example/address/provinces", new AppUtils().putParam("token", TokenStore.getToken()).getParams(), new HttpHelper.DataCallback() {
            @Override
            public void onSuccess(Object p, String msg) {
                //请求成功
                province = (ShengBean) p;
                List<String> strarray = new ArrayList<>();
                for (int i = 0; i < province.getData().size(); i++) {
                    strarray.add(province.getData().get(i).getName());
                }
                loopView1.setItems(strarray);
                loopView1.setNotLoop();
                //设置字体大小
                loopView1.setTextSize(15);
            }

            @Override
            public void onFailure(String msg, String code) {
                //请求失败
            }
        });
    }

    /**
     * 初始化单元数据
     */
    private void initUnits() {
        // Seeds six cells labelled "0栋" to "5栋", each with viewtype false.
        for (int i = 0; i < 6; i++) {
            AddUnitBean unit = new AddUnitBean();
            unit.setTextdata(i + "栋");
            unit.setViewtype(false);
            unitList.add(unit);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_add_unit:

                Log.d("devlog", "你的数据呢？" + selectedUnits.size());
                // A new cell is allowed only if no entry reported by the adapter has blank text.
                // For example, entries "1栋" and "" set canAdd to false, and the toast is shown.
                boolean canAdd = true;
                for (int i = 0; i < selectedUnits.size(); i++) {
                    Log.d("devlog", "你的数据- -？" + selectedUnits.get(i).getTextdata());
                    if (StringUtils.isBlank(selectedUnits.get(i).getTextdata())) {
                        canAdd = false;

                    }

                }
                if (canAdd) {
                    // The new cell has no text. notifyDataSetChanged must come before the grid is
                    // measured again, or the new item would not be counted.
                    AddUnitBean unit = new AddUnitBean();
                    unitList.add(unit);
                    adapter.notifyDataSetChanged();
                    setGridViewHeight(gridView);
                } else {
                    Toast.makeText(this, "请补全地址后才可添加", Toast.LENGTH_SHORT).show();
                }


                break;


            case R.id.view_quyu://区域
                // Opens the province panel and its overlay, and hides the city and district
                // panels.
                findViewById(R.id.view_sheng).setVisibility(View.VISIBLE);
                findViewById(R.id.view_shi).setVisibility(View.INVISIBLE);
                findViewById(R.id.view_qu).setVisibility(View.INVISIBLE);
                findViewById(R.id.view_dizhi_layout).setVisibility(View.VISIBLE);
                break;

            case R.id.view_xiaoqu://小区

                // areaid is only nonzero after a district is confirmed in tv_qu_queding.
                if (areaid != 0) {
                    findViewById(R.id.view_jie).setVisibility(View.VISIBLE);
                    findViewById(R.id.view_dizhi_layout).setVisibility(View.VISIBLE);
                    // Requests the streets of the chosen district using "area_id:<areaid>". The
                    // names fill loopView4 in data order, so the wheel index maps back to
                    // street.getData().
                    HttpHelper.getData(JieBean.class, "https://backend.example/address/streets", new AppUtils().putParam("token", TokenStore.getToken()).putParam("search", "area_id:" + areaid).getParams(), new HttpHelper.DataCallback() {
                        @Override
                        public void onSuccess(Object p, String msg) {
                            //请求成功
                            street = (JieBean) p;
                            List<String> strarray = new ArrayList<>();
                            for (int i = 0; i < street.getData().size(); i++) {
                                strarray.add(street.getData().get(i).getName());
                            }
                            loopView4.setItems(strarray);
                            loopView4.setNotLoop();
                            //设置字体大小
                            loopView4.setTextSize(15);
                        }

                        @Override
                        public void onFailure(String msg, String code) {
                            //请求失败
                        }
                    });
                } else {
                    ToastUtils.showShort("请先选择所在区域");
                }


                break;
            case R.id.tv_sheng_queding://省确定事件
                Log.d("devlog", "你真的有在点击吗");
                // Does nothing until the provinces response has arrived.
                if (province == null) {
                    break;
                }
                // The wheel's selected index is used directly as an index into the province data.
                id = province.getData().get(loopView1.getSelectedItem()).getId();//获取省的id
                // Switches to the city panel. The cities request that follows fills loopView2 when
                // its response arrives.
                findViewById(R.id.view_shi).setVisibility(View.VISIBLE);
                findViewById(R.id.view_sheng).setVisibility(View.INVISIBLE);
                findViewById(R.id.view_qu).setVisibility(View.INVISIBLE);
                findViewById(R.id.view_dizhi_layout).setVisibility(View.VISIBLE);
                //市
                HttpHelper.getData(ShiBean.class, "https://backend.example/address/cities", new AppUtils().putParam("token", TokenStore.getToken()).putParam("search", "province_id:" + id).getParams(), new HttpHelper.DataCallback() {
                    @Override
                    public void onSuccess(Object p, String msg) {
                        //请求成功
                        city = (ShiBean) p;
                        List<String> strarray = new ArrayList<>();
                        for (int i = 0; i < city.getData().size(); i++) {
                            strarray.add(city.getData().get(i).getName());
                        }
                        loopView2.setItems(strarray);
                        loopView2.setNotLoop();
                        //设置字体大小
                        loopView2.setTextSize(15);
                    }

                    @Override
                    public void onFailure(String msg, String code) {
                        //请求失败
                    }
                });
                break;
            case R.id.tv_shi_queding://市
                // Does nothing until a cities response has arrived.
                if (city == null) {
                    break;
                }
                // City id from loopView2's position. The district panel is then shown and the
                // districts of this city are requested.
                id2 = city.getData().get(loopView2.getSelectedItem()).getId();//市
                findViewById(R.id.view_shi).setVisibility(View.INVISIBLE);
                findViewById(R.id.view_sheng).setVisibility(View.INVISIBLE);
                findViewById(R.id.view_qu).setVisibility(View.VISIBLE);
                findViewById(R.id.view_dizhi_layout).setVisibility(View.VISIBLE);
                //区
                HttpHelper.getData(QuBean.class, "https://backend.example/address/areas", new AppUtils().putParam("token", TokenStore.getToken()).putParam("search", "city_id:" + id2).getParams(), new HttpHelper.DataCallback() {
                    @Override
                    public void onSuccess(Object p, String msg) {
                        //请求成功
                        district = (QuBean) p;
                        List<String> strarray = new ArrayList<>();
                        for (int i = 0; i < district.getData().size(); i++) {
                            strarray.add(district.getData().get(i).getName());
                        }
                        loopView3.setItems(strarray);
                        loopView3.setNotLoop();
                        //设置字体大小
                        loopView3.setTextSize(15);
                    }

                    @Override
                    public void onFailure(String msg, String code) {
                        //请求失败
                    }
                });
                break;
            case R.id.tv_qu_queding://区
                if (district == null) {
                    break;
                }
                // Reads the current position of all three wheels at this moment, so the provinces,
                // cities and districts responses all have to be present. For example, names "A",
                // "B" and "C" give "ABC".
                address = province.getData().get(loopView1.getSelectedItem()).getName() + city.getData().get(loopView2.getSelectedItem()).getName() + district.getData().get(loopView3.getSelectedItem()).getName();
                // Once this is set, the street list (view_xiaoqu) can be opened.
                areaid = district.getData().get(loopView3.getSelectedItem()).getId();//区的id
                ((TextView) findViewById(R.id.tv_add_block)).setText(address);
                // The choice is complete, so every picker panel and the overlay are hidden.
                findViewById(R.id.view_sheng).setVisibility(View.INVISIBLE);
                findViewById(R.id.view_shi).setVisibility(View.INVISIBLE);
                findViewById(R.id.view_qu).setVisibility(View.INVISIBLE);
                findViewById(R.id.view_dizhi_layout).setVisibility(View.INVISIBLE);
                break;
            case R.id.img_shi://市
                // Goes back from the city panel to the province panel.
                findViewById(R.id.view_shi).setVisibility(View.INVISIBLE);
                findViewById(R.id.view_sheng).setVisibility(View.VISIBLE);
                findViewById(R.id.view_dizhi_layout).setVisibility(View.VISIBLE);
                findViewById(R.id.view_qu).setVisibility(View.INVISIBLE);
                break;
            case R.id.img_qu:
                // Goes back from the district panel to the city panel.
                findViewById(R.id.view_shi).setVisibility(View.VISIBLE);
                findViewById(R.id.view_sheng).setVisibility(View.INVISIBLE);
                findViewById(R.id.view_qu).setVisibility(View.INVISIBLE);
                findViewById(R.id.view_dizhi_layout).setVisibility(View.VISIBLE);
                break;
            case R.id.view_dizhi_layout:
                // Tapping the overlay hides every panel, including the street panel, without
                // saving a choice.
                findViewById(R.id.view_shi).setVisibility(View.INVISIBLE);
                findViewById(R.id.view_sheng).setVisibility(View.INVISIBLE);
                findViewById(R.id.view_qu).setVisibility(View.INVISIBLE);
                findViewById(R.id.view_dizhi_layout).setVisibility(View.INVISIBLE);
                findViewById(R.id.view_jie).setVisibility(View.INVISIBLE);
                break;
            case R.id.tv_jie_queding:
                // The street panel is closed with GONE before the null check, so it closes even
                // when no streets were loaded.
                findViewById(R.id.view_jie).setVisibility(View.GONE);
                findViewById(R.id.view_dizhi_layout).setVisibility(View.GONE);
                if (street == null) {
                    break;
                }
                // Only the street name is shown; no street id is kept.
                String addstr = street.getData().get(loopView4.getSelectedItem()).getName();
                ((TextView) findViewById(R.id.tv_select_xiaoqu)).setText(addstr);

                break;
        }
    }
}
