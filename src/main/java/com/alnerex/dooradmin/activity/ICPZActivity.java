/*
 * Lets the user pick a community, and for some communities a unit within it, and then opens
 * ICOptionActivity with the chosen ids. There are two ways to choose. Typing in the search box
 * queries matching areas, and tapping a result loads that community's details through getMyData.
 * Otherwise the user works through cascading wheel pickers: province, city, area, street, then
 * community, where each confirm button reads the wheel's selected index into the bean loaded by
 * the previous request. The chosen ids are kept in fields, and they also gate the later steps,
 * since a zero quId or jieId blocks the street or community step.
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
import com.alnerex.dooradmin.bean.NearbyBean;
import com.alnerex.dooradmin.bean.QuBean;
import com.alnerex.dooradmin.bean.ShengBean;
import com.alnerex.dooradmin.bean.ShiBean;
import com.weigan.loopview.LoopView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.jessyan.art.mvp.IPresenter;

/**
 * Screen that chooses a community through search or the picker wheels, then hands off to
 * ICOptionActivity. It closes itself when that screen returns data.
 */
public class ICPZActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Label for the chosen unit name. In onClick, an empty label blocks the next step unless
     * x_type is 1.
     */
    private TextView sousuoloudong;
    private EditText sousuoEd;
    private ListView searchList;
    /**
     * The unit row (view_loudong_item). getMyData makes it non-clickable when search has already
     * fixed the unit, and the community confirm makes it clickable again.
     */
    private RelativeLayout openIndex;

    /**
     * One wheel per picker level, in order: province, city, area, street, community, unit. A
     * confirm handler resolves a wheel's getSelectedItem() index against the matching bean's data
     * list.
     */
    private LoopView shenListview, shiListview, quListview, jieListview, xiaoListview, danyuanListview;

    //地址选择四级
    private int shengId;
    private ShengBean shengBean;
    private long shiId;
    private ShiBean shiBean;
    private QuBean quBean;//需要获取到名字
    private long quId;
    /**
     * Province, city and area names joined by the area confirm and shown in tv_suozaiquyu.
     */
    private String siteAddress = "";
    private JieBean jieBean;
    private long jieId;
    /**
     * Last community list for the chosen street. Filled when the community row is tapped and read
     * by the community confirm.
     */
    private NearbyBean nearbyBean;
    private long xiaoId;

    /**
     * Community type from the server. A value of 1 hides the unit row and skips the unit check;
     * any other value requires a unit name before continuing.
     */
    private int x_type;
    /**
     * Unit id sent to SelectRoomActivity and ICOptionActivity. It is filled either from the search
     * result or from the picked community.
     */
    private int x_unit_id;

    /**
     * Community display names, kept in the same order as nearbyBean's data so that a wheel index
     * maps back to the right entry.
     */
    private List<String> nameList;
    /**
     * Latest search response. AreaAdapter reads it on every getCount and getView call, so a new
     * response replaces what the list shows.
     */
    private ListAreaBean areaBean;

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return 0;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

    }

    @Override
    @Nullable
    public IPresenter createPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout is set here directly. The views must exist before initView looks them up, and
        // getSheng fills the province wheel right after.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_openindex);
        initView();
        getSheng();
    }

    //获取所有省份
    private void getSheng() {
        // Requests all provinces with only the token. On success the province wheel is filled, but
        // its confirm button appears only when at least one name came back, because the confirm
        // handler indexes into the list.
        Map<String, String> params = new AppUtils().putParam("token", TokenStore.getToken()).getParams();
        HttpHelper.getData(ShengBean.class, "https://api.property.example/address/provinces", params, new HttpHelper.DataCallback() {
            @Override
            public void onSuccess(Object resultBean, String json) {
                // Names are copied in server order, so wheel index i matches
                // shengBean.getData().get(i) in the confirm handler.
                shengBean = (ShengBean) resultBean;
                List<String> datas = new ArrayList<>();
                for (int i = 0; i < shengBean.getData().size(); i++) {
                    datas.add(shengBean.getData().get(i).getName());
                }
                shenListview.setItems(datas);
                // setNotLoop stops the wheel from wrapping, so the first and last entries are its
                // ends.
                shenListview.setNotLoop();
                shenListview.setTextSize(15);
                if (datas.size() > 0) {
                    findViewById(R.id.tv_sheng_queding).setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(String code, String errorMsg) {

            }
        });

    }

    /**
     * Finds the views, routes every row, confirm button and the backdrop to onClick, and hides all
     * confirm buttons. A confirm stays hidden until its wheel has data to index.
     */
    private void initView() {
        //手动选择
        sousuoloudong = (TextView) findViewById(R.id.tv_sousuoloudong);
        openIndex = (RelativeLayout) findViewById(R.id.view_loudong_item);

        shenListview = (LoopView) findViewById(R.id.loopview1);
        shiListview = (LoopView) findViewById(R.id.loopview2);
        quListview = (LoopView) findViewById(R.id.loopview3);
        jieListview = (LoopView) findViewById(R.id.loopview4);
        xiaoListview = (LoopView) findViewById(R.id.loopview5);
        danyuanListview = (LoopView) findViewById(R.id.loopview6);
        findViewById(R.id.view_loudong_item).setOnClickListener(this);
        findViewById(R.id.view_menjin_layout).setOnClickListener(this);
        findViewById(R.id.view_suozaiquyu).setOnClickListener(this);
        findViewById(R.id.view_jiedao).setOnClickListener(this);
        findViewById(R.id.view_xiaoqu_item).setOnClickListener(this);
        findViewById(R.id.tv_sheng_queding).setOnClickListener(this);//确定
        findViewById(R.id.tv_shi_queding).setOnClickListener(this);//确定
        findViewById(R.id.tv_qu_queding).setOnClickListener(this);//确定
        findViewById(R.id.tv_jie_queding).setOnClickListener(this);//确定
        findViewById(R.id.tv_xiaoququ_queding).setOnClickListener(this);//确定
        // The address backdrop itself is clickable. Tapping it closes every picker panel, as
        // handled in onClick.
        findViewById(R.id.view_dizhi_layout).setOnClickListener(this);//消灭按钮
        //全部隐藏
        findViewById(R.id.tv_sheng_queding).setVisibility(View.GONE);
        findViewById(R.id.tv_shi_queding).setVisibility(View.GONE);
        findViewById(R.id.tv_qu_queding).setVisibility(View.GONE);
        findViewById(R.id.tv_jie_queding).setVisibility(View.GONE);
        findViewById(R.id.tv_xiaoququ_queding).setVisibility(View.GONE);
        findViewById(R.id.tv_danyuan_queding).setVisibility(View.GONE);

        searchList = (ListView) findViewById(R.id.list_select_sou);
        sousuoEd = (EditText) findViewById(R.id.ed_select_site);
        sousuoEd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Every text change that leaves non-blank text sends a new search and swaps the picker
            // layout for the result list. Blank text, for example after deleting the last
            // character, restores the picker layout and the next-step button instead.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //搜索
                String search = sousuoEd.getText().toString().trim();
                if (search.length() > 0) {//有搜索内容，显示下面列表，否则就不显示
                    findViewById(R.id.view_select_layout2).setVisibility(View.VISIBLE);
                    findViewById(R.id.view_select_layout1).setVisibility(View.GONE);
                    findViewById(R.id.view_goto_bu).setVisibility(View.GONE);
                    // Builds the search with type 0 and the trimmed text as name. For example,
                    // typing " park " sends name "park".
                    Map<String, String> searchmap = new AppUtils()
                            .putParam("token", TokenStore.getToken())
                            .putParam("type", 0)
                            .putParam("name", sousuoEd.getText().toString().trim())
                            .getParams();
                    HttpHelper.getData(ListAreaBean.class, "https://api.property.example/community/list-area", searchmap, new HttpHelper.DataCallback<ListAreaBean>() {
                        @Override
                        public void onSuccess(ListAreaBean resultBean, String json) {
                            // Stores the response before the adapter is attached, because
                            // AreaAdapter reads areaBean on every call.
                            areaBean = resultBean;
                            //列表赋值给listView,listView就出来了
                            searchList.setAdapter(new AreaAdapter());
                        }

                        @Override
                        public void onFailure(String code, String errorMsg) {

                        }
                    });
                } else {//隐藏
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

    //点击搜索结果之后，回来赋值
    private void getMyData(Map<String, String> params) {
        HttpHelper.getData(CommunityData.class, "https://api.property.example/community/info", params, new HttpHelper.DataCallback<CommunityData>() {
            @Override
            public void onSuccess(CommunityData resultBean, String json) {
                quId = resultBean.getData().getCounty_id();
                TextView showSite = (TextView) findViewById(R.id.tv_suozaiquyu);
                showSite.setText(resultBean.getData().getAddress());
                jieId = resultBean.getData().getStreet_id();
                ((TextView) findViewById(R.id.tv_jiedao)).setText(resultBean.getData().getStreet_name());
                ((TextView) findViewById(R.id.tv_sousuoxiaoqu)).setText(resultBean.getData().getName());
                xiaoId = resultBean.getData().getId();
                // Hides the search results and shows the picker layout and next-step button again,
                // so the filled fields are visible.
                findViewById(R.id.view_select_layout2).setVisibility(View.GONE);
                findViewById(R.id.view_select_layout1).setVisibility(View.VISIBLE);
                findViewById(R.id.view_goto_bu).setVisibility(View.VISIBLE);

                x_type = resultBean.getData().getType();
                // Type 1 hides the unit row. Otherwise the unit name from the server is shown and
                // the row is made non-clickable, so the unit chosen through search cannot be
                // swapped in SelectRoomActivity.
                if (x_type == 1) {
                    findViewById(R.id.view_loudong_item).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.view_loudong_item).setVisibility(View.VISIBLE);
                    sousuoloudong.setText(resultBean.getData().getCommunity_unit_name());
                    openIndex.setClickable(false);
                }
                // The unit id from the response is narrowed to int to fit the x_unit_id field.
                x_unit_id = (int) resultBean.getData().getCommunity_unit_id();
            }

            @Override
            public void onFailure(String code, String errorMsg) {

            }
        });
    }

    //搜索列表
    public class AreaAdapter extends BaseAdapter {
        private SharedPreferences preferences;


        @Override
        public int getCount() {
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
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Inflates a new row from item_neardy on every call and binds the name at this
            // position. The click listener captures position, so it always refers to the entry
            // shown in that row.
            View view = View.inflate(ICPZActivity.this, R.layout.item_neardy, null);
            TextView neardy = (TextView) view.findViewById(R.id.tv_neardy_name);
            String nearName = areaBean.getData().get(position).getName();
            neardy.setText(nearName);
            view.findViewById(R.id.item_neardy_onclick).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Always sends the community_id. For entries of type 2, community_unit_id is
                    // added as a string as well. The map then goes to getMyData, which fills the
                    // screen from the response.
                    Map<String, String> alermap = new AppUtils()
                            .putParam("token", TokenStore.getToken())
                            .putParam("community_id", areaBean.getData().get(position).getCommunity_id())
                            .getParams();
                    if (areaBean.getData().get(position).getType() == 2) {
                        alermap.put("community_unit_id", String.valueOf(areaBean.getData().get(position).getCommunity_unit_id()));
                    }
                    getMyData(alermap);
                }
            });
            return view;
        }
    }

    @Override
    public void onClick(View v) {
        // Handles every click on the screen's rows, confirm buttons and backdrop, switching on the
        // view id.
        switch (v.getId()) {
            case R.id.view_loudong_item://单元
                // Ids are turned into strings by appending "" before being passed. An xiaoId of
                // 15, for example, is sent as "15". Request code 3000 is matched in
                // onActivityResult to fill in the returned unit name.
                Intent intent = new Intent(this, SelectRoomActivity.class);
                intent.putExtra("XIAOQUID", xiaoId + "");
                intent.putExtra("X_TYPE", x_type + "");
                intent.putExtra("X_UNIT_ID", x_unit_id + "");
                startActivityForResult(intent, 3000);
                break;

            case R.id.view_menjin_layout://下一步
                // For any type other than 1, a unit name is required first. Both branches then
                // start ICOptionActivity with the same extras and request code 200.
                if (x_type != 1) {
                    if (sousuoloudong.getText().toString().trim().equals("")) {
                        ToastUtils.showShort("请选择地址段");
                        return;
                    } else {
                        Intent intent2 = new Intent(this, ICOptionActivity.class);
                        intent2.putExtra("x_id", xiaoId + "");
                        intent2.putExtra("x_type", x_type + "");
                        intent2.putExtra("d_id", x_unit_id + "");
                        intent2.putExtra("x_name", ((TextView) findViewById(R.id.tv_sousuoxiaoqu)).getText().toString().trim() + "");
                        startActivityForResult(intent2, 200);
                    }
                } else {
                    Intent intent2 = new Intent(this, ICOptionActivity.class);
                    intent2.putExtra("x_id", xiaoId + "");
                    intent2.putExtra("x_type", x_type + "");
                    intent2.putExtra("d_id", x_unit_id + "");
                    intent2.putExtra("x_name", ((TextView) findViewById(R.id.tv_sousuoxiaoqu)).getText().toString().trim() + "");
                    startActivityForResult(intent2, 200);
                }
                break;

            case R.id.tv_xiaoququ_queding://小区确定
                // Every read below uses the community wheel's current index. That index is valid
                // because this button is only shown when nameList, built in the same order as
                // nearbyBean's data, has entries.
                Log.d("debugtag", "这里的数据" + nearbyBean.getData().get(xiaoListview.getSelectedItem()).getAll_name() + "___" + xiaoListview.getSelectedItem());
                ((TextView) findViewById(R.id.tv_sousuoxiaoqu)).setText(nearbyBean.getData().get(xiaoListview.getSelectedItem()).getAll_name());
                xiaoId = nearbyBean.getData().get(xiaoListview.getSelectedItem()).getId();//小区名字对应id
                Log.d("debugtag", "小区id是" + xiaoId);
                findViewById(R.id.view_xiao).setVisibility(View.GONE);
                findViewById(R.id.view_dizhi_layout).setVisibility(View.GONE);

                // Type and unit id come from the picked community and replace any values an
                // earlier search set.
                x_type = nearbyBean.getData().get(xiaoListview.getSelectedItem()).getType();
                x_unit_id = nearbyBean.getData().get(xiaoListview.getSelectedItem()).getCommunity_unit_id();

                // Clears any earlier unit name, so a new community needs a new unit choice before
                // continuing.
                sousuoloudong.setText("");
                if (x_type == 1) {
                    findViewById(R.id.view_loudong_item).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.view_loudong_item).setVisibility(View.VISIBLE);
                    // Re-enables the unit row, which a search result may have made non-clickable
                    // in getMyData.
                    openIndex.setClickable(true);
                }
                break;

            case R.id.view_xiaoqu_item:
                // jieId is 0 until a street is confirmed or loaded from search, so the community
                // list cannot be requested before then.
                if (jieId == 0) {
                    ToastUtils.showShort("请先选择所在街道");
                } else {//所在小区
                    Log.d("debugtag", "当前街道ID是" + jieId);
                    // The search filter is "street_id:" followed by the id. A jieId of 42, for
                    // example, sends "street_id:42".
                    Map<String, String> nearbymap = new AppUtils()
                            .putParam("token", TokenStore.getToken())
                            .putParam("search", "street_id:" + jieId)
                            .getParams();
                    HttpHelper.getData(NearbyBean.class, "https://api.property.example/community/list-area", nearbymap, new HttpHelper.DataCallback() {
                        @Override
                        public void onSuccess(Object resultBean, String json) {
                            nearbyBean = (NearbyBean) resultBean;
                            nameList = new ArrayList<>();
                            for (int i = 0; i < nearbyBean.getData().size(); i++) {
                                nameList.add(nearbyBean.getData().get(i).getAll_name());
                            }
                            // The wheel, its confirm button and the panels are shown only when the
                            // list has entries. An empty result shows a toast and leaves the
                            // panels as they were.
                            if (nameList.size() > 0) {
                                findViewById(R.id.tv_xiaoququ_queding).setVisibility(View.VISIBLE);
                                xiaoListview.setItems(nameList);
                                xiaoListview.setNotLoop();
                                xiaoListview.setTextSize(15);
                                findViewById(R.id.view_xiao).setVisibility(View.VISIBLE);
                                findViewById(R.id.view_dizhi_layout).setVisibility(View.VISIBLE);
                            } else {
                                ToastUtils.showShort("当前地址下没有小区");
                            }

                        }

                        @Override
                        public void onFailure(String code, String errorMsg) {

                        }
                    });
                }
                break;
            case R.id.view_jiedao:
                // quId is 0 until an area is confirmed or loaded from search, so streets cannot be
                // listed before then.
                if (quId == 0) {
                    ToastUtils.showShort("请先选择所在区域");
                } else {//街道选择
                    Log.d("debugtag", "街道ID是 " + quId);
                    // The street panel and backdrop open before the request returns. If the
                    // response is empty they are hidden again and a toast is shown.
                    findViewById(R.id.view_jie).setVisibility(View.VISIBLE);
                    findViewById(R.id.view_dizhi_layout).setVisibility(View.VISIBLE);

                    Map<String, String> streetmap = new AppUtils()
                            .putParam("token", TokenStore.getToken())
                            .putParam("search", "area_id:" + quId)
                            .getParams();
                    HttpHelper.getData(JieBean.class, "https://api.property.example/address/streets", streetmap, new HttpHelper.DataCallback() {
                        @Override
                        public void onSuccess(Object resultBean, String json) {
                            jieBean = (JieBean) resultBean;
                            List<String> datas = new ArrayList<>();
                            for (int i = 0; i < jieBean.getData().size(); i++) {
                                datas.add(jieBean.getData().get(i).getName());
                                Log.d("debugtag", "那就是你数据错乱了？" + jieBean.getData().get(i).getName());
                            }
                            //滚动列表展示街道
                            if (datas.size() == 0) {
                                ToastUtils.showShort("当前地址段下没有数据");
                                findViewById(R.id.view_jie).setVisibility(View.GONE);
                                findViewById(R.id.view_dizhi_layout).setVisibility(View.GONE);
                            } else {
                                jieListview.setItems(datas);
                                jieListview.setNotLoop();
                                jieListview.setTextSize(15);
                                if (datas.size() > 0) {
                                    findViewById(R.id.tv_jie_queding).setVisibility(View.VISIBLE);
                                }
                            }

                        }

                        @Override
                        public void onFailure(String code, String errorMsg) {

                        }
                    });
                }
                break;

            case R.id.view_suozaiquyu://所在区域
                // Opens the cascade at the province level. The city and area columns are INVISIBLE
                // rather than GONE, so they keep their space in the layout.
                findViewById(R.id.view_sheng).setVisibility(View.VISIBLE);//省
                findViewById(R.id.view_shi).setVisibility(View.INVISIBLE);
                findViewById(R.id.view_qu).setVisibility(View.INVISIBLE);
                findViewById(R.id.view_dizhi_layout).setVisibility(View.VISIBLE);
                break;

            case R.id.view_dizhi_layout://三级地址
                // Tapping the backdrop closes the backdrop and every picker panel at once, and
                // keeps any choices already confirmed.
                findViewById(R.id.view_dizhi_layout).setVisibility(View.GONE);
                findViewById(R.id.view_sheng).setVisibility(View.GONE);//省
                findViewById(R.id.view_shi).setVisibility(View.GONE);
                findViewById(R.id.view_qu).setVisibility(View.GONE);
                findViewById(R.id.view_jie).setVisibility(View.GONE);
                findViewById(R.id.view_xiao).setVisibility(View.GONE);
                findViewById(R.id.view_danyuan).setVisibility(View.GONE);
                break;


            case R.id.tv_jie_queding:
                Log.d("debugtag", "没点？？？");
                // Closes the street panel, then saves the selected street's id and name. The later
                // community step needs that id.
                findViewById(R.id.view_jie).setVisibility(View.GONE);
                findViewById(R.id.view_dizhi_layout).setVisibility(View.GONE);

                // This index is valid because the confirm button is shown only after jieBean has
                // returned a non-empty list.
                jieId = jieBean.getData().get(jieListview.getSelectedItem()).getId();
                Log.d("debugtag", "南山街道id " + jieId);
                String jieName = jieBean.getData().get(jieListview.getSelectedItem()).getName();
                ((TextView) findViewById(R.id.tv_jiedao)).setText(jieName);
                break;

            case R.id.tv_qu_queding:
                // Concatenates the names from the three wheels as they are now positioned, with no
                // separator. For example, "A", "B" and "C" become "ABC". This needs shengBean,
                // shiBean and quBean to be loaded, which the cascade does before this button can
                // appear.
                siteAddress = shengBean.getData().get(shenListview.getSelectedItem()).getName() +
                        shiBean.getData().get(shiListview.getSelectedItem()).getName() +
                        quBean.getData().get(quListview.getSelectedItem()).getName();
                // quId becomes non-zero here, which allows the street step.
                quId=quBean.getData().get(quListview.getSelectedItem()).getId();
                ((TextView) findViewById(R.id.tv_suozaiquyu)).setText(siteAddress);
                findViewById(R.id.view_sheng).setVisibility(View.INVISIBLE);
                findViewById(R.id.view_shi).setVisibility(View.INVISIBLE);
                findViewById(R.id.view_qu).setVisibility(View.INVISIBLE);
                // The backdrop is set INVISIBLE here, not GONE as in the other close paths.
                findViewById(R.id.view_dizhi_layout).setVisibility(View.INVISIBLE);
                break;

            case R.id.tv_shi_queding:    //市级列表
                // Reads the chosen city, then moves the panel to the area column while the area
                // list is loading.
                shiId = shiBean.getData().get(shiListview.getSelectedItem()).getId();
                findViewById(R.id.view_shi).setVisibility(View.INVISIBLE);
                findViewById(R.id.view_sheng).setVisibility(View.INVISIBLE);
                findViewById(R.id.view_qu).setVisibility(View.VISIBLE);
                findViewById(R.id.view_dizhi_layout).setVisibility(View.VISIBLE);
                //所在区列表
                Map<String, String> qumap = new AppUtils()
                        .putParam("token", TokenStore.getToken())
                        .putParam("search", "city_id:" + shiId)
                        .getParams();
                // Areas are filtered with "city_id:" followed by shiId. The area confirm is hidden
                // again when the list is empty, so it never indexes an empty quBean.
                HttpHelper.getData(QuBean.class, "https://api.property.example/address/areas", qumap, new HttpHelper.DataCallback() {
                    @Override
                    public void onSuccess(Object resultBean, String json) {
                        quBean = (QuBean) resultBean;
                        List<String> datas = new ArrayList<>();
                        for (int i = 0; i < quBean.getData().size(); i++) {
                            datas.add(quBean.getData().get(i).getName());
                        }
                        quListview.setItems(datas);
                        quListview.setNotLoop();
                        quListview.setTextSize(15);
                        if (datas.size() > 0) {
                            findViewById(R.id.tv_qu_queding).setVisibility(View.VISIBLE);
                        } else {
                            findViewById(R.id.tv_qu_queding).setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(String code, String errorMsg) {

                    }
                });

                break;

            case R.id.tv_sheng_queding:  //省级列表
                //取出省级id
                shengId = shengBean.getData().get(shenListview.getSelectedItem()).getId();
                //滚动市级列表
                findViewById(R.id.view_shi).setVisibility(View.VISIBLE);
                findViewById(R.id.view_sheng).setVisibility(View.INVISIBLE);
                findViewById(R.id.view_qu).setVisibility(View.INVISIBLE);
                findViewById(R.id.view_dizhi_layout).setVisibility(View.VISIBLE);
                Map<String, String> shimap = new AppUtils()
                        .putParam("token", TokenStore.getToken())
                        .putParam("search", "province_id:" + shengId)
                        .getParams();
                // Cities are filtered with "province_id:" followed by shengId. A shengId of 3, for
                // example, sends "province_id:3". The city confirm is shown only when at least one
                // city came back.
                HttpHelper.getData(ShiBean.class, "https://api.property.example/address/cities", shimap, new HttpHelper.DataCallback() {
                    @Override
                    public void onSuccess(Object resultBean, String json) {
                        shiBean = (ShiBean) resultBean;
                        List<String> datas = new ArrayList<>();
                        for (int i = 0; i < shiBean.getData().size(); i++) {
                            datas.add(shiBean.getData().get(i).getName());
                        }
                        shiListview.setItems(datas);
                        shiListview.setNotLoop();
                        shiListview.setTextSize(15);
                        if (datas.size() > 0) {
                            findViewById(R.id.tv_shi_queding).setVisibility(View.VISIBLE);
                        } else {
                            findViewById(R.id.tv_shi_queding).setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFailure(String code, String errorMsg) {

                    }
                });
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on the request code only. resultCode is not checked, so any non-null data
        // counts as a return.
        switch (requestCode) {
            case 200://返回成功就关闭页面
                if (data != null) {
                    Intent intent = new Intent();
                    // When ICOptionActivity returns data, this activity reports 200 to its own
                    // caller and closes.
                    setResult(200, intent);
                    finish();
                }
                break;
            case 3000://选择单元回填
                if (data != null) {
                    // The unit name chosen in SelectRoomActivity arrives under "danyuanname" and
                    // is written straight into the unit label. That fills the field the next-step
                    // check looks at.
                    String preCode = data.getStringExtra("danyuanname");
                    ((TextView) findViewById(R.id.tv_sousuoloudong)).setText(preCode);
                    //根据单元名获取单元对应id
                    Log.d("debugtag", "你成功回来啦___" + preCode);
                    // Looks up the unit by street id, unit name and community id, using the jieId
                    // and xiaoId values set earlier on this screen.
                    Map<String, String> idMaps = new AppUtils()
                            .putParam("token", TokenStore.getToken())
                            .putParam("street_id", jieId)
                            .putParam("community_unit_name", preCode)
                            .putParam("community_id", xiaoId)
                            .getParams();
                    HttpHelper.getData(DanYuanBean.class, "https://api.property.example/address/find-community-unit", idMaps, new HttpHelper.DataCallback() {
                        @Override
                        public void onSuccess(Object resultBean, String json) {
                            DanYuanBean danYuanBean = (DanYuanBean) resultBean;
                        }

                        @Override
                        public void onFailure(String code, String errorMsg) {

                        }
                    });
                }
        }
    }


}
