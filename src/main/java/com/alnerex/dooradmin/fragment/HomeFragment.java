/*
 * Runs the door-access home screen. It loads banners, community details and keys for the selected
 * community, shows each key as a page in a ViewPager, and opens a door by Bluetooth, by sound or
 * by both when a key page is clicked. A refresh runs requestBanners and requestCommunityData. The
 * MSG_COMMUNITY_DATA reply stores the lock version and then calls requestKeyList, whose
 * MSG_KEY_LIST reply renders the keys. A click sets currentKey and asks the presenter for the open
 * mode. The MSG_OPEN_MODE reply dispatches to the Bluetooth or audio path, and the audio path is
 * gated by awaitingAudio. Keys are cached as JSON in CommunityPrefs and reloaded from there when
 * the presenter reports code 3 or 5.
 */
package com.alnerex.dooradmin.fragment;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.ParseException;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.common.AppUtils;
import app.common.CommunityPrefs;
import app.common.TokenStore;

import blemanager.BluetoothLockManager;

import com.orhanobut.logger.Logger;

import butterknife.BindView;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.blankj.utilcode.util.SizeUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;
import com.alnerex.dooradmin.R;
import com.alnerex.dooradmin.activity.BannerWebActivity;
import com.alnerex.dooradmin.activity.MainActivity;
import com.alnerex.dooradmin.activity.ShareKeyActivity;
import com.alnerex.dooradmin.adapter.KeyPageAdapter;
import com.alnerex.dooradmin.app.AppInitModule;
import com.alnerex.dooradmin.app.BusEvent;
import com.alnerex.dooradmin.db.OpenDoorModeDbUtil;
import com.alnerex.dooradmin.db.entity.Audio;
import com.alnerex.dooradmin.model.entity.response.BannerListResponse;
import com.alnerex.dooradmin.model.entity.response.CommunityDataResponse;
import com.alnerex.dooradmin.model.entity.response.KeyResponse;
import com.alnerex.dooradmin.presenters.HomePresenter;
import com.alnerex.dooradmin.recerver.VolumeController;
import com.alnerex.dooradmin.views.HomeRefreshHeader;
import com.alnerex.dooradmin.views.KeyView;
import com.alnerex.dooradmin.views.ZoomOutPageTransformer;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import utils.ModelFactory;
import me.jessyan.autosize.utils.Preconditions;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.jessyan.art.base.BaseFragment;
import org.greenrobot.eventbus.EventBus;
import me.jessyan.art.mvp.Message;
import me.jessyan.art.mvp.IPresenter;
import me.jessyan.art.mvp.IView;
import me.jessyan.autosize.AutoSize;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;

import retrofit2.HttpException;

/**
 * Implements IView so that HomePresenter returns results through handleMessage, keyed by the
 * Message.what code sent with each request. It also implements VolumeListener so the volume can be
 * stored while sound playback is on screen.
 */
public class HomeFragment extends BaseFragment implements VolumeController.VolumeListener, IView {
    /**
     * The MSG_ codes are passed to Message.obtain with each presenter request, and handleMessage
     * switches on the same value to route the reply.
     */
    private static final int MSG_BANNERS = 0;
    private static final int MSG_COMMUNITY_DATA = 2;
    private static final int MSG_KEY_LIST = 4;
    private static final int MSG_OPEN_MODE = 6;
    private static final int MSG_AUDIO_LIST = 7;
    private static final int MSG_AUDIO_COUNT = 8;
    public static final int MSG_REQUEST_FAILED = 9;

    private static final int MSG_LOCK_STATE = 11;
    private static final int MSG_RETRY_MAC = 12;

    /**
     * The value 5 is matched both as a presenter message code in handleMessage(Message) and as a BusEvent code
     * in onEvent.
     */
    public static final int EVENT_DEVICE_NOT_FOUND = 5;
    /**
     * Same value as AudioManager.STREAM_MUSIC. adjustVolume and the MediaPlayer stream type both
     * use it, so the volume that is set applies to the stream that plays.
     */
    public static final int STREAM_MUSIC = 3;
    /**
     * Upper bound per audio download and the total that a close subtracts from. For example, with
     * 3 stored files, closing the sound dialog requests 10 - 3 = 7 more.
     */
    public static final int MAX_AUDIO_COUNT = 10;

    @BindView(R.id.tv_lock_name)
    TextView mTvKeyName;
    @BindView(R.id.viewPagerContainer)
    RelativeLayout mViewPagerContainer;
    @BindView(R.id.home_viewpager)
    ViewPager mViewPager;
    @BindView(R.id.view_bottom)
    RelativeLayout mRlBottom;
    @BindView(R.id.tv_key_fx)
    TextView mTvShareKey;
    @BindView(R.id.text_settings)
    TextView mTvSettings;
    @BindView(R.id.view_no_key)
    RelativeLayout mRlNoKey;
    @BindView(R.id.refresh_layout)
    RefreshLayout mRefreshLayout;
    @BindView(R.id.iv_no_key)
    ImageView mIvNoKey;
    @BindView(R.id.tv_qu_login)
    TextView mTvState;
    @BindView(R.id.banner_home)
    Banner mBanner;
    @BindView(R.id.ima_cs)
    ImageView mIvHideRemark;
    @BindView(R.id.view_bz_name)
    LinearLayout mLlRemarkShow;
    @BindView(R.id.tv_bz_name)
    TextView mTvRemarkName;
    @BindView(R.id.rl_remark_hide)
    RelativeLayout mRlRemarkHide;

    /**
     * The key last clicked. Every open path, the bus events and the download error report read its
     * first MAC entry, so onKeyPageClick must set it before any of them run.
     */
    private KeyResponse.DataBean currentKey;
    /**
     * The response currently shown. keyList holds the same DataBean objects, so a remark toggle on
     * a keyList entry changes this response, and saveKeys(keyResponse) then persists the change.
     */
    private KeyResponse keyResponse;
    private Dialog popupDialog;
    private ProgressDialog progressDialog;
    /**
     * These fields point at views of the most recently built mode popup. The row handlers and
     * stateReceiver update the check marks and the confirm button through them.
     */
    private ImageView bluetoothCheck;
    private ImageView soundCheck;
    private ImageView bluetoothSoundCheck;
    private Button confirmButton;
    private KeyPageAdapter pageAdapter;
    /**
     * Index of the selected key page. It is reset to 0 on resume and on rebuild, and used by
     * settings and the remark toggles to index keyList.
     */
    private int currentPosition;
    private Dialog openingDialog;   // 正在开门中dialog
    private Dialog soundDialog;     // 解析点击开门生成的音频文件并播放dialog
    /**
     * 0 means Bluetooth, 1 means sound and 2 means both, as dispatchOpenMode shows. It is written
     * by the MSG_OPEN_MODE reply, by the popup rows and by the database mode for version-2 locks,
     * and read by the dialog text, bus events and receiver.
     */
    private int openMode;
    private MediaPlayer mediaPlayer;
    /**
     * Used only for the 15-second open timeout. Success, device-not-found and onDestroy clear it
     * so that a stale timeout cannot fire.
     */
    private FragmentHandler handler = new FragmentHandler(this);
    private List<KeyResponse.DataBean> keyList = new ArrayList<>();

    private boolean awaitingAudio;        // true while an audio file for sound opening is awaited
    /**
     * One KeyView per keyList entry, at the same index, so onPageSelected can highlight the view
     * that matches the key.
     */
    private List<View> keyViews = new ArrayList<>();
    private VolumeController volumeController;

    @Override
    @Nullable
    public IPresenter createPresenter() {
        return createHomePresenter();
    }

    @Nullable
    public HomePresenter createHomePresenter() {
        // Builds the presenter from the component obtained for the host activity.
        return new HomePresenter(ModelFactory.obtainComponent(getActivity()));
    }

    @Override
    public void showMessage(@NonNull String message) {
        // A null message fails here rather than reaching the toast.
        Preconditions.checkNotNull(message);
        ToastUtils.showShort(message);
    }

    @Override
    public void showLoading() {
        // The spinner is shown only while an audio file is awaited, so other presenter requests
        // run without it. The last argument makes the dialog cancelable.
        if (awaitingAudio) {
            progressDialog = ProgressDialog.show(getActivity(), "", "正在加载中...", false, true);
        }
    }

    @Override
    public void hideLoading() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void setData(@Nullable Object data) {
        // Only MSG_KEY_LIST is acted on. It reruns the whole refresh chain when a community is
        // selected and shows the choose-community view otherwise.
        if (data instanceof Message) {
            Message message = (Message) data;
            switch (message.what) {
                case MSG_KEY_LIST:
                    if (CommunityPrefs.getCommunityId() != 0) {
                        mRefreshLayout.autoRefresh();
                    } else {
                        showNoKeyView();
                    }
                    break;
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closing the sound dialog and stopping playback here keeps the opening audio from playing
        // while the fragment is paused.
        if (soundDialog != null && soundDialog.isShowing()) {
            soundDialog.dismiss();
            stopPlayback();
        }
    }

    @Override
    public void handleMessage(@NonNull Message message) {
        switch (message.what) {
            case MSG_BANNERS:
                showBanners((BannerListResponse) message.obj);
                break;
            case MSG_KEY_LIST:
                // The refresh indicator is stopped before rendering, so an exception in showKeys
                // cannot leave it spinning.
                mRefreshLayout.finishRefresh();
                showKeys((KeyResponse) message.obj);
                break;
            case MSG_COMMUNITY_DATA:
                // The lock version and unit name are stored before requestKeyList runs, because
                // that method reads the lock version to show or hide settings. Keys are therefore
                // requested only after community data arrives.
                CommunityDataResponse communityData = (CommunityDataResponse) message.obj;
                CommunityPrefs.setLockVersion(communityData.getData().getLock_version_id());
                CommunityPrefs.setCommunityUnitName(communityData.getData().getCommunity_unit_name());
                requestKeyList();
                break;
            case MSG_OPEN_MODE:
                // The presenter carries the chosen mode in arg1. It is kept in openMode because
                // the later sound dialog and bus events read it.
                openMode = message.arg1;
                dispatchOpenMode(openMode);
                break;
            case MSG_AUDIO_LIST:
                List<Audio> list = (List<Audio>) message.obj;
                // With no stored audio, up to 10 files are downloaded. Otherwise the first file is
                // played, and the list size becomes the total that a later close subtracts from
                // 10.
                if (list.isEmpty()) {
                    requestAudioCount(MAX_AUDIO_COUNT);
                } else {
                    Audio audio = list.get(0);
                    startSoundOpen(audio.getFilePath(), list.size());
                }
                break;
            case MSG_AUDIO_COUNT:
                // Ignored unless an audio file is awaited. The total of 9 means a later close
                // requests 10 - 9 = 1 more file.
                if (awaitingAudio) {
                    String file = (String) message.obj;
                    startSoundOpen(file, 9);
                }
                break;
            case MSG_REQUEST_FAILED:
                // A failure is reported only during an audio wait. Clearing the flag makes later
                // audio replies for that wait be ignored.
                if (awaitingAudio) {
                    showDownloadError((Throwable) message.obj);
                    awaitingAudio = false;
                }
                break;
            // Codes 5 and 3 both fall back to the cached key list and stop the refresh indicator.
            case EVENT_DEVICE_NOT_FOUND:
                loadCachedKeys();
                mRefreshLayout.finishRefresh();
                break;
            case 3:
                loadCachedKeys();
                mRefreshLayout.finishRefresh();
                break;
        }
    }

    /**
     * Constructed with the no-argument Handler constructor, so it runs posted Runnables on the
     * Looper of the thread that creates the fragment. It holds the fragment only through a
     * WeakReference.
     */
    private static class FragmentHandler extends Handler {
        private WeakReference<HomeFragment> fragment;

        FragmentHandler(HomeFragment fragment) {
            this.fragment = new WeakReference<>(fragment);
        }
    }

    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    /**
     * Uploads error logs, wires the refresh listener and the banner, builds the pager, registers
     * the Bluetooth receiver and asks for location permission. Bluetooth is switched on if it is
     * off.
     */
    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        ((HomePresenter) presenter).uploadErrorLogs();
        // This listener turns each autoRefresh in onResume and setData into the banner and
        // community requests.
        mRefreshLayout.setOnRefreshListener(this::onRefresh);
        if (CommunityPrefs.getCommunityId() == 0) {
            showNoKeyView();
        }
        // 设置下拉刷新头部
        mRefreshLayout.setRefreshHeader(new HomeRefreshHeader(getActivity()));

        mBanner.setBannerStyle(1);
        mBanner.setImageLoader(new GlideImageLoader());
        // Each banner page stays up for 3000 ms, that is 3 seconds, before advancing.
        mBanner.setDelayTime(3000);
        mBanner.setIndicatorGravity(6);
        mBanner.start();

        mTvShareKey.setOnClickListener(this::openShareKey);
        mTvSettings.setOnClickListener(this::onSettingsClick);
        setupViewPager();
        registerBluetoothReceiver();
        requestLocationPermission();
        if (!BluetoothLockManager.getInstance().isBluetoothEnabled()) {
            BluetoothLockManager.getInstance().enableBluetooth();
        }
    }

    /**
     * Banners and community data are requested together. Keys follow only from the community reply
     * in handleMessage.
     */
    private void onRefresh(RefreshLayout refreshLayout) {
        requestBanners();
        requestCommunityData();
    }

    private void openShareKey(View v) {
        Intent intent = new Intent(getActivity(), ShareKeyActivity.class);
        startActivity(intent);
    }

    private void onSettingsClick(View v) {
        // The size check makes the click do nothing while keyList is empty or shorter than the
        // stored position.
        if (keyList.size() > currentPosition) {
            KeyResponse.DataBean keyData = keyList.get(currentPosition);
            showModePopup(getActivity(), keyData);
        }
    }

    private void requestBanners() {
        long id = CommunityPrefs.getCommunityId();
        Map<String, String> params = new HashMap<>();
        params.put("community_id", String.valueOf(id));
        params.put("platform", "android");
        ((HomePresenter) presenter).loadBanner(Message.obtain(this, MSG_BANNERS, params));
    }

    /**
     * Collects the image paths in the order the server returned them. The click listener indexes
     * the same response, so a banner position maps to its own title and URL.
     */
    private void showBanners(BannerListResponse response) {
        List<String> images = new ArrayList<>();
        for (int i = 0; i < response.getData().size(); i++) {
            images.add(response.getData().get(i).getFile_path());
        }

        if (!images.isEmpty()) {
            mBanner.setOnBannerListener((OnBannerListener) position -> {
                // Only a non-empty URL other than "#" opens the web page. Concatenating with ""
                // makes both extras strings, with a null value becoming "null".
                if (!TextUtils.isEmpty(response.getData().get(position).getUrl())) {
                    if (!response.getData().get(position).getUrl().equals("#")) {
                        Intent intent = new Intent(getActivity(), BannerWebActivity.class);
                        intent.putExtra("banner_title", "" + response.getData().get(position).getTitle());
                        intent.putExtra("banner_url", "" + response.getData().get(position).getUrl());
                        startActivity(intent);
                    }
                }
            });
        }
        // Update runs even when the list is empty, which replaces the previous images.
        mBanner.update(images);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The reload runs only when ensureLoggedIn returns true. Returning to the screen resets
        // the selection and reloads everything.
        if (AppUtils.ensureLoggedIn(getActivity())) {
            if (CommunityPrefs.getCommunityId() != 0) {
                currentPosition = 0;
                mRefreshLayout.autoRefresh();
            } else {
                showNoKeyView();
            }
        }
    }

    private void requestCommunityData() {
        long communityId = CommunityPrefs.getCommunityId();
        // A community id of 0 means none is selected, so the refresh stops without a request.
        if (communityId == 0) {
            mRefreshLayout.finishRefresh();
        } else {
            Map<String, String> params = new AppUtils()
                    .putParam("token", TokenStore.getToken())
                    .putParam("community_id", Long.valueOf(CommunityPrefs.getCommunityId()))
                    .getParams();
            // Communities of type 2 also send the unit id. The same rule is applied in
            // requestKeyList.
            if (CommunityPrefs.getCommunityType() == 2) {
                params.put("community_unit_id", String.valueOf(CommunityPrefs.getCommunityUnitId()));
            }
            ((HomePresenter) presenter).loadCommunityInfo(Message.obtain(this, MSG_COMMUNITY_DATA, params));
        }
    }

    private void requestKeyList() {
        // Settings are visible only for lock version 2, the version whose mode popup offers the
        // sound rows.
        if (CommunityPrefs.getLockVersion() == 2) {
            mTvSettings.setVisibility(View.VISIBLE);
        } else {
            mTvSettings.setVisibility(View.GONE);
        }
        Map<String, String> params = new AppUtils()
                .putParam("token", TokenStore.getToken())
                .putParam("community_id", Long.valueOf(CommunityPrefs.getCommunityId()))
                .getParams();
        if (CommunityPrefs.getCommunityType() == 2) {
            params.put("community_unit_id", String.valueOf(CommunityPrefs.getCommunityUnitId()));
        }
        ((HomePresenter) presenter).loadKey(Message.obtain(this, MSG_KEY_LIST, params));
    }

    private void showKeys(KeyResponse response) {
        // Even an empty response is cached, so the fallback path later shows the no-key view
        // instead of stale keys.
        saveKeys(response);
        if (response.getData().size() == 0) {
            showDevelopingView();
        } else {
            mViewPagerContainer.setVisibility(View.VISIBLE);
            mRlBottom.setVisibility(View.VISIBLE);
            mRlNoKey.setVisibility(View.GONE);
            mTvShareKey.setVisibility(View.VISIBLE);
            mRlRemarkHide.setVisibility(View.GONE);
            mLlRemarkShow.setVisibility(View.VISIBLE);
            keyResponse = response;
            KeyResponse.DataBean data = keyResponse.getData().get(0);
            // The mode popup opens automatically once per community: for an enabled first key on a
            // version-2 lock. markKey runs before the popup so later refreshes skip it.
            if (data.isUserEnabled() && CommunityPrefs.getLockVersion() == 2 && !CommunityPrefs.hasKey(String.valueOf(CommunityPrefs.getCommunityId()))) {
                CommunityPrefs.markKey(String.valueOf(CommunityPrefs.getCommunityId()));
                showModePopup(getActivity(), data);
                mTvSettings.setVisibility(View.VISIBLE);
            }
            refreshKeyViews();
        }
    }

    /**
     * Rebuilds keyList, the views and the adapter from keyResponse. It reads index 0, so it needs
     * at least one key; both callers check for a non-empty list before calling it.
     */
    private void refreshKeyViews() {
        keyViews.clear();
        keyList.clear();

        keyList.addAll(keyResponse.getData());
        for (int i = 0; i < keyList.size(); i++) {
            KeyView keyView = new KeyView(getActivity());
            keyView.setEnabled(keyList.get(i).isUserEnabled());
            // Only the first page gets the highlighted door image, and only when that key is
            // enabled.
            if (keyList.get(i).isUserEnabled() && i == 0) {
                keyView.setImageResource(R.mipmap.home_icon_open_the_door_selx);
            }
            keyViews.add(keyView);
        }
        pageAdapter = new KeyPageAdapter(keyViews);
        mViewPager.setAdapter(pageAdapter);
        pageAdapter.setOnItemClickListener(this::onKeyPageClick);
        currentPosition = 0;
        mTvRemarkName.setText(keyList.get(0).getShow_remarks());
        mTvKeyName.setText(keyList.get(0).getShow_name());
        if (keyList.get(0).isShowRemark()) {
            mRlRemarkHide.setVisibility(View.GONE);
            mLlRemarkShow.setVisibility(View.VISIBLE);
        } else {
            mRlRemarkHide.setVisibility(View.VISIBLE);
            mLlRemarkShow.setVisibility(View.GONE);
        }
        mViewPager.setCurrentItem(0);
    }

    private void onKeyPageClick(int position) {
        Logger.d("click position ---> " + position);
        // currentKey is set before the request so that the MSG_OPEN_MODE reply and the open
        // methods act on the clicked key.
        currentKey = keyList.get(position);
        requestKeyOpenMode(position);
    }

    private void requestKeyOpenMode(int position) {
        // Rejects a position outside keyList before the key is read.
        Preconditions.checkElementIndex(position, keyList.size());
        KeyResponse.DataBean key = keyList.get(position);
        ((HomePresenter) presenter).checkBleKey(Message.obtain(this, MSG_OPEN_MODE, key));
    }

    /**
     * Shown when no community is selected. Tapping the icon asks the host, cast to MainActivity,
     * to open the community chooser.
     */
    private void showNoKeyView() {
        mViewPagerContainer.setVisibility(View.GONE);
        mRlBottom.setVisibility(View.GONE);
        mRlNoKey.setVisibility(View.VISIBLE);

        mTvShareKey.setVisibility(View.GONE);
        mTvSettings.setVisibility(View.GONE);
        mIvNoKey.setImageResource(R.mipmap.home_icon_selectx);
        mTvState.setText("请选择小区");
        mTvState.setTextSize(TypedValue.COMPLEX_UNIT_SP, 22);
        mIvNoKey.setOnClickListener(this::onNoKeyClick);
    }

    private void onNoKeyClick(View v) {
        if (getActivity() != null) {
            ((MainActivity) getActivity()).showCommunityPopup();
        }
    }

    private void showDevelopingView() {
        mViewPagerContainer.setVisibility(View.GONE);
        mRlBottom.setVisibility(View.GONE);
        mRlNoKey.setVisibility(View.VISIBLE);
        mIvNoKey.setImageResource(R.mipmap.my_icon_developingx);
        mTvState.setText("亲爱的住户，您的小区正在积极安装门禁，请耐心等待");
        mTvState.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // Removes the listener set by showNoKeyView, so the icon does nothing while keys are
        // pending installation.
        mIvNoKey.setOnClickListener(null);
        mTvShareKey.setVisibility(View.GONE);
        mTvSettings.setVisibility(View.GONE);
    }

    /**
     * Stores the whole response as JSON. loadCachedKeys reads it back, and the remark toggles
     * re-save it so the showRemark flags persist.
     */
    public void saveKeys(KeyResponse response) {
        String json = new Gson().toJson(response);
        CommunityPrefs.setCacheKey(json);
    }

    private void loadCachedKeys() {
        String cache = CommunityPrefs.getCacheKey();
        // An empty cache or a cached empty list both lead to the choose-community view.
        if (!TextUtils.isEmpty(cache)) {
            KeyResponse keys = new Gson().fromJson(cache, new TypeToken<KeyResponse>() {
            }.getType());
            if (keys.getData().size() == 0) {
                showNoKeyView();
            } else {
                mViewPagerContainer.setVisibility(View.VISIBLE);
                mRlBottom.setVisibility(View.VISIBLE);
                mRlNoKey.setVisibility(View.GONE);
                keyResponse = keys;
                refreshKeyViews();
            }
        } else {
            showNoKeyView();
        }

    }

    private void requestLocationPermission() {
        // Runtime permission applies from API 23. Coarse location is requested with request code
        // 4500, and a toast follows when the system says a rationale should be shown.
        if (Build.VERSION.SDK_INT >= 23) {
            if (ContextCompat.checkSelfPermission(getActivity(),
                    android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(getActivity(),
                        new String[]{android.Manifest.permission.ACCESS_COARSE_LOCATION}, 4500);
                if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    showMessage("需要给予位置权限");
                }
            }
        }
    }

    private void setupViewPager() {
        WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics metrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(metrics);
        // For example, 1080x1920 px at density 3.0 gives 360 and 640. The width stays 360 (×5/5),
        // the height becomes 640×6/8 = 480, and these are passed as the pager's width and height.
        int screenWidth = metrics.widthPixels;
        int screenHeight = metrics.heightPixels;
        float physicalDensity = metrics.density;

        int densityDpi = metrics.densityDpi;
        int widthDp = (int) (screenWidth / physicalDensity);
        int heightDp = (int) (screenHeight / physicalDensity);

        widthDp = widthDp * 5 / 5;
        heightDp = heightDp * 6 / 8;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(widthDp, heightDp);
        // With clipping off on both the pager and its container, neighbouring pages stay visible
        // beside the current page for the zoom-out transformer.
        mViewPager.setClipChildren(false);
        mViewPagerContainer.setClipChildren(false);

        mRlRemarkHide.setOnClickListener(this::onRemarkHideClick);
        mLlRemarkShow.setOnClickListener(this::onRemarkShowClick);
        mViewPager.setLayoutParams(layoutParams);
        mViewPager.setPageTransformer(true, new ZoomOutPageTransformer());
        // A limit of 100 keeps nearly every key page alive, so KeyViews are not recreated while
        // swiping.
        mViewPager.setOffscreenPageLimit(100);
        mViewPager.setPageMargin(SizeUtils.dp2px(5.0F));
        // Touches on the container are forwarded to the pager, so swipes that land outside the
        // pager's bounds still change pages.
        mViewPagerContainer.setOnTouchListener(this::onViewPagerTouch);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Logger.d("onPageScrolled --->");
                if (!keyList.isEmpty()) {
                    if (position == 0) {
                        int mode = OpenDoorModeDbUtil.getMode(keyList.get(position).getMac().get(0).getKey_id(),
                                String.valueOf(CommunityPrefs.getCommunityId()));
                        if (mode != 0) {
                            String id = keyList.get(position).getMac().get(0).getKey_id();
                            ((HomePresenter) presenter).syncAudios(Message.obtain(HomeFragment.this, MSG_LOCK_STATE, id));
                        }
                    }
                }
            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                // Labels and the remark view follow the selected key, and only its KeyView is
                // marked selected.
                mTvRemarkName.setText(keyList.get(position).getShow_remarks());
                mTvKeyName.setText(keyList.get(position).getShow_name());
                if (keyList.get(position).isShowRemark()) {
                    mRlRemarkHide.setVisibility(View.GONE);
                    mLlRemarkShow.setVisibility(View.VISIBLE);
                } else {
                    mRlRemarkHide.setVisibility(View.VISIBLE);
                    mLlRemarkShow.setVisibility(View.GONE);
                }

                for (int i = 0; i < keyViews.size(); i++) {
                    keyViews.get(i).setSelected(false);
                }
                keyViews.get(position).setSelected(true);
                // Reads the first MAC entry, so every key must have one. Any mode other than 0
                // syncs audio files for that key.
                int mode = OpenDoorModeDbUtil.getMode(keyList.get(position).getMac().get(0).getKey_id(),
                        String.valueOf(CommunityPrefs.getCommunityId()));
                if (mode != 0) {
                    String id = keyList.get(position).getMac().get(0).getKey_id();
                    ((HomePresenter) presenter).syncAudios(Message.obtain(HomeFragment.this, MSG_LOCK_STATE, id));
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                Logger.d("onPageScrollStateChanged --->" + state);
            }
        });
    }

    private void onRemarkHideClick(View v) {
        // Both remark views toggle the same flag, so tapping either swaps which view shows. The
        // flag is saved through keyResponse because keyList shares its objects.
        if (keyList.get(currentPosition).isShowRemark()) {
            mRlRemarkHide.setVisibility(View.VISIBLE);
            mLlRemarkShow.setVisibility(View.GONE);
            keyList.get(currentPosition).setShowRemark(false);
        } else {
            mRlRemarkHide.setVisibility(View.GONE);
            mLlRemarkShow.setVisibility(View.VISIBLE);
            keyList.get(currentPosition).setShowRemark(true);
        }
        saveKeys(keyResponse);
    }

    private void onRemarkShowClick(View v) {
        if (keyList.get(currentPosition).isShowRemark()) {
            mRlRemarkHide.setVisibility(View.VISIBLE);
            mLlRemarkShow.setVisibility(View.GONE);
            keyList.get(currentPosition).setShowRemark(false);
        } else {
            mRlRemarkHide.setVisibility(View.GONE);
            mLlRemarkShow.setVisibility(View.VISIBLE);
            keyList.get(currentPosition).setShowRemark(true);
        }
        saveKeys(keyResponse);
    }

    private boolean onViewPagerTouch(View view, MotionEvent motionEvent) {
        // Returning the pager's result lets the container consume the events that the pager
        // handles.
        return mViewPager.onTouchEvent(motionEvent);
    }

    private void showModePopup(Context context, final KeyResponse.DataBean keyData) {
        // Builds a full-width dialog at the bottom of the screen. The sound rows appear only for
        // lock version 2.
        int lock_version = keyData.getLock_version_id();
        popupDialog = new Dialog(context, R.style.style_dialog);
        View popupView = LayoutInflater.from(context).inflate(R.layout.view_popup, null);

        popupDialog.setContentView(popupView);
        ViewGroup.LayoutParams layoutParams = popupView.getLayoutParams();
        layoutParams.width = context.getResources().getDisplayMetrics().widthPixels;
        popupView.setLayoutParams(layoutParams);

        RelativeLayout mRlSound = popupView.findViewById(R.id.layout_sound);
        RelativeLayout mRlBlueSound = popupView.findViewById(R.id.layout_blue_sound);

        if (popupDialog.getWindow() != null) {
            // 动画效果
            popupDialog.getWindow().setGravity(Gravity.BOTTOM);
            popupDialog.getWindow().setWindowAnimations(R.style.MyPopupWindow_anim_style);
        }
        // Switches off AutoSize's density adaptation for the activity before the dialog is shown.
        AutoSize.cancelAdapt(getActivity());
        popupDialog.show();
        if (lock_version == 2) {
            mRlSound.setVisibility(View.VISIBLE);
            mRlBlueSound.setVisibility(View.VISIBLE);
        } else {
            mRlSound.setVisibility(View.GONE);
            mRlBlueSound.setVisibility(View.GONE);
        }
        bluetoothCheck = popupView.findViewById(R.id.image_blue_check);
        soundCheck = popupView.findViewById(R.id.image_sound_check);
        bluetoothSoundCheck = popupView.findViewById(R.id.image_blue_sound_check);
        confirmButton = popupView.findViewById(R.id.btn_confirm);

        String community_id = String.valueOf(CommunityPrefs.getCommunityId());
        String key_id = keyData.getMac().get(0).getKey_id();
        int m = OpenDoorModeDbUtil.getMode(key_id, community_id);
        // For version-2 locks the stored mode preselects a row. For other versions the row
        // reflects whatever openMode was last set.
        if (lock_version == 2) {
            openMode = m;
        }

        switch (openMode) {
            case 0:
                showBluetoothChecked(bluetoothCheck, soundCheck, bluetoothSoundCheck, confirmButton);
                break;
            case 1:
                showSoundChecked(bluetoothCheck, soundCheck, bluetoothSoundCheck, confirmButton);
                break;
            case 2:
                showBothChecked(bluetoothCheck, soundCheck, bluetoothSoundCheck, confirmButton);
                break;
        }
        // Confirm stores the openMode current at tap time, which the row handlers may have
        // changed, for this key and community.
        confirmButton.setOnClickListener((view) -> {
            popupDialog.dismiss();
            OpenDoorModeDbUtil.setMode(key_id, community_id, openMode);
            if (lock_version == 2) {
                showMessage("修改成功");
            }
        });
        popupView.findViewById(R.id.layout_blue).setOnClickListener(this::onBluetoothSelected);

        popupView.findViewById(R.id.layout_sound).setOnClickListener(this::onSoundSelected);

        popupView.findViewById(R.id.layout_blue_sound).setOnClickListener(this::onBlueSoundSelected);
    }

    private void onBluetoothSelected(View view) {
        if (!BluetoothLockManager.getInstance().isBluetoothEnabled()) {
            BluetoothLockManager.getInstance().enableBluetooth();
        }
        // Selecting a row only changes openMode and the check marks. Nothing is saved until
        // confirm.
        openMode = 0;
        showBluetoothChecked(bluetoothCheck, soundCheck, bluetoothSoundCheck, confirmButton);
    }

    private void onSoundSelected(View view) {
        openMode = 1;
        showSoundChecked(bluetoothCheck, soundCheck, bluetoothSoundCheck, confirmButton);
    }

    private void onBlueSoundSelected(View view) {
        if (!BluetoothLockManager.getInstance().isBluetoothEnabled()) {
            BluetoothLockManager.getInstance().enableBluetooth();
        }
        openMode = 2;
        showBothChecked(bluetoothCheck, soundCheck, bluetoothSoundCheck, confirmButton);
    }

    private void showBluetoothChecked(ImageView ble, ImageView audio, ImageView both, Button confirm) {
        ble.setImageResource(R.mipmap.pitch_onax);
        audio.setImageResource(R.mipmap.uncheckax);
        both.setImageResource(R.mipmap.uncheckax);
        // Confirm is enabled only if Bluetooth is on, because this mode needs it. stateReceiver
        // updates the button later if the state changes.
        confirm.setEnabled(BluetoothLockManager.getInstance().isBluetoothEnabled());
    }

    private void showSoundChecked(ImageView ble, ImageView sound, ImageView mix, Button confirm) {
        ble.setImageResource(R.mipmap.uncheckax);
        sound.setImageResource(R.mipmap.pitch_onax);
        mix.setImageResource(R.mipmap.uncheckax);
        // Sound alone does not need Bluetooth, so confirm is always enabled.
        confirm.setEnabled(true);
    }

    private void showBothChecked(ImageView ble, ImageView sound, ImageView mix, Button confirm) {
        ble.setImageResource(R.mipmap.uncheckax);
        sound.setImageResource(R.mipmap.uncheckax);
        mix.setImageResource(R.mipmap.pitch_onax);
        confirm.setEnabled(BluetoothLockManager.getInstance().isBluetoothEnabled());
    }

    private void adjustVolume() {
        AudioManager am = (AudioManager) getActivity().getSystemService(Context.AUDIO_SERVICE);
        if (am != null) {
            int maxVolume = am.getStreamMaxVolume(STREAM_MUSIC);
            int volume = CommunityPrefs.getVolume();
            // A stored volume of 0 falls back to 80% of the maximum. For example, a maximum of 15
            // gives (int) 12.0 = 12. Flag 0 shows no volume UI.
            if (volume == 0) {
                volume = (int) (maxVolume * 0.8);
            }
            am.setStreamVolume(STREAM_MUSIC, volume, 0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops a pending open timeout and unregisters the receiver that initData registered.
        handler.removeCallbacksAndMessages(null);
        if (getActivity() != null) {
            getActivity().unregisterReceiver(stateReceiver);
        }
    }

    private void dispatchOpenMode(int mode) {
        switch (mode) {
            case 0:
                openByBluetooth();
                break;
            case 1:
                requestAudioList();
                break;
            case 2:
                openBySound();
                break;
        }
    }

    // mode: 0
    public void openByBluetooth() {
        // When Bluetooth is off, this call only enables it, and the user must tap the key again.
        // Otherwise it posts BusEvent code 6 carrying the key and starts the timeout, which bus
        // codes 7 and 5 cancel.
        if (!BluetoothLockManager.getInstance().isBluetoothEnabled()) {
            BluetoothLockManager.getInstance().enableBluetooth();
        } else {
            Logger.d("click key mac address ---> " + currentKey.getMac().get(0).getMac());

            openingDialog = AppUtils.createOpenDialog(getActivity());
            openingDialog.show();
            EventBus.getDefault().post(new BusEvent(6, currentKey));
            // 15秒蓝牙开门超时定时器
            handler.postDelayed(this::onOpenTimeout, 15 * 1000);
        }
    }

    private void onOpenTimeout() {
        // The busy dialog appears only while the fragment is still attached to an activity.
        if (getActivity() != null) {
            AppUtils.showNobleDialog(getActivity(), "这个门暂时被使用中，请您稍等片刻", "返回");
            if (openingDialog != null && openingDialog.isShowing()) {
                openingDialog.dismiss();
            }
        }
    }

    // mode: 1
    private void requestAudioList() {
        // The flag is set before the request so that showLoading() shows the loading dialog and the audio
        // results pass the awaitingAudio checks.
        awaitingAudio = true;
        // The key id of the first MAC entry selects which stored audio files the presenter loads.
        String id = currentKey.getMac().get(0).getKey_id();
        ((HomePresenter) presenter).loadLocalAudios(Message.obtain(this, MSG_AUDIO_LIST, id));
    }

    // mode: 2
    private void openBySound() {
        // Without Bluetooth this only enables it and stops, so neither the Bluetooth event nor the
        // audio request is sent.
        if (!BluetoothLockManager.getInstance().isBluetoothEnabled()) {
            BluetoothLockManager.getInstance().enableBluetooth();
            return;
        }
        EventBus.getDefault().post(new BusEvent(6, currentKey));
        requestAudioList();
    }

    private void requestAudioCount(int remain) {
        if (remain <= 0) {
            return;
        }
        // Clamps the request to 1..10 files. For example, remain 7 asks for 7, remain 15 asks for
        // 10, and remain 0 or below sends nothing.
        int count = remain > MAX_AUDIO_COUNT ? MAX_AUDIO_COUNT : remain;
        Map<String, String> params = new HashMap<>();
        params.put("token", TokenStore.getToken());
        params.put("lock_id", currentKey.getMac().get(0).getKey_id());
        params.put("system", "2");
        params.put("model", Build.MODEL);
        params.put("count", String.valueOf(count));
        ((HomePresenter) presenter).downloadAudios(Message.obtain(this, MSG_AUDIO_COUNT, params));
    }

    // 同步音频到本地后的录音列表，一次只取一个
    private void startSoundOpen(String audioFile, int total) {
        // The flag is cleared first, so any later MSG_AUDIO_COUNT or failure reply for this wait
        // is ignored.
        awaitingAudio = false;
        if (openMode == 1) {
            showSoundOpenDialog(getActivity(), "声波开门中…", audioFile, total);
        } else {
            showSoundOpenDialog(getActivity(), "声波&蓝牙开门中…", audioFile, total);
        }
        playAudio(audioFile);
    }

    private void showSoundOpenDialog(Context context, String text, String fileName, int total) {
        // A dialog already on screen is kept as is, though startSoundOpen still plays the new
        // file.
        if (soundDialog != null && soundDialog.isShowing()) {
            return;
        }
        soundDialog = new Dialog(context, R.style.Dialog);
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_sound_open_door, null);
        TextView textView = contentView.findViewById(R.id.text_open);
        textView.setText(text);
        // The close button captures this file and its total, so the matching record is deleted and
        // the top-up size is based on that total.
        contentView.findViewById(R.id.btn_close).setOnClickListener(v -> onCloseClick(fileName, total, v));

        soundDialog.setContentView(contentView);
        contentView.setLayoutParams(contentView.getLayoutParams());
        soundDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // Touching outside the dialog does not dismiss it; only the close button or onPause does.
        soundDialog.setCanceledOnTouchOutside(false);
        soundDialog.setOnDismissListener(this::onDialogDismissed);
        soundDialog.show();
    }

    private void onCloseClick(String file, int total, View v) {
        // Dismissing triggers onDialogDismissed. Then the played file's record is deleted and the
        // store is topped up. For example, a total of 4 requests 10 - 4 = 6 more.
        soundDialog.dismiss();
        stopPlayback();
        ((HomePresenter) presenter).deleteAudioRecord(file);
        requestAudioCount(MAX_AUDIO_COUNT - total);
    }

    private void onDialogDismissed(DialogInterface dialog) {
        // Stops any current player and leaves a fresh, unprepared MediaPlayer in the field.
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
        mediaPlayer = new MediaPlayer();
    }

    private void playAudio(String file) {
        // The volume is set before playback, using the stored level or 80% of the maximum.
        adjustVolume();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
        }
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(file);
            mediaPlayer.setAudioStreamType(STREAM_MUSIC);
            // Preparation is asynchronous. startPlayback starts the sound, and on completion
            // restartAudio replays it.
            mediaPlayer.prepareAsync();
            mediaPlayer.setOnPreparedListener(this::startPlayback);
            mediaPlayer.setOnCompletionListener(this::restartAudio);

            ((HomePresenter) presenter).handleString(file);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void startPlayback(MediaPlayer player) {
        // Starts the player held in the field, which is the one this callback was registered on.
        mediaPlayer.start();
    }

    private void restartAudio(MediaPlayer player) {
        try {
            // Waits 500 ms, then seeks to 0 and plays again, so the file loops with half-second
            // gaps until stopped.
            Thread.sleep(500);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        if (mediaPlayer != null) {
            mediaPlayer.seekTo(0);
            mediaPlayer.start();
        }
    }

    private void stopPlayback() {
        // Acts only while the player is playing; only then is it released and the field set to
        // null.
        if (mediaPlayer != null && mediaPlayer.isPlaying()) {
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }

    private void showDownloadError(Throwable t) {
        Logger.d("showDownloadError --->");
        // Only network-unavailable and timeout errors produce toasts. The other types only choose
        // the logged message.
        String message = "未知错误";
        if (t instanceof UnknownHostException) {
            message = "网络不可用";
            showMessage("网络不可用，联网后再次尝试声波开门");

        } else if (t instanceof SocketTimeoutException) {
            message = "请求网络超时";
            showMessage("网络影响，钥匙数量有限，请重试");
            // After a timeout, the key's MAC, device id and key id are reported to the presenter
            // in that order.
            String[] strings = new String[3];
            strings[0] = currentKey.getMac().get(0).getMac();
            strings[1] = currentKey.getMac().get(0).getDevice_id();
            strings[2] = currentKey.getMac().get(0).getKey_id();
            ((HomePresenter) presenter).reportDownloadError(Message.obtain(this, MSG_RETRY_MAC, strings));
        } else if (t instanceof HttpException) {
            message = getHttpErrorMessage((HttpException) t);
        } else if (t instanceof JsonParseException
                || t instanceof ParseException
                || t instanceof JSONException
                || t instanceof JsonIOException) {
            message = "数据解析错误";
        }
        Logger.d("request audio file error cause by " + t.getMessage() + ", " + message);
    }

    private String getHttpErrorMessage(HttpException ex) {
        String errorMessage;
        // Maps 500, 404, 403 and 307 to fixed messages. Any other status uses the exception's own
        // message.
        if (ex.code() == 500) {
            errorMessage = "服务器发生错误";
        } else if (ex.code() == 404) {
            errorMessage = "请求地址不存在";
        } else if (ex.code() == 403) {
            errorMessage = "请求被服务器拒绝";
        } else if (ex.code() == 307) {
            errorMessage = "请求被重定向到其他页面";
        } else {
            errorMessage = ex.message();
        }
        return errorMessage;
    }

    /**
     * Delivered on the main thread, so the dialogs can be changed directly. Both codes read
     * currentKey.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BusEvent event) {
        switch (event.getCode()) {
            case 7:
                String id = currentKey.getMac().get(0).getKey_id();
                ((HomePresenter) presenter).uploadBleOpenLog(id);
                // Code 7 always uploads an open log. The success dialog appears only for modes 0
                // and 2, the ones that post the Bluetooth event.
                if (openMode == 0 || openMode == 2) {
                    onOpenSuccess();
                }
                break;
            case EVENT_DEVICE_NOT_FOUND:
                Logger.d("not found device ---> " + currentKey.getMac().get(0).getMac());
                // The device-not-found dialog appears only in Bluetooth-only mode. In mode 2 the
                // sound path keeps going.
                if (openMode == 0) {
                    onDeviceNotFound();
                }
                break;
        }
    }

    private void onOpenSuccess() {
        // Cancels the 15-second timeout, then closes whichever opening dialog is on screen before
        // showing success.
        handler.removeCallbacksAndMessages(null);
        if (openingDialog != null && openingDialog.isShowing()) {
            openingDialog.dismiss();
        }
        if (soundDialog != null && soundDialog.isShowing()) {
            soundDialog.dismiss();
        }
        AppUtils.showNoble2Dialog(getActivity(), "开门成功", "好的");
    }

    private void onDeviceNotFound() {
        // Cancels the timeout so the busy dialog cannot follow the not-found dialog.
        handler.removeCallbacksAndMessages(null);
        if (openingDialog != null && openingDialog.isShowing()) {
            openingDialog.dismiss();
        }
        AppUtils.showNoble5Dialog(getActivity(), "没找到对应设备,请您确定在门锁附近", "返回");
    }

    private void registerBluetoothReceiver() {
        // One receiver is registered with three filters. Only adapter state changes are acted on;
        // connect and disconnect are only logged.
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        IntentFilter connect = new IntentFilter(BluetoothDevice.ACTION_ACL_CONNECTED);
        IntentFilter disconnect = new IntentFilter(BluetoothDevice.ACTION_ACL_DISCONNECTED);
        if (getActivity() != null) {
            getActivity().registerReceiver(stateReceiver, filter);
            getActivity().registerReceiver(stateReceiver, connect);
            getActivity().registerReceiver(stateReceiver, disconnect);

        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The controller lives from attach to detach, and onVolumeChanged receives its callbacks.
        volumeController = new VolumeController(context);
        volumeController.setListener(this);
        volumeController.register();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        volumeController.unregister();
    }

    @Override
    public void onVolumeChanged(int volume) {
        // The volume is saved only while the sound dialog is showing, so adjustVolume reuses the
        // level the user picked during sound opening.
        if (soundDialog != null && soundDialog.isShowing()) {
            CommunityPrefs.setVolume(volume);
        }
    }

    private BroadcastReceiver stateReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            Logger.d(" receiver, action ---> " + action);
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                // A missing extra reads as BluetoothAdapter.ERROR, which disables confirm like any
                // other state that is not STATE_ON.
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE,
                        BluetoothAdapter.ERROR);
                if (openMode == 0 || openMode == 2) {
                    // Null until the first popup is built. Only modes that need Bluetooth tie
                    // confirm to the adapter state.
                    if (confirmButton != null) {
                        confirmButton.setEnabled(state == BluetoothAdapter.STATE_ON);
                    }
                }
            }
        }
    };

    private class GlideImageLoader extends ImageLoader {

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            // Glide is given the application, so image loads follow the application lifecycle
            // rather than this fragment's.
            Glide.with(AppInitModule.getApplication()).load(path).into(imageView);
        }
    }
}
