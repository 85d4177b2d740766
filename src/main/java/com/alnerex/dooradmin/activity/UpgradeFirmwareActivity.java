/*
 * Lists the lock firmware upgrades available for the current community and hands a chosen entry to
 * RealUpgradeActivity. The activity sets its own layout and wires its views in onCreate, while the
 * BaseActivity hooks return 0, do nothing and return null. The list reloads from the HTTP endpoint
 * on every onResume, with a loading dialog around the request. Tapping an entry passes a network
 * check and a warning dialog, and the upgrade page opens only on devices with Bluetooth LE.
 */
package com.alnerex.dooradmin.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import api.HttpHelper;

import app.common.AppUtils;
import app.common.CommunityPrefs;
import app.common.TokenStore;

import app.ui.DialogHelper;

import com.orhanobut.logger.Logger;

import com.blankj.utilcode.util.ToastUtils;
import com.alnerex.dooradmin.R;
import com.alnerex.dooradmin.adapter.UpgradeAdapter;
import com.alnerex.dooradmin.bean.UpgradeData;
import com.alnerex.dooradmin.bean.UpgradeData.DataBean;
import com.alnerex.dooradmin.views.LoadingDialog;
import com.alnerex.dooradmin.views.ShadowDrawable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import me.jessyan.art.mvp.IPresenter;

public class UpgradeFirmwareActivity extends BaseActivity{

    private ImageView leftIcon;
    private LinearLayout titleList;
    private RecyclerView recyclerView;
    private TextView titleView;
    private UpgradeAdapter adapter;
    private LoadingDialog loadingDialog;
    private List<DataBean> upgradeList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upgrade_firmware);
        // Must follow setContentView, because bindViews looks up views in that layout.
        initPageName();
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return 0;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
    }

    @Nullable
    @Override
    public IPresenter createPresenter() {
        return null;
    }

    private void initPageName() {
        bindViews();
        adapter = new UpgradeAdapter(upgradeList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        adapter.setUpgradeClickListener(this::onUpgradeClicked);
    }

    private void onUpgradeClicked(DataBean data){
        Logger.d((Object) ("click upgrade ---> "+data.toString()));
        startUpgrade(data);
    }

    /**
     * The list is refetched each time the screen returns to the foreground, for example after
     * coming back from the upgrade page.
     */
    @Override
    public void onResume() {
        super.onResume();
        loadUpgradeList();
    }

    /**
     * Without a network a notice is shown and the flow stops before the warning dialog.
     */
    private void startUpgrade(DataBean bean){
        if(!AppUtils.isNetworkAvailable(this)){
            titleView.setVisibility(View.GONE);
            DialogHelper.showMessage(UpgradeFirmwareActivity.this,R.mipmap.no_net,"暂无网络，请查看网络是否连接","好的");
            return;
        }
        showUpgradeWarning(bean);
    }

    private void showUpgradeWarning(DataBean bean) {
        // The "continue" button callback moves on to the Bluetooth check.
        DialogHelper.showMessageWithButton(UpgradeFirmwareActivity.this,"检测到您的手机是安卓的设备，升级过程耗时是IOS手机的5倍，建议更换成IOS手机后再升级","继续升级","放弃升级",v->{
            continueUpgrade(bean,v);
        });
    }

    private void continueUpgrade(DataBean bean,View v) {
        // Devices without Bluetooth LE get only a notice; RealUpgradeActivity is started only when
        // the feature is present.
        if(!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)){
            DialogHelper.showMessageNoIcon(UpgradeFirmwareActivity.this,"检测到你的手机是蓝牙4.0以下的设备，升级过程耗时过长，建议更换成蓝牙4.0以上的手机后再升级，谢谢支持！","好的");
        }else{
            //此处才真正进入升级页面
            Intent intent = new Intent(this, RealUpgradeActivity.class);
            intent.putExtra("upgrade_data",bean);
            startActivity(intent);
        }
    }

    private void bindViews() {
        leftIcon = findViewById(R.id.img_left_icon);
        titleView = findViewById(R.id.tv_upgrade_title);
        leftIcon.setOnClickListener(this::goBack);
        recyclerView = findViewById(R.id.rv_upgrade);
        titleList = findViewById(R.id.ll_title_list);
    }

    private void goBack(View v) {
        onBackPressed();
    }

    /**
     * Gives the title card a white background with rounded corners and a soft shadow, sizes
     * converted from dp.
     */
    private void applyTitleBackground(LinearLayout view){
        int colorStart = Color.parseColor("#FFFFFF");
        int radius = dpToPx(8);
        int shadowColor = Color.parseColor("#66000000");
        int shadowRadius = dpToPx(10);
        ShadowDrawable.applyShadowBackground(view, colorStart, radius, shadowColor, shadowRadius, 0, 0);
    }

    /**
     * Rounds to the nearest pixel using the system display density; for example, 10 dp at density
     * 3 gives 30.5, truncated to 30.
     */
    private int dpToPx(int dp) {
        float density = Resources.getSystem().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * Community id is a number turned into text, so it is checked against "0" and "1". Type 2
     * communities also need a non-zero unit id, which is then sent as community_unit_id. Any
     * failed check or a missing network stops before the request.
     */
    private void loadUpgradeList(){
        String communityId = String.valueOf(CommunityPrefs.getCommunityId());
        String unitId = String.valueOf(CommunityPrefs.getCommunityUnitId());
        Logger.d((Object) ("类型---> "+((CommunityPrefs.getCommunityType() == 1)?"小区":"城中村")+",community id ---> "+communityId+", community unit id ---> "+unitId));
        if(TextUtils.isEmpty(communityId) || communityId.equals("0") || communityId.equals("1")){
            ToastUtils.showShort("小区id错误, 无法获取升级列表");
            return;
        }
        if(CommunityPrefs.getCommunityType() == 2){
            if(TextUtils.isEmpty(unitId) || unitId.equals("0")){
                ToastUtils.showShort("楼栋id错误, 无法获取升级列表");
                return;
            }
        }
        if(!AppUtils.isNetworkAvailable(this)){
            DialogHelper.showMessage(UpgradeFirmwareActivity.this,R.mipmap.no_net,"暂无网络，请查看网络是否连接","好的");
            return;
        }
        Map<String,String> params = new AppUtils().putParam("token", TokenStore.getToken())
                .putParam("community_id",String.valueOf(CommunityPrefs.getCommunityId()))
                .getParams();
        if(CommunityPrefs.getCommunityType() == 2){
            params.put("community_unit_id",String.valueOf(CommunityPrefs.getCommunityUnitId()));
        }
        HttpHelper.getData(UpgradeData.class, "https://api.property.example/lock-upgrade", params, new HttpHelper.LoadingCallback<UpgradeData>() {
            @Override
            public void onSuccess(UpgradeData data, String  message) {
                // An empty result hides the title and removes the card background; otherwise the
                // shadow background and the title are shown.
                if(data.getData().isEmpty()){
                    titleList.setBackground(null);
                    titleView.setVisibility(View.GONE);//如果有固件才显示title
                }else{
                    applyTitleBackground(titleList);
                    titleView.setVisibility(View.VISIBLE);//如果有固件才显示title
                }
                // upgradeList is the instance the adapter was built with, so clearing and
                // refilling it before the notify updates the list in place.
                upgradeList.clear();
                upgradeList.addAll(data.getData());
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String errorCode, String errorMsg) {
                titleView.setVisibility(View.GONE);
            }

            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onFinish() {
                hideLoading();
            }
        });

    }

    /**
     * The dialog is created and shown on the first call only.
     */
    @Override
    public void showLoading() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.show();
        }
    }

    @Override
    public void hideLoading() {
        // Dismisses only a dialog that exists and is showing, so calling it before onStart or
        // twice has no effect.
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

}
