/*
 * Lets the user choose one community, plus one unit when the community's type is 2, and then
 * passes the chosen ids to OpenAdminActivity. The community can be found by stepping through area,
 * street and community pickers, or by searching communities by name. Every server call goes
 * through ManagePresenter with a Message whose what code tags the reply. handleMessage then stores
 * the returned list or bean and either opens the next picker or fills the form. Selection lives in
 * the id fields, where 0 means not chosen, and an area or street choice clears everything below it
 * and disables Next. When OpenAdminActivity returns RESULT_OK, this screen finishes as well.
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

import app.common.TokenStore;

import com.orhanobut.logger.Logger;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.alnerex.dooradmin.R;
import com.alnerex.dooradmin.adapter.SearchCommunityAdapter;
import com.alnerex.dooradmin.model.entity.response.AddressResponse;
import com.alnerex.dooradmin.model.entity.response.AddressResponse.DataBean.CitiesBean;
import com.alnerex.dooradmin.model.entity.response.AddressResponse.DataBean.CitiesBean.AreasBean;
import com.alnerex.dooradmin.model.entity.response.CommunityDataResponse;
import com.alnerex.dooradmin.model.entity.response.CommunityResponse;
import com.alnerex.dooradmin.model.entity.response.StreetResponse;
import com.alnerex.dooradmin.presenters.ManagePresenter;

import utils.ModelFactory;
import me.jessyan.autosize.utils.Preconditions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.jessyan.art.base.DefaultAdapter;
import me.jessyan.art.mvp.IView;
import me.jessyan.art.mvp.Message;

public class OpenDoorRecordAuthActivity extends BaseActivity<ManagePresenter> implements IView {

    /**
     * Codes that route each presenter reply in handleMessage. Each must stay distinct, and each
     * one fixes the list or bean type that handleMessage casts message.obj to.
     */
    private static final int MSG_AREAS = 0;
    private static final int MSG_STREETS = 1;
    private static final int MSG_COMMUNITIES = 2;
    private static final int MSG_SEARCH = 3;
    private static final int MSG_COMMUNITY_DETAIL = 4;

    /**
     * Request codes let onActivityResult tell a reply from SelectUnitActivity apart from one from
     * OpenAdminActivity, so the two must differ.
     */
    private static final int REQUEST_UNIT = 0;
    private static final int REQUEST_ADMIN = 1;

    @Nullable
    @Override
    public ManagePresenter createPresenter() {
        // The presenter is built from the component that ModelFactory obtains for this activity;
        // every request in this class goes through it.
        return new ManagePresenter(ModelFactory.obtainComponent(this));
    }

    @Override
    public void showMessage(@NonNull String message) {
        // A null message is rejected here before it reaches the toast.
        Preconditions.checkNotNull(message);
        ToastUtils.showShort(message);
    }

    @Override
    public void handleMessage(@NonNull Message message) {
        switch (message.what) {
            case MSG_AREAS:
                // The field is replaced, not refilled; this works because the area picker callback
                // reads this.areas rather than a captured copy.
                areas = (List<AddressResponse.DataBean>) message.obj;
                // A tap on the area row before the list arrived sets this flag, so the picker
                // opens once, as soon as the data lands.
                if (areaPickPending) {
                    showAreaPicker(areas);
                    areaPickPending = false;
                }
                break;
            case MSG_STREETS:
                streets = (List<StreetResponse.DataBean>) message.obj;
                // An empty street list gives a toast instead of an empty picker; the same rule
                // applies to communities below.
                if (!streets.isEmpty()) showStreetPicker(streets);
                else showMessage("当前区域暂无街道");
                break;
            case MSG_COMMUNITIES:
                communities = (List<CommunityResponse.DataBean>) message.obj;
                if (!communities.isEmpty()) showCommunityPicker(communities);
                else showMessage("当前街道无小区");
                break;
            case MSG_SEARCH:
                List<CommunityResponse.DataBean> searchResults = (List<CommunityResponse.DataBean>) message.obj;
                // The list is cleared and refilled in place because searchAdapter was built around
                // this same instance; assigning a new list would leave the adapter showing stale
                // rows.
                this.searchResults.clear();
                this.searchResults.addAll(searchResults);
                searchAdapter.notifyDataSetChanged();
                break;
            case MSG_COMMUNITY_DETAIL:
                // Once a search result's details arrive, the result list is hidden and the whole
                // form is filled from the one bean.
                mRecyclerView.setVisibility(View.GONE);
                CommunityDataResponse.DataBean community = (CommunityDataResponse.DataBean) message.obj;
                // All four ids are overwritten together, so later street or community taps work
                // from the searched community's position.
                communityId = community.getId();
                streetId = community.getStreet_id();
                countyId = community.getCounty_id();
                communityType = community.getType();
                mTvArea.setText(community.getProvince_name() + community.getCity_name() + community.getArea_name());
                mTvArea.setHint("");
                mTvStreet.setText(community.getStreet_name());
                mTvStreet.setHint("");
                mTvCommunity.setText(community.getName());
                mTvCommunity.setHint("");

                // Type 2 means the record carries a unit, so the unit row is shown and filled; any
                // other type resets communityUnitId to 0 so Next does not pass a leftover unit.
                if (community.getType() == 2) {
                    mFlUnit.setVisibility(View.VISIBLE);
                    mTvUnit.setText(community.getCommunity_unit_name());
                    mTvUnit.setHint("");
                    communityUnitId = community.getCommunity_unit_id();
                }
                else {
                    mFlUnit.setVisibility(View.GONE);
                    communityUnitId = 0;
                }
                // The detail bean supplies the community and, for type 2, its unit, so the
                // selection is complete and Next can be used.
                mTvNext.setEnabled(true);
                break;
        }
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_open_door_record_auth;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // The area tree is requested at once so it is usually ready by the first tap; the reply
        // comes back tagged MSG_AREAS.
        presenter.getAddress(Message.obtain(this, MSG_AREAS));
        mFlArea.setOnClickListener(this::onAreaClick);
        mFlStreet.setOnClickListener(this::onStreetClick);
        mFlCommunity.setOnClickListener(this::onCommunityClick);
        mFlUnit.setOnClickListener(this::onUnitClick);

        //et_search
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit sends a new name query while the text is non-empty; clearing the
                // field only hides the list and leaves the old rows in the adapter.
                if (s.length() != 0) {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    Map<String, String> map = new HashMap<>();
                    map.put("token", TokenStore.getToken());
                    map.put("name", s.toString().trim());
                    // Search sends with_unit as 1, while the street browse in onCommunityClick
                    // sends 0.
                    map.put("with_unit", "1");
                    presenter.getCommunity(Message.obtain(OpenDoorRecordAuthActivity.this, MSG_SEARCH, map));
                } else
                    mRecyclerView.setVisibility(View.GONE);
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(searchAdapter);
        searchAdapter.setOnItemClickListener(this::onSearchResultClick);
        
        mTvNext.setOnClickListener(this::onNextClick);

    }

    private void onAreaClick(View view) {
        // An empty list here means the area reply has not come back yet, so the request is
        // deferred to handleMessage rather than showing an empty picker.
        if (areas.isEmpty()) areaPickPending = true;
        else showAreaPicker(areas);
    }

    private void onStreetClick(View view) {
        // countyId is 0 until an area is picked, and -1 when the picked city has no counties; only
        // a real county id is sent for streets.
        if (countyId == 0) showMessage("请先选择所在区域");
        else if (countyId == -1) showMessage("当前区域暂无街道");
        else presenter.getStreet(Message.obtain(this, MSG_STREETS, countyId));
    }

    private void onCommunityClick(View view) {
        // streetId is 0 until a street is picked, and it is reset to 0 by every new area choice.
        if (streetId == 0) {
            showMessage("请先选择所在街道");
            return;
        }
        Map<String, String> map = new HashMap<>();
        map.put("token", TokenStore.getToken());
        map.put("street_id", String.valueOf(streetId));
        map.put("with_unit", "0");
        presenter.getCommunity(Message.obtain(this, MSG_COMMUNITIES, map));
    }

    private void onUnitClick(View view) {
        // SelectUnitActivity gets the current community id and type; its answer comes back through
        // REQUEST_UNIT.
        Intent intent = new Intent(this, SelectUnitActivity.class);
        intent.putExtra("community_id", communityId);
        intent.putExtra("community_type", communityType);
        startActivityForResult(intent, REQUEST_UNIT);
    }

    private void onSearchResultClick(View v, int viewType, Object data, int position) {
        // The row is read from searchResults by position, the same list the adapter displays, so
        // position and data stay in step.
        CommunityResponse.DataBean searchResult = searchResults.get(position);
        Map<String, String> map = new HashMap<>();
        map.put("token", TokenStore.getToken());
        map.put("community_id", String.valueOf(searchResult.getCommunity_id()));
        // The unit id is added only for type 2 results, which matches the type check applied to
        // the reply in handleMessage.
        if (searchResult.getType() == 2)
            map.put("community_unit_id", String.valueOf(searchResult.getCommunity_unit_id()));
        presenter.getCommunityInfo(Message.obtain(OpenDoorRecordAuthActivity.this, MSG_COMMUNITY_DETAIL, map));
    }

    private void onNextClick(View v) {
        // Ids are sent as strings; communityUnitId is 0 when the community has no unit.
        Intent intent = new Intent(this, OpenAdminActivity.class);
        intent.putExtra("C_ID", String.valueOf(communityId));
        intent.putExtra("D_ID", String.valueOf(communityUnitId));
        intent.putExtra("C_TYPE", String.valueOf(communityType));
        startActivityForResult(intent, REQUEST_ADMIN);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK are ignored, so a cancelled unit choice keeps Next in its
        // current state.
        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_UNIT) {
                // A picked unit completes a type 2 selection, so Next is enabled here.
                mTvUnit.setText(data.getStringExtra("community_unit_name"));
                mTvUnit.setHint("");
                communityUnitId = data.getLongExtra("community_unit_id", 0);
                mTvNext.setEnabled(true);
            }
            else if (requestCode == REQUEST_ADMIN) finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the list's view holders before the base class runs its own teardown.
        DefaultAdapter.releaseAllHolder(mRecyclerView);
        super.onDestroy();
    }

    @BindView(R.id.fl_area)
    FrameLayout mFlArea;
    @BindView(R.id.fl_street)
    FrameLayout mFlStreet;
    @BindView(R.id.fl_community)
    FrameLayout mFlCommunity;
    @BindView(R.id.fl_unit)
    FrameLayout mFlUnit;
    @BindView(R.id.tv_area)
    TextView mTvArea;
    @BindView(R.id.tv_street)
    TextView mTvStreet;
    @BindView(R.id.tv_community)
    TextView mTvCommunity;
    @BindView(R.id.tv_unit)
    TextView mTvUnit;
    @BindView(R.id.tv_next)
    TextView mTvNext;
    @BindView(R.id.et_search)
    EditText mEtSearch;
    @BindView(R.id.rv)
    RecyclerView mRecyclerView;

    /**
     * Latest presenter replies; each one is replaced or refilled as its answer arrives in
     * handleMessage.
     */
    private List<StreetResponse.DataBean> streets = new ArrayList<>();
    private List<AddressResponse.DataBean> areas = new ArrayList<>();
    private List<CommunityResponse.DataBean> communities = new ArrayList<>();
    private List<CommunityResponse.DataBean> searchResults = new ArrayList<>();
    private SearchCommunityAdapter searchAdapter = new SearchCommunityAdapter(searchResults);
    /**
     * 0 means not chosen for all four ids; countyId also uses -1 for a city with no counties.
     */
    private long countyId, streetId, communityId, communityUnitId;
    private int communityType;
    private boolean areaPickPending;

    /**
     * 显示选择地区的选择器
     */
    private void showAreaPicker(List<AddressResponse.DataBean> areas) {

        // options2Items[i] holds the cities of province i, and options3Items[i][c] holds the
        // counties of city c in that province, giving the three-level picker parallel lists.
        ArrayList<ArrayList<CitiesBean>> options2Items = new ArrayList<>();
        ArrayList<ArrayList<ArrayList<AreasBean>>> options3Items = new ArrayList<>();

        for (int i = 0; i < areas.size(); i++) {  //遍历省份
            ArrayList<AddressResponse.DataBean.CitiesBean> cityList = new ArrayList<>();//该省的城市列表（第二级）
            ArrayList<ArrayList<AddressResponse.DataBean.CitiesBean.AreasBean>> province_AreaList = new ArrayList<>();//该省的所有地区列表（第三极）

            for (int c = 0; c < areas.get(i).getCities().size(); c++) {//遍历该省份的所有城市
                cityList.add(areas.get(i).getCities().get(c));//添加城市
                ArrayList<AddressResponse.DataBean.CitiesBean.AreasBean> city_AreaList = new ArrayList<>();//该城市的所有地区列表

                //无地区数据时添加一个名称为空的地区
                if (areas.get(i).getCities().get(c).getAreas() == null
                        || areas.get(i).getCities().get(c).getAreas().size() == 0) {
                    AddressResponse.DataBean.CitiesBean.AreasBean areaBean=new AddressResponse.DataBean.CitiesBean.AreasBean();
                    areaBean.setName("");
                    city_AreaList.add(areaBean);
                } else {
                    city_AreaList.addAll(areas.get(i).getCities().get(c).getAreas()); // 添加该城市所有地区数据
                }
                province_AreaList.add(city_AreaList);
            }
            /**
             * 添加城市数据
             */
            options2Items.add(cityList);
            /**
             * 添加地区数据
             */
            options3Items.add(province_AreaList);
        }

        picker.OptionsPicker lt = new picker.OptionsPickerBuilder(this, (options1, option2, options3, v) -> {
            //返回的分别是三个级别的选中位置
            Logger.d("options1 ---> " + options1 + ", option2" + option2 + ", options3" + options3);
            // The placeholder never reaches the real data, so an empty or null county list is
            // detected here and marked as countyId -1 instead of indexing into it.
            List<AreasBean> list = this.areas.get(options1).getCities().get(option2).getAreas();
            if (list == null || list.isEmpty())
                countyId = -1;
            else
                countyId = this.areas.get(options1).getCities().get(option2).getAreas().get(options3).getId();
            // The label joins the province and city names, and the county name is added only when
            // a real county was chosen.
            StringBuilder sb = new StringBuilder();
            sb.append(this.areas.get(options1).getName())
                    .append(this.areas.get(options1).getCities().get(option2).getName());
            if (countyId != -1)
                sb.append(this.areas.get(options1).getCities().get(option2).getAreas().get(options3).getName());
            mTvArea.setText(sb.toString());
            // A new area clears street, community and unit, zeroes their ids, hides the unit row
            // and disables Next until a community is picked again.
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
        }).setDividerColor(getResources().getColor(R.color.gray))
                .setSubmitColor(getResources().getColor(R.color.colorAccent))
                .build();

        lt.setPicker(areas, options2Items, options3Items);
        lt.show();
    }
    private void showCommunityPicker(List<CommunityResponse.DataBean> communities) {
        picker.OptionsPicker lt = new picker.OptionsPickerBuilder(this, (options1, option2, options3, v) -> {
            //返回的分别是三个级别的选中位置
            communityId = communities.get(options1).getCommunity_id();
            communityType = communities.get(options1).getType();
            // Type 2 needs a unit, so the unit row appears and Next stays disabled until
            // SelectUnitActivity returns one; other types are complete at this point.
            if (communityType == 2) {
                mFlUnit.setVisibility(View.VISIBLE);
                mTvNext.setEnabled(false);
            }
            else {
                mFlUnit.setVisibility(View.GONE);
                mTvNext.setEnabled(true);
            }
            mTvCommunity.setText(communities.get(options1).getShow_name());
            mTvCommunity.setHint("");
            mTvUnit.setText("");
            // Any unit chosen for the previous community is dropped.
            communityUnitId = 0;
        }).setDividerColor(getResources().getColor(R.color.gray))
                .setSubmitColor(getResources().getColor(R.color.colorAccent))
                .build();

        lt.setPicker(communities);
        lt.show();

    }

    private void showStreetPicker(List<StreetResponse.DataBean> streets) {

        picker.OptionsPicker lt = new picker.OptionsPickerBuilder(this, (options1, option2, options3, v) -> {
            //返回的分别是三个级别的选中位置
            streetId = streets.get(options1).getId();
            mTvStreet.setText(streets.get(options1).getName());
            mTvStreet.setHint("");
            mTvCommunity.setText("");
            mTvUnit.setText("");
            communityId = 0;
            communityUnitId = 0;
            mFlUnit.setVisibility(View.GONE);
            mTvNext.setEnabled(false);
        }).setDividerColor(getResources().getColor(R.color.gray))
                .setSubmitColor(getResources().getColor(R.color.colorAccent))
                .build();

        lt.setPicker(streets);
        lt.show();

    }


}
