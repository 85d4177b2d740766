/*
 * Hosts the three-tab main screen and the community switcher. initData builds a ViewPager of home,
 * block and user fragments and asks MainPresenter for version info. Each request carries a Message
 * whose what code tells handleMessage how to read the reply. onResume re-checks login and
 * refreshes the community label; when a token and a community id exist, it also reloads notice
 * state and community info. It also requests the community list, which is cached in communities
 * and feeds showCommunityPopup. Picking a community writes it to CommunityPrefs and reloads; the
 * MSG_COMMUNITY_NAME reply then pushes REFRESH_FRAGMENTS to the home and block fragments.
 */
package com.alnerex.dooradmin.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.common.AppUtils;
import app.common.CommunityPrefs;
import app.common.LocationUtils;
import app.common.TokenStore;

import com.orhanobut.logger.Logger;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.alnerex.dooradmin.R;
import com.alnerex.dooradmin.adapter.CommunityListAdapter;
import com.alnerex.dooradmin.adapter.MianAdapter;
import com.alnerex.dooradmin.app.AppInitModule;
import com.alnerex.dooradmin.ble.BLEService;
import com.alnerex.dooradmin.fragment.BlockFragment;
import com.alnerex.dooradmin.fragment.HomeFragment;
import com.alnerex.dooradmin.fragment.UserFragment;
import com.alnerex.dooradmin.model.entity.response.AuthorizationCommunityResponse;
import com.alnerex.dooradmin.model.entity.response.NewNoticeResponse;
import com.alnerex.dooradmin.model.entity.response.VersionResponse;
import com.alnerex.dooradmin.presenters.MainPresenter;
import com.alnerex.dooradmin.view.message.MessageActivity;
import com.umeng.analytics.MobclickAgent;

import utils.ModelFactory;
import me.jessyan.autosize.utils.Preconditions;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.jessyan.art.mvp.IPresenter;
import me.jessyan.art.mvp.IView;
import me.jessyan.art.mvp.Message;

/**
 * 主页
 */
public class MainActivity extends BaseActivity implements IView {

    /**
     * 各种Fragment的使用
     */
    private HomeFragment homeFragment;
    /**
     * Fragment references are kept so handleMessage can push refresh messages straight into them.
     */
    private BlockFragment blockFragment;
    private UserFragment userFragment;
    /**
     * 小区切换弹窗
     */
    private PopupWindow communityPopup;

    /**
     * 根布局
     */
    private LinearLayout rootLayout;

    @Nullable
    @Override
    public IPresenter createPresenter() {
        // Every cast of presenter to MainPresenter in this class relies on this method returning
        // that type.
        return createMainPresenter();
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_main;
    }


    /**
     * Each request tags its Message with one of these codes, and handleMessage casts obj to match.
     * MSG_VERSION carries a VersionResponse, MSG_COMMUNITY_LIST a list and MSG_NOTICE a
     * NewNoticeResponse.DataBean; MSG_COMMUNITY_NAME's payload is not read.
     */
    private static final int MSG_VERSION = 0;
    private static final int MSG_COMMUNITY_LIST = 1;
    private static final int MSG_NOTICE = 2;
    private static final int MSG_COMMUNITY_NAME = 3;
    /**
     * Public because fragments receive it through setData.
     */
    public static final int REFRESH_FRAGMENTS = 4;
    /**
     * Request code passed with the runtime permission dialog.
     */
    private static final int REQUEST_PERMISSIONS = 1;// 用于动态申请存储权限

    /**
     * Despite the name, coarse location is asked for together with the two storage permissions.
     */
    private static String[] storagePermissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION,
    };

    public static void requestStoragePermission(Activity activity) {//动态获取存储权限
        try {
            // Only write storage is checked. When it is already granted, no dialog is shown,
            // whatever the state of the other two.
            int hasPermission = ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (hasPermission != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(activity, storagePermissions, REQUEST_PERMISSIONS);
            }
        }catch (Exception e){
            // Failures are printed and ignored, so startup continues without the permissions.
            e.printStackTrace();
        }
    }
    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Views are built before any request, because replies in handleMessage write to
        // noticeIcon, the label and the fragments.
        initViews();
        // Starts analytics in debug mode.
        configAnalytics(true);
        requestStoragePermission(this);//动态获取存储权限

        ((MainPresenter) presenter).requestNewVersion2(Message.obtain(this, MSG_VERSION));

        // Version upload happens only with a non-empty token; its Message has no target or code,
        // so no reply reaches handleMessage.
        if (!TextUtils.isEmpty(TokenStore.getToken())) {
            ((MainPresenter) presenter).uploadVersion2(Message.obtain());
        }
    }

    @Nullable
    public MainPresenter createMainPresenter() {
        return new MainPresenter(ModelFactory.obtainComponent(this));
    }

    @Override
    public void showMessage(@NonNull String message) {
        // A null message is rejected before the toast.
        Preconditions.checkNotNull(message);
        ToastUtils.showShort(message);
    }

    @Override
    public void handleMessage(@NonNull Message message) {
        // Dispatches on what and casts obj to the type the matching request attached.
        switch (message.what) {
            case MSG_VERSION:
                VersionResponse response = (VersionResponse) message.obj;
                // Forced and optional updates open the same dialog; when neither flag is set,
                // nothing is shown.
                if (response.getData().isForcible()) {
                    // 强制更新
                    AppUtils appUtils = new AppUtils();
                    appUtils.showVersionUpdate(response.getData(), this);
                } else if (response.getData().isUpdateable()) {
                    // 选择更新
                    AppUtils appUtils = new AppUtils();
                    appUtils.showVersionUpdate(response.getData(), this);
                }

                break;
            case MSG_COMMUNITY_LIST:
                // Replaces the cached list wholesale; showCommunityPopup reads it.
                communities = (List<AuthorizationCommunityResponse.DataBeanX.DataBean>) message.obj;
                break;
            case MSG_NOTICE:

                NewNoticeResponse.DataBean noticeInfo = (NewNoticeResponse.DataBean) message.obj;
                // Swaps the bell icon between its new-message and normal images.
                if (noticeInfo.isNew_notice()) {
                    noticeIcon.setImageResource(R.mipmap.home_icon_news_selx);
                } else {
                    noticeIcon.setImageResource(R.mipmap.home_icon_news_norx);
                }
                break;
            case MSG_COMMUNITY_NAME:
                // The name comes from CommunityPrefs, which was written before loadCommunityInfo
                // sent the request.
                mTvCommunityName.setText(CommunityPrefs.getCommunityWholeName());

                // A fresh message carrying only REFRESH_FRAGMENTS goes to the home and block
                // fragments; userFragment gets none.
                Message msg = new Message();
                msg.what = REFRESH_FRAGMENTS;
                homeFragment.setData(msg);
                blockFragment.setData(msg);
                break;
        }
    }

    /**
     * Starts empty, so the switcher shows its no-community toast until a MSG_COMMUNITY_LIST reply
     * arrives.
     */
    private List<AuthorizationCommunityResponse.DataBeanX.DataBean> communities = new ArrayList<>();

    /**
     * 布局
     */
    private RelativeLayout homeTopLayout;
    private RelativeLayout userTopLayout;
    /**
     * 消息图标
     */
    private ImageView noticeIcon;
    private TextView tabHomeText;
    private TextView tabPlotText;
    private TextView tabMyText;
    private ImageView tabHomeIcon;
    private ImageView tabPlotIcon;
    private ImageView tabMyIcon;

    /**
     * Time in ms of the last prompting back press; 0 makes the first press always prompt.
     */
    private long lastBackPressTime = 0;

    @Override
    public void onResume() {
        super.onResume();

        Logger.d("onResume ---> ");
        // The BLE service is started on every resume, before the login check.
        startService(new Intent(this, BLEService.class));

        // When not logged in, nothing below runs, so the label, notices and community list stay as
        // they were.
        if (!AppUtils.ensureLoggedIn(this)) {
            return;
        }

        // With no saved community name, the label asks the user to pick one.
        if (TextUtils.isEmpty(CommunityPrefs.getCommunityWholeName())) {
            mTvCommunityName.setText("请选择小区");
        } else {
            mTvCommunityName.setText(CommunityPrefs.getCommunityWholeName());
        }

        // The notice icon and the two reloads need both a non-empty token and a non-zero community
        // id; otherwise the icon is hidden.
        if (!TokenStore.getToken().equals("") && CommunityPrefs.getCommunityId() != 0) {
            noticeIcon.setVisibility(View.VISIBLE);
            loadNewNotice();
            loadCommunityInfo();
        } else {
            noticeIcon.setVisibility(View.GONE);
        }

        // Refreshes the last GPS location on each resume; nothing here reads the result.
        LocationUtils.getLastGpsLocation(this);
        if (!TextUtils.isEmpty(TokenStore.getToken())) {
            ((MainPresenter) presenter).requestAuthorizationCommunity2(Message.obtain(this, MSG_COMMUNITY_LIST));
        }
    }

    /**
     * Sends token and community_id, and adds community_unit_id only when the community type is 2.
     * For example, type 2 with unit 5 sends three keys, while any other type sends two.
     */
    private void loadNewNotice() {
        Map<String, String> params = new HashMap<>();
        params.put("token", TokenStore.getToken());
        params.put("community_id", String.valueOf(CommunityPrefs.getCommunityId()));
        if (CommunityPrefs.getCommunityType() == 2) {
            params.put("community_unit_id", String.valueOf(CommunityPrefs.getCommunityUnitId()));
        }
        ((MainPresenter) presenter).requestNewNotice2(Message.obtain(this, MSG_NOTICE, params));
        // 消息中心获取以及处理
    }

    /**
     * 布局 ViewPager
     */
    @BindView(R.id.vp_main)
    ViewPager mViewPager;
    /**
     * 修改小区名
     */
    @BindView(R.id.tv_block_name)
    TextView mTvCommunityName;

    /**
     * mViewPager is used here without a lookup, so it must already be bound when initData runs.
     */
    private void initViews() {
        rootLayout = (LinearLayout) findViewById(R.id.ll_root);
        homeTopLayout = (RelativeLayout) findViewById(R.id.view_home_top);
        userTopLayout = (RelativeLayout) findViewById(R.id.view_user_top);
        noticeIcon = (ImageView) findViewById(R.id.img_home_notice);

        homeFragment = new HomeFragment();
        blockFragment = new BlockFragment();
        userFragment = new UserFragment();
        MianAdapter mAdapter = new MianAdapter(getSupportFragmentManager(), homeFragment, blockFragment, userFragment);
        mViewPager.setAdapter(mAdapter);
        // A limit of 2 with three pages keeps every fragment alive while swiping between them.
        mViewPager.setOffscreenPageLimit(2);
        // Opens on the middle page, which matches the plot tab coloured as selected below.
        mViewPager.setCurrentItem(1);

        findViewById(R.id.llt_tab1).setOnClickListener(v -> onTabHomeClick(v));
        findViewById(R.id.llt_tab2).setOnClickListener(v -> onTabPlotClick(v));
        findViewById(R.id.llt_tab3).setOnClickListener(v -> onTabMyClick(v));
        tabMyText = (TextView) findViewById(R.id.main_tv3);
        tabPlotText = (TextView) findViewById(R.id.main_tv2);
        tabHomeText = (TextView) findViewById(R.id.main_tv1);
        tabHomeIcon = (ImageView) findViewById(R.id.imgv_tab1);
        tabPlotIcon = (ImageView) findViewById(R.id.imgv_tab2);
        tabMyIcon = (ImageView) findViewById(R.id.imgv_tab3);
        //颜色
        tabHomeText.setTextColor(0xff9C9C9C);
        tabPlotText.setTextColor(0xFFFFA839);
        tabMyText.setTextColor(0xff9C9C9C);

        findViewById(R.id.img_home_goserve).setOnClickListener(v -> onServiceClick(v));
        findViewById(R.id.view_home_select).setOnClickListener(v -> onCommunitySwitchClick(v));
        noticeIcon.setOnClickListener(v -> onMessageClick(v));
    }

    private void onTabHomeClick(View view) {

        // The home and plot tabs show the home top bar; only the user tab swaps in the user bar.
        homeTopLayout.setVisibility(View.VISIBLE);
        userTopLayout.setVisibility(View.GONE);
        mViewPager.setCurrentItem(0);
        // Each tab handler reloads all three icons, so exactly one shows its selected image. It
        // colours its own label orange and the other two grey.
        Glide.with(AppInitModule.getApplication()).load(R.mipmap.tab_icon_home_selx).into(tabHomeIcon);
        Glide.with(AppInitModule.getApplication()).load(R.mipmap.tab_icon_plot_norx).into(tabPlotIcon);
        Glide.with(AppInitModule.getApplication()).load(R.mipmap.tab_icon_my_norx).into(tabMyIcon);
        tabHomeText.setTextColor(0xFFFFA839);
        tabPlotText.setTextColor(0xff9C9C9C);
        tabMyText.setTextColor(0xff9C9C9C);
    }

    private void onTabPlotClick(View view) {

        homeTopLayout.setVisibility(View.VISIBLE);
        userTopLayout.setVisibility(View.GONE);
        mViewPager.setCurrentItem(1);
        Glide.with(AppInitModule.getApplication()).load(R.mipmap.tab_icon_home_norx).into(tabHomeIcon);
        Glide.with(AppInitModule.getApplication()).load(R.mipmap.tab_icon_plot_selx).into(tabPlotIcon);
        Glide.with(AppInitModule.getApplication()).load(R.mipmap.tab_icon_my_norx).into(tabMyIcon);
        tabPlotText.setTextColor(0xFFFFA839);
        tabHomeText.setTextColor(0xff9C9C9C);
        tabMyText.setTextColor(0xff9C9C9C);
    }

    private void onTabMyClick(View view) {

        homeTopLayout.setVisibility(View.GONE);
        userTopLayout.setVisibility(View.VISIBLE);
        mViewPager.setCurrentItem(2);
        Glide.with(AppInitModule.getApplication()).load(R.mipmap.tab_icon_home_norx).into(tabHomeIcon);
        Glide.with(AppInitModule.getApplication()).load(R.mipmap.tab_icon_plot_norx).into(tabPlotIcon);
        Glide.with(AppInitModule.getApplication()).load(R.mipmap.tab_icon_my_selx).into(tabMyIcon);
        tabMyText.setTextColor(0xFFFFA839);
        tabPlotText.setTextColor(0xff9C9C9C);
        tabHomeText.setTextColor(0xff9C9C9C);
    }
    private void onServiceClick(View view) {
        startActivity(new Intent(this, MyServiceActivity.class));
    }

    private void onCommunitySwitchClick(View view) {
        // The switcher opens only after the login check passes.
        if (AppUtils.ensureLoggedIn(this)) {
            showCommunityPopup();
        }
    }

    private void onMessageClick(View view) {
        if (AppUtils.ensureLoggedIn(this)) {
            Intent intent = new Intent(this, MessageActivity.class);
            // The extras follow the same rule as loadNewNotice: the unit id is added only for type
            // 2.
            intent.putExtra("community_id", CommunityPrefs.getCommunityId());
            if (CommunityPrefs.getCommunityType() == 2) {
                intent.putExtra("community_unit_id", CommunityPrefs.getCommunityUnitId());
            }
            startActivity(intent);
        }
    }

    private void configAnalytics(boolean mode) {
        // Debug logging follows mode; crash capture by analytics is turned off, and the normal
        // scenario type is set.
        MobclickAgent.setDebugMode(mode);
        MobclickAgent.setCatchUncaughtExceptions(false);

        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);

    }
    //返回监听
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The first back press, or any press more than 2000 ms after the last prompt, shows a
        // toast and records the time. A press within 2000 ms reports to analytics and exits the
        // process. Presses at 0 and 1500 ms exit; presses at 0 and 2500 ms only prompt twice.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            if ((System.currentTimeMillis() - lastBackPressTime) > 2000) {
                Toast.makeText(MainActivity.this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                lastBackPressTime = System.currentTimeMillis();
            } else {
                MobclickAgent.onKillProcess(this);
                System.exit(0);
            }
            return true; // return true = 拦截事件向Activity传播。
        }
        return super.onKeyDown(keyCode, event);
    }

    /* 关于小区切换的内容 */


    /**
     * 显示切换小区的对话框
     */
    public void showCommunityPopup() {
        // With no cached communities, a toast replaces the popup.
        if (communities.isEmpty()) {
            showMessage("当前管理员未管理任何小区");
            return;
        }
        View dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_qu, null, false);

        // Tapping the dialog's own background dismisses the popup.
        dialogView.setOnClickListener(v -> dismissCommunityPopup(v));
        RecyclerView idRecycleView = (RecyclerView) dialogView.findViewById(R.id.rv_community);
        idRecycleView.setLayoutManager(new LinearLayoutManager(this));
        idRecycleView.setAdapter(new CommunityListAdapter(communities));
        CommunityListAdapter adapter = new CommunityListAdapter(communities);
        idRecycleView.setAdapter(adapter);
        // The adapter reports the tapped position, which onCommunitySelected maps to a community.
        adapter.setOnItemClickListener(index -> onCommunitySelected(index));

        communityPopup = new PopupWindow();
        communityPopup.setFocusable(true);
        communityPopup.setOutsideTouchable(true);
        communityPopup.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Height is the root height minus the home top bar; for example, a 1800 px root and a 150
        // px bar give 1650 px.
        communityPopup.setHeight(rootLayout.getHeight() - homeTopLayout.getHeight());
        communityPopup.setContentView(dialogView);
        // On API 24 and above the popup is placed at an explicit y, the dialog view's screen y
        // plus twice the top bar height. Older versions drop it below the home top bar.
        if (android.os.Build.VERSION.SDK_INT >= 24) {
            int[] location = new int[2];
            dialogView.getLocationOnScreen(location);
            communityPopup.showAtLocation(getWindow().getDecorView(), Gravity.NO_GRAVITY, 0, location[1] + 2 * homeTopLayout.getHeight());
        } else {
            communityPopup.showAsDropDown(homeTopLayout);
        }
        communityPopup.update();
    }

    private void dismissCommunityPopup(View view) {
        communityPopup.dismiss();
    }

    private void onCommunitySelected(int index) {
        // The popup is dismissed first. Positions below 3 pick communities.get(index) and store
        // its id, type, unit id and display name; position 3 or higher opens MyAdminActivity
        // instead.
        communityPopup.dismiss();
        if (index < 3) {
            AuthorizationCommunityResponse.DataBeanX.DataBean community = communities.get(index);
            CommunityPrefs.setCommunityId(community.getCommunity_id());
            CommunityPrefs.setCommunityType(community.getType());
            CommunityPrefs.setCommunityUnitId(community.getCommunity_unit_id());
            CommunityPrefs.setCommunityWholeName(community.getShow_name());

            // Reloads community info; the reply refreshes the label and the home and block
            // fragments.
            loadCommunityInfo();

            noticeIcon.setVisibility(View.VISIBLE);
            loadNewNotice();
            // 小区切换之后，消息重新加载
        } else {
            startActivity(new Intent(this, MyAdminActivity.class));
        }
    }


    /**
     * Uses the same parameter rule as loadNewNotice. The reply arrives as MSG_COMMUNITY_NAME,
     * which reads CommunityPrefs rather than the message payload.
     */
    private void loadCommunityInfo() {
        Map<String, String> params = new HashMap<>();//请求的界面采用的消息的Map
        params.put("token", TokenStore.getToken());
        params.put("community_id", String.valueOf(CommunityPrefs.getCommunityId()));

        if (CommunityPrefs.getCommunityType() == 2) {
            params.put("community_unit_id", String.valueOf(CommunityPrefs.getCommunityUnitId()));
        }

        ((MainPresenter) presenter).requestReadOpenDoorRecordPermission2(Message.obtain(this, MSG_COMMUNITY_NAME, params));
    }
}
