/*
 * Lists the buildings of the current community in a grid and opens UnitDetailsActivity for the
 * unit whose icon is tapped. onCreate sets the layout itself, binds the grid and calls loadUnits.
 * loadUnits titles the screen, shows a guide dialog on the first visit only, and requests the
 * community's units with the stored token. On success the response goes into unitsBean and a new
 * UnitsAdapter reads every row from that field. Failures are ignored, which leaves the grid empty.
 */
package com.alnerex.dooradmin.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import api.HttpHelper;
import app.common.AppUtils;
import app.common.CommunityPrefs;
import app.common.TokenStore;

import com.alnerex.dooradmin.R;
import com.alnerex.dooradmin.bean.CommunityDetailBean;
import com.alnerex.dooradmin.bean.UnitsBean;
import com.alnerex.dooradmin.views.MyGridView;

import java.util.List;

import me.jessyan.art.mvp.IPresenter;

public class AccreditUserActivity extends BaseActivity {
    private MyGridView gridUser;
    private  UnitsBean unitsBean;
    private CommunityDetailBean communityDetail;

    @Nullable
    @Override
    public IPresenter createPresenter() {
        return null;
    }

    /**
     * The layout is set directly in onCreate with setContentView, so this returns 0.
     */
    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return 0;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_adduser);
        bindViews();
        loadUnits();
    }

    private void loadUnits() {
        ((TextView) findViewById(R.id.tv_xiaoqu_name)).setText(CommunityPrefs.getCommunityWholeName()+"楼栋列表");
        // Private preferences file named "first" (mode 0). The field itself is declared further
        // down and is assigned here before it is read.
        preferences=getSharedPreferences("first",0);
        // Show the guide dialog only on the first visit
        if(preferences.getString("accredit_type","").equals("")) {
            // The flag is committed synchronously before the dialog is shown, so the guide will
            // not appear again even if this visit ends early.
            SharedPreferences.Editor editor= preferences.edit();
            editor.putString("accredit_type","1");
            editor.commit();
            AppUtils.showGuideDialog(this);
        }
        // Community type 1 requests every unit. Any other type also sends community_unit_id to
        // narrow the result to the stored unit.
        if (CommunityPrefs.getCommunityType()==1){
            AppUtils appUtils = new AppUtils().putParam("token", TokenStore.getToken());
            // The search value is "status:" followed by the community id, so an id of 15 gives
            // "status:15".
            String status = String.valueOf(CommunityPrefs.getCommunityId());
            HttpHelper.getData(UnitsBean.class, "https://api.property.example/address/community-units", appUtils.putParam("search", "status:" + status).getParams(), new HttpHelper.DataCallback() {
                @Override
                public void onSuccess(Object data, String message) {
                    unitsBean = (UnitsBean) data;
                    // The adapter is created only after data arrives, because getCount
                    // dereferences unitsBean.
                    gridUser.setAdapter(new UnitsAdapter());
                }
                @Override
                public void onFailure(String code, String message) {
                }
            });
        }
        else {
            AppUtils appUtils = new AppUtils().putParam("token", TokenStore.getToken());
            String status = String.valueOf(CommunityPrefs.getCommunityId());
            HttpHelper.getData(UnitsBean.class, "https://api.property.example/address/community-units", appUtils.putParam("search", "status:" + status).putParam("community_unit_id",String.valueOf(CommunityPrefs.getCommunityUnitId())).getParams(), new HttpHelper.DataCallback() {
                @Override
                public void onSuccess(Object data, String message) {
                    unitsBean = (UnitsBean) data;
                    gridUser.setAdapter(new UnitsAdapter());
                }
                @Override
                public void onFailure(String code, String message) {
                }
            });
        }
    }

    private void bindViews() {
        gridUser = (MyGridView) findViewById(R.id.gv_user);
    }
    private SharedPreferences preferences;

    /**
     * Every row is read from the outer unitsBean. getItem returns null and getItemId returns 0 for
     * every position.
     */
    public  class UnitsAdapter extends BaseAdapter {
        List<UnitsBean.DataBean> units;

        @Override
        public int getCount() {
            return unitsBean.getData().size();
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
            // A fresh row is inflated on every call and convertView is ignored.
            convertView = View.inflate(AccreditUserActivity.this, R.layout.view_unit_layout, null);
            TextView textView = (TextView) convertView.findViewById(R.id.tv_unit_name);
            textView.setText(unitsBean.getData().get(position).getName());
            // Only the icon navigates. The unit's id and name are sent as strings through ""
            // concatenation, so an id of 7 becomes "7".
            convertView.findViewById(R.id.img_unit_icon).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(AccreditUserActivity.this, UnitDetailsActivity.class);
                    intent.putExtra("unit_id",""+unitsBean.getData().get(position).getId());
                    intent.putExtra("unit_name",""+unitsBean.getData().get(position).getName());
                    startActivity(intent);
                }
            });
            return convertView;
        }
    }
}
