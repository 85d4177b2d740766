/*
 * Lets the user pick a community and returns result 200 to the caller once a choice has been
 * saved. onCreate binds the views and then, in parallel, starts a one-shot AMap location fix and
 * requests the user's own estates. A fix that has a district triggers a nearby-community request,
 * and typing in the search box triggers a community search that replaces the default lists. Each
 * response is kept in a bean field that its adapter reads on every draw. Tapping a row asks the
 * server for the user's type in that community, writes id, name and type to the "first"
 * preferences file, sets result 200 and finishes.
 */
package com.alnerex.dooradmin.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import api.HttpHelper;
import app.common.AppUtils;
import app.common.CommunityPrefs;
import app.common.TokenStore;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.alnerex.dooradmin.R;
import com.alnerex.dooradmin.bean.MyEstateBean;
import com.alnerex.dooradmin.bean.NearCommunitiesBean;
import com.alnerex.dooradmin.bean.RoleBean;
import com.alnerex.dooradmin.bean.SearchBean;

public class SelectAreaActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Response beans shared between the network callbacks and the three adapters below. Each
     * adapter reads its bean on every getCount and getView call, so the bean is assigned before
     * the adapter that reads it is set on a list.
     */
    private MyEstateBean myEstateBean;
    private NearCommunitiesBean nearCommunitiesBean;
    private SearchBean searchBean;

    /**
     * View references filled by initViews. The location and search callbacks write to them, so
     * initViews has to run before any request is sent.
     */
    private EditText siteSearchEdit;
    private ListView myEstateList, nearbyCommunityList, searchResultList;
    private TextView siteDataText;

    /**
     * Created lazily by initPageName and released in onDestroy, which also sets the client back to
     * null.
     */
    public AMapLocationClientOption locationOption = null;
    public AMapLocationClient locationClient = null;

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return 0;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

    }

    @Override
    @Nullable
    public me.jessyan.art.mvp.IPresenter createPresenter() {
        return null;
    }

    /**
     * Builds the location option and client only once; the null checks stop a repeat call from
     * making a second client. This method only configures the client and registers the listener,
     * and the caller invokes locationClient.startLocation() afterwards.
     */
    public void initPageName() {
        if (locationOption == null) {
            locationOption = new AMapLocationClientOption();
        }
        // 设置定位模式为高精度模式
        locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        // One-shot mode: the client reports a single result per startLocation call rather than
        // repeating.
        locationOption.setOnceLocation(true);

        locationOption.setOnceLocationLatest(true);

        // Address lookup is needed because the listener reads province, city, district and street
        // from the result.
        locationOption.setNeedAddress(true);

        // Mock positions are refused and cached fixes are not reused, so each start asks for a
        // fresh position. The network timeout is 50000 ms, that is 50 seconds.
        locationOption.setMockEnable(false);
        locationOption.setLocationCacheEnable(false);
        locationOption.setHttpTimeOut(50000L);


        if (locationClient == null) {
            locationClient = new AMapLocationClient(getApplicationContext());
        }
        //设置定位参数
        locationClient.setLocationOption(locationOption);
        //设置定位监听
        locationClient.setLocationListener(new AMapLocationListener() {

            // Runs for each location result. Nearby communities are requested only when getDistrict() is
            // non-empty. Otherwise the site text is cleared and the nearby list keeps whatever
            // adapter it already had.
            @Override
            public void onLocationChanged(AMapLocation aMapLocation) {
                //可在其中解析aMapLocation获取相应内容。
                Log.d("daleita", "当前地址" + aMapLocation.getProvince() + "\n" + aMapLocation.getCity() + "\n" + aMapLocation.getDistrict() + "\n" + aMapLocation.getStreet() + "\n" + aMapLocation.getAddress());

                // The empty check runs first. For a null district, "".equals(null) is false, so
                // the first test passes and the null test sends it to the else branch. Both null
                // and "" therefore clear the text and send no request.
                if (!"".equals(aMapLocation.getDistrict()) && aMapLocation.getDistrict() != null) {
                    // Shows the district followed by the street, with no separator between them.
                    siteDataText.setText(aMapLocation.getDistrict() + aMapLocation.getStreet());
                    // The address parameter joins getProvince(), getCity() and getDistrict() with hyphens, e.g. "A-B-C".
                    // Only page 1 with page_size 100 is requested, and no further pages are
                    // fetched.
                    HttpHelper.getData(NearCommunitiesBean.class, "https://api.property.example/community/near-communities", new AppUtils().putParam("token", TokenStore.getToken()).putParam("address", aMapLocation.getProvince() + "-" + aMapLocation.getCity() + "-" + aMapLocation.getDistrict()).putParam("page", "1").putParam("page_size", "100").getParams(), new HttpHelper.DataCallback() {
                        @Override
                        public void onSuccess(Object data, String msg) {
                            // Each successful response replaces the bean and builds a new adapter,
                            // so the list shows only the latest response.
                            nearCommunitiesBean = (NearCommunitiesBean) data;
                            nearbyCommunityList.setAdapter(new NearbyCommunityAdapter());
                        }

                        // Failures are ignored: the nearby list keeps its previous adapter, or has
                        // none if no response has succeeded.
                        @Override
                        public void onFailure(String code, String msg) {
                        }
                    });
                } else {
                    siteDataText.setText("");
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is set here, then views are bound before loadMyEstates, because its callbacks
        // write to those views.
        setContentView(R.layout.activity_selectarea);
        initViews();
        loadMyEstates();
    }

    @Override
    protected void onDestroy() {
        // Stops any pending fix before destroying the client. Nulling the field lets initPageName
        // build a fresh client if it is called again.
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
            locationClient = null;
        }
        super.onDestroy();
    }

    /**
     * initPageName must run before locationClient.startLocation(), because the client is created there.
     * Calling it first would throw a NullPointerException.
     */
    private void loadMyEstates() {
        initPageName();
        locationClient.startLocation();
        // Runs alongside the location request without waiting for it. It asks for the first 100 of
        // the user's estates with version set to property, and only that page is loaded.
        HttpHelper.getData(MyEstateBean.class,//我的小区
                "https://api.property.example/communites", new AppUtils()
                        .putParam("token", TokenStore.getToken())
                        .putParam("version", "property")
                        .putParam("page", "1")
                        .putParam("page_size", "100")
                        .getParams(), new HttpHelper.DataCallback() {
                    @Override
                    public void onSuccess(Object data, String msg) {
                        myEstateBean = (MyEstateBean) data;
                        myEstateList.setAdapter(new MyEstateAdapter());
                    }

                    // On failure the estate list keeps whatever adapter it had, or stays without
                    // one.
                    @Override
                    public void onFailure(String code, String msg) {
                    }
                });
    }

    private void initViews() {
        myEstateList = (ListView) findViewById(R.id.list_myestate);
        nearbyCommunityList = (ListView) findViewById(R.id.list_nearby_estate);
        // Only this view gets the activity as its click listener, and onClick handles that id
        // alone.
        findViewById(R.id.view_select_quyu).setOnClickListener(this);


        siteSearchEdit = findViewById(R.id.ed_select_site);
        searchResultList = findViewById(R.id.list_select_ed);
        siteDataText = findViewById(R.id.tv_site_data);
        // Registered before any typing can happen, so the search runs from the first character.
        siteSearchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Trimming makes whitespace-only input count as empty. For example, "  " shows the
                // default layout and sends no request, while " ab " searches for "ab".
                if (siteSearchEdit.getText().toString().trim().length() > 0) {
                    // Each branch shows one of the two layouts and hides the other: layout2 holds
                    // the search results, and layout holds the estate and nearby lists.
                    findViewById(R.id.view_select_layout2).setVisibility(View.VISIBLE);
                    findViewById(R.id.view_select_layout).setVisibility(View.GONE);

                    // Every text change sends its own request with the current trimmed text. Each
                    // successful response replaces searchBean and sets a new adapter.
                    HttpHelper.getData(SearchBean.class, "https://api.property.example/address/community-search", new AppUtils()
                            .putParam("token", TokenStore.getToken())
                            .putParam("search", siteSearchEdit.getText().toString().trim()).getParams(), new HttpHelper.DataCallback() {
                        @Override
                        public void onSuccess(Object data, String msg) {
                            searchBean = (SearchBean) data;
                            searchResultList.setAdapter(new SearchCommunityAdapter2());
                        }

                        // A failed search leaves the previous results on screen.
                        @Override
                        public void onFailure(String code, String msg) {
                        }
                    });

                } else {
                    // Clearing the text switches back without a request, and the result list keeps
                    // its last adapter while hidden.
                    findViewById(R.id.view_select_layout2).setVisibility(View.GONE);
                    findViewById(R.id.view_select_layout).setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_select_quyu://点击选择区域
                // The picker is opened with request code 403. onActivityResult checks only the
                // result code, not this request code.
                startActivityForResult(new Intent(this, SelectLocationActivity.class), 403);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result of 200 from the picker is passed on unchanged to this activity's caller before
        // closing; for example, if the child returns 200, the caller also sees 200. A result of
        // 100 closes without setting a result, and any other code keeps this screen open.
        if (resultCode == 200) {
            setResult(200);
            finish();
        }
        if (resultCode == 100) {
            finish();
        }
    }

    /**
     * Rows for the user's own estates, read straight from myEstateBean. getItem and getItemId
     * return fixed values, so rows are identified only by their position.
     */
    public class MyEstateAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Size of the inner list. myEstateBean is non-null here because this adapter is
            // created only after the bean is assigned.
            return myEstateBean.getData().getData().size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Set in getView and later read by the selectCommunity callbacks. A row is drawn before it
         * can be clicked, so the field is filled by then.
         */
        private SharedPreferences prefs;

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is ignored, so no state carries
            // over from a recycled row.
            View v = View.inflate(SelectAreaActivity.this, R.layout.item_neardy, null);
            TextView name_tx = (TextView) v.findViewById(R.id.tv_neardy_name);

            name_tx.setText(myEstateBean.getData().getData().get(position).getCommunity().getVillage_name());
            // A community with status 0 has its click target and hint hidden, so it is listed but
            // cannot be picked here.
            if (myEstateBean.getData().getData().get(position).getCommunity().getStatus() == 0) {
                v.findViewById(R.id.item_neardy_onclick).setVisibility(View.GONE);
                v.findViewById(R.id.view_hitn).setVisibility(View.GONE);
            }
            prefs = getSharedPreferences("first", Context.MODE_PRIVATE);
            v.findViewById(R.id.item_neardy_onclick).setOnClickListener((view) -> selectCommunity(position, view));
            // Highlights the row whose id matches the stored street_id: a stored 12 and a row id
            // of 12 give orange text and the checked icon. With nothing stored, the default 0
            // matches only a community whose id is 0.
            if (prefs.getLong("street_id", 0) == myEstateBean.getData().getData().get(position).getCommunity().getId()) {
                name_tx.setTextColor(0xFFFFA839);
                ((ImageView) v.findViewById(R.id.img_neardy_type)).setImageResource(R.mipmap.pitch_onax);
            } else {
                name_tx.setTextColor(Color.DKGRAY);
                ((ImageView) v.findViewById(R.id.img_neardy_type)).setImageResource(R.mipmap.uncheckax);
            }
            return v;
        }

        /**
         * Asks the server for the user's type in the chosen community, then saves the choice and
         * returns 200 to the caller.
         */
        private void selectCommunity(int position, View view) {
            // Community type 1 sends only community_id. Any other type also sends the saved
            // community_unit_id, converted to a string.
            if (CommunityPrefs.getCommunityType() == 1) {
                HttpHelper.getData(RoleBean.class, "https://api.property.example/user-community/get-type-property", new AppUtils().putParam("token", TokenStore.getToken()).putParam("community_id", myEstateBean.getData().getData().get(position).getCommunity().getId()).getParams(), new HttpHelper.DataCallback() {
                    @Override
                    public void onSuccess(Object data, String msg) {
                        RoleBean bean = (RoleBean) data;
                        // prefs points at the same "first" file that getView reads to highlight
                        // the current choice, so the next draw marks this community.
                        SharedPreferences.Editor edit = prefs.edit();
                        edit.putLong("street_id", myEstateBean.getData().getData().get(position).getCommunity().getId());
                        // The stored name comes from getName, while the row shows getVillage_name,
                        // so the two texts can differ.
                        edit.putString("street_name", myEstateBean.getData().getData().get(position).getCommunity().getName());
                        // The type is stored as text; for example, type 2 becomes "2".
                        edit.putString("street_type", "" + bean.getData().getType());
                        // commit writes synchronously, so the new choice is stored before
                        // setResult and finish run.
                        edit.commit();

                        setResult(200);
                        finish();
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                    }
                });
            } else {
                HttpHelper.getData(RoleBean.class, "https://api.property.example/user-community/get-type-property", new AppUtils().putParam("token", TokenStore.getToken()).putParam("community_id", myEstateBean.getData().getData().get(position).getCommunity().getId()).putParam("community_unit_id", String.valueOf(CommunityPrefs.getCommunityUnitId())).getParams(), new HttpHelper.DataCallback() {
                    @Override
                    public void onSuccess(Object data, String msg) {

                        RoleBean bean = (RoleBean) data;
                        SharedPreferences.Editor edit = prefs.edit();
                        edit.putLong("street_id", myEstateBean.getData().getData().get(position).getCommunity().getId());
                        edit.putString("street_name", myEstateBean.getData().getData().get(position).getCommunity().getName());
                        edit.putString("street_type", "" + bean.getData().getType());
                        edit.commit();

                        setResult(200);
                        finish();
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                    }
                });
            }

        }

    }

    /**
     * Uses the same row logic as MyEstateAdapter but reads nearCommunitiesBean. It has no status
     * check and takes the id and name straight from each entry.
     */
    public class NearbyCommunityAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return nearCommunitiesBean.getData().getData().size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        private SharedPreferences prefs;

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View v = View.inflate(SelectAreaActivity.this, R.layout.item_neardy, null);
            TextView name_tx = (TextView) v.findViewById(R.id.tv_neardy_name);
            name_tx.setText(nearCommunitiesBean.getData().getData().get(position).getName());
            prefs = getSharedPreferences("first", Context.MODE_PRIVATE);
            v.findViewById(R.id.item_neardy_onclick).setOnClickListener((view) -> selectCommunity(position, view));
            // Uses the same highlight rule as the estate list: the row whose id equals the stored
            // street_id is drawn as selected.
            if (prefs.getLong("street_id", 0) == nearCommunitiesBean.getData().getData().get(position).getId()) {
                name_tx.setTextColor(0xFFFFA839);
                ((ImageView) v.findViewById(R.id.img_neardy_type)).setImageResource(R.mipmap.pitch_onax);
            } else {
                name_tx.setTextColor(Color.DKGRAY);
                ((ImageView) v.findViewById(R.id.img_neardy_type)).setImageResource(R.mipmap.uncheckax);
            }
            return v;
        }

        private void selectCommunity(int position, View view) {

            // Sends the same two request shapes as the estate list. Only the data source differs,
            // and here the stored name is the one shown in the row.
            if (CommunityPrefs.getCommunityType() == 1) {
                HttpHelper.getData(RoleBean.class, "https://api.property.example/user-community/get-type-property", new AppUtils().putParam("token", TokenStore.getToken()).putParam("community_id", nearCommunitiesBean.getData().getData().get(position).getId()).getParams(), new HttpHelper.DataCallback() {
                    @Override
                    public void onSuccess(Object data, String msg) {
                        RoleBean bean = (RoleBean) data;
                        SharedPreferences.Editor edit = prefs.edit();
                        edit.putLong("street_id", nearCommunitiesBean.getData().getData().get(position).getId());
                        edit.putString("street_name", nearCommunitiesBean.getData().getData().get(position).getName());
                        edit.putString("street_type", "" + bean.getData().getType());
                        edit.commit();

                        setResult(200);
                        finish();
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                    }
                });
            } else {
                HttpHelper.getData(RoleBean.class, "https://api.property.example/user-community/get-type-property", new AppUtils().putParam("token", TokenStore.getToken()).putParam("community_id", nearCommunitiesBean.getData().getData().get(position).getId()).putParam("community_unit_id", String.valueOf(CommunityPrefs.getCommunityUnitId())).getParams(), new HttpHelper.DataCallback() {
                    @Override
                    public void onSuccess(Object data, String msg) {
                        RoleBean bean = (RoleBean) data;
                        SharedPreferences.Editor edit = prefs.edit();
                        edit.putLong("street_id", nearCommunitiesBean.getData().getData().get(position).getId());
                        edit.putString("street_name", nearCommunitiesBean.getData().getData().get(position).getName());
                        edit.putString("street_type", "" + bean.getData().getType());
                        edit.commit();

                        setResult(200);
                        finish();
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                    }
                });
            }

        }

    }

    /**
     * Renders searchBean, whose getData() is the list itself, one level shallower than the other
     * two beans.
     */
    public class SearchCommunityAdapter2 extends BaseAdapter {
        @Override
        public int getCount() {
            return searchBean.getData().size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        private SharedPreferences prefs;

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View v = View.inflate(SelectAreaActivity.this, R.layout.item_neardy, null);
            TextView name_tx = (TextView) v.findViewById(R.id.tv_neardy_name);
            name_tx.setText(searchBean.getData().get(position).getName());
            prefs = getSharedPreferences("first", Context.MODE_PRIVATE);
            v.findViewById(R.id.item_neardy_onclick).setOnClickListener((view) -> selectCommunity(position, view));
            if (prefs.getLong("street_id", 0) == searchBean.getData().get(position).getId()) {
                name_tx.setTextColor(0xFFFFA839);
                ((ImageView) v.findViewById(R.id.img_neardy_type)).setImageResource(R.mipmap.pitch_onax);
            } else {
                name_tx.setTextColor(Color.DKGRAY);
                ((ImageView) v.findViewById(R.id.img_neardy_type)).setImageResource(R.mipmap.uncheckax);
            }
            return v;
        }

        private void selectCommunity(int position, View view) {
            // Saves the choice exactly as the other two adapters do, so the search, nearby and
            // estate lists all write the same three keys.
            if (CommunityPrefs.getCommunityType() == 1) {
                HttpHelper.getData(RoleBean.class, "https://api.property.example/user-community/get-type-property", new AppUtils().putParam("token", TokenStore.getToken()).putParam("community_id", searchBean.getData().get(position).getId()).getParams(), new HttpHelper.DataCallback() {
                    @Override
                    public void onSuccess(Object data, String msg) {
                        RoleBean bean = (RoleBean) data;
                        SharedPreferences.Editor edit = prefs.edit();
                        edit.putLong("street_id", searchBean.getData().get(position).getId());
                        edit.putString("street_name", searchBean.getData().get(position).getName());
                        edit.putString("street_type", "" + bean.getData().getType());
                        edit.commit();

                        setResult(200);
                        finish();
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                    }
                });
            } else {
                HttpHelper.getData(RoleBean.class, "https://api.property.example/user-community/get-type-property", new AppUtils().putParam("token", TokenStore.getToken()).putParam("community_id", searchBean.getData().get(position).getId()).putParam("community_unit_id", String.valueOf(CommunityPrefs.getCommunityUnitId())).getParams(), new HttpHelper.DataCallback() {
                    @Override
                    public void onSuccess(Object data, String msg) {
                        RoleBean bean = (RoleBean) data;
                        SharedPreferences.Editor edit = prefs.edit();
                        edit.putLong("street_id", searchBean.getData().get(position).getId());
                        edit.putString("street_name", searchBean.getData().get(position).getName());
                        edit.putString("street_type", "" + bean.getData().getType());
                        edit.commit();

                        setResult(200);
                        finish();
                    }

                    @Override
                    public void onFailure(String code, String msg) {
                    }
                });
            }
        }
    }

}
