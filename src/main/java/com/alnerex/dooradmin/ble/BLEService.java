/*
 * Runs a background service that scans for nearby BLE locks, connects to one on request, and
 * drives a command and response exchange with it over a notify characteristic and a write
 * characteristic. Requests arrive as EventBus events handled on the main thread, and progress or
 * results go back as further BusEvent codes. After a connection, the MTU request, the notification
 * setup and the first connect command follow in that order. Every reply is reassembled from
 * packets and routed by its command code to a handler that queues the next write. The fields
 * operationType, pendingCommand, keyId and targetMac carry state between these asynchronous
 * callbacks, and the handler posts every write and delayed step.
 */
package com.alnerex.dooradmin.ble;

import blecallback.ConnectCallback;
import blecallback.MtuCallback;
import blecallback.NotifyCallback;
import blecallback.ScanCallback;
import blecallback.WriteCallback;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.annotation.RequiresApi;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import app.common.AppUtils;
import app.common.TokenStore;

import blemanager.BluetoothLockManager;

import blescan.ScanRuleConfig;

import com.orhanobut.logger.Logger;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import component.AppComponent;
import utils.ModelFactory;

import com.clj.fastble.data.BleDevice;
import com.clj.fastble.data.BleScanState;
import com.clj.fastble.exception.BleException;
import com.alnerex.dooradmin.R;
import com.alnerex.dooradmin.app.BusEvent;
import com.alnerex.dooradmin.model.KeyRepository;
import com.alnerex.dooradmin.model.entity.request.DeviceInfoBody;
import com.alnerex.dooradmin.model.entity.response.BaseResponse;
import com.alnerex.dooradmin.model.entity.response.KeyResponse;

import java.lang.ref.WeakReference;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import me.jessyan.art.base.BaseService;
import me.jessyan.autosize.utils.Preconditions;
import me.jessyan.rxerrorhandler.handler.ErrorHandleSubscriber;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BLEService extends BaseService {
    /**
     * Created in init. Every delayed step (connect, write, keep-alive, not-found notice) goes
     * through it, so removing its callbacks cancels all of them at once.
     */
    private ServiceHandler handler;
    private static final int OP_SCAN = 1;// 正在扫描操作
    private static final int OP_OPEN_DOOR = 0;// 正在开门操作
    private static final int OP_NONE = -1;// 什么都没做
    private static final int OP_CONNECT = 2;// 正在连接操作
    /**
     * Hex string sent as-is as the keep-alive follow-up when the operation is OP_CONNECT; only
     * event 11 fills it.
     */
    private String icCommandData;
    /**
     * Identifier encrypted into every connect command. It is set by event 11 or as a side effect
     * of findMatchingDeviceMac, and it must not be null when buildConnectCommand runs.
     */
    private String keyId;
    /**
     * MAC of the current target, reused to reconnect when the lock replies with response type 4
     * and sent in the device info upload.
     */
    private String targetMac;
    /**
     * Filled by scan callbacks and cleared whenever a scan starts or Bluetooth changes state. Door
     * opening can only target a MAC that is in this set.
     */
    private HashSet<BleDevice> scannedDevices = new HashSet<>();
    /**
     * Current operation, set by events 6, 9 and 11. It returns to OP_NONE on command end and on a
     * failed scan start, and, while it is OP_CONNECT, on connect failure or disconnect. The
     * open-door frame builders throw unless it is OP_OPEN_DOOR.
     */
    private int operationType = OP_NONE;
    private BleDevice connectedDevice;
    private static final String SERVICE_UUID = "0000fff0-0000-1000-8000-00805f9b34fb";
    private static final String NOTIFY_CHARACTERISTIC_UUID = "0000fff1-0000-1000-8000-00805f9b34fb";
    private static final String WRITE_CHARACTERISTIC_UUID = "0000fff2-0000-1000-8000-00805f9b34fb";
    private NotificationCompat.Builder notificationBuilder;
    private boolean notifyEnabled;
    /**
     * Last frame passed to queueWrite. It is resent unchanged on response type 3, and its command
     * code decides the reply in handleQueryResponse.
     */
    private byte[] pendingCommand;
    /**
     * Holds a partial reply between packets. Null means no packet sequence is in progress, and it
     * is cleared once a complete frame is assembled.
     */
    private byte[] receiveBuffer;
    /**
     * Reset by each connect command, so only the first 0x01 keep-alive reply after that command
     * triggers the follow-up frame.
     */
    private boolean keepAliveReplied;
    /**
     * Set after a 0x01 unlock reply and cleared on disconnect. While it is true, keep-alive
     * replies only reschedule the next keep-alive.
     */
    private boolean unlockSucceeded;
    /**
     * Counts connect commands built since the last connectWithTimeout. With MAX_RETRY_COUNT 4, the
     * first send makes it 1, and retries on reply 0x00 or 0x02 happen at 1, 2 and 3. So at most
     * four connect commands go out before the error is logged.
     */
    private int retryCount;
    private static final int MAX_RETRY_COUNT = 4; // 最大重试次数
    /**
     * Default connect timeout; event 11 uses 2000 ms instead.
     */
    private static final int CONNECT_TIMEOUT_MS = 10000;

    /**
     * Connection callbacks handed to every connect call. Failure and disconnect post event 12 and
     * switch the operation back to OP_NONE, but only when the current operation is OP_CONNECT.
     */
    private final ConnectCallback connectCallback = new ConnectCallback() {
        @Override
        public void onStartConnect() {
            Logger.i("onStartConnect ---> ");
        }

        @Override
        public void onConnectFail(BleDevice bleDevice, BleException exception) {
            Logger.i("connect fail --->" + exception.toString());
            if (operationType == OP_CONNECT) {
                operationType = OP_NONE;
                EventBus.getDefault().post(new BusEvent(12));
            }
        }

        @Override
        public void onConnectSuccess(BleDevice bleDevice, BluetoothGatt bluetoothGatt, int i) {
            Logger.i("connect device success --->");
            // Stored first because enableNotify and writeValue both address this device.
            connectedDevice = bleDevice;
            // Notification setup proceeds whether the MTU request succeeds or fails, so a refused
            // MTU does not stop the exchange.
            BluetoothLockManager.getInstance().setMtu(bleDevice, 52, new MtuCallback() {
                @Override
                public void onSetMtuFailure(BleException exception) {
                    Logger.i("set mtu failure ---> " + exception.toString());
                    enableNotify();
                }

                @Override
                public void onMtuChanged(int mtu) {
                    Logger.i("set mtu success --->" + mtu);
                    enableNotify();
                }
            });
        }

        @Override
        public void onDisconnected(boolean b, BleDevice bleDevice, BluetoothGatt bluetoothGatt, int i) {
            Logger.i("onDisconnected ---> " + i);
            // Cancels any queued write, keep-alive or pending connect, so none of them runs
            // against the lost link.
            handler.removeCallbacksAndMessages(null);
            // Stops the keep-alive loop; a later connection must unlock again before keep-alives
            // continue.
            unlockSucceeded = false;
            if (operationType == OP_CONNECT) {
                operationType = OP_NONE;
                EventBus.getDefault().post(new BusEvent(12));
            }
        }
    };
    /**
     * Clears scan results whenever Bluetooth switches off or on, since devices found earlier are
     * dropped either way, and starts a new scan when it comes back on.
     */
    private BroadcastReceiver bluetoothStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                if (state == BluetoothAdapter.STATE_OFF) {
                    Logger.i("bluetooth off --->");
                    // Only a scan that is actually running is stopped.
                    if (BluetoothLockManager.getInstance().getScanState() == BleScanState.STATE_SCANNING) {
                        BluetoothLockManager.getInstance().stopScan();
                    }
                    scannedDevices.clear();
                }
                if (state == BluetoothAdapter.STATE_ON) {
                    Logger.i("bluetooth on --->");
                    scannedDevices.clear();
                    startScan(0);
                }
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Builds an ongoing notification on a channel with IMPORTANCE_NONE and promotes the service to
     * the foreground with it. It needs API 26 because NotificationChannel exists only from there.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    private void createForegroundNotification() {
        String channelId = "com.lekelian.lkkm";
        String channelName = "Acme Background Service";
        NotificationChannel chan = new NotificationChannel(channelId,
                channelName, NotificationManager.IMPORTANCE_NONE);
        chan.setLightColor(Color.BLUE);
        chan.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
        NotificationManager manager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        assert manager != null;
        manager.createNotificationChannel(chan);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this, channelId);
        Notification notification = notificationBuilder.setOngoing(true)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentTitle("Acme is running in background")
                .setPriority(NotificationManager.IMPORTANCE_MIN)
                .setCategory(Notification.CATEGORY_SERVICE)
                .build();
        startForeground(9999, notification);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops delayed work before unregistering, so no write or connect runs after the service
        // is destroyed.
        handler.removeCallbacksAndMessages(null);
        unregisterReceiver(bluetoothStateReceiver);
    }

    @Override
    public void init() {
        Logger.i("onCreate ----->");
        // The handler must exist before any scan or event handling, since the receiver and the
        // event handlers post to it.
        handler = new ServiceHandler(this);

        IntentFilter intentFilter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        registerReceiver(bluetoothStateReceiver, intentFilter);
        // The manager is initialised with the application before its settings are applied: three
        // reconnects at a 50 ms interval, write split number 48, a 10 s connect timeout and a 3 s
        // operation timeout.
        BluetoothLockManager.getInstance().init(getApplication());
        BluetoothLockManager.getInstance()
                .enableLog(true)
                .setReConnectCount(3, 50)
                .setSplitWriteNum(48)
                .setConnectOverTime(CONNECT_TIMEOUT_MS)
                .setOperateTimeout(3000);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Each start command begins a new scan with timeout 0, replacing one that is running.
        startScan(0);
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Restarts scanning from scratch: a running scan is stopped and its results dropped, then only
     * devices whose name matches the filter are collected. The collected set is posted as event 10
     * only when operationType is OP_SCAN, which event 9 sets.
     */
    private void startScan(int timeSeconds) {
        if (BluetoothLockManager.getInstance().getScanState() == BleScanState.STATE_SCANNING) {
            BluetoothLockManager.getInstance().stopScan();
            scannedDevices.clear();
        }
        ScanRuleConfig scanRule = new ScanRuleConfig.Builder()
                .setDeviceName(true, "Alnerex")// 只扫描指定名称的设备
                .setScanTimeOut(timeSeconds)
                .build();
        BluetoothLockManager.getInstance().setScanRule(scanRule);
        BluetoothLockManager.getInstance().scan(new ScanCallback() {
            @Override
            public void onScanFinished(List<BleDevice> scanResultList) {
                Logger.i("onScanFinished --->");
                if (operationType == OP_SCAN) {
                    EventBus.getDefault().post(new BusEvent(10, scannedDevices));
                }
            }

            @Override
            public void onScanStarted(boolean success) {
                // Cleared again at start, so results from an earlier scan never mix with this one.
                // A failed start posts event 16 and ends the operation.
                scannedDevices.clear();
                if (!success) {
                    Logger.i("scan device failed --->");
                    EventBus.getDefault().post(new BusEvent(16));
                    operationType = OP_NONE;
                } else {
                    Logger.i("ready to scan device --->");
                }
            }

            @Override
            public void onScanning(BleDevice result) {
                Logger.i("address ---> " + result.getMac() + ", name --->" + result.getName());
                Logger.i("device list size ---> " + scannedDevices.size());
                scannedDevices.add(result);
            }
        });
    }

    private void connectByMac(String connectMac) {
        connectWithTimeout(connectMac, CONNECT_TIMEOUT_MS);
    }

    private void connectWithTimeout(String connectMac, int timeout) {
        // Fails fast on a null MAC, before the manager is reset.
        Preconditions.checkNotNull(connectMac);
        // Resets the manager and the per-connection state (retry counter and notify flag) before
        // each attempt. The connect itself is posted 50 ms later, so it runs after the reset on
        // the handler.
        BluetoothLockManager.getInstance().reset();
        retryCount = 0;
        notifyEnabled = false;
        handler.postDelayed(() -> startConnect(timeout, connectMac), 50);
    }

    private void startConnect(int timeout, String connectMac) {
        // The timeout is applied on every attempt, so the 2000 ms from event 11 and the 10000 ms
        // default never carry over to each other.
        BluetoothLockManager.getInstance().setConnectOverTime(timeout);
        BluetoothLockManager.getInstance().connect(connectMac, connectCallback);
    }

    /**
     * A keep-alive is a connect command sent 3 s later. The lock's 0x01 reply to it schedules the
     * next one while unlockSucceeded is true.
     */
    private void scheduleKeepAlive() {
        handler.postDelayed(this::sendKeepAlive, 3000);
    }

    private void sendKeepAlive() {
        byte[] value = buildConnectCommand();
        queueWrite(value);
    }

    /**
     * Holds the service through a WeakReference, so the handler itself keeps no strong reference
     * to it.
     */
    static class ServiceHandler extends Handler {
        ServiceHandler(BLEService service) {
            this.service = new WeakReference<>(service);
        }

        private WeakReference<BLEService> service;
    }

    /**
     * Runs on the main thread, so these state changes are applied one event at a time.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(BusEvent event) {
        switch (event.getCode()) {
            // Event 6 carries key data. The first of its MACs that was seen in the last scan
            // becomes the target; otherwise event 5 is posted after one second.
            case 6: {
                Logger.i("request open door --->");
                operationType = OP_OPEN_DOOR;
                KeyResponse.DataBean data = (KeyResponse.DataBean) event.getData();
                String mac = findMatchingDeviceMac(data);
                if (!TextUtils.isEmpty(mac)) {
                    targetMac = mac;
                    connectByMac(mac);
                } else {
                    handler.postDelayed(BLEService::postDeviceNotFound, 1000);
                }
                break;
            }
            // Event 0 rescans without changing operationType.
            case 0: {
                startScan(0);
                break;
            }
            // Event 9 carries the scan timeout as an Integer; the results come back as event 10.
            case 9: {
                operationType = OP_SCAN;
                int seconds = (int) event.getData();
                startScan(seconds);
                break;
            }
            // Event 11 carries a String array of MAC, IC command hex and key id, in that order,
            // and connects with a 2000 ms timeout.
            case 11: {
                operationType = OP_CONNECT;
                String[] eventData = ((String[]) event.getData());
                String connectMac = eventData[0];
                icCommandData = eventData[1];
                keyId = eventData[2];
                targetMac = connectMac;
                connectWithTimeout(connectMac, 2000);
                break;
            }
            // Event 3 only resets the manager and leaves operationType as it is.
            case 3: {
                BluetoothLockManager.getInstance().reset();
                break;
            }
            default:
                break;
        }
    }

    private static void postDeviceNotFound() {
        EventBus.getDefault().post(new BusEvent(5));
    }

    /**
     * Returns the first MAC from the key data, in its list order, whose string exactly equals a
     * scanned device's MAC. For example, key MACs [A, B] with only B scanned returns B. It also
     * stores that entry's device id in keyId, which the connect command needs. With no match it
     * returns null and leaves keyId unchanged.
     */
    private String findMatchingDeviceMac(KeyResponse.DataBean data) {
        // Built only for the log line below.
        StringBuilder stringBuilder = new StringBuilder();
        for (BleDevice result : scannedDevices) {
            stringBuilder.append(result.getMac()).append(", ");
        }
        Logger.i("device address list ---> " + stringBuilder.toString());
        for (KeyResponse.DataBean.MacBean mac : data.getMac()) {
            Logger.i("mac ---> " + mac.getMac());
            for (BleDevice cached : scannedDevices) {
                if (cached.getMac().equals(mac.getMac())) {
                    keyId = mac.getDevice_id();
                    return cached.getMac();
                }
            }
        }
        return null;
    }

    /**
     * Subscribes to the notify characteristic. Once that succeeds, the first connect command is
     * sent, and every later notification is classified by BleProtocolUtils.getResponseType.
     */
    private void enableNotify() {
        BluetoothLockManager.getInstance().startNotify(connectedDevice, SERVICE_UUID, NOTIFY_CHARACTERISTIC_UUID, new NotifyCallback() {
            @Override
            public void onNotifySuccess() {
                Logger.i("notify success --->");
                notifyEnabled = true;
                byte[] connectCommandBytes = buildConnectCommand();
                queueWrite(connectCommandBytes);
            }

            @Override
            public void onNotifyFailure(BleException exception) {
                Logger.i("notify failed --->");
            }

            @Override
            public void onCharacteristicChanged(byte[] data) {
                // Notifications that arrive before setup succeeds, or after a new attempt clears
                // the flag, are ignored.
                if (!notifyEnabled) return;
                Logger.i("onCharacteristicChanged, value ---> " + com.clj.fastble.utils.HexUtil.formatHexString(data, true));
                int responseType = BleProtocolUtils.getResponseType(data);
                switch (responseType) {
                    case 1: {
                        // 分包的第一段，作为拼接起点
                        receiveBuffer = data;
                        break;
                    }
                    case 0: {
                        // Type 0 continues a packet sequence and is appended to the buffer.
                        Logger.i("device response invalidate ---> " + com.clj.fastble.utils.HexUtil.formatHexString(data, true));
                        appendReceivedPacket(data);
                        break;
                    }
                    case 3: {
                        // Type 3 resends the last queued frame unchanged.
                        queueWrite(pendingCommand);
                        break;
                    }
                    case 2: {
                        // Type 2 is a complete frame in one packet and goes straight to the
                        // command router.
                        dispatchCommand(data);
                        break;
                    }
                    case 4: {
                        // Type 4 starts a fresh connection to the same target with the default
                        // timeout.
                        connectByMac(targetMac);
                        break;
                    }
                    default:
                        break;
                }
            }
        });
    }

    /**
     * Joins a continuation packet onto receiveBuffer and rechecks the whole buffer. For example, a
     * 20-byte first packet plus a 12-byte packet gives 32 bytes. If getResponseType now returns 2,
     * the buffer is dispatched and cleared; otherwise it waits for more. A continuation with no
     * start packet is logged and dropped.
     */
    private void appendReceivedPacket(byte[] data) {
        if (receiveBuffer == null) {
            Logger.e("error ---> received value stack is null");
            return;
        }
        int oldLength = receiveBuffer.length;
        // copyOf pads the new tail with zeros, which the loop then overwrites with the packet
        // bytes.
        receiveBuffer = Arrays.copyOf(receiveBuffer, receiveBuffer.length + data.length);
        for (int i = 0; i < data.length; i++) {
            receiveBuffer[oldLength + i] = data[i];
        }
        int responseType = BleProtocolUtils.getResponseType(receiveBuffer);
        if (responseType == 2) {
            byte[] completePacket = receiveBuffer;
            // Cleared before dispatch, so the next reply starts a new sequence.
            receiveBuffer = null;
            Logger.i("组装成了完整的包 ---> " + com.clj.fastble.utils.HexUtil.formatHexString(completePacket, true));
            dispatchCommand(completePacket);
        }
    }

    /**
     * Routes a complete frame by its command code and ignores unknown codes. The log prints the
     * code in hex, so 49 appears as 31 and 52 as 34.
     */
    private void dispatchCommand(byte[] receivedValue) {
        int commandCode = BleProtocolUtils.getCommandCode(receivedValue);
        Logger.i("指令 ----> " + Integer.toHexString(commandCode));
        switch (commandCode) {
            case 6: {
                handleVerifyResponse(receivedValue);
                break;
            }
            case 49: {
                handleUnlockResponse(receivedValue);
                break;
            }
            case 8: {
                handleQueryResponse();
                break;
            }
            case 22: {
                handleKeepAliveResponse(receivedValue);
                break;
            }
            case 52: {
                handleCommandEnd(receivedValue);
                break;
            }
            case 2: {
                handleDeviceInfo(receivedValue);
                break;
            }
            default: break;
        }
    }

    /**
     * Ends the operation: operationType returns to OP_NONE, event 15 is posted, then the manager
     * is reset.
     */
    private void handleCommandEnd(byte[] receivedValue) {
        operationType = OP_NONE;
        EventBus.getDefault().post(new BusEvent(15));
        BluetoothLockManager.getInstance().reset();
    }

    /**
     * An unlock reply of 0x01 posts event 14 and starts keep-alives. A reply of 0x00 posts event
     * 13 and resets the manager, and any other first byte throws.
     */
    private void handleUnlockResponse(byte[] receivedValue) {
        byte[] unlockResponse = BleProtocolUtils.parseResponse(receivedValue, 49);
        if (unlockResponse[0] == 0x01) {
            EventBus.getDefault().post(new BusEvent(14));
            unlockSucceeded = true;
            scheduleKeepAlive();
        } else if (unlockResponse[0] == 0x00) {
            EventBus.getDefault().post(new BusEvent(13));
            BluetoothLockManager.getInstance().reset();
        } else {
            throw new UnknownError("the unlock response invalidate ---> ");
        }
    }

    /**
     * A verify reply of 0x01 moves on to the unlock command. A reply of 0x00 ends here with no
     * write or event, and other values throw.
     */
    private void handleVerifyResponse(byte[] receivedValue) {
        byte[] verifyResponse = BleProtocolUtils.parseResponse(receivedValue, 6);
        if (verifyResponse[0] == 0x01) {
            byte[] unlockCommand = buildUnlockCommand();
            queueWrite(unlockCommand);
        } else if (verifyResponse[0] != 0x00) {
            throw new UnknownError("the unlock response invalidate ---> ");
        }
    }

    private void handleQueryResponse() {
        // 根据上一次发送的指令决定下一步
        int responseCode = BleProtocolUtils.getCommandCode(pendingCommand);
        // A pending code 5 sends the same kind of frame again. Code 7 is answered with the query
        // command, which is also a code 5 frame carrying an auth request. Any other code sends
        // nothing.
        switch (responseCode) {
            case 5:{
                byte[] command = BleProtocolUtils.buildFrame(String.valueOf(5), BleProtocolUtils.buildAuthRequest(), 0);
                queueWrite(command);
                break;
            }
            case 7: {
                byte[] response = buildResponse(8);
                queueWrite(response);
                break;
            }
        }
    }

    /**
     * Before unlock, the first byte of a keep-alive reply drives the handshake. 0x00 and 0x02
     * resend the connect command while retryCount is below MAX_RETRY_COUNT, and 0x01 sends
     * buildKeepAliveCommand once per connect command. After unlock, only 0x01 keeps the loop
     * going.
     */
    private void handleKeepAliveResponse(byte[] receivedValue) {
        byte[] response = BleProtocolUtils.parseResponse(receivedValue, 22);
        if (unlockSucceeded) {
            if (response[0] == 0x01) {
                scheduleKeepAlive();
            }
            return;
        }
        switch (response[0]) {
            case 0x00: {
                if (retryCount < MAX_RETRY_COUNT) {
                    Logger.i("收到保持连接的回应为0， 重试");
                    byte[] request = buildConnectCommand();
                    queueWrite(request);
                } else {
                    Logger.e("收到保持连接的回应为0， 报错");
                }
                break;
            }
            case 0x01: {
                if (!keepAliveReplied) {
                    Logger.i("收到保持连接的回应为1，请求连接成功成功");
                    keepAliveReplied = true;
                    byte[] unlockCommand = buildKeepAliveCommand();
                    queueWrite(unlockCommand);
                } else {
                    Logger.e("收到保持连接的回应为1，无需处理");
                }
                break;
            }
            case 0x02: {
                Logger.i("收到保持连接的回应为2, 处于更新状态下请求连接失败");
                if (retryCount < MAX_RETRY_COUNT) {
                    Logger.i("收到保持连接的回应为2， 重试");
                    byte[] request = buildConnectCommand();
                    queueWrite(request);
                } else {
                    Logger.e("收到保持连接的回应为2， 报错");
                }
                break;
            }
            default: {
                Logger.i("parse keep connection response error --->" + response[0]);
                break;
            }
        }
    }

    /**
     * Maps a command code to the builder whose frame answers it. Codes other than 22, 8 and 2
     * throw IllegalStateException.
     */
    private byte[] buildResponse(int responseCommand) {
        switch (responseCommand) {
            case 22: {
                return buildKeepAliveCommand();
            }
            case 8: {
                return buildQueryCommand();
            }
            case 2: {
                return buildAuthCommand();
            }
            default: {
                throw new IllegalStateException("the response command is error ---> " + responseCommand);
            }
        }
    }

    /**
     * Posts event 7 and returns a code 18 frame with an empty payload; it is valid only during
     * OP_OPEN_DOOR.
     */
    private byte[] buildUnlockCommand() {
        if (operationType == OP_OPEN_DOOR) {
            EventBus.getDefault().post(new BusEvent(7));
            byte[] autoCommand = BleProtocolUtils.buildFrame(String.valueOf(18), "", 0);
            return autoCommand;
        } else {
            throw new IllegalStateException("the operation type is error ");
        }
    }

    /**
     * The query answer is a code 5 frame carrying buildAuthRequest, allowed only during
     * OP_OPEN_DOOR.
     */
    private byte[] buildQueryCommand() {
        if (operationType == OP_OPEN_DOOR) {
            byte[] deviceInfoRequest = BleProtocolUtils.buildFrame(String.valueOf(5),
                    BleProtocolUtils.buildAuthRequest(), 0);
            return deviceInfoRequest;
        } else {
            throw new IllegalStateException("the operation type is error ");
        }
    }

    /**
     * Builds the auth answer as a code 7 frame carrying a key from generateSessionKey, allowed
     * only during OP_OPEN_DOOR.
     */
    private byte[] buildAuthCommand() {
        if (operationType == OP_OPEN_DOOR) {
            byte[] authRequest = BleProtocolUtils.buildFrame(String.valueOf(7),
                    BleProtocolUtils.generateSessionKey(), 0);
            return authRequest;
        } else {
            throw new IllegalStateException("the operation type is error ");
        }
    }

    /**
     * Chooses the frame sent after the first 0x01 keep-alive reply. When opening a door with
     * network available, it is a code 1 frame with an empty payload; without network, a code 7
     * frame with a session key. For OP_CONNECT it is the raw bytes of icCommandData, which must
     * not be empty, and any other operation throws.
     */
    private byte[] buildKeepAliveCommand() {
        switch (operationType) {
            case OP_OPEN_DOOR: {
                if (AppUtils.isNetworkAvailable(this)) {
                    byte[] deviceInfoRequest = BleProtocolUtils.buildFrame(String.valueOf(1), "", 0);
                    return deviceInfoRequest;
                }
                byte[] verifyRequest = BleProtocolUtils.buildFrame(String.valueOf(7),
                        BleProtocolUtils.generateSessionKey(), 0);
                return verifyRequest;
            }
            case OP_CONNECT: {
                if (TextUtils.isEmpty(icCommandData)) {
                    throw new IllegalStateException("the make ic command is empty ");
                }
                return BleProtocolUtils.hexToBytes(icCommandData);
            }
            default: {
                throw new IllegalStateException("the operation type is error ");
            }
        }
    }

    /**
     * Uploads the hardware and software versions together with the token, target MAC and keyId.
     * The request is subscribed on the IO scheduler and observed on the main thread, and its
     * subscription is handed to addDispose.
     */
    private void uploadDeviceInfo2(String ver, String version) {
        DeviceInfoBody deviceInfoBody = new DeviceInfoBody();
        deviceInfoBody.setToken(TokenStore.getToken());
        deviceInfoBody.setMac(targetMac);
        deviceInfoBody.setOld_software_version(version);
        deviceInfoBody.setHardware_version(ver);
        deviceInfoBody.setKey_id(keyId);
        AppComponent appComponent = ModelFactory.obtainComponent(this);
        appComponent.repositoryManager().createRepository(KeyRepository.class)
                .uploadDeviceInfo(deviceInfoBody)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(__ -> addDispose(__))
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ErrorHandleSubscriber<BaseResponse>(appComponent.rxErrorHandler()) {
                    public void handleResponse(BaseResponse response) {

                    }

                    @Override
                    public void onNext(BaseResponse responseBody) {
                        handleResponse(responseBody);
                    }
                });
    }

    /**
     * Reads two 8-byte fields from the frame, bytes 4 to 11 and 12 to 19, so frames shorter than
     * 20 bytes are rejected before any index is read.
     */
    private void handleDeviceInfo(byte[] receivedValue) {
        if (receivedValue == null || receivedValue.length < 20) {
            Logger.e("error ---> device info response too short");
            return;
        }
        String ver = "";
        // Each byte becomes two lowercase hex digits. Masking with 0xFF gives 0 to 255, so byte
        // 0x4A gives "4a" and the eight bytes give 16 characters.
        ver += String.format("%02x", receivedValue[4] & 0xFF);
        ver += String.format("%02x", receivedValue[5] & 0xFF);
        ver += String.format("%02x", receivedValue[6] & 0xFF);
        ver += String.format("%02x", receivedValue[7] & 0xFF);
        ver += String.format("%02x", receivedValue[8] & 0xFF);
        ver += String.format("%02x", receivedValue[9] & 0xFF);
        ver += String.format("%02x", receivedValue[10] & 0xFF);
        ver += String.format("%02x", receivedValue[11] & 0xFF);

        String version = "";
        version += String.format("%02x", receivedValue[12] & 0xFF);
        version += String.format("%02x", receivedValue[13] & 0xFF);
        version += String.format("%02x", receivedValue[14] & 0xFF);
        version += String.format("%02x", receivedValue[15] & 0xFF);
        version += String.format("%02x", receivedValue[16] & 0xFF);
        version += String.format("%02x", receivedValue[17] & 0xFF);
        version += String.format("%02x", receivedValue[18] & 0xFF);
        version += String.format("%02x", receivedValue[19] & 0xFF);

        // The hex strings are turned back into text by hexToString and trimmed before upload.
        ver = BleProtocolUtils.hexToString(ver).trim();
        version = BleProtocolUtils.hexToString(version).trim();
        uploadDeviceInfo2(ver, version);

        // Answers the device info with the auth command right away, without waiting for the
        // upload, which runs asynchronously.
        byte[] deviceInfo = buildResponse(2);
        queueWrite(deviceInfo);
    }

    /**
     * Builds the code 15 frame carrying keyId encrypted by encryptWithSalt. Each call counts as
     * one attempt in retryCount and re-arms keepAliveReplied.
     */
    private byte[] buildConnectCommand() {
        retryCount++;
        keepAliveReplied = false;
        Preconditions.checkNotNull(keyId);
        String encrypt = BleProtocolUtils.encryptWithSalt(keyId);
        byte[] request = BleProtocolUtils.buildFrame(String.valueOf(15), encrypt, 0);
        return request;
    }

    /**
     * Records the frame as pendingCommand at queue time, so a type 3 resend or a query reply sees
     * it even while the write is still waiting. The write itself runs 10 ms later on the handler.
     */
    private synchronized void queueWrite(byte[] byteRequest) {
        Logger.i("ready to write value ---> " + com.clj.fastble.utils.HexUtil.formatHexString(byteRequest, true));
        pendingCommand = byteRequest;
        handler.postDelayed(() -> writeValue(byteRequest), 10);
    }

    /**
     * Writes to connectedDevice. Success and failure are only logged, and no resend happens here.
     */
    private void writeValue(byte[] byteRequest) {
        BluetoothLockManager.getInstance().writeCharacteristic(connectedDevice, SERVICE_UUID, WRITE_CHARACTERISTIC_UUID, byteRequest, new WriteCallback() {
            @Override
            public void onWriteSuccess(int current, int total, byte[] justWrite) {
                Logger.i("write value success ---> " + com.clj.fastble.utils.HexUtil.formatHexString(justWrite, true));
            }

            @Override
            public void onWriteFailure(BleException exception) {
                Logger.e("write value error ---> " + exception.toString());
            }
        });
    }
}
