/*
 * Builds a community and unit choice for IC card setup, either step by step (area, then street,
 * then community, then an optional unit) or in one step from a name search. Each step asks the
 * presenter for data with a Message whose what code says which step it is, and handleMessage
 * routes each reply back by that code. The chosen ids are shared fields: picking a higher level
 * resets every lower one and disables the next button. The button comes back on when a community
 * that needs no unit is chosen, a unit is chosen, or a search hit is applied. Next opens the
 * option screen, and a 200 result from it is passed up before this screen closes.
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
import com.alnerex.dooradmin.model.entity.response.CommunityDataResponse;
import com.alnerex.dooradmin.model.entity.response.CommunityResponse;
import com.alnerex.dooradmin.model.entity.response.StreetResponse;
import com.alnerex.dooradmin.presenters.ManagePresenter;

import picker.OptionsPickerBuilder;
import picker.OptionsPicker;
import utils.ModelFactory;
import me.jessyan.autosize.utils.Preconditions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.jessyan.art.base.DefaultAdapter;
import me.jessyan.art.mvp.IView;
import me.jessyan.art.mvp.Message;

public class ICConfigActivity extends BaseActivity<ManagePresenter> implements IView {
    /**
     * what codes for presenter replies, routed in handleMessage.
     */
    private static final int MSG_ADDRESS_LIST        = 0;
    private static final int MSG_STREET_LIST         = 1;
    private static final int MSG_COMMUNITY_LIST      = 2;
    private static final int MSG_COMMUNITY_SELECTED  = 3;
    private static final int MSG_SEARCH_RESULT       = 4;
    /**
     * Request code for the unit picker, checked in onActivityResult.
     */
    private static final int REQUEST_SELECT_UNIT     = 0;
    @BindView(R.id.fl_area)
    FrameLayout mFlArea;
    @BindView(R.id.fl_street)
    FrameLayout mFlStreet;
    @BindView(R.id.tv_community)
    TextView    mTvCommunity;
    @BindView(R.id.tv_street)
    TextView    mTvStreet;
    @BindView(R.id.tv_area)
    TextView    mTvArea;
    @BindView(R.id.fl_community)
    FrameLayout mFlCommunity;
    @BindView(R.id.rv)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_unit)
    TextView mTvUnit;
    @BindView(R.id.fl_unit)
    FrameLayout mFlUnit;
    @BindView(R.id.et_search)
    EditText mEtSearch;
    @BindView(R.id.tv_next)
    TextView mTvNext;
    /**
     * Empty until the MSG_ADDRESS_LIST reply replaces it; onAreaClick takes an empty list to mean
     * the addresses have not arrived yet.
     */
    private List<AddressResponse.DataBean> addressList = new ArrayList<>();
    /**
     * Search results, shared with communityAdapter. MSG_SEARCH_RESULT clears and refills this same
     * list object rather than assigning a new one, and row clicks index into it by position.
     */
    private List<CommunityResponse.DataBean> communities = new ArrayList<>();

    /**
     * 0 means nothing has been chosen at that level; onStreetClick and onCommunityClick check for
     * 0. countyId is set to -1 when the chosen city has no areas.
     */
    private long   streetId;
    private long   countyId;
    private long   communityId;
    private long   unitId;
    /**
     * Type 2 communities need a unit: the unit row is shown and next stays off until a unit is
     * set.
     */
    private        int    communityType;

    // set when the area picker was requested before the address list arrived
    private       boolean address_state_pending;

    private SearchCommunityAdapter communityAdapter = new SearchCommunityAdapter(communities);

    @Override
    @Nullable
    public ManagePresenter createPresenter() {
        return new ManagePresenter(ModelFactory.obtainComponent(this));
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_key_config;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Fetched at once, so the area picker can usually open on the first tap.
        presenter.getAddress(Message.obtain(this, MSG_ADDRESS_LIST));
        mFlArea.setOnClickListener(this::onAreaClick);
        mFlStreet.setOnClickListener(this::onStreetClick);
        mFlCommunity.setOnClickListener(this::onCommunityClick);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(communityAdapter);
        communityAdapter.setOnItemClickListener(this::onCommunityItemClick);
        mFlUnit.setOnClickListener(this::onUnitClick);
        mEtSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the text hides the results without a request. Any other change sends a
                // request with the trimmed text and with_unit set to "1", and the reply fills the
                // list under MSG_SEARCH_RESULT.
                if (s.length()==0) {
                    mRecyclerView.setVisibility(View.GONE);
                } else {
                    mRecyclerView.setVisibility(View.VISIBLE);
                    Map<String, String> params = new HashMap<>();
                    params.put("token", TokenStore.getToken());
                    params.put("name", s.toString().trim());
                    params.put("with_unit", "1");
                    presenter.getCommunity(Message.obtain(ICConfigActivity.this, MSG_SEARCH_RESULT, params));
                }
            }
        });
        mTvNext.setOnClickListener(this::onNextClick);
    }

    /**
     * If the addresses are still loading, the tap is only recorded, and handleMessage opens the
     * picker when they arrive.
     */
    private void onAreaClick(View view) {
        if (addressList.isEmpty()) {
            address_state_pending = true;
        } else {
            showAreaPicker(addressList);
        }
    }

    private void onStreetClick(View view) {
        // A county must be set first; the street list is requested for that county id.
        if (countyId == 0) {
            showMessage("请选择区域");
            return;
        }
        presenter.getStreet(Message.obtain(this, MSG_STREET_LIST, countyId));
    }

    private void onCommunityClick(View view) {
        if (streetId == 0) {
            showMessage("请选择街道");
            return;
        }
        // Lists the communities of the chosen street with type "0" and with_unit "0", unlike the
        // search request.
        Map<String, String> params = new HashMap<>();
        params.put("token", TokenStore.getToken());
        params.put("street_id", String.valueOf(streetId));
        params.put("type", "0");
        params.put("with_unit", "0");
        presenter.getCommunity(Message.obtain(this, MSG_COMMUNITY_LIST, params));
    }

    private void onCommunityItemClick(View view, int viewType, Object data, int position){
        // The position is looked up in communities, the list the adapter shows. Type 2 rows also
        // send their unit id, so the reply can include the unit.
        CommunityResponse.DataBean dataBean = communities.get(position);
        Map<String, String> params = new HashMap<>();
        params.put("token", TokenStore.getToken());
        params.put("community_id", String.valueOf(dataBean.getCommunity_id()));
        if (dataBean.getType()==2) {
            params.put("community_unit_id", String.valueOf(dataBean.getCommunity_unit_id()));
        }
        presenter.getCommunityInfo(Message.obtain(this, MSG_COMMUNITY_SELECTED, params));
    }

    private void onUnitClick(View view) {
        // The unit picker is given the current community id and type. It replies with a unit name
        // and id.
        Intent intent = new Intent(this, SelectUnitActivity.class);
        intent.putExtra("community_id", communityId);
        intent.putExtra("community_type", communityType);
        startActivityForResult(intent, REQUEST_SELECT_UNIT);
    }

    private void onNextClick(View view) {
        Intent intent = new Intent(this, ICOptionActivity.class);
        // The ids are sent as strings, and unitId is "0" when no unit applies.
        intent.putExtra("x_id", String.valueOf(communityId));
        intent.putExtra("x_type", String.valueOf(communityType));
        intent.putExtra("d_id", String.valueOf(unitId));
        intent.putExtra("x_name", mTvCommunity.getText().toString().trim());
        startActivityForResult(intent, 200);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // data is read only for RESULT_OK on the unit request. A missing id falls back to 0.
        if (resultCode == RESULT_OK && requestCode == REQUEST_SELECT_UNIT) {
            mTvUnit.setText(data.getStringExtra("community_unit_name"));
            mTvUnit.setHint("");
            unitId = data.getLongExtra("community_unit_id", 0);
            mTvNext.setEnabled(true);
        }
        // When the option screen ends with 200, this screen also returns 200 and closes, so the
        // result reaches the screen that opened this one.
        if (resultCode == 200 && requestCode == 200) {
            setResult(200, new Intent());
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The adapter's holders are released before the activity tears down.
        DefaultAdapter.releaseAllHolder(mRecyclerView);
        super.onDestroy();
    }

    @Override
    public void showMessage(@NonNull String message) {
        Preconditions.checkNotNull(message);
        ToastUtils.showShort(message);
    }

    @Override
    public void handleMessage(@NonNull Message msg) {
        switch (msg.what) {
            case MSG_ADDRESS_LIST:
                // The whole list is replaced. If the area row was tapped while loading, the picker
                // opens now with the new list.
                addressList = (List<AddressResponse.DataBean>) msg.obj;
                if (address_state_pending) {
                    showAreaPicker(addressList);
                }
                break;
            case MSG_STREET_LIST:
                // An empty street list gives a toast instead of an empty picker, and the community
                // list below works the same way.
                List<StreetResponse.DataBean> streetList = (List<StreetResponse.DataBean>) msg.obj;
                if (streetList.isEmpty()) {
                    showMessage("当前区域暂无街道");
                } else {
                    showStreetPicker(streetList);
                }
                break;
            case MSG_COMMUNITY_LIST:
                List<CommunityResponse.DataBean> communityList = (List<CommunityResponse.DataBean>) msg.obj;
                if (communityList.isEmpty()) {
                    showMessage("当前区域暂无小区");
                } else {
                    showCommunityPicker(communityList);
                }
                break;
            case MSG_COMMUNITY_SELECTED:
                // A search hit fills every level at once from the server record, hides the result
                // list and enables next. unitId is the entry's unit for type 2, else 0.
                mRecyclerView.setVisibility(View.GONE);
                CommunityDataResponse.DataBean data = (CommunityDataResponse.DataBean)msg.obj;
                this.communityId = data.getId();
                this.streetId = data.getStreet_id();
                this.countyId = data.getCounty_id();
                this.communityType = data.getType();
                // The province, city and area names are joined with no separator.
                mTvArea.setText(data.getProvince_name()+data.getCity_name()+data.getArea_name());
                mTvArea.setHint("");
                mTvStreet.setText(data.getStreet_name());
                mTvStreet.setHint("");
                mTvCommunity.setText(data.getName());
                mTvCommunity.setHint("");
                if (data.getType() == 2) {
                    mFlUnit.setVisibility(View.VISIBLE);
                    mTvUnit.setText(data.getCommunity_unit_name());
                    mTvUnit.setHint("");
                    unitId = data.getCommunity_unit_id();
                } else {
                    mFlUnit.setVisibility(View.GONE);
                    unitId = 0;
                }
                mTvNext.setEnabled(true);
                break;
            case MSG_SEARCH_RESULT:
                List<CommunityResponse.DataBean> searchResult = (List<CommunityResponse.DataBean>) msg.obj;
                // Clearing and refilling keeps the same list object, then the adapter is told to
                // redraw.
                communities.clear();
                communities.addAll(searchResult);
                communityAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }
    }


    /* --------------       规定类型进行转换       -------------- */
    private void showAreaPicker(List<AddressResponse.DataBean> list) {
        // Builds lists that run parallel to list: options2Items[i] holds the cities of province i,
        // and options3Items[i][j] holds the areas of city j in province i.
        final List<List<AddressResponse.DataBean.CitiesBean>>
                options2Items = new ArrayList<>();
        final List<List<List<AddressResponse.DataBean.CitiesBean.AreasBean>>>
                options3Items = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            List<AddressResponse.DataBean.CitiesBean> citiesBeans = new ArrayList<>();
            List<List<AddressResponse.DataBean.CitiesBean.AreasBean>>
                    options3Items_temp = new ArrayList<>();
            for (int j = 0; j < list.get(i).getCities().size(); j++) {
                citiesBeans.add(list.get(i).getCities().get(j));
                List<AddressResponse.DataBean.CitiesBean.AreasBean> areaList = new ArrayList<>();
                // A city with no areas gets one placeholder area with an empty name, so its third
                // column is never empty. For example, cities [A with null areas, B with areas x,
                // y] give [[""], [x, y]].
                if (list.get(i).getCities().get(j).getAreas()==null ||
                        list.get(i).getCities().get(j).getAreas().size()==0 ) {
                    AddressResponse.DataBean.CitiesBean.AreasBean areasBean = new AddressResponse.DataBean.CitiesBean.AreasBean();
                    areasBean.setName("");
                    areaList.add(areasBean);
                } else {
                    areaList.addAll(list.get(i).getCities().get(j).getAreas());
                }
                options3Items_temp.add(areaList);
            }
            options2Items.add(citiesBeans);
            options3Items.add(options3Items_temp);
        }
        OptionsPicker pvNoLinkOptions = new OptionsPickerBuilder(
                ICConfigActivity.this,this::onAreaSelected)
                .setDividerColor(getResources().getColor(R.color.gray))
                .setSubmitColor(getResources().getColor(R.color.colorAccent))
                .build();
        // The picker keeps the three columns linked by these nested indexes.
        pvNoLinkOptions.setPicker(list, options2Items, options3Items);
        pvNoLinkOptions.show();
    }

    private void onAreaSelected(int options1, int option2, int option3, View v) {
        Logger.d((Object) ("options1 ---> "+options1 + ", option2" + option2 + ", options3" + option3));

        // Indexes addressList, the list the picker was built from. When the city has no areas, the
        // placeholder was picked, so countyId becomes -1 and the area name is left off the text.
        // For example, (0, 0, 0) on city A shows only the province and city names.
        List<AddressResponse.DataBean.CitiesBean.AreasBean> areasBeans = addressList.get(
                options1).getCities().get(option2).getAreas();
        if (areasBeans == null || areasBeans.isEmpty()) {
            countyId = -1;
        } else {
            countyId = addressList.get(
                    options1).getCities().get(option2).getAreas().get(option3).getId();
        }
        StringBuilder sb = new StringBuilder();
        sb.append(addressList.get(options1).getName())
                .append(addressList.get(options1).getCities().get(option2).getName());
        if (countyId != -1) {
            sb.append(addressList.get(options1).getCities().get(option2).getAreas().get(option3).getName());
        }
        mTvArea.setText(sb.toString());
        // A new area makes the street, community and unit choices invalid, so their text, ids and
        // the next button are reset.
        mTvCommunity.setText("");
        mTvCommunity.setHint("请选择小区");
        mTvStreet.setText("");
        mTvStreet.setHint("请选择街道");
        mTvUnit.setText("");
        mTvUnit.setHint("请选择楼栋");
        streetId = 0;
        communityId = 0;
        unitId = 0;
        mFlUnit.setVisibility(View.GONE);
        mTvNext.setEnabled(false);
    }

    private void showCommunityPicker(List<CommunityResponse.DataBean> list) {
        // The lambda captures list, so the index the picker returns is resolved against the same
        // list it showed.
        OptionsPicker pvNoLinkOptions = new OptionsPickerBuilder(ICConfigActivity.this,
                (options1, option2, option3, v) -> onCommunitySelected(list, options1, option2, option3, v))
                .setDividerColor(getResources().getColor(R.color.gray))
                .setSubmitColor(getResources().getColor(R.color.colorAccent))
                .build();
        pvNoLinkOptions.setPicker(list);
        pvNoLinkOptions.show();
    }

    private void onCommunitySelected(List<CommunityResponse.DataBean> list, int options1, int option2, int option3, View v) {
        // Choosing a community clears any unit. A type 2 community shows the unit row and keeps
        // next off until a unit arrives, and any other type enables next at once.
        communityId = list.get(options1).getCommunity_id();
        mTvCommunity.setText(list.get(options1).getShow_name());
        mTvCommunity.setHint("");
        mTvUnit.setText("");
        mTvUnit.setHint("请选择楼栋");
        unitId = 0;
        communityType = list.get(options1).getType();
        if (communityType == 2) {
            mFlUnit.setVisibility(View.VISIBLE);
            mTvNext.setEnabled(false);
        } else {
            mTvNext.setEnabled(true);
        }

    }

    private void showStreetPicker(List<StreetResponse.DataBean> list) {
        // A single-column picker; the captured list resolves the chosen index.
        OptionsPicker pvNoLinkOptions = new OptionsPickerBuilder(ICConfigActivity.this,
                (options1, option2, option3, v) -> onStreetSelected(list, options1, option2, option3, v))
                .setDividerColor(getResources().getColor(R.color.gray))
                .setSubmitColor(getResources().getColor(R.color.colorAccent))
                .build();
        pvNoLinkOptions.setPicker(list);
        pvNoLinkOptions.show();
    }


    private void onStreetSelected(List<StreetResponse.DataBean> list, int options1, int option2, int option3, View v) {
        // A new street clears the community and unit choices and turns next off again.
        streetId = list.get(options1).getId();
        mTvStreet.setText(list.get(options1).getName());
        mTvStreet.setHint("");
        mTvCommunity.setText("");
        mTvCommunity.setHint("请选择小区");
        mTvUnit.setText("");
        mTvUnit.setHint("请选择楼栋");
        communityId = 0;
        unitId = 0;
        mFlUnit.setVisibility(View.GONE);
        mTvNext.setEnabled(false);
    }

}
