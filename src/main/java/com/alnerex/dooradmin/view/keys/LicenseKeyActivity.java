package com.alnerex.dooradmin.view.keys;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import api.HttpHelper;

import app.common.AppUtils;
import app.common.TokenStore;

import com.orhanobut.logger.Logger;

import com.blankj.utilcode.util.ToastUtils;
import com.alnerex.dooradmin.R;
import com.alnerex.dooradmin.activity.BaseActivity;
import com.alnerex.dooradmin.bean.LockDataBean;
import com.alnerex.dooradmin.views.MyListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import me.jessyan.art.mvp.IPresenter;

/**
 * Lets the user pick keys by scope and returns their ids as a comma-separated string with result
 * code 300.
 */
public class LicenseKeyActivity extends BaseActivity implements HttpHelper.DataCallback{

    private ListView scopeListView;
    private int selectedPosition=0;
    private LockDataBean lockData;
    private List<String> selectedKeys = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_license_key);

        String keyList = getIntent().getStringExtra("key_list");
        Logger.d("selected key ---> "+keyList);
        if (null!=keyList&&!keyList.isEmpty()){
            // split drops trailing empty strings, so "4,7," from this screen's own result gives
            // ["4","7"]. Ids are later compared as exact strings, so " 7" with a space would not
            // match "7".
            selectedKeys = Arrays.asList(keyList.split(","));
        }
        StringBuilder stringBuilder = new StringBuilder();
        for (int i=0;i<selectedKeys.size();i++){
            stringBuilder.append(i+"---> "+selectedKeys.get(i));
        }
        Logger.d("转化成list后 --->"+stringBuilder.toString());
        initViews();
        loadScopeData();

    }

    private void loadScopeData() {
        SharedPreferences spf = getSharedPreferences("first", 0);
        // Falls back to 0 when no street_id is stored; it is sent as community_id.
        long street_id = spf.getLong("street_id", 0);
        String unitId = getIntent().getStringExtra("unit_id");
        // Without a unit id the request asks for the whole community.
        if (!TextUtils.isEmpty(unitId)){
            HttpHelper.getData(LockDataBean.class, "https://api.doorapp.example/ic-card/get-lock-data-by-area", new AppUtils().putParam("token", TokenStore.getToken()).
                    putParam("community_id", street_id).
                    putParam("community_unit_id",unitId).
                    getParams(), this);
        }else {
            HttpHelper.getData(LockDataBean.class, "https://api.doorapp.example/ic-card/get-lock-data-by-area", new AppUtils().putParam("token", TokenStore.getToken()).
                    putParam("community_id", street_id).
                    getParams(), this);
        }
    }

    private void initViews() {
        scopeListView = (ListView) findViewById(R.id.list_key_scope);
        View  view_togo_makeic=findViewById(R.id.view_togo_makeic);
        //去制卡
        view_togo_makeic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String doorList="";
                // data may not have loaded yet
                if (lockData != null) {
                    for (int i=0;i<lockData.getData().size();i++){
                        for (int j=0;j<lockData.getData().get(i).getData().size();j++){
                            if (lockData.getData().get(i).getData().get(j).isTouchtype()){
                                // Each id is followed by a comma, e.g. ids 4 and 7 give "4,7,". An
                                // empty string means nothing was picked.
                                doorList+=lockData.getData().get(i).getData().get(j).getId()+",";
                            }
                        }
                    }
                }
                if (doorList.equals("")){
                    ToastUtils.showShort("请选择使用范围");
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra("key_list",doorList);
                // The caller must check for result code 300, not RESULT_OK.
                setResult(300,intent);
                finish();
            }
        });
    }

    public class DoorAdapter extends BaseAdapter{


        @Override
        public int getCount() {
            // This adapter is set only in onSuccess, after lockData is assigned, so lockData is
            // non-null here.
            return lockData.getData().size();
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
            View view = View.inflate(LicenseKeyActivity.this, R.layout.view_share_door, null);
            TextView tv_door_name = (TextView) view.findViewById(R.id.tv_door_name);
            tv_door_name.setText(lockData.getData().get(position).getName());

            MyListView list_share_key = (MyListView) view.findViewById(R.id.list_share_key);
            // Passes the door index so a key click can find its bean again through lockData.
            list_share_key.setAdapter(new KeyScopeAdapter(lockData.getData().get(position).getData(),position));

            return view;
        }
    }

    public class KeyScopeAdapter extends BaseAdapter{

        List<LockDataBean.DataBeanX.DataBean> items;
        int doorIndex;
        public KeyScopeAdapter (List<LockDataBean.DataBeanX.DataBean> items,int doorIndex){
            this.items = items;
            // Preselects the keys passed in "key_list" by setting their flag. onSuccess applies this
            // once per door and then empties selectedKeys.
            if (!selectedKeys.isEmpty()){
                for (String s : selectedKeys){
                    for (LockDataBean.DataBeanX.DataBean data : items) {
                      if (s.equals(String.valueOf(data.getId()))){
                          data.setTouchtype(true);
                      }
                    }
                }
            }

            this.doorIndex = doorIndex;
        }
        @Override
        public int getCount() {
            return items.size();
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
            View view = View.inflate(LicenseKeyActivity.this, R.layout.view_share_key, null);
            TextView tv_neardy_name = (TextView) view.findViewById(R.id.tv_neardy_name);
            tv_neardy_name.setText(items.get(position).getShow_name());
            view.findViewById(R.id.item_neardy_onclick).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (lockData.getData().get(doorIndex).getData().get(position).isTouchtype()){
                        items.get(position).setTouchtype(false);
                    }else {
                        items.get(position).setTouchtype(true);
                    }
                    selectedPosition = 0;
                    notifyDataSetChanged();
                }
            });
            // Selected keys get the filled icon and orange text (ARGB 0xffffa839). Others get the
            // empty icon and grey text.
            if (items.get(position).isTouchtype()){
                ImageView img_neardy_type = (ImageView) view.findViewById(R.id.img_neardy_type);
                img_neardy_type.setImageResource(R.mipmap.community_icon_multiselect_selx);
                TextView tv_neardy_name2 = (TextView) view.findViewById(R.id.tv_neardy_name);
                tv_neardy_name2.setTextColor(0xffffa839);
            }else {
                ImageView img_neardy_type = (ImageView) view.findViewById(R.id.img_neardy_type);
                img_neardy_type.setImageResource(R.mipmap.community_icon_multielect_norx);
                TextView tv_neardy_name2 = (TextView) view.findViewById(R.id.tv_neardy_name);
                tv_neardy_name2.setTextColor(0xff444444);
            }
            return view;
        }
    }
    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        // The layout is set with setContentView in onCreate, and data comes through
        // HttpHelper.DataCallback instead of a presenter.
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

    @Override
    public void onSuccess(Object data, String msg) {
        // Each success replaces the data and installs a new outer adapter built from it.
        lockData = (LockDataBean) data;
        for (int i=0;i<lockData.getData().size();i++){
            new KeyScopeAdapter(lockData.getData().get(i).getData(),i);
        }
        selectedKeys = new ArrayList<>();
        scopeListView.setAdapter(new DoorAdapter());
    }

    @Override
    public void onFailure(String errCode, String msg) {

    }
}
