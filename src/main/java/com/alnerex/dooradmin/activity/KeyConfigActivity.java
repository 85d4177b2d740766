/*
 * Lets the user pick a community, and in some cases a building unit, to configure a key for,
 * either step by step or through a name search. Area, street and community are chosen in a
 * cascade. Each tap asks ManagePresenter for a list using a Message tagged with one of the MSG_
 * codes; handleMessage receives the result and shows a picker, and each pick clears the levels
 * below it and disables the next button. A search hit instead requests the community's details,
 * which fill every level at once. The next button opens KeyOptionActivity and passes its result
 * 200 back to this activity's caller.
 */
package com.alnerex.dooradmin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import app.common.TokenStore;

import com.blankj.utilcode.util.ToastUtils;
import com.alnerex.dooradmin.R;
import com.alnerex.dooradmin.adapter.SearchCommunityAdapter;
import com.alnerex.dooradmin.model.entity.response.AddressResponse;
import com.alnerex.dooradmin.model.entity.response.CommunityDataResponse;
import com.alnerex.dooradmin.model.entity.response.CommunityResponse;
import com.alnerex.dooradmin.model.entity.response.StreetResponse;
import com.alnerex.dooradmin.presenters.ManagePresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.orhanobut.logger.Logger;

import me.jessyan.art.base.DefaultAdapter;
import me.jessyan.art.mvp.IPresenter;
import me.jessyan.art.mvp.IView;
import me.jessyan.art.mvp.Message;

import picker.OptionsPickerBuilder;

import picker.OptionsPicker;

import utils.ModelFactory;
import me.jessyan.autosize.utils.Preconditions;

/**
 * 钥匙-配置信息
 */
public class KeyConfigActivity extends BaseActivity implements IView {

    /**
     * Tags for presenter requests; handleMessage dispatches on them to know how to cast
     * message.obj.
     */
    private static final int MSG_ADDRESS_LIST = 0, MSG_STREET_LIST = 1, MSG_COMMUNITY_LIST = 2,
            MSG_COMMUNITY_DETAIL = 3, MSG_SEARCH_RESULT = 4;
    /**
     * Request code for SelectUnitActivity; KeyOptionActivity uses the literal 200 instead.
     */
    private static final int REQUEST_UNIT = 0;

    @BindView(R.id.fl_area)
    FrameLayout mFlArea;
    @BindView(R.id.tv_area)
    TextView mTvArea;
    @BindView(R.id.fl_street)
    FrameLayout mFlStreet;
    @BindView(R.id.tv_street)
    TextView mTvStreet;
    @BindView(R.id.fl_community)
    FrameLayout mFlCommunity;
    @BindView(R.id.tv_community)
    TextView mTvCommunity;
    @BindView(R.id.fl_unit)
    FrameLayout mFlUnit;
    @BindView(R.id.tv_unit)
    TextView mTvUnit;
    @BindView(R.id.tv_next)
    TextView mTvNext;
    @BindView(R.id.et_search)
    EditText mEtSearch;
    @BindView(R.id.rv)
    RecyclerView mRecyclerView;

    /**
     * The current selection, where 0 means not chosen yet. countyId becomes -1 when the chosen
     * city has no areas; -1 passes the 0 check in requestStreets and is sent as the county id.
     */
    private long countyId;
    private long streetId;
    private long communityId;
    private long communityUnitId;
    /**
     * Type 2 marks a community that needs a unit: its unit row is shown, and next stays disabled
     * until a unit is chosen.
     */
    private int communityType;

    /**
     * Set when the area row is tapped before the address list has arrived, so the picker opens as
     * soon as the list comes in.
     */
    private boolean pendingAreaPicker;

    private List<AddressResponse.DataBean> areaList = new ArrayList<>();
    /**
     * The adapter holds this same list, so search results are copied into it in place rather than
     * assigned to the field.
     */
    private List<CommunityResponse.DataBean> communityList = new ArrayList<>();
    private SearchCommunityAdapter communityAdapter = new SearchCommunityAdapter(communityList);

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_key_config;
    }

    @Nullable
    @Override
    public IPresenter createPresenter() {
        return initPageName();
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        ((ManagePresenter) presenter).getAddress(Message.obtain(this, MSG_ADDRESS_LIST));
        mFlArea.setOnClickListener(this::onAreaClick);
        mFlStreet.setOnClickListener(this::requestStreets);
        mFlCommunity.setOnClickListener(this::requestCommunities);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(communityAdapter);
        communityAdapter.setOnItemClickListener(this::onCommunityItemClick);
        mFlUnit.setOnClickListener(this::openUnitSelect);
        //搜索小区
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the box hides the results without sending a request. Every other change
                // sends a search with the trimmed text, so each keystroke sends one request.
                if (s.length() == 0) {
                    mRecyclerView.setVisibility(View.GONE);
                } else {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    Map<String, String> map = new HashMap<>();
                    map.put("token", TokenStore.getToken());
                    map.put("name", s.toString().trim());
                    map.put("with_unit", "1");
                    ((ManagePresenter) presenter).getCommunity(Message.obtain(KeyConfigActivity.this, MSG_SEARCH_RESULT, map));
                }
            }
        });
        mTvNext.setOnClickListener(this::openKeyOption);
    }

    private void onAreaClick(View view) {
        if (areaList.isEmpty()) {
            pendingAreaPicker = true;
            return;
        }
        showAreaPicker(areaList);
    }

    private void requestStreets(View view) {
        // 0 means no area has been picked yet.
        if (countyId == 0) {
            showMessage("请选择区域");
            return;
        }
        ((ManagePresenter) presenter).getStreet(Message.obtain(this, MSG_STREET_LIST, countyId));
    }

    private void requestCommunities(View view) {
        if (streetId == 0) {
            showMessage("请选择街道");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", TokenStore.getToken());
        map.put("street_id", String.valueOf(streetId));
        // type and with_unit are sent as fixed strings; the name search sends with_unit 1 instead.
        map.put("type", "0");
        map.put("with_unit", "0");
        ((ManagePresenter) presenter).getCommunity(Message.obtain(this, MSG_COMMUNITY_LIST, map));
    }

    private void onCommunityItemClick(View itemView, int viewType, @Nullable Object data, int position) {
        // position indexes the search results list that the adapter shows.
        CommunityResponse.DataBean bean = communityList.get(position);
        Map<String, String> map = new HashMap<>();
        map.put("token", TokenStore.getToken());
        map.put("community_id", String.valueOf(bean.getCommunity_id()));
        // A type 2 hit also names its unit, so the detail response can fill the unit row.
        if (bean.getType() == 2) {
            map.put("community_unit_id", String.valueOf(bean.getCommunity_unit_id()));
        }
        ((ManagePresenter) presenter).getCommunityInfo(Message.obtain(this, MSG_COMMUNITY_DETAIL, map));
    }

    private void openUnitSelect(View view) {
        Intent intent = new Intent(this, SelectUnitActivity.class);
        // Both values are read by SelectUnitActivity, and its answer comes back under
        // REQUEST_UNIT.
        intent.putExtra("community_id", communityId);
        intent.putExtra("community_type", communityType);
        startActivityForResult(intent, REQUEST_UNIT);
    }

    private void openKeyOption(View view) {
        Intent intent = new Intent(this, KeyOptionActivity.class);
        // All ids are passed as strings; d_id is "0" when the community needs no unit.
        intent.putExtra("x_id", String.valueOf(communityId));
        intent.putExtra("x_type", String.valueOf(communityType));
        intent.putExtra("d_id", String.valueOf(communityUnitId)); // 表示栋id
        intent.putExtra("x_name", mTvCommunity.getText().toString().trim());
        // Request code 200 is matched in onActivityResult together with result code 200.
        startActivityForResult(intent, 200);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A chosen unit completes a type 2 selection, so next becomes enabled.
        if (resultCode == RESULT_OK && requestCode == REQUEST_UNIT) {
            mTvUnit.setText(data.getStringExtra("community_unit_name"));
            mTvUnit.setHint("");
            communityUnitId = data.getLongExtra("community_unit_id", 0);
            mTvNext.setEnabled(true);
        }

        // When KeyOptionActivity reports 200, the same code goes back to this activity's caller
        // and the flow ends.
        if (resultCode == 200 && requestCode == 200) {
            setResult(200, new Intent());
            finish();
        }
    }

    @Nullable
    public ManagePresenter initPageName() {
        // Called from createPresenter; handleMessage receives the Messages this presenter sends
        // back.
        return new ManagePresenter(ModelFactory.obtainComponent(this));
    }

    @Override
    public void showMessage(@NonNull String message) {
        // Throws on a null message before any toast is shown.
        Preconditions.checkNotNull(message);
        ToastUtils.showShort(message);
    }

    @Override
    protected void onDestroy() {
        // Holders are released while the RecyclerView still exists, before super tears the
        // activity down.
        DefaultAdapter.releaseAllHolder(mRecyclerView);
        super.onDestroy();
    }

    @Override
    public void handleMessage(@NonNull Message message) {
        switch (message.what) {
            case MSG_ADDRESS_LIST:
                // The field is replaced here, so later area picks index into this list.
                areaList = (List<AddressResponse.DataBean>) message.obj;
                if (pendingAreaPicker) {
                    showAreaPicker(areaList);
                }
                break;
            case MSG_STREET_LIST:
                List<StreetResponse.DataBean> streets = (List<StreetResponse.DataBean>) message.obj;
                // Empty lists produce a toast instead of an empty picker.
                if (!streets.isEmpty()) {
                    showStreetPicker(streets);
                } else {
                    showMessage("当前区域暂无街道");
                }
                break;
            case MSG_COMMUNITY_LIST:
                List<CommunityResponse.DataBean> communities = (List<CommunityResponse.DataBean>) message.obj;
                if (!communities.isEmpty()) {
                    showCommunityPicker(communities);
                } else {
                    showMessage("当前区域暂无小区");
                }

                break;
            case MSG_COMMUNITY_DETAIL:
                // Search results are hidden, and every level is filled from the detail bean,
                // overwriting any earlier picks.
                mRecyclerView.setVisibility(View.GONE);
                CommunityDataResponse.DataBean bean = (CommunityDataResponse.DataBean) message.obj;
                communityId = bean.getId();
                streetId = bean.getStreet_id();
                countyId = bean.getCounty_id();
                communityType = bean.getType();
                // Names are joined without a separator; for example, province A, city B and area C
                // show as ABC.
                mTvArea.setText(bean.getProvince_name() + bean.getCity_name() + bean.getArea_name());
                mTvArea.setHint("");
                mTvStreet.setText(bean.getStreet_name());
                mTvStreet.setHint("");
                mTvCommunity.setText(bean.getName());
                mTvCommunity.setHint("");

                // Only type 2 keeps the unit row and its id; other types hide the row and reset
                // the unit id to 0.
                if (bean.getType() == 2) {
                    mFlUnit.setVisibility(View.VISIBLE);
                    mTvUnit.setText(bean.getCommunity_unit_name());
                    mTvUnit.setHint("");
                    communityUnitId = bean.getCommunity_unit_id();
                } else {
                    mFlUnit.setVisibility(View.GONE);
                    communityUnitId = 0;
                }
                mTvNext.setEnabled(true);
                break;

            case MSG_SEARCH_RESULT: // 搜索结果
                // Copied into the adapter's own list, after which the adapter is told to redraw.
                List<CommunityResponse.DataBean> data = (List<CommunityResponse.DataBean>) message.obj;
                communityList.clear();
                communityList.addAll(data);
                communityAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }


    /**
     * Builds the picker's three columns: options2Items[i] holds the cities of province i, and
     * options3Items[i][j] holds the areas of city j. A city with null or no areas gets one entry
     * with an empty name, so every column has a row. For example, a province whose second city
     * lacks areas yields [[its areas], [""]] in options3Items[i].
     */
    private void showAreaPicker(List<AddressResponse.DataBean> areaList) {
        List<List<AddressResponse.DataBean.CitiesBean>> options2Items = new ArrayList<>();
        List<List<List<AddressResponse.DataBean.CitiesBean.AreasBean>>> options3Items = new ArrayList<>();
        for (int i = 0; i < areaList.size(); i++) {
            List<AddressResponse.DataBean.CitiesBean> options2Items_0 = new ArrayList<>();
            List<List<AddressResponse.DataBean.CitiesBean.AreasBean>> options3Items_0 = new ArrayList<>();
            for (int j = 0; j < areaList.get(i).getCities().size(); j++) {
                options2Items_0.add(areaList.get(i).getCities().get(j));
                List<AddressResponse.DataBean.CitiesBean.AreasBean> options3Items_0_0 = new ArrayList<>();
                if (areaList.get(i).getCities().get(j).getAreas() == null || areaList.get(i).getCities().get(j).getAreas().size() == 0) {
                    AddressResponse.DataBean.CitiesBean.AreasBean empty = new AddressResponse.DataBean.CitiesBean.AreasBean();
                    empty.setName("");
                    options3Items_0_0.add(empty);
                } else {
                    options3Items_0_0.addAll(areaList.get(i).getCities().get(j).getAreas());
                }
                options3Items_0.add(options3Items_0_0);
            }
            options2Items.add(options2Items_0);
            options3Items.add(options3Items_0);

        }
        // onAreaSelected receives the three chosen indices.
        OptionsPicker pvOptions = new OptionsPickerBuilder(KeyConfigActivity.this, this::onAreaSelected)
                .setDividerColor(getResources().getColor(R.color.gray))
                .setSubmitColor(getResources().getColor(R.color.colorAccent))
                .build();
        pvOptions.setPicker(areaList, options2Items, options3Items);
        pvOptions.show();
    }

    private void onAreaSelected(int options1, int option2, int options3, View v) {
        Logger.d("options1 ---> " + options1 + ", option2" + option2 + ", options3" + options3);
        // The placeholder row from showAreaPicker has no id, so a city without areas sets countyId
        // to -1 and leaves the area name out of the text.
        if (areaList.get(options1).getCities().get(option2).getAreas() == null
                || areaList.get(options1).getCities().get(option2).getAreas().isEmpty()) {
            countyId = -1;
        } else {
            countyId = areaList.get(options1).getCities().get(option2).getAreas().get(options3).getId();
        }
        StringBuilder area = new StringBuilder();
        area.append(areaList.get(options1).getName());
        area.append(areaList.get(options1).getCities().get(option2).getName());
        if (countyId != -1) {
            area.append(areaList.get(options1).getCities().get(option2).getAreas().get(options3).getName());
        }
        mTvArea.setText(area.toString());
        // Street, community and unit depend on the area, so they are cleared, and next stays
        // disabled until a new community is chosen.
        mTvCommunity.setText("");
        mTvCommunity.setHint("请选择小区");
        mTvStreet.setText("");
        mTvStreet.setHint("请选择街道");
        mTvUnit.setText("");
        mTvUnit.setHint("请选择楼栋");
        streetId = 0;
        communityId = 0;
        communityUnitId = 0;
        mFlUnit.setVisibility(View.GONE);
        mTvNext.setEnabled(false);
    }


    private void showCommunityPicker(List<CommunityResponse.DataBean> communityList) {
        // The lambda captures the list passed in, which shadows the field of the same name, so
        // picks index the fetched list rather than the search results.
        OptionsPicker pvOptions = new OptionsPickerBuilder(KeyConfigActivity.this, (options1, option2, options3, v) -> onCommunitySelected(communityList, options1, option2, options3, v))
                .setDividerColor(getResources().getColor(R.color.gray))
                .setSubmitColor(getResources().getColor(R.color.colorAccent))
                .build();
        pvOptions.setPicker(communityList);
        pvOptions.show();
    }

    private void onCommunitySelected(List communityList, int options1, int option2, int options3, View v) {
        // Picking a community drops any earlier unit choice.
        communityId = ((CommunityResponse.DataBean) communityList.get(options1)).getCommunity_id();
        mTvCommunity.setText(((CommunityResponse.DataBean) communityList.get(options1)).getShow_name());
        mTvCommunity.setHint("");
        mTvUnit.setText("");
        mTvUnit.setHint("请选择楼栋");
        communityUnitId = 0;
        communityType = ((CommunityResponse.DataBean) communityList.get(options1)).getType();
        // Type 2 shows the unit row and waits for a unit before enabling next; other types enable
        // next at once.
        if (communityType == 2) {
            mFlUnit.setVisibility(View.VISIBLE);
            mTvNext.setEnabled(false);
        } else {
            mTvNext.setEnabled(true);
        }
    }

    private void showStreetPicker(List<StreetResponse.DataBean> streetList) {
        // As with communities, the lambda carries the fetched street list to onStreetSelected.
        OptionsPicker pvOptions = new OptionsPickerBuilder(KeyConfigActivity.this, (options1, option2, options3, v) -> onStreetSelected
                (streetList, options1, option2, options3, v))
                .setDividerColor(getResources().getColor(R.color.gray))
                .setSubmitColor(getResources().getColor(R.color.colorAccent))
                .build();
        pvOptions.setPicker(streetList);
        pvOptions.show();
    }


    private void onStreetSelected(List streetList, int options1, int option2, int options3, View v) {
        // A new street invalidates the community and unit, so both are cleared, the unit row is
        // hidden and next is disabled.
        streetId = ((StreetResponse.DataBean) streetList.get(options1)).getId();
        mTvStreet.setText(((StreetResponse.DataBean) streetList.get(options1)).getName());
        mTvStreet.setHint("");
        mTvCommunity.setText("");
        mTvCommunity.setHint("请选择小区");
        mTvUnit.setText("");
        mTvUnit.setHint("请选择楼栋");
        communityId = 0;
        communityUnitId = 0;
        mFlUnit.setVisibility(View.GONE);
        mTvNext.setEnabled(false);
    }
}
