/*
 * Registers a door-access lock for the current community on the server, then pairs it over
 * Bluetooth LE. The form collects a door type, a building when that type needs one, and a remark
 * whose requirement comes from the server, and submitLock turns these into lockId. A 5-second scan
 * queues matching devices. The first connection waits for a bind notification and posts the device
 * id, and a second connection sends keep-alive and version requests. Shared flags (interactive,
 * connecting, bound, reconnecting, errorShown, addSuccess) decide which GATT, handler and HTTP
 * callbacks still act.
 */
package com.alnerex.dooradmin.activity;

import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import api.HttpHelper;

import app.common.AppUtils;
import app.common.CommandCodec;
import app.common.CommunityPrefs;
import app.common.TokenStore;

import com.orhanobut.logger.Logger;

import app.ui.DialogHelper;
import app.ui.InputCallback;

import com.blankj.utilcode.util.ToastUtils;
import com.alnerex.dooradmin.R;
import com.alnerex.dooradmin.bean.AddGuardBean;
import com.alnerex.dooradmin.bean.BaseBean;
import com.alnerex.dooradmin.bean.CommunityInfoBean;
import com.alnerex.dooradmin.bean.LockVersionBean;
import com.alnerex.dooradmin.bean.RemarksBean;
import com.alnerex.dooradmin.bean.RequestLocationBean;
import com.alnerex.dooradmin.bean.UnitsBean;
import com.alnerex.dooradmin.ble.BleProtocolUtils;
import com.alnerex.dooradmin.views.LoadingDialog;
import com.alnerex.dooradmin.views.ShadowDrawable;
import com.weigan.loopview.LoopView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import me.jessyan.art.mvp.IPresenter;

/**
 * 加装门禁界面
 */
public class AddGuardNewActivity extends BaseActivity {

    /**
     * Picker positions for community type 1, in the order initData fills gateTypeItems;
     * TYPE_BUILDING_GATE is also reused as position 1 in the other community mode.
     */
    private static final int TYPE_COMMUNITY_GATE = 0; // 选择小区大门
    private static final int TYPE_BUILDING_GATE = 1; // 选择楼栋门
    private static final int TYPE_CUSTOM_GATE_LOW = 2; // 自定义小区大门
    private static final int TYPE_CUSTOM_GATE_HIGH = 4;

    /**
     * Request code 0xC8 (200); onActivityResult answers it by running initBluetooth again,
     * whatever the result code.
     */
    private static final int REQUEST_BLUETOOTH_ENABLE = 0xC8; // 申请打开蓝牙
    /**
     * Shown in gateModeText and in the picker, and sent as type_name when the lock is stored.
     */
    private static final String COMMUNITY_GATE_NAME = "小区大门";
    private static final String BUILDING_GATE_NAME = "楼栋门";
    private static final String CUSTOM_COMMUNITY_GATE_NAME = "小区自定义大门";
    private static final String CUSTOM_BUILDING_GATE_NAME = "楼栋自定义门";
    /**
     * Request code for SelectRoomActivity; its result is read in onRoomSelected.
     */
    private static final int REQUEST_SELECT_ROOM = 3000; // 选择房间位置
    private static final int GATE_ONE_BUTTON = 0x01;
    private static final int GATE_TWO_BUTTON = 0x02;
    private static final int GATE_FOUR_BUTTON = 0x04;
    private static final int GATE_FIVE_BUTTON = 0x05;

    // 控件
    private FrameLayout loopContainer;

    private TextView titleText;
    private Button nextButton; // 下一步
    private TextView areaText; // 省市县区
    private TextView streetText; // 所属街道
    private TextView communityText; // 小区名称
    private TextView communityTitle; // 小区标题
    private TextView unitText; // 楼栋名称
    private TextView gateModeTitle; // 门式标题
    private TextView gateModeText; // 门式
    private TextView remarkTitle; // 备注标题
    private TextView remarkText; // 备注
    private TextView confirmButton; // 确定
    private TextView cancelButton; // 取消
    private LoopView loopView; // 循环视图
    private FrameLayout unitFrame; // 楼栋选择框
    private FrameLayout remarkFrame; // 备注框

    // 小区数据
    private int streetId; // 街道id
    /**
     * Set only when the community type is 2; just its first unit is used, to preset unitId and
     * unitText.
     */
    private UnitsBean unitsBean; // 楼栋信息


    // 标志位
    private volatile boolean interactive; // 标记当前设备是否可交互
    /**
     * connecting is set on the first STATE_CONNECTED of a connection and cleared on disconnect or
     * when connectDevice closes the old GATT; the connect timeout in GuardHandler reads it to tell
     * a stalled connect from a dropped one.
     */
    private volatile boolean connecting; // 是否正在链接设备
    /**
     * bound flips once, in onBindResponse; before it a device's first command must be the bind
     * reply, after it only keep-alive and version replies are handled.
     */
    private volatile boolean bound; // 设备是否已经绑定
    /**
     * Lets only the first keep-alive answer of 1 request version info; sendKeepAlive clears it
     * before each write.
     */
    private boolean keepAliveOk; // 保持连接状态
    /**
     * While true, a disconnect makes the GATT callback reconnect the same device instead of
     * failing; cleared by the connect timeout, by failures and by writeBytes after an error.
     */
    private boolean reconnecting; // 重连
    /**
     * Once set (version packet received or show type posted), GATT callbacks stop acting.
     */
    private boolean addSuccess; // 加装是否成功
    /**
     * Set by the first shown error; later errors, GATT callbacks and writes are then ignored.
     */
    private volatile boolean errorShown; // 加装是否出错

    // 数据
    private List<String> gateTypeItems = new ArrayList<>(); // 门式项目
    /**
     * Obtained in initBluetooth; null when the system has no Bluetooth manager adapter.
     */
    private BluetoothAdapter bluetoothAdapter;
    private BluetoothDevice currentDevice;
    /**
     * Only one GATT client is held: connectDevice disconnects and closes the previous one before
     * opening the next.
     */
    private BluetoothGatt bluetoothGatt;
    /**
     * Found by UUID in onServicesFound; writeBytes writes every command through it.
     */
    private BluetoothGattCharacteristic writeCharacteristic;
    private AlertDialog alertDialog;
    /**
     * Server id of the lock record created by submitLock; appended to the bind, version and
     * show-type URLs.
     */
    private String lockId; // 门锁id
    /**
     * Derived from the bind reply in onBindResponse; encrypted into every keep-alive packet.
     */
    private String deviceId;  // 设备id
    /**
     * Devices found by the scan in arrival order; poll removes each one as it is tried, so an
     * empty queue means every candidate failed.
     */
    private Queue<BluetoothDevice> pendingDevices = new LinkedList<>();
    private LoadingDialog loadingDialog2;
    /**
     * Counts keep-alive writes since service discovery; onKeepAliveResponse stops retrying once it
     * reaches 4.
     */
    private int retryCount; // 重试次数
    /**
     * Created in initData on the main thread, so its posts and messages run on the main thread.
     */
    private GuardHandler guardHandler;
    /**
     * Holds the head of a multi-part notification until a continuation completes it; null when
     * nothing is pending.
     */
    private byte[] receiveBuffer;  // 接收蓝牙字节
    /**
     * Building id, from SelectRoomActivity or the community-type-2 prefetch; 0 means none chosen
     * and blocks submit for door types 2 and 5.
     */
    private int unitId; // 楼栋id
    /**
     * Door type sent to the server: 1 community gate, 2 building gate, 4 custom community gate, 5
     * custom building gate, set in onGateTypeSelected; 0 until a type is picked.
     */
    private int doorType; // 门式
    /**
     * Defaults to 0, so confirming the rule dialog without tapping an option posts 0.
     */
    private int showType; // 0 显示1个开关按钮 1 显示多个独立开关按钮
    /**
     * Filled from the remark-rule query; submitLock uses it to decide whether an empty remark is
     * rejected.
     */
    private boolean remarkOptional; // 备注可选，为true时允许备注为空

    /**
     * 蓝牙业务封装
     */
    private BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            // Callbacks here arrive off the main thread; anything touching UI goes through
            // showErrorDialog's runOnUiThread or guardHandler.
            super.onConnectionStateChange(gatt, status, newState);
            Logger.d("gatt connect state change ---> " + newState + ", mAddSuccess ---> " + addSuccess + ", mErrorAlreadyDiscovery---> " + errorShown + ", mInteractiveDevice---> " + interactive);
            // interactive is false until the scan timer starts the first connection, and again
            // from the bind reply until the server confirms the bind, so state changes from the
            // torn-down bind connection are ignored.
            if (addSuccess || errorShown || !interactive) return;
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                // Guards against a repeated STATE_CONNECTED starting a second service discovery on
                // the same connection.
                if (connecting) return;
                connecting = true;
                // A false return means discovery could not start; a true return leads to
                // onServicesDiscovered.
                if (!bluetoothGatt.discoverServices()) {
                    // 发现服务失败
                    showErrorDialog("无法找到设备服务");
                }
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                connecting = false;
                // With reconnecting set, the same device is reconnected without arming a new
                // timeout; the 10-second timeout armed by the earlier connectDevice(..., true)
                // still decides when to give up.
                if (reconnecting) {
                    Logger.d("reconnect device ---> " + currentDevice.getAddress());
                    connectDevice(currentDevice, false);
                } else {
                    Logger.d("device disconnected --->");
                    // Without a reconnect pending, the pending timeout is dropped and message 1
                    // sends the failure through onConnectFailed on the main thread.
                    guardHandler.removeCallbacksAndMessages(null);
                    guardHandler.sendEmptyMessage(1);
                }
            }

        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            // After success no further protocol steps run, so discovery results are dropped.
            if (addSuccess) return;
            super.onServicesDiscovered(gatt, status);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                List<BluetoothGattService> services = gatt.getServices();
                // onServicesFound looks for the write and notify characteristics and, once bound,
                // starts keep-alive.
                onServicesFound(services);
            } else {
                Logger.d("discover service failed --->");
                showErrorDialog("无法找到设备服务");
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicRead(gatt, characteristic, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
            super.onCharacteristicWrite(gatt, characteristic, status);
            if (addSuccess) return;
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // Only logged; the protocol advances on the device's notifications, not on write
                // confirmations.
                Logger.d("onCharacteristicWrite success ---> " + BleProtocolUtils.bytesToSpacedHex(characteristic.getValue()));
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, final BluetoothGattCharacteristic characteristic) {
            super.onCharacteristicChanged(gatt, characteristic);
            if (addSuccess) return;
            byte[] data = characteristic.getValue();
            // Every notification goes through onPacketReceived, which reassembles split packets
            // before onCommand sees them.
            Logger.d("onCharacteristicChanged ---> " + BleProtocolUtils.bytesToSpacedHex(data));
            // 根据回应的码分析是什么功能
            onPacketReceived(data);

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


    private BluetoothAdapter.LeScanCallback leScanCallback = (device, rssi, scanRecord) -> {
        // 搜索到的设备名匹配，加入队列，搜索完成尝试连接

        Logger.d("device name --- > " + device.getName() + ", device address ---> " + device.getAddress());
        // Unnamed devices are skipped before comparing, as getName can return null.
        if (TextUtils.isEmpty(device.getName())) return;
        // BluetoothDevice equality is by address, so a lock that advertises repeatedly is queued
        // only once.
        if (device.getName().equals(AppUtils.appName) && !pendingDevices.contains(device)) {
            Logger.d("add device ---> " + device.getAddress());
            pendingDevices.offer(device);
        }
    };

    /**
     * Removes every character that is not an ASCII letter, digit or CJK ideograph in U+4E00 to
     * U+9FA5, then trims; for example "A栋-1 号" becomes "A栋1号". submitLock rejects a remark whose
     * stripped form differs.
     */
    public static String stripSpecialChars(String str) throws PatternSyntaxException {
        String regEx = "[^a-zA-Z0-9\u4E00-\u9FA5]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_guard_new);
        // Without a network only the dialog is shown, and its confirm finishes the page;
        // guardHandler, views and Bluetooth are then never set up.
        if (AppUtils.isNetworkAvailable(AddGuardNewActivity.this)) {
            checkLocateRequirement();
            initBluetooth();
            // initViews must run before initData, which fills loopView and changes unitFrame
            // visibility.
            initViews();
            initData();
        } else {
            showIconDialog(R.mipmap.no_net, "暂无网络，请查看网络是否连接");

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending scan end and connect timeout and stops the scan, so no connection
        // starts after the page is gone, and releases the GATT client.
        if (guardHandler != null) {
            guardHandler.removeCallbacksAndMessages(null);
        }
        if (bluetoothAdapter != null) {
            bluetoothAdapter.stopLeScan(leScanCallback);
        }
        if (bluetoothGatt != null) {
            bluetoothGatt.disconnect();
            bluetoothGatt.close();
        }
    }

    /**
     * 检查定位权限要求
     */
    private void checkLocateRequirement() {
        // Asks the server whether this phone model needs location; on failure nothing is shown.
        HttpHelper.getData(RequestLocationBean.class, "https://api.property.example/option-config/is-need-locate", new AppUtils().putParam("token", TokenStore.getToken()).putParam("model", Build.MODEL).getParams(), new HttpHelper.DataCallback<RequestLocationBean>() {
            @Override
            public void onSuccess(RequestLocationBean requestLocationBean, String url) {
                // 需要开启位置信息通知
                if (requestLocationBean.getData().getIs_need_locate()) {
                    showLocationSettings();
                }
            }

            @Override
            public void onFailure(String message, String url) {
            }
        });
    }

    /**
     * 显示位置设置对话框
     */
    private void showLocationSettings() {
        // 如果gps没开启再显示
        if (!AppUtils.isGpsEnabled()) {
            // Shown only when the server asks for location and GPS is off.
            DialogHelper.showLocationRequest(this);
        }
    }

    /**
     * 显示错误对话框
     */
    private void showErrorDialog(String msg) {
        // Only the first error dialog is shown; later errors are swallowed, and errorShown also
        // silences GATT callbacks and command writes. GATT callbacks call this on a Bluetooth
        // thread, so the dialog is shown on the main thread.
        if (errorShown) return;
        errorShown = true;
        // Any open loading dialog is dismissed first so the error dialog is not hidden behind it.
        runOnUiThread(() -> {
            if (alertDialog != null && alertDialog.isShowing()) {
                alertDialog.dismiss();
            }
            DialogHelper.showSingleButton(this, msg, "好的", this::onErrorConfirm);
        });
    }

    /**
     * 错误提示确认
     */
    private void onErrorConfirm(View view) {
        finish();
    }

    /**
     * 图标对话框
     *
     * @param drawable 图标
     * @param message  消息
     */
    private void showIconDialog(@DrawableRes int drawable, String message) {
        // Clears a loading dialog before the message; confirming the message finishes the page.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
        DialogHelper.showMessageWithListener(this, drawable, message, "好的", this::onIconDialogConfirm);

    }

    /**
     * 图标对话框确认
     */
    private void onIconDialogConfirm(View view) {
        finish();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        loopContainer = findViewById(R.id.frame_loop);
        titleText = findViewById(R.id.tv_tips);
        // 设置文本框阴影
        ShadowDrawable.applyShadowBackground(titleText, Color.parseColor("#FFFFFF"), dpToPx(4), Color.parseColor("#66000000"), dpToPx(5), 0, 0);
        gateModeTitle = findViewById(R.id.tv_select_gate_mode_title);
        gateModeText = findViewById(R.id.tv_select_gate_mode);
        remarkTitle = findViewById(R.id.tv_select_remark_title);
        remarkText = findViewById(R.id.tv_select_remark);
        areaText = findViewById(R.id.tv_select_area);
        streetText = findViewById(R.id.tv_select_street);
        communityText = findViewById(R.id.tv_select_community);
        communityTitle = findViewById(R.id.tv_select_community_title);
        unitText = findViewById(R.id.tv_select_unit);
        remarkText.setOnClickListener(this::onRemarkFieldClick);
        gateModeTitle.setOnClickListener(this::onGateModeClick);
        remarkTitle.setOnClickListener(this::onRemarkRuleClick);
        confirmButton = findViewById(R.id.tv_loop_confirm);
        cancelButton = findViewById(R.id.tv_loop_cancel);
        loopView = findViewById(R.id.loop_view);
        // The wheel stops at its first and last items instead of wrapping around.
        loopView.setNotLoop();
        loopView.setTextSize(15);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selected index is passed as a position, so it must match the order of
                // gateTypeItems set in initData.
                onGateTypeSelected(loopView.getSelectedItem());
                loopContainer.setVisibility(View.GONE);
            }
        });
        // Cancel only hides the picker; doorType and gateModeText keep their previous values.
        cancelButton.setOnClickListener(this::onPickerCancel);
        unitFrame = findViewById(R.id.frame_unit);
        // For community types other than 1, onGateTypeSelected makes this frame unclickable, so
        // the prefetched building stays fixed.
        unitFrame.setOnClickListener(this::onUnitClick);
        remarkFrame = findViewById(R.id.frame_remark);
        gateModeText.setOnClickListener(this::onPickerShow);
        nextButton = findViewById(R.id.btn_next);
        // All validation and the server calls that follow happen in submitLock.
        nextButton.setOnClickListener(this::onNextClick);


    }

    /**
     * 备注点击
     */
    private void onRemarkFieldClick(View v) {
        showRemarkInput();

    }

    /**
     * 对门式提示说明
     */
    private void onGateModeClick(View view) {
        // 根据大门类型显示不同说明
        if (CommunityPrefs.getCommunityType() == 1) {
            DialogHelper.showClosableHint(this, "门型", getString(R.string.gate_mode_hint_type_1));

        } else {
            DialogHelper.showClosableHint(this, "门型", getString(R.string.gate_mode_hint_type_2));

        }
    }

    /**
     * 对备注名称提示说明
     */
    private void onRemarkRuleClick(View view) {
        if (remarkOptional) {
            DialogHelper.showClosableHint(this, "备注名称", "选择的门型尚未安装门型，可以根据使用情况选择填写备注。");

        } else {
            DialogHelper.showClosableHint(this, "备注名称", "该区域选择的门型已经存在门锁，必须填写备注以做区分。");

        }
    }

    /**
     * 选择器取消
     */
    private void onPickerCancel(View view) {
        loopContainer.setVisibility(View.GONE);
    }

    /**
     * 楼栋选择点击
     */
    private void onUnitClick(View view) {
        // A door type is needed first because onRoomSelected sends doorType, and for type 5 its
        // name, with the remark-rule query.
        if (TextUtils.isEmpty(gateModeText.getText().toString())) {
            ToastUtils.showShort("请选择门型");
            return;
        }

        Intent selectRoomIntent = new Intent(this, SelectRoomActivity.class);
        // SelectRoomActivity gets the community id, community type and preset unit id as strings
        // under these keys.
        selectRoomIntent.putExtra("XIAOQUID", String.valueOf(CommunityPrefs.getCommunityId()));
        selectRoomIntent.putExtra("X_TYPE", String.valueOf(CommunityPrefs.getCommunityType()));
        selectRoomIntent.putExtra("X_UNIT_ID", String.valueOf(CommunityPrefs.getCommunityUnitId()));
        startActivityForResult(selectRoomIntent, REQUEST_SELECT_ROOM);
    }

    /**
     * 显示门式选择器
     */
    private void onPickerShow(View view) {
        loopContainer.setVisibility(View.VISIBLE);
    }

    /**
     * 点击下一步
     */
    private void onNextClick(View view) {
        submitLock();
    }

    /**
     * 收到不完整的包，组装成完整的包
     */
    private void onPartialPacket(byte[] data) {
        // A continuation without a buffered head is dropped, as there is nothing to append it to.
        if (receiveBuffer == null) {
            Logger.e("error ---> received value stack is null");
            return;
        }
        int receiveBufferLength = receiveBuffer.length;
        // The buffer grows by the new chunk; for example a 12-byte head plus an 8-byte
        // continuation gives a 20-byte buffer with the chunk at offsets 12 to 19.
        receiveBuffer = Arrays.copyOf(receiveBuffer, receiveBuffer.length + data.length);// 将原有数据拷贝进去
        for (int i = 0; i < data.length; i++) {
            receiveBuffer[receiveBufferLength + i] = data[i]; // 追加新数据
        }
        // The joined buffer is checked again; only when it reads as complete is it dispatched,
        // otherwise it waits for more chunks.
        if (BleProtocolUtils.getResponseType(receiveBuffer) == 2) {
            Logger.d("组装成了完整的包 ---> " + BleProtocolUtils.bytesToSpacedHex(receiveBuffer));
            onCommand(receiveBuffer);
        }
    }

    /**
     * 提交绑定锁
     */
    private void submitLock() {
        // 校验门禁类型
        if (TextUtils.isEmpty(gateModeText.getText().toString())) {
            // An empty gate type means nothing was picked or the custom name was left blank.
            ToastUtils.showShort("请选择门型");
            return;
        }

        // 小区大门和自定义小区大门不需要选择楼栋
        if (doorType == 1 || doorType == 4) {
            // Door types 1 and 4 belong to the whole community, so only the remark is checked; the
            // other types also need a building.
            if (!remarkOptional && TextUtils.isEmpty(remarkText.getText().toString())) {
                ToastUtils.showShort("请填写备注");
                return;
            }
        } else {
            // Building types need a chosen building; the unitId check below catches a name without
            // an id.
            if (TextUtils.isEmpty(unitText.getText().toString())) {
                ToastUtils.showShort("请选择楼栋");
                return;
            }
            if (!remarkOptional && TextUtils.isEmpty(remarkText.getText().toString())) {
                ToastUtils.showShort("请填写备注");
                return;

            }
        }

        String gateTypeName;
        // The visible text is sent as type_name, so custom gates send the typed name.
        gateTypeName = gateModeText.getText().toString();
        String type = String.valueOf(doorType);
        String remarks = remarkText.getText().toString();
        // Trimmed before the character check, so leading or trailing spaces alone do not fail it.
        remarks = remarks.trim();
        String url = "https://api.property.example/lock/store";
        Map<String, String> params = new HashMap<>();
        params.put("token", TokenStore.getToken());
        params.put("community_id", String.valueOf(CommunityPrefs.getCommunityId()));
        params.put("door_type", type);
        params.put("type_name", gateTypeName);
        // An empty remark is left out of the request; when it is required the checks above have
        // already stopped the submit.
        if (!TextUtils.isEmpty(remarks)) {
            // 备注只能填写汉字、数字、字母
            if (!remarks.equals(stripSpecialChars(remarks))) {
                // Any punctuation or symbol makes the stripped text differ, so the remark is
                // rejected before any request is made.
                ToastUtils.showShort("备注名称只能填写汉字、数字、字母");
                return;
            }
            // 只有填写了备注才添加
            params.put("remarks", remarks);

        }
        // Only building-level types carry community_unit_id, and a zero id stops the submit.
        if (doorType == 2 || doorType == 5) {
            if (unitId == 0) {
                ToastUtils.showShort("楼栋id不能为空");
                return;
            }
            params.put("community_unit_id", String.valueOf(unitId));
        }
        // This dialog stays open through the scan and connection; error dialogs and the final
        // message dismiss it.
        showLoadingDialog("门禁绑定中，请等待片刻…");
        HttpHelper.postData(AddGuardBean.class, url, params, new HttpHelper.DataCallback<AddGuardBean>() {
            @Override
            public void onSuccess(AddGuardBean addGuardBean, String url) {
                // lockId is needed by every later request, so an empty id stops here with an error
                // instead of scanning.
                lockId = addGuardBean.getData().getId();
                if (lockId.isEmpty()) {
                    showErrorDialog("获取设备id失败");
                    return;
                }
                // The scan begins only after the server has created the lock record.
                startScan(); // 开始扫描
            }

            @Override
            public void onFailure(String message, String url) {
                showErrorDialog("获取设备id失败");

            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are matched by request code only; a null Intent from the room picker is handled
        // in onRoomSelected.
        switch (requestCode) {
            case REQUEST_BLUETOOTH_ENABLE:
                initBluetooth();
                break;
            case REQUEST_SELECT_ROOM:
                onRoomSelected(data);
                break;
            default:
                break;
        }
    }

    /**
     * 房间选择成功
     */
    private void onRoomSelected(Intent data) {
        if (data != null) {
            String name = data.getStringExtra("danyuanname");
            unitText.setHint("");
            unitText.setText(name);
            // The id arrives as a string and is parsed to int.
            unitId = Integer.valueOf(data.getStringExtra("danyuanid"));
            // 根据楼栋id获取备注
            Map<String, String> params = new HashMap<>();
            params.put("community_unit_id", String.valueOf(unitId));
            // For a custom building gate the typed name is part of the rule query; a plain
            // building gate sends only the unit and door type.
            if (doorType == 5) {
                params.put("type_name", gateModeText.getText().toString().trim());
            }
            queryRemarkRule(params);
        } else {
            // A null result, as when the room picker closes without choosing, hides the remark
            // field.
            remarkFrame.setVisibility(View.GONE);
        }
    }

    /**
     * 显示自定义的楼栋名称或门名称对话框
     */
    private void showCustomGateTypeInput() {
        DialogHelper.showInput(this, "请输入门型名称", "请输入", new InputCallback() {
            @Override
            public void onConfirm(String result) {
                gateModeText.setText(result);
                if (!TextUtils.isEmpty(result)) {
                    gateModeText.setHint("");
                    // 自定义楼栋门需要选择楼栋
                    if (CommunityPrefs.getCommunityType() == 1 && doorType == 5) {
                        // For a custom building gate in community type 1 the building is asked for
                        // first; the remark rule is queried later in onRoomSelected.
                        unitFrame.setVisibility(View.VISIBLE);
                        unitText.setText("");
                        unitText.setHint("请选择楼栋");
                    } else {
                        // Other custom gates query the remark rule right away with the typed name.
                        Map<String, String> params = new HashMap<>();
                        params.put("door_type", String.valueOf(doorType));
                        params.put("type_name", result);
                        queryRemarkRule(params);
                    }
                } else {
                    // An empty name clears the choice and hides the fields that depend on it;
                    // doorType keeps its value.
                    gateModeText.setHint("请输入门型");
                    remarkFrame.setVisibility(View.GONE);
                    // 隐藏楼栋
                    if (CommunityPrefs.getCommunityType() == 1) {
                        unitFrame.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onCancel() {
                // Cancelling clears the name, so submitLock and onUnitClick then treat the type as
                // not chosen.
                gateModeText.setHint("请输入门型");
                gateModeText.setText("");
                remarkFrame.setVisibility(View.GONE);
                // 隐藏楼栋
                if (CommunityPrefs.getCommunityType() == 1) {
                    unitFrame.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * 显示备注输入框
     */
    private void showRemarkInput() {
        // The entered remark is only stored in the view; its characters are checked in submitLock.
        DialogHelper.showInput(this, "请输入备注", "请输入", new InputCallback() {
            @Override
            public void onConfirm(String result) {
                if (!TextUtils.isEmpty(result)) {
                    remarkText.setHint("");
                    remarkText.setText(result);

                } else {
                    remarkText.setHint("请输入备注");
                    remarkText.setText("");
                }

            }

            @Override
            public void onCancel() {
                remarkText.setHint("请输入备注");
            }
        });
    }

    /**
     * 查询备注规则
     *
     * @param params 备注参数
     */
    private void queryRemarkRule(Map<String, String> params) {
        // The caller's params are merged over token and community_id, and door_type is always set
        // to the current doorType, replacing any value the caller put.
        Map<String, String> queryParams = new HashMap<>();
        queryParams.put("token", TokenStore.getToken());
        queryParams.put("community_id", String.valueOf(CommunityPrefs.getCommunityId()));
        params.put("door_type", String.valueOf(doorType));
        for (Map.Entry<String, String> entry : params.entrySet()) {
            queryParams.put(entry.getKey(), entry.getValue());
        }

        HttpHelper.getData(RemarksBean.class, "https://api.property.example/lock/is-remark-able-empty", queryParams, new HttpHelper.LoadingCallback<RemarksBean>() {
            @Override
            public void onStart() {
                showLoading();

            }

            @Override
            public void onSuccess(RemarksBean remarksBean, String url) {
                // The answer sets remarkOptional and makes the remark field visible with an
                // optional or required title.
                remarkOptional = remarksBean.getData().getIs_able();
                Logger.d("备注是否可以为空 ----> " + remarkOptional);
                remarkFrame.setVisibility(View.VISIBLE);
                if (remarkOptional) {
                    remarkTitle.setText("备注名称(选填)");
                } else {
                    remarkTitle.setText("备注名称(必填)");
                }
            }

            @Override
            public void onFailure(String message, String url) {
                Logger.e("url ---> " + url + ", error message --->" + message);
            }

            @Override
            public void onFinish() {
                hideLoading();
            }
        });
    }

    /**
     * 门式选择
     *
     * @param position 选择的项目
     */
    private void onGateTypeSelected(int position) {
        // Changing the door type clears any earlier remark and hides the field until its rule is
        // fetched again.
        remarkText.setText("");
        remarkText.setHint("请填写备注");
        remarkFrame.setVisibility(View.GONE);
        // Community type 1 offers four gate types; the other mode offers only the building gate
        // and a custom building gate.
        if (CommunityPrefs.getCommunityType() == 1) {
            // 标准小区模式
            Map<String, String> params = new HashMap<>();
            switch (position) {
                case TYPE_COMMUNITY_GATE:
                    // 小区大门
                    doorType = 1;
                    // Fixed gate types fill the name directly; custom types get it from
                    // showCustomGateTypeInput.
                    gateModeText.setHint("");
                    gateModeText.setText(COMMUNITY_GATE_NAME);
                    unitFrame.setVisibility(View.GONE); // 标准小区大门不用显示楼栋
                    remarkFrame.setVisibility(View.VISIBLE);
                    // With empty params the query carries only token, community_id and door_type
                    // 1.
                    queryRemarkRule(params); // 查询备注
                    break;
                case TYPE_BUILDING_GATE:
                    // These params are not sent here; the remark rule for a building gate is
                    // fetched once a room is chosen.
                    params.put("door_type", String.valueOf(2));
                    params.put("community_unit_id", String.valueOf(CommunityPrefs.getCommunityUnitId()));
                    // 楼栋门式
                    doorType = 2;
                    gateModeText.setHint("");
                    gateModeText.setText(BUILDING_GATE_NAME);
                    // 显示楼栋选择
                    unitText.setText("");
                    unitText.setHint("请选择楼栋");
                    unitFrame.setVisibility(View.VISIBLE);
                    break;
                case TYPE_CUSTOM_GATE_LOW:
                    // The custom community gate needs no building, so the remark rule is queried
                    // after the name is entered.
                    doorType = 4;
                    unitFrame.setVisibility(View.GONE); // 自定义大门不显示楼栋
                    showCustomGateTypeInput(); // 弹出对话框
                    break;
                case 3:
                    // The custom building gate asks for a name, then a building, before its remark
                    // rule is fetched.
                    doorType = 5;
                    showCustomGateTypeInput();
                    break;
                default:
                    break;
            }
        } else {
            // 非标准小区模式
            unitFrame.setClickable(false);
            // Positions here follow the two-item list from initData: 0 is the building gate, 1 the
            // custom building gate.
            switch (position) {
                case 0:
                    // The building is the one prefetched in initData, so the remark rule can be
                    // queried immediately with its unitId.
                    doorType = 2;
                    gateModeText.setHint("");
                    gateModeText.setText(BUILDING_GATE_NAME);
                    unitFrame.setVisibility(View.VISIBLE);
                    Map<String, String> params = new HashMap<>();
                    params.put("community_unit_id", String.valueOf(unitId));
                    queryRemarkRule(params);
                    break;
                case TYPE_BUILDING_GATE:
                    doorType = 5;
                    showCustomGateTypeInput();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 显示错误对话框
     *
     * @param prefixErrorMsg 前缀错误消息
     * @param code           错误码
     */
    private void showErrorWithRetry(String prefixErrorMsg, String code) {
        // Any open dialog is cancelled first; confirming the error dialog finishes the page.
        dismissAlert();
        DialogHelper.showErrorCode(this, prefixErrorMsg, code, "好的", this::finishOnRetry);
    }

    /**
     * 点击确认后关闭页面
     */
    private void finishOnRetry(View view) {
        finish();
    }

    /**************************************************************************
     *
     *                          蓝牙
     *
     * *************************************************************************/

    /**
     * 开始扫描外设
     */
    public void startScan() {
        // Requires an enabled adapter that is not running a classic discovery.
        if (!isBluetoothReady()) {
            showErrorDialog("蓝牙不可用");
            return;
        }
        Logger.d("开始扫描外设 --->");
        // After 5 s the scan stops and the first queued device is tried; with nothing queued the
        // failure is reported as code 80.
        guardHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                bluetoothAdapter.stopLeScan(leScanCallback);
                logScannedDevices();
                if (!pendingDevices.isEmpty()) {
                    // Setting interactive here lets the GATT callbacks act on the first
                    // connection.
                    interactive = true;
                    connectDevice(pendingDevices.poll(), true);
                } else {
                    reportError("没找到对应设备，请您确定在门锁附近", "(错误码:80)", 80);
                }
            }
        }, 5000);
        // The timer is posted before scanning starts, so the scan is bounded even if no result
        // arrives.
        bluetoothAdapter.startLeScan(leScanCallback);
    }

    /**
     * 输出搜索设备列表
     */
    private void logScannedDevices() {
        StringBuilder sb = new StringBuilder();
        for (BluetoothDevice device : pendingDevices) {
            sb.append(device.getAddress()).append(", ");
        }
        Logger.d(sb.toString());
    }

    /**
     * 连接蓝牙
     *
     * @param device 蓝牙设备
     * @param retry  是否需要重试
     */
    private void connectDevice(BluetoothDevice device, boolean retry) {
        // The old client is closed before a new one so only one GATT connection is held;
        // connecting is reset for the next STATE_CONNECTED.
        if (bluetoothGatt != null) {
            bluetoothGatt.disconnect();
            bluetoothGatt.close();
            connecting = false;
        }

        // 设置连接超时
        if (retry) {
            // Clearing pending messages drops the previous timeout before a fresh 10-second one
            // (message 0) is armed for this device.
            reconnecting = true;
            guardHandler.removeCallbacksAndMessages(null);
            guardHandler.sendEmptyMessageDelayed(0, 10000);

        }
        Logger.d("start connect device ----> " + device.getAddress());
        currentDevice = device;
        // autoConnect is false, so this is a direct connect attempt.
        bluetoothGatt = currentDevice.connectGatt(this, false, gattCallback); // 不自动连接
    }

    /**
     * 接收剩余的包，根据包的种类，分别传给不同的方法进行解析
     *
     * @param bytes 接收到的字节
     */
    private void onPacketReceived(byte[] bytes) {
        // Type 0 is a continuation, 1 the head of a split packet, 2 a complete packet.
        int type = BleProtocolUtils.getResponseType(bytes);

        Logger.d("收到的包 ---> " + (type == 0 ? "invalidate" : (type == 2 ? "completed" : "incomplete")));
        switch (type) {
            case 0:
                onPartialPacket(bytes);
                break;
            case 1:
                // A new head replaces any unfinished buffer.
                receiveBuffer = bytes;
                break;
            case 2:
                // A complete packet on its own drops any pending partial buffer before dispatch.
                receiveBuffer = null;
                onCommand(bytes);
                break;
            default:
                break;
        }

    }

    /**
     * 收到完整指令，解析并作下一步业务
     *
     * @param receiveBuffer 字节数据
     */
    private void onCommand(byte[] receiveBuffer) {
        // Before binding, only command 23 is accepted; after binding, 2 carries versions and 22
        // keep-alive answers, and other codes are ignored.
        int commandCode = BleProtocolUtils.getCommandCode(receiveBuffer);
        Logger.d("指令 ----> " + Integer.toHexString(commandCode));
        if (!bound) {
            // 未绑定
            if (commandCode == 23) {
                // The bind reply carries the device id; see onBindResponse.
                onBindResponse(receiveBuffer);
            } else {
                // 非预期指令，尝试下一个设备
                bluetoothGatt.disconnect();
                // Any other first command means this device is not the expected lock, so it is
                // released and the next queued device is tried.
                bluetoothGatt.close();
                tryNextDevice();

            }
        } else {
            // 已绑定
            switch (commandCode) {

                case 2:
                    onHardwareVersionReceived(receiveBuffer);
                    break;
                case 22:
                    // Only the first parsed value of the reply is used as the keep-alive result
                    // code.
                    onKeepAliveResponse(BleProtocolUtils.parseResponse(receiveBuffer, commandCode)[0]);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 获取硬件、软件版本号
     *
     * @param data 包含版本号的数据包
     */
    private void onHardwareVersionReceived(byte[] data) {
        // Needs 20 bytes: hardware version at offsets 4 to 11 and software version at 12 to 19.
        if (data == null || data.length < 20) {
            Logger.e("version packet too short --->");
            return;
        }
        String hardwareVersionHex = "";
        // Masking with 0xFF keeps bytes above 0x7F positive; a byte of -1 formats as "ff", not a
        // sign-extended value. Eight bytes give sixteen hex digits.
        hardwareVersionHex += String.format("%02x", data[4] & 0xFF);
        hardwareVersionHex += String.format("%02x", data[5] & 0xFF);
        hardwareVersionHex += String.format("%02x", data[6] & 0xFF);
        hardwareVersionHex += String.format("%02x", data[7] & 0xFF);
        hardwareVersionHex += String.format("%02x", data[8] & 0xFF);
        hardwareVersionHex += String.format("%02x", data[9] & 0xFF);
        hardwareVersionHex += String.format("%02x", data[10] & 0xFF);
        hardwareVersionHex += String.format("%02x", data[11] & 0xFF);

        String softwareVersionHex = "";
        softwareVersionHex += String.format("%02x", data[12] & 0xFF);
        softwareVersionHex += String.format("%02x", data[13] & 0xFF);
        softwareVersionHex += String.format("%02x", data[14] & 0xFF);
        softwareVersionHex += String.format("%02x", data[15] & 0xFF);
        softwareVersionHex += String.format("%02x", data[16] & 0xFF);
        softwareVersionHex += String.format("%02x", data[17] & 0xFF);
        softwareVersionHex += String.format("%02x", data[18] & 0xFF);
        softwareVersionHex += String.format("%02x", data[19] & 0xFF);
        // The hex text is turned back into characters and trimmed to strip padding around the
        // version.
        String hardwareVersion = CommandCodec.hexToString(hardwareVersionHex).trim();
        String softwareVersion = CommandCodec.hexToString(softwareVersionHex).trim();
        Logger.d("hardware version ---> " + hardwareVersion + ", firmware version ---> " + softwareVersion);
        // Marking success here makes the GATT callbacks ignore the rest of the connection while
        // the upload runs.
        addSuccess = true;
        uploadLockVersion(hardwareVersion, softwareVersion); // 上传版本信息给服务器


    }

    /**************************************************************************
     *
     *                          网络请求
     *
     * *************************************************************************/

    /**
     * 上传锁版本信息
     *
     * @param hardwareVersion 硬件版本
     * @param softwareVersion 软件版本
     */
    private void uploadLockVersion(String hardwareVersion, String softwareVersion) {
        // Both versions go to the lock record created in submitLock.
        String url = "https://api.property.example/lock/update-version/" + lockId;
        HttpHelper.postData(LockVersionBean.class, url, new AppUtils().putParam("token", TokenStore.getToken()).putParam("hardware_version", hardwareVersion).putParam("software_version", softwareVersion).getParams(), new HttpHelper.DataCallback<LockVersionBean>() {
            @Override
            public void onSuccess(LockVersionBean lockVersionBean, String url) {

                String version = lockVersionBean.getData().getVersion();
                // Version "1" asks the user how the door buttons are shown; any other value, or a
                // failed upload, just reports success.
                if (version.equals("1")) {
                    // 显示锁按钮显示规则
                    showKeyDisplayRule();

                } else if (version.equals("2")) {
                    // 直接提示显示门禁按钮
                    showIconDialog(R.mipmap.successful, "门禁加装成功");

                } else {
                    // 未知版本
                    showIconDialog(R.mipmap.successful, "门禁加装成功");
                }
            }

            @Override
            public void onFailure(String message, String url) {
                Logger.d("上传加装版本失败--->");
                showIconDialog(R.mipmap.successful, "门禁加装成功");

            }
        });
    }

    /**
     * 显示锁按钮显示规则
     */
    private void showKeyDisplayRule() {
        // The dialog cannot be cancelled, so the user has to confirm a show type, which posts it.
        View view = LayoutInflater.from(AddGuardNewActivity.this).inflate(R.layout.key_display_rule, null, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        ImageView onlyOne = view.findViewById(R.id.iv_only_one);
        ImageView multiple = view.findViewById(R.id.iv_multiple);
        Button confirm = view.findViewById(R.id.btn_confirm);
        TextView alone = view.findViewById(R.id.tv_alone);
        TextView multiText = view.findViewById(R.id.tv_multiple);
        SpannableStringBuilder aloneBuilder = new SpannableStringBuilder("只有1个开门按钮");
        // In "只有1个开门按钮", characters 2 to 3 ("1个") are red and the rest grey; in the second label
        // the first four characters are red.
        aloneBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF6352")), 2, 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        aloneBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#BBBBBB")), 4, "只有1个开门按钮".length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        alone.setText(aloneBuilder);

        SpannableStringBuilder multipleBuilder = new SpannableStringBuilder("独立显示开门按钮");
        multipleBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#FF6352")), 0, 4, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        multipleBuilder.setSpan(new ForegroundColorSpan(Color.parseColor("#BBBBBB")), 4, "独立显示开门按钮".length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        multiText.setText(multipleBuilder);
        // Tapping an icon swaps the checked images and sets showType to 0 or 1.
        onlyOne.setOnClickListener(v -> selectSingleButton(onlyOne, multiple, v));
        multiple.setOnClickListener(v -> selectMultiButton(onlyOne, multiple, v));
        confirm.setOnClickListener(this::onShowTypeConfirm);
        builder.setView(view).setCancelable(false).create().show();

    }

    /**
     * 选择1个锁选项
     */
    private void selectSingleButton(ImageView onlyOne, ImageView multiple, View view) {
        onlyOne.setImageResource(R.mipmap.home_icon_pitch_on);
        multiple.setImageResource(R.mipmap.home_icon_pitch_off);
        showType = 0;
    }

    /**
     * 选择门禁显示规则选项
     */
    private void selectMultiButton(ImageView onlyOne, ImageView multiple, View view) {
        onlyOne.setImageResource(R.mipmap.home_icon_pitch_off);
        multiple.setImageResource(R.mipmap.home_icon_pitch_on);
        showType = 1;
    }

    /**
     * 开门按钮显示类型
     */
    private void onShowTypeConfirm(View view) {
        // Confirming posts whatever showType is set, 0 if nothing was tapped.
        uploadShowType();
    }

    /**
     * 提交门禁按钮显示类型
     */
    private void uploadShowType() {
        // is_alone is sent as "0" or "1" from showType.
        String url = "https://api.property.example/lock/update-show-type/" + lockId;
        HttpHelper.postData(BaseBean.class, url, new AppUtils().putParam("token", TokenStore.getToken()).putParam("is_alone", String.valueOf(showType)).getParams(), new HttpHelper.DataCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean, String url) {
                // Success and failure both end the same way; the lock is already bound, so the
                // show type is not retried.
                addSuccess = true;
                showIconDialog(R.mipmap.successful, "门禁加装成功");

            }

            @Override
            public void onFailure(String message, String url) {
                addSuccess = true;
                showIconDialog(R.mipmap.successful, "门禁加装成功");

            }
        });
    }

    /**************************************************************************
     *
     *                          保活
     *
     * *************************************************************************/

    /**
     * 处理保持连接的响应码
     *
     * @param code 响应码
     */
    private void onKeepAliveResponse(int code) {
        // Codes 0 and 2 retry while retryCount is below 4; since sendKeepAlive counts each write,
        // at most four keep-alive packets go out before message 2 reports code 76.
        switch (code) {
            case 0x00:
                if (retryCount < 4) {
                    Logger.d("收到保持连接的回应为0， 重试");
                    sendKeepAlive();
                } else {
                    Logger.d("收到保持连接的回应为0， 报错");
                    guardHandler.sendEmptyMessage(2);
                }
                break;
            case 0x01:
                // Only the first 1 moves on to the version request; repeats are ignored until the
                // next sendKeepAlive clears the flag.
                if (keepAliveOk) {
                    Logger.d("收到保持连接的回应为1，无需处理");
                } else {
                    Logger.d("收到保持连接的回应为1，请求连接成功成功");
                    keepAliveOk = true;
                    requestVersionInfo();

                }
                break;
            case 0x02:
                Logger.d("收到保持连接的回应为2, 处于更新状态下请求连接失败");
                if (retryCount < 4) {
                    Logger.d("收到保持连接的回应为2， 重试");
                    sendKeepAlive();
                } else {
                    Logger.d("收到保持连接的回应为2， 报错");
                    guardHandler.sendEmptyMessage(2);
                }
                break;
            default:
                Logger.d("parse keep connection response error --->" + code);
                break;
        }
    }

    /**
     * 请求版本信息
     */
    private void requestVersionInfo() {
        // This runs from a GATT callback, so the dialog is shown through the main-thread handler.
        guardHandler.post(this::showVersionLoading);
        // Command "01" asks for versions; the reply arrives as command 2 in onCommand.
        writeBytes(CommandCodec.buildPacket("01", "", 0x00)); // 请求版本信息
    }

    /**
     * 显示正在请求版本信息加载对话框
     */
    private void showVersionLoading() {
        showLoadingDialog("请求版本信息中，请等待片刻…");
    }

    /**************************************************************************
     *
     *                          业务
     *
     * *************************************************************************/

    /**
     * 绑定设备响应
     *
     * @param data 响应数据
     */
    private void onBindResponse(byte[] data) {
        // A reply too short to hold the device id is treated like a wrong device.
        if (data == null || data.length < 8) {
            Logger.e("bind packet too short --->");
            bluetoothGatt.disconnect();
            bluetoothGatt.close();
            tryNextDevice();
            return;
        }
        // interactive goes false so the coming disconnect of this connection does not trigger
        // reconnect or failure while the server call runs.
        interactive = false;
        bound = true;
        // Bytes 4 to 7 carry the device id, passed through CommandCodec's fixed-key XOR.
        deviceId = CommandCodec.xorWithFixedKey(new byte[]{data[4], data[5], data[6], data[7]});
        String deviceMac = currentDevice.getAddress();
        // The id and MAC are posted; only after the server accepts them is the device connected
        // again.
        bindLockDevice(deviceId, deviceMac);

    }

    /*****************
     *
     *          辅助方法
     *
     *******************
     **/

    /**
     * 显示错误消息以及错误码，关闭页面
     *
     * @param msg       消息
     * @param errorCode 错误码
     */
    private void reportError(String msg, String errorCode, int code) {
        // Later reports are ignored once an error has been shown.
        if (errorShown) return;
        dismissAlert();
        // Posting moves the dialog and report to the main thread, since callers include GATT
        // callbacks.
        guardHandler.post(() -> showErrorAndFinish(code, msg, errorCode));

    }

    /**
     * 显示错误，结束当前页面
     *
     * @param errorNumber 错误号
     * @param msg         错误消息
     * @param code        错误码
     */
    private void showErrorAndFinish(int errorNumber, String msg, String code) {
        // The numeric code is sent to the server, and the text code is shown in the dialog.
        errorShown = true;
        sendInstallError(errorNumber);
        showErrorWithRetry(msg, code);
    }

    /**
     * 关闭对话框
     */
    private void dismissAlert() {
        // cancel, unlike dismiss, also fires any cancel listener of the dialog.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.cancel();
        }
    }

    /**
     * 绑定首次连接的设备
     *
     * @param deviceId  设备id
     * @param deviceMac 设备MAC
     */
    public void bindLockDevice(String deviceId, String deviceMac) {
        String url = "https://api.property.example/lock/update-identifier/" + lockId;
        // Binds the device id and MAC to lockId; the platform is always sent as android.
        HttpHelper.postData(BaseBean.class, url, new AppUtils().putParam("token", TokenStore.getToken()).putParam("device_id", deviceId).putParam("mac", deviceMac).putParam("platform", "android").getParams(), new HttpHelper.DataCallback<BaseBean>() {

            @Override
            public void onSuccess(BaseBean baseBean, String url) {
                // interactive is restored and the same device is reconnected with a new timeout;
                // this time bound is true, so discovery leads to keep-alive.
                interactive = true;
                connectDevice(currentDevice, true); // 建立长久链接
            }

            @Override
            public void onFailure(String message, String url) {
                Logger.e("加装失败, url ---> " + url + ", error message ---> " + message);
                // These three server messages are shown as code 73 and not reported; any other
                // failure is reported as code 77.
                if (!TextUtils.isEmpty(message) && (message.equals("无效的锁") || message.equals("mac地址重复") || message.equals("设备id重复"))) {
                    showErrorWithRetry("该设备存在故障,请联系工程师。", "(错误码:73)");
                    return;
                }
                reportError("网络故障,请重新加装门禁。", "(错误码:77)", 77);
            }

        });
    }

    /**
     * 在服务中寻找特征
     *
     * @param services 服务列表
     */
    private void onServicesFound(List<BluetoothGattService> services) {
        // An empty service list stops the flow with an error dialog.
        if (services == null || services.isEmpty()) {
            showErrorDialog("无法找到设备服务");
            return;
        }

        // 遍历服务，找到我们需要的服务
        // 需要的服务包括：
        // 1、可以用于写入的特征
        // 2、可以用于接收信息的特征（发送通知）
        for (BluetoothGattService service : services) {
            List<BluetoothGattCharacteristic> characteristics = service.getCharacteristics();
            // 如果服务不存在特征，直接进入下一轮循环
            if (characteristics == null || characteristics.isEmpty())
                continue;
            for (BluetoothGattCharacteristic characteristic : characteristics) {
                // The write channel is picked by its full UUID string; if several match, the last
                // one found is used.
                if (characteristic.getUuid().toString().equals("0000fff2-0000-1000-8000-00805f9b34fb")) {
                    // 命令写入通道
                    Logger.d("found write characteristic --->");
                    writeCharacteristic = characteristic;
                    continue;
                }
                if (characteristic.getUuid().toString().equals("0000fff1-0000-1000-8000-00805f9b34fb")) {
                    // 通知的特征
                    Logger.d("found notification characteristic --->");
                    // The notify characteristic gets notifications turned on so the device's
                    // replies reach onCharacteristicChanged.
                    enableNotification(characteristic);
                }
            }
        }

        // Without a write channel no command can be sent, so the flow stops here.
        if (writeCharacteristic == null) {
            Logger.d("characteristic not found --->");
            showErrorDialog("无法找到设备特征");
            return;
        }

        // Before binding nothing is written; the flow waits for the bind notification. After
        // binding, keep-alive starts one second after discovery from the main-thread handler.
        if (bound) {
            // 服务发现完成后，延迟1秒发送保持连接指令
            retryCount = 0;
            guardHandler.postDelayed(this::sendKeepAlive, 1000);
        }
    }

    /**
     * 写入设备数据
     *
     * @param data 数据包
     */
    private void writeBytes(byte[] data) {
        // After an error no command is written and reconnecting is cleared, so a later disconnect
        // goes to the failure path, which reportError then ignores.
        if (errorShown) {
            reconnecting = false;
            return;
        }
        Logger.d("write value ----> " + BleProtocolUtils.bytesToSpacedHex(data));
        writeCharacteristic.setValue(data);
        bluetoothGatt.writeCharacteristic(writeCharacteristic);
    }

    /**
     * 发送保持连接通知
     */
    private void sendKeepAlive() {
        // Cleared before each attempt so the next answer of 1 is treated as fresh.
        keepAliveOk = false;
        Logger.d("device id ----> " + deviceId);
        // Command "15" carries deviceId encrypted by CommandCodec with a random key.
        writeBytes(CommandCodec.buildPacket("15", CommandCodec.encryptWithRandomKey(deviceId), 0x00));
        // The count is raised after writing, so the first attempt leaves retryCount at 1.
        retryCount++;
    }

    /**
     * 激活通知特征
     *
     * @param characteristic 特征
     */
    public void enableNotification(BluetoothGattCharacteristic characteristic) {
        if (bluetoothGatt == null) {
            Logger.d("bluetooth gatt is null -->");
            return;
        }
        // Local notification is turned on, then the 0x2902 client configuration descriptor is
        // written so the device starts sending notifications.
        boolean success = bluetoothGatt.setCharacteristicNotification(characteristic, true);

        bluetoothGatt.setCharacteristicNotification(characteristic, true);
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));
        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        bluetoothGatt.writeDescriptor(descriptor);
        if (success) {
            Logger.d("注册通知成功");
        } else {
            Logger.d("注册通知失败");
        }
    }

    /**
     * 发送加装错误邮件
     *
     * @param errorNumber 错误码
     */
    private void sendInstallError(int errorNumber) {
        // With no network the report is skipped and not queued.
        if (!AppUtils.isNetworkAvailable(this)) {
            Logger.d("network unavailable ---> request send email failed");
            return;
        }

        // The report carries phone model, OS release, network type and the displayed community
        // name along with the error number.
        Map<String, String> requestParams = new AppUtils().putParam("token", TokenStore.getToken()).putParam("error_number", String.valueOf(errorNumber)).putParam("platform", "android").putParam("phone_type", Build.MODEL).putParam("software_number", Build.VERSION.RELEASE).putParam("network", AppUtils.getNetworkTypeName(this)).putParam("community_name", communityText.getText().toString().trim()).getParams();
        switch (errorNumber) {
            // Codes 78 and 80 fall through to the same case and also send whether GPS is on.
            case 78:
                // 连接失败
            case 80:
                // 未找到设备
                requestParams.put("position_auth", AppUtils.isGpsEnabled() ? "1" : "0");
                break;

            default:
                break;
        }

        HttpHelper.postData(BaseBean.class, "https://api.property.example/lock/install-lock-error", requestParams, new HttpHelper.DataCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean baseBean, String url) {
                Logger.d("request send email success --->");
            }

            @Override
            public void onFailure(String message, String url) {
                Logger.d("request send email failed cause by " + message);
            }
        });
    }

    /**
     * 显示加载对话框
     *
     * @param message 消息
     */
    private void showLoadingDialog(String message) {
        // A new view is inflated each call, but the dialog is built only once and then reused.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_add_lock, null, false);
        TextView textView = view.findViewById(R.id.tv);
        textView.setText(message);
        if (alertDialog == null) {
            builder.setView(view).setCancelable(false);
            alertDialog = builder.create();
            alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        alertDialog.show();
        // Size is set after show, 280 by 244 dp converted with dpToPx.
        WindowManager.LayoutParams params = alertDialog.getWindow().getAttributes();
        params.height = dpToPx(244);
        params.width = dpToPx(280);
        alertDialog.getWindow().setAttributes(params);
    }

    /**
     * 判断蓝牙是否可用
     *
     * @return 是否可用
     */
    public boolean isBluetoothReady() {
        // An adapter running a classic discovery also counts as not ready.
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled() && !bluetoothAdapter.isDiscovering();
    }

    /**
     * 初始化蓝牙
     */
    private void initBluetooth() {
        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
        bluetoothAdapter = bluetoothManager.getAdapter();
        // Without BLE support an error dialog is shown and the page finishes on confirm.
        if (!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            showErrorDialog("当前设备不支持蓝牙4.0");
            return;
        }
        if (!isBluetoothReady()) {
            Toast.makeText(this, "请打开蓝牙功能", Toast.LENGTH_SHORT).show();
        }
        // A disabled or missing adapter triggers the system enable request; its result re-runs
        // this method through onActivityResult.
        if (bluetoothAdapter == null || !bluetoothAdapter.isEnabled()) {
            Intent enableBluetoothIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableBluetoothIntent, REQUEST_BLUETOOTH_ENABLE);
        }
    }

    /**
     * 初始化数据
     */
    private void initData() {
        guardHandler = new GuardHandler(this);
        // 添加门式
        if (CommunityPrefs.getCommunityType() == 1) {
            // Item order must match the positions handled in onGateTypeSelected.
            gateTypeItems.add(COMMUNITY_GATE_NAME);
            gateTypeItems.add(BUILDING_GATE_NAME);
            gateTypeItems.add("自定义小区大门");
            gateTypeItems.add("自定义楼栋门");
        } else {
            gateTypeItems.add(BUILDING_GATE_NAME);
            gateTypeItems.add("自定义楼栋门");
            // Outside community type 1 the building row is always shown, since both offered types
            // are building-level.
            unitFrame.setVisibility(View.VISIBLE);
        }
        // The picker starts with the first item selected.
        loopView.setItems(gateTypeItems);
        // 获取小区信息
        HttpHelper.getData(CommunityInfoBean.class, "https://api.property.example/community/info",
                new AppUtils().putParam("token", TokenStore.getToken()).putParam("community_id", String.valueOf(CommunityPrefs.getCommunityId())).getParams(),
                new HttpHelper.LoadingCallback<CommunityInfoBean>() {
                    @Override
                    public void onStart() {
                        showLoading();
                    }

                    @Override
                    public void onSuccess(CommunityInfoBean communityInfoBean, String url) {
                        String province = communityInfoBean.getData().getProvince_name();
                        String city = communityInfoBean.getData().getCity_name();
                        String area = communityInfoBean.getData().getArea_name();
                        communityText.setText(communityInfoBean.getData().getName());
                        streetText.setText(communityInfoBean.getData().getStreet_name());
                        // Only the text fields and streetId are filled; a failure shows an error
                        // dialog that finishes the page.
                        streetId = communityInfoBean.getData().getStreet_id();
                        areaText.setText(province + "   " + city + "   " + area);

                    }

                    @Override
                    public void onFailure(String message, String url) {
                        Logger.e("url ---> " + url + ", error message ---> " + message);
                        showErrorDialog(message);
                    }

                    @Override
                    public void onFinish() {
                        hideLoading();
                    }
                });
        // 如果是城中村则获取楼栋id
        if (CommunityPrefs.getCommunityType() == 2) {
            // Community type 2 preloads its units and presets the first one as the building.
            communityTitle.setText("城中村");
            String token = TokenStore.getToken();
            String unitUrl = "https://api.property.example/address/community-units";
            String communityId = String.valueOf(CommunityPrefs.getCommunityId());
            HttpHelper.getData(UnitsBean.class,  unitUrl, new AppUtils().putParam("token", token).putParam("search", "status:" + communityId).putParam("community_unit_id", String.valueOf(CommunityPrefs.getCommunityUnitId())).getParams(), new HttpHelper.DataCallback<UnitsBean>() {
                @Override
                public void onSuccess(UnitsBean unitResultBean, String url) {
                    unitsBean = unitResultBean;
                    // With an empty unit list nothing is preset, so unitId stays 0 and
                    // building-level submits are refused.
                    if (unitsBean.getData().size() != 0) {
                        unitText.setHint("");
                        unitText.setText(unitsBean.getData().get(0).getName());
                        unitId = unitsBean.getData().get(0).getId();
                        unitFrame.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFailure(String message, String requestUrl) {
                    showErrorDialog(message);
                }
            });
        } else {
            // Other community types set a fixed label here.
            communityText.setText("小区");
        }

    }

    @Override
    public void showLoading() {
        // The loading dialog is created and shown once, on first use.
        if (loadingDialog2 == null) {
            loadingDialog2 = new LoadingDialog(this);
            loadingDialog2.show();
        }

    }

    @Override
    public void hideLoading() {
        if (loadingDialog2 != null && loadingDialog2.isShowing()) {
            loadingDialog2.dismiss();

        }
    }

    /**
     * Rounds to the nearest pixel using the system density; at density 2.75, 244 dp gives 671.0 +
     * 0.5, cast to 671 px.
     */
    private int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }

    /**
     * Static with a weak reference so queued timeouts do not keep a finished activity alive;
     * messages for a collected activity are dropped.
     */
    static class GuardHandler extends Handler {
        private WeakReference<AddGuardNewActivity> activityRef;

        GuardHandler(AddGuardNewActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            AddGuardNewActivity activity = activityRef.get();
            if (activity != null) {
                switch (msg.what) {
                    // 连接超时
                    case 0:
                        // Message 0 is the connect timeout: with no connection made it fails; if
                        // connected, it only stops further reconnects.
                        if (!activity.connecting) {
                            activity.onConnectFailed();
                        } else {
                            activity.reconnecting = false;

                        }
                        break;
                    case 1:
                        // Message 1 comes from a disconnect with no reconnect pending.
                        activity.onConnectFailed();
                        break;
                    case 2:
                        // Message 2 comes from exhausted keep-alive retries and is reported only
                        // after binding.
                        if (activity.bound) {
                            // 已经建立长连接，才弹窗
                            activity.reportError("门禁设备连接失败,请重试。", "错误码(76)", 76);
                        }
                        break;
                    default:
                        break;

                }
            }
        }
    }

    /**
     * 当设备连接失败
     */
    private void onConnectFailed() {
        // Reconnects end here; after binding a failure is reported as code 78, before it the next
        // queued device is tried.
        reconnecting = false;
        if (bound) {
            reportError("门禁设备连接失败,请重试。", "(错误码:78)", 78);
        } else {
            tryNextDevice();

        }
    }

    /**
     * 连接下一个设备
     */
    private void tryNextDevice() {
        // An empty queue means every scanned device failed or was rejected, reported as code 78.
        if (pendingDevices.isEmpty()) {
            reconnecting = false;
            Logger.d("all device has been try, connection failed ---->");
            reportError("未检测到门锁，请确定门锁安装完成", "(错误码:78)", 78);
        } else {
            Logger.d("try to connect next device ---->");
            connectDevice(pendingDevices.poll(), true);
        }

    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        // The layout is set directly in onCreate with setContentView, so this hook returns 0.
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
}
