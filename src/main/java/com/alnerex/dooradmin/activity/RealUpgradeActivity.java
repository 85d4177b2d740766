/*
 * Runs a firmware upgrade of a Bluetooth LE lock. It fetches a package URL from the server,
 * downloads the file, splits it on a worker thread into 72-character hex chunks, then scans for
 * the device whose address matches the intent's MAC and connects over GATT. Lock notifications are
 * reassembled and dispatched by command code, and each reply triggers the next write: keep-alive,
 * upgrade command, one chunk per acknowledgement, then reset, reconnect and version report. GATT
 * callbacks share volatile flags with UpgradeHandler, which turns timeouts and results into UI
 * steps. The first error latches errorFound, stopping writes and showing one dialog that finishes
 * the page.
 */
package com.alnerex.dooradmin.activity;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import api.HttpHelper;

import blemanager.BluetoothLockManager;

import app.common.AppUtils;
import app.common.CommandCodec;
import app.common.TokenStore;

import com.orhanobut.logger.Logger;

import app.ui.DialogHelper;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;
import com.alnerex.dooradmin.R;
import com.alnerex.dooradmin.bean.BaseBean;
import com.alnerex.dooradmin.bean.FirmwarePath;
import com.alnerex.dooradmin.bean.RequestLocationBean;
import com.alnerex.dooradmin.bean.UpgradeData;
import com.alnerex.dooradmin.ble.BleProtocolUtils;
import com.alnerex.dooradmin.views.LoadingDialog;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.CRC32;

import me.jessyan.art.mvp.IPresenter;

/**
 * 正在升级中
 */
public class RealUpgradeActivity extends BaseActivity {

    /**
     * Serves as the request code for the enable-Bluetooth screen, matched in onActivityResult. It
     * is also the value checkBluetoothStatus returns when no BluetoothManager is available, the
     * same 0 as BT_UNAVAILABLE.
     */
    private static final int STATE_IDLE = 0;
    private static final int STATE_LIMIT = 4;

    // 蓝牙状态
    private static final int BT_UNAVAILABLE = 0;
    /**
     * checkBluetoothState switches on the literals 0, 1 and 2, which line up with these three
     * constants.
     */
    private static final int BT_DISABLED = 1;
    private static final int BT_ENABLED = 2;

    /**
     * Assigned only inside checkBluetoothStatus, so it is set before fetchFirmwareUrl starts the
     * chain that later scans with it.
     */
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Gate for UpgradeHandler: a message delivered while the page is paused is dropped, not
     * deferred, so timeouts and UI steps that fire in the background are lost.
     */
    private boolean resumed;
    /**
     * Set true in initPageName, so the first requestEnableBluetooth call opens the system dialog
     * and any later call enables the adapter directly through BluetoothLockManager.
     */
    private boolean enableRequested;

    // 蓝牙扫描超时
    private static final int MSG_SCAN_TIMEOUT = 0;

    // 蓝牙连接超时
    private static final int MSG_CONNECT_TIMEOUT = 1;

    // 设备断开连接
    private static final int MSG_KEEP_ALIVE_FAILED = 2;

    /**
     * These codes are the what values handled in UpgradeHandler. Several steps call
     * removeCallbacksAndMessages(null), which drops every pending one at once, so a successful
     * scan or connection cancels its own timeout that way.
     */
    private static final int MSG_CHECK_HARDWARE = 3;
    private static final int MSG_UNLOCK_SUCCESS = 4;
    private static final int MSG_START_SENDING = 5;
    private static final int MSG_UPGRADE_REFUSED = 6;
    private static final int MSG_UPGRADE_UNAVAILABLE = 7;
    private static final int MSG_VERSION_ERROR = 8;
    /**
     * Sent from the worker thread in processFirmwareFile once the chunks are built, moving the
     * flow back to the main thread to start scanning.
     */
    private static final int MSG_FILE_READY = 9;
    /**
     * Posted 10 s after the reset command by scheduleReconnect; the hasMessages check there keeps
     * a second reset from scheduling it twice.
     */
    private static final int MSG_RECONNECT = 10;
    private static final int MSG_CONNECT_FAILED = 11;
    private static final int MSG_VERSION_MISMATCH = 12;
    private static final int MSG_PACKAGE_DATA_ERROR = 13;
    private static final int MSG_UPDATE_FAILED = 14;
    private static final int MSG_READ_FILE_FAILED = 15;
    private static final int MSG_RECONNECT_TIMEOUT = 16;
    /**
     * Resends the chunk at the current index when no acknowledgement arrives in time; removed on
     * command 12 and on a resend request before sending again.
     */
    private static final int MSG_PACKET_TIMEOUT = 17;

    // 发包超时，单位ms
    private static final long PACKET_TIMEOUT_MS = 1500;

    /**
     * Found by UUID in onServicesFound; every outgoing command goes through writeBytes, which sets
     * its value and writes it.
     */
    private BluetoothGattCharacteristic writeCharacteristic;
    /**
     * Replaced by each connectDevice call, and disconnected and closed on destroy, on reported
     * errors, on connect timeouts and after a confirmed success.
     */
    private BluetoothGatt bluetoothGatt;

    /**
     * True from the lock's accept reply (upgrade response 0) until the completion acknowledgement
     * or a disconnect. It keeps a repeated accept from restarting the transfer and makes a drop
     * during sending fail rather than reconnect.
     */
    private boolean sendingPackets;
    /**
     * Set when the lock reports that all chunks arrived. Afterwards, retry connects arm
     * MSG_RECONNECT_TIMEOUT, a keep-alive success sends the start command instead of the ack,
     * command 3 schedules the reconnect, and failures report code 27 instead of 29.
     */
    private boolean packetsSent;

    private UpgradeHandler handler;
    private TextView hintTitleView;
    private LoadingDialog loadingDialog3;
    private String firmwarePath;
    /**
     * Number of keep-alive requests sent in the current attempt; reset before the first and before
     * a reconnect, and after four sends a 0 reply ends the attempt.
     */
    private int keepAliveCount = 0;
    /**
     * Cleared by each keep-alive request and set on a response of 1; while set, further command 22
     * replies are ignored by handleCommand.
     */
    private volatile boolean keepAliveOk;
    /**
     * Sequence number written with each chunk, kept in 0..254: after a chunk goes out with 254,
     * the ack raises it to 255 and sendNextPacket resets it to 0 before writing.
     */
    private volatile int packetSequence;
    /**
     * Index of the chunk awaiting acknowledgement; advanced only by an ack of 1, so timeouts and
     * resend requests send the same chunk again.
     */
    private volatile int packetIndex;
    /**
     * The firmware as hex text, 72 characters (36 bytes) per entry; built on the worker thread and
     * read from the GATT callback thread, hence volatile.
     */
    private volatile String[] firmwareChunks;
    /**
     * Holds a first fragment of a split notification, to which appendPacket adds later fragments
     * until the whole reply is complete.
     */
    private byte[] pendingBytes = null;
    /**
     * Firmware size in bytes, set in buildUpgradeCommand before any chunk is sent and used as the
     * progress denominator.
     */
    private long firmwareLength;
    /**
     * Kept from the scan so reconnects after disconnects and after the reset reuse the same
     * device.
     */
    private BluetoothDevice targetDevice;
    /**
     * Set on the first STATE_CONNECTED event; while true, duplicate connected events are ignored
     * and connectDevice does nothing.
     */
    private volatile boolean connected;
    private ProgressBar progressBar;
    private TextView progressText;
    /**
     * While true, a disconnect outside packet sending opens a new connection instead of failing.
     * Set by a retry connect, cleared by connect timeouts and by any write attempted after an
     * error.
     */
    private volatile boolean connectAvailable;
    /**
     * Set once the server accepts the post-upgrade versions, after which connection-state
     * callbacks return at once.
     */
    private boolean upgradeSuccess;
    private TextView tipsView;
    private String hardwareVersion;
    private String softwareVersion;
    /**
     * One-way latch set by markErrorFound: it suppresses further dialogs and writes, stops
     * connection handling and silences the back-button warning.
     */
    private boolean errorFound;
    private UpgradeData.DataBean upgradeData;
    private TextView titleView;
    private ImageView iconView;
    /**
     * True from the reset command until MSG_RECONNECT fires, so the link drop expected in that
     * window is ignored rather than treated as a failure.
     */
    private volatile boolean waitingReconnect;
    /**
     * Records "03" or "FF" from the upgrade response; parseVersionInfo uses it to pick the version
     * error shown, and reportEmailError sends it to the server.
     */
    private String errorCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the display on for the whole upgrade so the page is not paused by the screen
        // turning off, which would drop handler messages.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_real_upgrade);
        // Runs alongside the upgrade flow; its result only decides whether a location prompt
        // appears.
        requestLocationCheck();
        initPageName();
    }

    /**
     * Returns len bytes: the source bytes followed by ASCII '0' (0x30) fill, for example "12" with
     * len 4 gives "1200". The copy assumes the source is no longer than len.
     */
    public static String padRight(String src, int len) {
        byte[] strBytes = new byte[len];
        byte[] data = src.getBytes();
        Arrays.fill(strBytes, (byte) 0x30);
        System.arraycopy(data, 0, strBytes, 0, data.length);
        return new String(strBytes);
    }

    private void initPageName() {
        enableRequested = true;
        // Created before the early returns, so onDestroy, which uses the handler without a null
        // check, always finds one.
        handler = new UpgradeHandler(this);

        // Supplies the MAC, package id, lock id and versions that every later step reads.
        upgradeData = getIntent().getParcelableExtra("upgrade_data");

        Logger.d("upgrade data ---> " + upgradeData);

        // Without the data nothing can proceed, so the error dialog ends the page when its button
        // is tapped.
        if (upgradeData == null) {
            showErrorDialog("参数错误，无法进行升级");
            return;
        }

        if (!AppUtils.isNetworkAvailable(this)) {
            showErrorDialogWithIcon(R.mipmap.no_net, "暂无网络，请查看网络是否连接");
            return;
        }

        // Views are bound only after both checks pass; the earlier failures show dialogs without
        // touching them.
        bindViews();
        checkBluetoothState();
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.d("on pause ----->");
        resumed = false;
    }

    /**
     * 请求位置检查
     */
    private void requestLocationCheck() {
        // Asks the server whether this phone model needs location enabled; a failed request is
        // ignored and the upgrade continues.
        HashMap map = new AppUtils().putParam("token", TokenStore.getToken())
                .putParam("model", android.os.Build.MODEL).getParams();
        HttpHelper.postData(RequestLocationBean.class, "https://api.doorlock.example/option-config/is-need-locate", map, new HttpHelper.DataCallback<RequestLocationBean>() {
            @Override
            public void onSuccess(RequestLocationBean data, String json) {
                if (data.getData().getIs_need_locate()) {
                    showLocationDialog();
                }
            }

            @Override
            public void onFailure(String reason, String code) {

            }
        });
    }

    /**
     * 配置了需要位置信息，而当前没有开启位置服务
     */
    private void showLocationDialog() {
        // Prompts only when the server requires location and GPS is currently off.
        if (!AppUtils.isGpsEnabled())
            DialogHelper.showLocationRequest(this);
    }

    private void bindViews() {
        progressBar = findViewById(R.id.progress_bar);
        hintTitleView = findViewById(R.id.tv_hint_title);
        tipsView = findViewById(R.id.tv_tips);
        progressText = findViewById(R.id.tv_progress);
    }

    @Override
    public void onBackPressed() {
        // Back never calls super, so it never closes the page. Before an error it shows a warning;
        // after one it does nothing and the error dialog's button is the way out.
        if (!errorFound) {
            DialogHelper.showMessageNoIcon(this,
                    "因为您正在升级中，离开进程有可能损坏你的锁，请您不要退出进程，不要退出App!", "好的");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping pending messages keeps scan, connect and packet timeouts from firing after the
        // page is gone.
        handler.removeCallbacksAndMessages(null);
        if (bluetoothGatt != null) {
            bluetoothGatt.disconnect();
            bluetoothGatt.close();
        }
        DialogHelper.dismissDialog();
    }

    private void checkBluetoothState() {
        int bluetoothStatus = checkBluetoothStatus();
        switch (bluetoothStatus) {
            // 0 means no Bluetooth service, 1 means disabled, and 2 means enabled, as returned by
            // checkBluetoothStatus.
            case 0: showErrorDialog("无法获取蓝牙服务"); break;
            case 1: requestEnableBluetooth();break;
            case 2: fetchFirmwareUrl(); break;
        }
    }

    private void showUpgradingUi() {
        progressBar.setVisibility(View.VISIBLE);
        progressText.setVisibility(View.VISIBLE);
        tipsView.setVisibility(View.GONE);
        hintTitleView.setText("发送升级包中…");
    }

    private void requestEnableBluetooth() {
        if (enableRequested) {
            Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            // The result comes back to onActivityResult under this request code, which re-checks
            // the adapter before continuing.
            startActivityForResult(enableBtIntent, STATE_IDLE);
            enableRequested = false;
        } else BluetoothLockManager.getInstance().enableBluetooth();
    }

    /**
     * Streams the file through CRC32 in 8 KiB blocks. On a read failure it shows the error dialog
     * and returns 0, which buildUpgradeCommand treats as a signal to send nothing.
     */
    private long computeCrc32(File file) {
        CRC32 crc32 = new CRC32();
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(file);
            byte[] bytes = new byte[1024 * 8];
            int byteCount;
            while ((byteCount = fileInputStream.read(bytes)) != -1) {
                crc32.update(bytes, 0, byteCount);
            }
            return crc32.getValue();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            showErrorDialog("读取文件失败，请尝试重新升级");
        } catch (IOException e) {
            e.printStackTrace();
            showErrorDialog("读取文件失败，请尝试重新升级");
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                    showErrorDialog("读取文件失败，请尝试重新升级");
                }
            }
        }
        return 0;
    }

    private void showErrorDialog(String message) {
        // The latch is set before the dialog is queued, so concurrent failures from the GATT
        // thread and the handler produce only one dialog.
        if (!errorFound) {
            markErrorFound();
            // GATT callbacks call this on a Bluetooth thread, so the dialog is shown on the main
            // thread.
            runOnUiThread(() -> DialogHelper.showSingleButton(this, message, "好的", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            }));
        }
    }

    private void showErrorDialogWithIcon(@DrawableRes int resId, String message) {
        // Same one-shot latch as showErrorDialog, but the dialog is shown on the calling thread.
        // It is also used for the success message so that page ends through the same button.
        if (!errorFound) {
            markErrorFound();
            DialogHelper.showMessageWithListener(this, resId, message, "好的", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    /**
     * Asks the server for the download URL of the package id, then hands a non-empty URL to
     * downloadFirmware; a loading dialog covers the request.
     */
    private void fetchFirmwareUrl() {
        String upgradePackId = upgradeData.getLock_upgrade_pack_id();

        // An empty package id is treated as bad input before any network call is made.
        if (TextUtils.isEmpty(upgradePackId)) {
            Logger.d("getLock_upgrade_pack_id error ----> ");
            showErrorDialog("参数错误，无法进行升级");
            return;
        }

        hintTitleView.setText("下载更新包中…");
        tipsView.setText("(更新包只有10kb左右，比一张图片还小哦…)");

        if(!AppUtils.isNetworkAvailable(this)) {
            showErrorDialog("暂无网络，请查看网络是否连接");
            return;
        }

        HashMap param = new AppUtils().putParam("token", TokenStore.getToken()).getParams();
        String url = "https://api.doorlock.example/lock-upgrade-pack/url/" + upgradePackId;
        HttpHelper.getData(FirmwarePath.class, url, param, new HttpHelper.LoadingCallback<FirmwarePath>() {
            @Override
            public void onSuccess(FirmwarePath data, String json) {
                String path = data.getData().getUrl();

                // An empty URL in a successful reply is reported as code 40 before the dialog
                // latches the error.
                if (TextUtils.isEmpty(path)) {
                    Logger.e("obtain firmware path failed --> " + path);
                    reportErrorCode(40);
                    reportErrorWithCode("更新包下载失败，请确认网络状况良好再次升级", "(错误码:40)");
                } else {
                    downloadFirmware(path);
                }
            }

            @Override
            public void onFailure(String reason, String code) {
                Logger.d("get firmware url error ---> " + reason);
                showErrorDialog("更新包下载失败，请确认网络状况良好再次升级");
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

    // 升级包下载目录
    public static final String FIRMWARE_DIR =
            Environment.getExternalStorageDirectory().getPath() + "/jqb/firmware";

    /**
     * Deletes and recreates the download directory so it holds only the new package; returns false
     * if the deletion or the mkdirs call fails.
     */
    private boolean prepareFirmwareDir() {
        File file = new File(FIRMWARE_DIR);
        if (!file.exists()) {
            return file.mkdirs();
        } else if (deleteRecursively(file)) {
            return file.mkdirs();
        }

        return false;
    }

    /**
     * Deletes children depth-first and stops at the first failure; the final result is whether the
     * file or directory itself was deleted.
     */
    private boolean deleteRecursively(File file) {
        if (file.isDirectory()) {
            String[] children = file.list();
            for (int i = 0; i < children.length; i++) {
                if (!deleteRecursively(new File(file, children[i]))) {
                    return false;
                }
            }
        }
        return file.delete();
    }

    /**
     * Posts the current hardware and software versions with the device's error code to the server;
     * offline it only logs and returns.
     */
    private void reportEmailError(String error) {
        if (!AppUtils.isNetworkAvailable(this)) {
            Logger.d("network unavailable ---> request send email failed");
            return;
        }

        HashMap param = new AppUtils()
                .putParam("token", TokenStore.getToken())
                .putParam("software_version", softwareVersion)
                .putParam("hardware_version", hardwareVersion)
                .putParam("platform", "Android")
                .putParam("code", error)
                .getParams();
        String id = upgradeData.getId();

        String url = "https://api.doorlock.example/lock-upgrade/error-upgrade/" + id;
        HttpHelper.postData(BaseBean.class, url, param, new HttpHelper.DataCallback() {
            @Override
            public void onSuccess(Object data, String json) {
                Logger.d("request send email success --->");
            }

            @Override
            public void onFailure(String reason, String code) {
                Logger.d("request send email failed cause by " + reason);
            }
        });
    }

    /**
     * Closes the GATT link first in every case. The report is then sent only if no error is
     * latched yet and the network is up, so callers report before calling reportErrorWithCode,
     * which sets the latch.
     */
    private void reportErrorCode(int code) {
        if (bluetoothGatt != null) {
            bluetoothGatt.disconnect();
            bluetoothGatt.close();
        }

        if (errorFound) return;

        if (!AppUtils.isNetworkAvailable(this)) {
            Logger.d("network unavailable ---> request send email failed");
            return;
        }

        Map param = new AppUtils()
                .putParam("token", TokenStore.getToken())
                .putParam("error_number", String.valueOf(code))
                .putParam("lock_id", upgradeData.getLock_id())
                .putParam("platform", "android")
                .putParam("phone_type", android.os.Build.MODEL)
                .putParam("software_number", android.os.Build.VERSION.RELEASE)
                .putParam("network", AppUtils.getNetworkTypeName(this))
                .getParams();

        // Codes 38 and 39, the connect and scan timeouts, also report whether location is on.
        switch (code) {
            case 38:
            case 39:
                param.put("position_auth", AppUtils.isGpsEnabled() ? "1" : "0");
                break;
        }

        HttpHelper.postData(BaseBean.class, "https://api.doorlock.example/lock/upgrade-lock-error", param, new HttpHelper.DataCallback() {
            @Override
            public void onSuccess(Object data, String json) {
                Logger.d("request send email success --->");
            }

            @Override
            public void onFailure(String reason, String code) {
                Logger.d("request send email failed cause by " + reason);
            }
        });
    }

    /**
     * Downloads into the freshly cleared directory with a forced re-download, then reads the file;
     * a download error reports code 40 before showing the dialog.
     */
    private void downloadFirmware(String url) {
        if (!prepareFirmwareDir()) {
            showErrorDialog("创建文件失败,无法下载更新包，请确认App是否有写入文件权限");
            return;
        }

        Logger.d("url ---> " + url);
        FileDownloader.setup(this);
        // Passing true makes the path a directory, so the file name comes from the download and is
        // read back from the task on completion.
        FileDownloader.getImpl().create(url).setPath(FIRMWARE_DIR, true).setForceReDownload(true).
                setListener(new FileDownloadListener() {
                    @Override
                    protected void connected(BaseDownloadTask task, String etag, boolean isContinue, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    protected void blockComplete(BaseDownloadTask task) {

                    }

                    @Override
                    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    protected void completed(BaseDownloadTask task) {
                        // The full path of the saved file, which both the chunking and the length
                        // and CRC computation later read.
                        firmwarePath = task.getTargetFilePath();
                        Logger.d("download firmware completed, path --->" + firmwarePath);
                        if (!TextUtils.isEmpty(firmwarePath)) {
                            processFirmwareFile();
                        } else {
                            showErrorDialog("无法找到下载的升级包");
                        }
                    }

                    @Override
                    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

                    }

                    @Override
                    protected void error(BaseDownloadTask task, Throwable e) {
                        Logger.d("download firmware error --> " + e.getMessage());
                        reportErrorCode(40);
                        showErrorDialog("更新包下载失败，请确认网络状况良好再次升级");
                    }

                    @Override
                    protected void warn(BaseDownloadTask task) {

                    }

                    @Override
                    protected void retry(BaseDownloadTask task, Throwable ex, int retryingTimes, int soFarBytes) {
                    }
                }).start();
    }

    /**
     * Reads the whole file into memory, turns it into compact hex and splits it into 72-character
     * chunks, so each packet carries 36 bytes. Runs on the worker thread started by
     * processFirmwareFile.
     */
    private void readFirmwareFile(String filePath) {
        File file = new File(filePath);
        Logger.d("file length ---------> " + file.length());
        byte[] bytes = new byte[(int) file.length()];
        BufferedInputStream bis = null;
        try {
            bis = new BufferedInputStream(new FileInputStream(file));
            bis.read(bytes, 0, bytes.length);
            bis.close();
            firmwareChunks = splitPackets(BleProtocolUtils.bytesToHexCompact(bytes),
                    72);
            Logger.d("file string array ----> " + firmwareChunks.length);

            for (int i = 0; i < firmwareChunks.length; i++) {
                Logger.d("第" + i + "个包 ---> " + firmwareChunks[i]);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private String[] splitPackets(String hex, int size) {
        Logger.d("input string length ---> " + hex.length());
        // Ceiling division: a 100-byte file gives 200 hex characters, 200 / 72 = 2 with 56 left
        // over, so three chunks of 72, 72 and 56 characters.
        int length = hex.length() / size + (hex.length() % size == 0 ? 0 : 1);
        Logger.d("size --------- > " + length);
        return buildChunks(hex, size, length);
    }

    private String[] buildChunks(String hex, int size, int length) {
        String[] results = new String[length];
        for (int i = 0; i < length; i++) results[i] = substringSafe(hex, i * size, (i + 1) * size);
        return results;
    }

    /**
     * With the count from splitPackets, each start offset is below the string length, so every
     * entry is non-null and only the last is clipped by the end check.
     */
    private String substringSafe(String hex, int start, int end) {
        if (start > hex.length()) return null;
        if (end > hex.length()) return hex.substring(start, hex.length());
        return hex.substring(start, end);
    }

    private void showSearchingHint() {
        tipsView.setText("如果附近门禁很多，有可能会话费一点时间…");
        hintTitleView.setText("搜索并连接门禁中…");
        startScan();
    }

    /**
     * Uses the legacy LE scan. Pending messages are cleared before the 15 s scan timeout is armed,
     * and nothing happens, not even the timeout, when the adapter is missing or off.
     */
    private void startScan() {
        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
            bluetoothAdapter.startLeScan(scanCallback);
            handler.removeCallbacksAndMessages(null);
            handler.sendEmptyMessageDelayed(MSG_SCAN_TIMEOUT, 15000);
        }
    }

    /**
     * Matches devices by an exact, case-sensitive compare of the address with the MAC from the
     * upgrade data, then stops the scan, cancels its timeout and connects with the retry flag that
     * arms the 10 s connect timeout.
     */
    private BluetoothAdapter.LeScanCallback scanCallback = new BluetoothAdapter.LeScanCallback() {

        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            Logger.d("scan device ---> " + device.getName() + ", address ---> " + device.getAddress());
            if (device.getAddress().equals(upgradeData.getMac())) {
                targetDevice = device;
                bluetoothAdapter.stopLeScan(scanCallback);
                handler.removeCallbacksAndMessages(null);
                connectDevice(device, true);
            }
        }
    };

    // gatt相关事件回调
    private BluetoothGattCallback gattCallback = new BluetoothGattCallback() {

        // 设备连接或者断开连接成功之后调用此方法
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            super.onConnectionStateChange(gatt, status, newState);

            // Status 133 ends the upgrade with a prompt to toggle Bluetooth before any other state
            // is checked.
            if (status == 133) {
                showErrorDialog("蓝牙服务出现问题，请重新开关蓝牙");
                return;
            }

            Logger.d("gatt connect state change ---> " + newState);
            Logger.d("mUpgradeSuccess--->" + upgradeSuccess + ", mErrorAlreadyDiscovery---> " + errorFound +
                    ", mWaitingReconnect ---> " + waitingReconnect + ", mConnectAvailable --->" + connectAvailable);

            // After a confirmed success or a latched error, connection changes are ignored so no
            // reconnect or second dialog follows.
            if (upgradeSuccess) return;

            if (errorFound) return;

            // 连接成功，搜索服务
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                if (connected) {
                    Logger.d("already connected device, do nothing -------->");
                    return;
                }

                connected = true;
                // Clears the pending connect or reconnect timeout now that the link is up.
                handler.removeCallbacksAndMessages(null);
                if (!bluetoothGatt.discoverServices()) {
                    showErrorDialog("无法找到设备服务");
                } else Logger.d("discover service success -------------->");
                // 断开连接
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // The lock drops the link after the reset command, so during the wait this
                // disconnect is expected and MSG_RECONNECT will open a new one.
                if (waitingReconnect) return;
                // A drop in the middle of the transfer cannot be resumed here, so it ends the
                // upgrade through MSG_KEEP_ALIVE_FAILED.
                if (sendingPackets) {
                    sendingPackets = false;
                    handler.removeCallbacksAndMessages(null);
                    handler.sendEmptyMessage(MSG_KEEP_ALIVE_FAILED);
                } else {
                    connected = false;
                    // While a retry window is open, an early drop leads to another connectGatt
                    // with no new timer; otherwise the drop is reported as a failure.
                    if (connectAvailable) {
                        connectDevice(targetDevice, false);
                    } else {
                        Logger.d("device disconnected --->");
                        handler.removeCallbacksAndMessages(null);
                        handler.sendEmptyMessage(MSG_KEEP_ALIVE_FAILED);
                    }
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            Logger.d("onServicesDiscovered --------->");
            super.onServicesDiscovered(gatt, status);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                onServicesFound(gatt.getServices());
            } else {
                Logger.d("discover service failed --->");
                showErrorDialog("无法找到设备服务");
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic
                , int status) {
            super.onCharacteristicRead(gatt, characteristic, status);

        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic,
                                          int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                Logger.d("onCharacteristicWrite success ---> " + BleProtocolUtils.bytesToSpacedHex(characteristic.getValue()));
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);
            byte[] recvBytes = characteristic.getValue();
            Logger.d("onCharacteristicChanged ---> " + BleProtocolUtils.bytesToSpacedHex(recvBytes));
            // Each notification, whole or fragment, is handled on this callback thread, so the
            // reply handling and the writes it triggers run here too.
            onPacketReceived(recvBytes);
        }

        @Override
        public void onDescriptorRead(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorRead(gatt, descriptor, status);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
            super.onDescriptorWrite(gatt, descriptor, status);
        }
    };

    private Thread idleThread = new Thread() {
        @Override
        public void run() {
            super.run();
        }
    };

    /**
     * Goes through every service's characteristics, keeping the one with the write UUID and
     * enabling notifications on the other. It then resets the keep-alive counter and starts the
     * handshake the lock answers with command 22.
     */
    private void onServicesFound(List<BluetoothGattService> list) {
        Logger.d("discoverSpecialCharacteristic --------------- > ");
        if (list == null || list.isEmpty()) {
            showErrorDialog("无法找到设备服务");
            return;
        }

        for (BluetoothGattService gattService : list) {
            List<BluetoothGattCharacteristic> characters = gattService.getCharacteristics();
            if (characters == null || characters.isEmpty()) continue;

            for (BluetoothGattCharacteristic character : characters) {
                // 寻找写入特征
                if (character.getUuid().toString().equals("0000fff2-0000-1000-8000-00805f9b34fb")) {
                    Logger.d("found write characteristic --->");
                    writeCharacteristic = character;
                } else if (character.getUuid().toString().equals("0000fff1-0000-1000-8000-00805f9b34fb")) {
                    Logger.d("found notification characteristic --->");
                    // 用来接收门锁的返回
                    enableNotification(character);
                }
            }
        }

        // A missing write characteristic latches the error, so the keep-alive that follows is
        // dropped by writeBytes.
        if (writeCharacteristic == null) {
            Logger.d("characteristic not found --->");
            showErrorDialog("无法找到设备特征");
        }
        keepAliveCount = 0;
        sendKeepAlive();
    }

    /**
     * Builds command "15" whose payload is eight random hex characters followed by a CRC16 over
     * fresh random hex plus the device id, then counts the attempt.
     */
    private void sendKeepAlive() {
        keepAliveOk = false;
        String appId = CommandCodec.randomHex(8);
        String des = CommandCodec.crc16Hex(CommandCodec.hexToBytes(CommandCodec.randomHex(8) + upgradeData.getDevice_id()));
        String mark = "15";
        writeBytes(CommandCodec.buildPacket(mark, appId + des, 0));
        keepAliveCount++;
    }

    /**
     * connectGatt is called with autoConnect off. Only retry calls arm a 10 s timer, choosing the
     * reconnect variant after the transfer and the connect variant before it, and STATE_CONNECTED
     * cancels it.
     */
    private void connectDevice(BluetoothDevice device, boolean isRetry) {
        if (connected) return;
        Logger.d("connect device ---> is retry " + isRetry);
        bluetoothGatt = device.connectGatt(this, false, gattCallback);
        if (isRetry) {
            connectAvailable = true;
            handler.removeCallbacksAndMessages(null);
            if (packetsSent) {
                handler.sendEmptyMessageDelayed(MSG_RECONNECT_TIMEOUT, 10000);
            } else {
                handler.sendEmptyMessageDelayed(MSG_CONNECT_TIMEOUT, 10000);
            }
        }
    }

    @Override
    public void showLoading() {
        // Creates and shows the dialog only while no dialog object exists yet.
        if (loadingDialog3 == null) {
            loadingDialog3 = new LoadingDialog(this);
            loadingDialog3.show();
        }
    }

    @Override
    public void hideLoading() {
        if (loadingDialog3 != null && loadingDialog3.isShowing()) {
            loadingDialog3.dismiss();
        }
    }

    // 解析并包动作相关信息
    private void onPacketReceived(byte[] value) {

        // BleProtocolUtils classifies the bytes: 1 is a first fragment, 0 a continuation, 2 a
        // complete reply, and 3 a request to resend the last chunk.
        int type = BleProtocolUtils.getResponseType(value);

        Logger.d("收到的包 ---> " + BleProtocolUtils.bytesToSpacedHex(value) + ", type ---> " +
                (type == 0 ? "invalidate" : type == 2 ? "completed" : "incomplete"));

        switch (type) {
            // 拆包中间包
            case 0:
                appendPacket(value);
                break;
            // 首包
            case 1:
                pendingBytes = value;
                break;
            // 尾包
            case 2:
                handleCommand(value);
                pendingBytes = null;
                break;
            // 重发上一个包
            case 3:
                Logger.e("需要重发上一个包 --------------------->");
                // Cancels the packet timer and resends the chunk at the unchanged index, so the
                // resend and the timeout never both fire for the same chunk.
                if (sendingPackets) {
                    handler.removeMessages(MSG_PACKET_TIMEOUT);
                    sendNextPacket();
                }
                break;
            default:
                break;
        }
    }

    private void appendPacket(byte[] value) {
        if (pendingBytes == null) {
            Logger.e("error ---> received value stack is null");
            // A posted Runnable runs without UpgradeHandler's resumed check, so this error shows
            // even when the page is paused.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    showErrorDialog("指令错误，请重试");
                }
            });
            return;
        }
        int originalLength = pendingBytes.length;
        // Grows the buffer and appends the fragment, then re-classifies the combined bytes; it is
        // handled only once the whole reply is recognized as complete.
        pendingBytes = Arrays.copyOf(pendingBytes, pendingBytes.length + value.length);

        for (int i = 0; i < value.length; i++) {
            pendingBytes[originalLength + i] = value[i];
        }

        if (BleProtocolUtils.getResponseType(pendingBytes) == 2) {
            Logger.d("组装成了完整的包 ---> " + BleProtocolUtils.bytesToSpacedHex(pendingBytes));
            handleCommand(pendingBytes);
        }
    }

    //  完整指令解析
    private void handleCommand(byte[] value) {

        // Dispatches by command code: 6 is the unlock result, 8 asks for the login ack, 22 (logged
        // as hex 16) is the keep-alive reply, 10 the upgrade response, 12 the per-chunk ack, 2 the
        // version info, and 3 the post-transfer trigger.
        int commandCode = BleProtocolUtils.getCommandCode(value);
        Logger.d("指令 ----> " + Integer.toHexString(commandCode));
        switch (commandCode) {
            case 6:
                handleUnlockResponse(value);
                break;
            case 8:
                sendAckCommand();
                break;

            case 22:
                // Only the first conclusive keep-alive reply is acted on; later copies are ignored
                // until the next request clears the flag.
                if (!keepAliveOk) {
                    handleKeepAliveResponse(BleProtocolUtils.parseResponse(value,
                            commandCode)[0]);
                }
                break;

            case 10:
                handleUpgradeResponse(value);
                break;

            case 12:
                // Any chunk acknowledgement stops the resend timer before its result is read.
                handler.removeMessages(MSG_PACKET_TIMEOUT);
                handleUpgradeAck(value);
                break;

            case 2:
                parseVersionInfo(value);
                break;

            case 3:
                resumeAfterUpgrade();
                break;
        }
    }

    /**
     * Command 3 schedules the reset and reconnect only after all chunks are confirmed; before that
     * it is ignored.
     */
    private void resumeAfterUpgrade() {
        if (packetsSent) scheduleReconnect();
    }

    private void handleUpgradeAck(byte[] value) {
        byte[] dataBytes = BleProtocolUtils.parseResponse(value, 12);
        // Ack values: 0 ends with code 33, 1 advances to the next chunk, 2 marks the transfer
        // complete, and 3 ends with code 32.
        int ack = dataBytes[0] & 0xFF;
        switch (ack) {
            case 0:
                Logger.d("升级包更新失败");
                handler.sendEmptyMessage(MSG_UPDATE_FAILED);
                break;
            case 1:
                Logger.d("升级包成功接收");
                // Index and sequence both advance before the next chunk is sent, and
                // sendNextPacket wraps the sequence.
                packetIndex++;
                packetSequence++;
                sendNextPacket();
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // Compares hex characters sent with the total: a 10000-byte file is 20000
                        // characters, so after 100 acks the bar reads 7200 / 20000 = 36%. The
                        // clamp covers the short last chunk.
                        int progress = (int) (packetIndex * 72.0f /
                                (firmwareLength * 2) * 100);
                        if (progress > 100) progress = 100;
                        progressBar.setProgress(progress);
                        progressText.setText(String.valueOf(progress) + "%");
                    }
                });
                break;
            case 2:
                Logger.d("升级包发送完成");
                // Stops the sending state and sets packetsSent; the lock's following command 3 is
                // what schedules the reconnect.
                sendingPackets = false;
                markPacketsSent();
                break;
            case 3:
                Logger.d("升级包数据内容的长度不是4的倍数");
                handler.sendEmptyMessage(MSG_PACKAGE_DATA_ERROR);
                break;
        }
    }

    private void markPacketsSent() {
        packetsSent = true;
    }

    /**
     * Sends command "04" once per pending reconnect, sets waitingReconnect so the resulting drop
     * is ignored, resets the keep-alive counter and reconnects after 10 s.
     */
    private void scheduleReconnect() {
        if (!handler.hasMessages(MSG_RECONNECT)) {
            writeBytes(CommandCodec.buildPacket("04", "", 0));
            Logger.d("ready to reconnect ------------------>");
            waitingReconnect = true;
            keepAliveCount = 0;
            handler.sendEmptyMessageDelayed(MSG_RECONNECT, 10000);
        }
    }

    private void parseVersionInfo(byte[] value) {
        // Bytes 4 to 11 carry the hardware version and bytes 12 to 19 the firmware version; each
        // is rendered as hex, then decoded to text and trimmed.
        String hardwareHex = String.format("%02x", value[4] & 0xFF) + String.format("%02x", value[5] & 0xFF) +
                String.format("%02x", value[6] & 0xFF) + String.format("%02x", value[7] & 0xFF) +
                String.format("%02x", value[8] & 0xFF) + String.format("%02x", value[9] & 0xFF) +
                String.format("%02x", value[10] & 0xFF) + String.format("%02x", value[11] & 0xFF);

        String firmwareHex = String.format("%02x", value[12] & 0xFF) + String.format("%02x", value[13] & 0xFF) +
                String.format("%02x", value[14] & 0xFF) + String.format("%02x", value[15] & 0xFF) +
                String.format("%02x", value[16] & 0xFF) + String.format("%02x", value[17] & 0xFF) +
                String.format("%02x", value[18] & 0xFF) + String.format("%02x", value[19] & 0xFF);

        hardwareVersion = CommandCodec.hexToString(hardwareHex).trim();
        softwareVersion = CommandCodec.hexToString(firmwareHex).trim();

        Logger.d("hardware version ---> " + hardwareVersion);
        Logger.d("firmware version ---> " + softwareVersion);
        // After the transfer, the raw firmware hex is only compared with the package id for
        // logging; the server callback in postVersion decides success.
        if (packetsSent) {
            if (firmwareHex.equals(upgradeData.getLock_upgrade_pack_id())) {
                Logger.d("firmware upgrade successful --->");
            } else {
                Logger.d("firmware upgrade failed --->");
            }
        } else if (errorCode.equals("03")) {
            handler.sendEmptyMessage(MSG_VERSION_ERROR);
        } else {
            handler.sendEmptyMessage(MSG_VERSION_MISMATCH);
        }

        // Posted in every case; postVersion acts on the server's reply only once packetsSent is
        // true.
        postVersion(hardwareVersion, softwareVersion);
    }

    /**
     * Sends the versions read from the lock to the server for this upgrade record; the reply
     * matters only after the transfer.
     */
    private void postVersion(String hardwareVersion, String softwareVersion) {
        String id = upgradeData.getId();
        String url = "https://api.doorlock.example/lock-upgrade/callback/" + id;
        HashMap param = new AppUtils().putParam("token", TokenStore.getToken())
                .putParam("software_version", softwareVersion)
                .putParam("hardware_version", hardwareVersion)
                .putParam("platform", "android")
                .getParams();
        HttpHelper.postDataSimple(BaseBean.class, url, param, new HttpHelper.LoadingCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean data, String json) {
                // Success needs both a completed transfer and status 200; the success dialog also
                // latches errorFound, which blocks further writes before the link is closed.
                if (packetsSent && data.getStatus_code() == 200) {
                    showErrorDialogWithIcon(R.mipmap.successful, "升级成功，请尝试一次开门。");
                    upgradeSuccess = true;

                    if (bluetoothGatt != null) {
                        bluetoothGatt.disconnect();
                        bluetoothGatt.close();
                    }
                }
            }

            @Override
            public void onFailure(String reason, String code) {
                // A failed callback after the transfer is shown as code 30; earlier failures are
                // ignored.
                if (packetsSent) {
                    Logger.d("postVersion error ---> " + reason);
                    reportErrorWithCode("升级失败！请尝试重新升级。", "(错误码:30)");
                }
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
     * Upgrade response values: 0 starts the transfer, 1 and 2 end with codes 37 and 36, and 3 and
     * 255 record the code and send the start command.
     */
    private void handleUpgradeResponse(byte[] value) {
        byte[] dataBytes = BleProtocolUtils.parseResponse(value, 10);
        int response = dataBytes[0] & 0xFF;
        Logger.d("upgrade response value ---> " + response);
        switch (response) {
            case 0:
                // A repeated accept while sending would otherwise reset the index and resend from
                // the first chunk.
                if (!sendingPackets) {
                    handler.sendEmptyMessage(MSG_START_SENDING);
                    packetSequence = 0;
                    packetIndex = 0;
                    Logger.d("string array length ---> " + firmwareChunks.length);
                    sendingPackets = true;
                    sendNextPacket();
                }
                break;
            case 1:
                handler.sendEmptyMessage(MSG_UPGRADE_REFUSED);
                break;
            case 2:
                handler.sendEmptyMessage(MSG_UPGRADE_UNAVAILABLE);
                break;
            case 3:
                errorCode = "03";
                sendUpgradeStart();
                break;
            case 255:
                errorCode = "FF";
                sendUpgradeStart();
                break;
        }
    }

    private void sendUpgradeStart() {
        // Command "01" with an empty payload; also sent after a successful keep-alive once all
        // chunks are delivered.
        writeBytes(CommandCodec.buildPacket("01", "", 0));
    }

    private void sendNextPacket() {
        // Past the last chunk nothing is written and no timer is armed, so the flow waits for the
        // lock's completion ack.
        if (packetIndex < firmwareChunks.length) {
            String packetHex = firmwareChunks[packetIndex];
            Logger.d("data ---> " + packetHex + ", index ---> " + packetIndex + ",sn --->" + (packetSequence & 0xFF));
            if (packetSequence == 255) packetSequence = 0;
            writeBytes(CommandCodec.buildCommand(packetHex, packetSequence));
            // Arms the 1.5 s resend timer. It goes through UpgradeHandler, so a timeout that fires
            // while the page is paused is dropped.
            handler.sendEmptyMessageDelayed(MSG_PACKET_TIMEOUT, PACKET_TIMEOUT_MS);
        } else {
            Logger.d("all upgrade package send already but device not response success --->");
        }
    }

    private void processFirmwareFile() {
        // File reading runs off the main thread, and MSG_FILE_READY brings the flow back to it to
        // start the scan.
        new Thread(new Runnable() {
            @Override
            public void run() {
                readFirmwareFile(firmwarePath);
                handler.sendEmptyMessage(MSG_FILE_READY);
            }
        }).start();
    }

    private void showUnlockSuccess() {
        DialogHelper.showConfirmWithIcon(this, R.mipmap.home_icon_successfulx,
                "开门成功", "为防止升级过程影响其余用户开门,建议将门禁处于打开状态",
                "好的");
    }

    private void handleUnlockResponse(byte[] value) {
        byte[] resultBytes = BleProtocolUtils.parseResponse(value, 6);
        // The result byte is read signed; only 1 counts as unlocked and leads to the upgrade
        // command, and any other value is only logged.
        int result = resultBytes[0];
        if (result == 1) {
            Logger.d("the lock unlock --->");
            handler.sendEmptyMessage(MSG_UNLOCK_SUCCESS);
            sendUpgradeCommand();
        } else {
            Logger.d("unlock failed ----->");
        }
    }

    /**
     * 升级指令数据: 硬件版本 + 升级软件版本 + 文件长度(字节倒序) + 文件CRC32(字节倒序)
     */
    private byte[] buildUpgradeCommand() {
        File file = new File(firmwarePath);

        // Set here, before any chunk is acknowledged, because the progress calculation divides by
        // it.
        firmwareLength = file.length();
        String firmwareSizeHex = String.format("%08x", file.length());

        String b1 = firmwareSizeHex.substring(0, 2);
        String b2 = firmwareSizeHex.substring(2, 4);
        String b3 = firmwareSizeHex.substring(4, 6);
        String b4 = firmwareSizeHex.substring(6, 8);

        // Length bytes reversed: 10000 bytes is 0x00002710, formatted "00002710", sent as
        // "10270000".
        String tlvLengthA = b4 + b3 + b2 + b1;

        long crc = 0;
        CRC32 crc32 = new CRC32();
        crc = computeCrc32(file);
        // Zero is the failure value from computeCrc32, so no command is built and the flow stops
        // at the dialog it showed.
        if (crc == 0) return null;
        crc32.update(CommandCodec.hexToBytes(Long.toHexString(crc)));

        // 补足8位，避免校验码高位为0时截取越界
        String crcHex = String.format("%08x", crc);

        String a1 = crcHex.substring(0, 2);
        String a2 = crcHex.substring(2, 4);
        String a3 = crcHex.substring(4, 6);
        String a4 = crcHex.substring(6, 8);

        // CRC bytes reversed the same way: 0x1a2b3c4d is sent as "4d3c2b1a".
        String tlvCrcLength = a4 + a3 + a2 + a1;
        Logger.d("hardware_version= "
                + upgradeData.getLock_hardware_version()
                + " ,upgrade_software_version= " + upgradeData
                .getUpgrade_lock_software_version());
        // Hardware version and target software version go as hex text, followed by the reversed
        // length and CRC, all under command "09".
        String hardValue = CommandCodec
                .stringToHex(upgradeData.getLock_hardware_version())
                + CommandCodec.stringToHex(upgradeData.getUpgrade_lock_software_version());
        String commandHex = hardValue + tlvLengthA + tlvCrcLength;

        return CommandCodec.buildPacket("09", "" + commandHex, 0);
    }

    private void sendUpgradeCommand() {
        byte[] bytes = buildUpgradeCommand();
        if (bytes == null) return;
        writeBytes(bytes);
    }

    /**
     * Same one-shot latch as showErrorDialog, with an extra line for the error code; tapping the
     * button finishes the page.
     */
    private void reportErrorWithCode(String string, String code) {
        if (!errorFound) {
            markErrorFound();
            DialogHelper.showErrorCode(this, string, code, "好的", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    private void handleKeepAliveResponse(int response) {
        switch (response) {
            case 0:
                // The counter already includes the first request, so replies of 0 after sends 1 to
                // 3 retry and a 0 after the fourth send ends with MSG_CONNECT_FAILED.
                if (keepAliveCount < 4) {
                    Logger.d("收到保持连接的回应为0， 重试");
                    sendKeepAlive();
                } else {
                    Logger.d("收到保持连接的回应为0， 报错");
                    handler.sendEmptyMessage(MSG_CONNECT_FAILED);
                }

                break;
            case 1:
                // A first response of 1 updates the UI. It then sends the start command after the
                // transfer or the timestamp ack before it.
                if (!keepAliveOk) {
                    Logger.d("收到保持连接的回应为1，请求连接成功成功");
                    keepAliveOk = true;
                    handler.sendEmptyMessage(MSG_CHECK_HARDWARE);
                    if (packetsSent) sendUpgradeStart();
                    else sendKeepAliveAck();
                } else Logger.d("收到保持连接的回应为1，无需处理");
                break;
            // Value 2 takes the same next step as 1 but leaves keepAliveOk clear, so a later
            // keep-alive reply is still handled.
            case 2:
                Logger.d("收到保持连接的回应为1, 处于更新状态下请求连接失败");
                handler.sendEmptyMessage(MSG_CHECK_HARDWARE);
                if (packetsSent) sendUpgradeStart();
                else sendKeepAliveAck();
                break;
            default:
                Logger.d("parse keep connection response error --->" + response);
                break;
        }
    }

    private void sendKeepAliveAck() {
        String mark = "07";
        // Command "07" carries a timestamp token from CommandCodec.
        String token = CommandCodec.timestampToken();
        writeBytes(CommandCodec.buildPacket(mark, token, 0));
    }

    private void sendAckCommand() {
        // Answers command 8 with command "05" and the login payload from CommandCodec.
        writeBytes(CommandCodec.buildPacket("05",
                CommandCodec.buildLoginPayload(), 0));
    }

    private void writeBytes(final byte[] bytes) {
        // After an error nothing more is written, and closing the retry window makes the next
        // disconnect end the flow instead of reconnecting.
        if (errorFound) {
            connectAvailable = false;
            return;
        }
        try {
            // Pauses the calling thread 20 ms before each write, spacing back-to-back commands
            // such as an ack followed by the next request.
            Thread.sleep(20);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        Logger.d("write value ----> " + BleProtocolUtils.bytesToSpacedHex(bytes));
        writeCharacteristic.setValue(bytes);
        // A false result, for example while another GATT operation is pending, is only logged; the
        // packet timer is what triggers resends.
        boolean success = bluetoothGatt.writeCharacteristic(writeCharacteristic);
        Logger.d("write success ----> " + success);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == STATE_IDLE) {
            // Re-reads the adapter after the system dialog; if Bluetooth is still off the upgrade
            // ends, otherwise the package fetch starts.
            if (checkBluetoothStatus() == 1) showErrorDialog("蓝牙未开启，无法进行升级");
            else fetchFirmwareUrl();
        }
    }

    /**
     * 检查蓝牙是否可用: 0 无法获取蓝牙服务, 1 蓝牙未开启, 2 蓝牙已开启
     */
    private int checkBluetoothStatus() {
        // Also caches the adapter in bluetoothAdapter for the later scan.
        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothManager != null) {
            bluetoothAdapter = bluetoothManager.getAdapter();
            Logger.d("蓝牙状态 ---> " + bluetoothAdapter.isEnabled());
            if (bluetoothAdapter.isEnabled()) return BT_ENABLED;
            else return 1;
        } else return STATE_IDLE;
    }

    private void showConnectFailed() {
        // The message differs after the transfer because the lock may already hold the new
        // firmware.
        showErrorDialog(packetsSent ? "连接失败，请重新连接确定更新状态。" : "设备已断开连接，升级失败");
    }

    // 通知
    public void enableNotification(BluetoothGattCharacteristic characteristic) {
        if (bluetoothGatt == null) {
            Logger.d("bluetooth gatt is null -->");
            return;
        }

        boolean success = bluetoothGatt.setCharacteristicNotification(characteristic, true);
        bluetoothGatt.setCharacteristicNotification(characteristic, true);
        BluetoothGattDescriptor clientConfig = characteristic.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));
        clientConfig.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        bluetoothGatt.writeDescriptor(clientConfig);

        if (success) {
            Logger.d("注册通知成功");
        } else {
            Logger.d("注册通知失败");
        }
    }

    /**
     * Idempotent and never reset, so one error ends the page's upgrade attempt.
     */
    private void markErrorFound() {
        if (!errorFound) {
            Logger.d("set error found ----------------->");
            errorFound = true;
        }
    }

    /**
     * Static with a weak reference so queued timeouts do not hold a destroyed page. It is created
     * on the main thread in initPageName, so every message is handled there.
     */
    static class UpgradeHandler extends Handler {
        private WeakReference<RealUpgradeActivity> activityRef;

        public UpgradeHandler(RealUpgradeActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (activityRef.get() != null) {
                final RealUpgradeActivity activity = activityRef.get();
                // Messages that arrive while paused are discarded; only Runnables posted to this
                // handler skip this check.
                if (!activity.resumed) return;
                Logger.d("handle message, what ----------- > " + msg.what);
                switch (msg.what) {
                    case MSG_SCAN_TIMEOUT:
                        activity.bluetoothAdapter.stopLeScan(activityRef.get().scanCallback);
                        // The report comes first because reportErrorWithCode latches errorFound,
                        // which would stop reportErrorCode from sending.
                        activity.reportErrorCode(39);
                        activity.reportErrorWithCode("没有找到对应设备，请确定在门锁附近", "(错误码:39)");
                        break;

                    case MSG_CONNECT_TIMEOUT:
                        // Clears every pending message, closes the retry window, and fails only if
                        // the link never came up during the 10 s.
                        removeCallbacksAndMessages(null);
                        activity.connectAvailable = false;
                        if (!activity.connected) {
                            activity.bluetoothGatt.disconnect();
                            activity.bluetoothGatt.close();
                            activity.reportErrorCode(38);
                            activity.reportErrorWithCode("这个门禁暂时被使用中，请您稍等片刻！", "(错误码:38)");
                        }
                        break;

                    case MSG_KEEP_ALIVE_FAILED:
                        activity.showConnectFailed();
                        break;

                    case MSG_CHECK_HARDWARE:
                        activity.hintTitleView.setText("检测硬件中…");
                        activity.tipsView.setText("(检测硬件过程非常的短暂，请耐心等待)");
                        break;

                    case MSG_UNLOCK_SUCCESS:
                        activity.showUnlockSuccess();
                        break;

                    case MSG_START_SENDING:
                        activity.showUpgradingUi();
                        break;

                    case MSG_UPGRADE_REFUSED:
                        activity.reportErrorCode(37);
                        activity.reportErrorWithCode("设备暂时无 法升级，但不影响正常使用，已上报服务器。", "(错误码:37)");
                        activity.markErrorFound();
                        break;

                    case MSG_UPGRADE_UNAVAILABLE:
                        activity.reportErrorCode(36);
                        activity.reportErrorWithCode("设备暂时无法升级，但不影响 正常使用，已上报服务器。", "(错误码:36)");
                        activity.markErrorFound();
                        break;

                    case MSG_VERSION_ERROR:
                        activity.reportErrorWithCode("升级版本号错误，已经上报服务器，请等待工作人员确认。", "(错误码:35)");
                        break;

                    case MSG_FILE_READY:
                        Logger.d("read file completed");
                        activity.showSearchingHint();
                        break;

                    case MSG_RECONNECT:
                        Logger.d("reconnect ------------------>");
                        // Clears the wait flag so later drops are handled again. It also resets
                        // connected, which stayed true because the reset drop was ignored, so that
                        // connectDevice is not skipped.
                        activity.waitingReconnect = false;
                        activity.showVersionCheck();
                        activity.connected = false;
                        activity.connectDevice(activity.targetDevice, true);
                        break;

                    case MSG_CONNECT_FAILED:
                        // Code 27 is reported after the transfer and 29 before it.
                        if (activity.packetsSent) {
                            activity.reportErrorCode(27);
                        } else {
                            activity.reportErrorCode(29);
                        }
                        activity.reportErrorWithCode("设备连接失败，已经通知服务器处理", "(错误码:29)");
                        activity.markErrorFound();
                        break;

                    case MSG_VERSION_MISMATCH:
                        activity.reportEmailError(activity.errorCode);
                        activity.reportErrorWithCode("升级版本号错误，已经上报服务器，请等待工作人员确认。", "(错误码:34)");
                        activity.markErrorFound();
                        break;

                    case MSG_PACKAGE_DATA_ERROR:
                        activity.reportErrorCode(32);
                        activity.reportErrorWithCode("升级包存在数据问题，已经上报服务器，请等待工程师确定门锁情况", "(错误码:32)");
                        activity.markErrorFound();
                        break;

                    case MSG_UPDATE_FAILED:
                        activity.reportErrorCode(33);
                        activity.reportErrorWithCode("更新失败，已经上报服务器，请等待工程师确定门锁情况", "(错误码:33)");
                        activity.markErrorFound();
                        break;

                    case MSG_READ_FILE_FAILED:
                        activity.showErrorDialog("读取文件失败，请尝试重新升级");
                        activity.markErrorFound();
                        break;

                    case MSG_RECONNECT_TIMEOUT:
                        // Same handling as the connect timeout but after the transfer, reported as
                        // code 27.
                        removeCallbacksAndMessages(null);
                        activity.connectAvailable = false;
                        if (!activity.connected) {
                            activity.bluetoothGatt.disconnect();
                            activity.bluetoothGatt.close();
                            activity.reportErrorCode(27);
                            activity.reportErrorWithCode("连接失败，请重新连接确定更新状态", "(错误码:27)");
                        }
                        break;

                    case MSG_PACKET_TIMEOUT:
                        Logger.d("send pkg timeout ----------->");
                        // The index did not change, so this resends the same chunk and arms a new
                        // timer.
                        activity.sendNextPacket();
                        break;
                }
            }
        }
    }

    /**
     * Hides the progress bar and shows the final version-check hint, used when reconnecting after
     * the reset.
     */
    private void showVersionCheck() {
        progressBar.setVisibility(View.GONE);
        progressText.setVisibility(View.GONE);
        tipsView.setVisibility(View.VISIBLE);
        hintTitleView.setText("检测系统版本中…");
        tipsView.setText("这是最后一步，正在确定升级成功没有");
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        // The layout is set directly with setContentView in onCreate.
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
}
