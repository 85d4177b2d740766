// Stand-in for the BLE stack the app drives its door locks with (FastBle's BleManager; the library
// is not served and no lock can be reached here). Scan, connect, MTU, notify and write answer
// through the blecallback classes, posted on the main looper as a real BLE stack posts them.
// Bluetooth on/off is the platform BluetoothAdapter's state.
//
// The locks are played by a test or run through the static methods:
//   addDevice(name, mac)          a lock in range: scans report it, connect(mac) reaches it
//   queueAnswer(packets...)       what the lock notifies after the next write (one entry per write)
//   setResponder(responder)       or compute the answer from each write (takes precedence)
//   sendNotification(mac, data)   the lock notifies on its own
//   dropConnection(mac)           the lock drops the link (onDisconnected)
//   writtenBytes()                every write that reached a lock, in order
//   clearAll()                    forget locks, answers, writes and the stack's state
package blemanager;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.os.Handler;
import android.os.Looper;

import blecallback.ConnectCallback;
import blecallback.MtuCallback;
import blecallback.NotifyCallback;
import blecallback.ScanCallback;
import blecallback.WriteCallback;
import blescan.ScanRuleConfig;

import com.clj.fastble.data.BleDevice;
import com.clj.fastble.data.BleScanState;
import com.clj.fastble.exception.BleException;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BluetoothLockManager {
    /** Status a link dropped by the remote side reports (GATT_CONN_TERMINATE_PEER_USER). */
    private static final int STATUS_PEER_DISCONNECTED = 19;

    /** What a lock notifies back for one write: the packets in order; null or empty for nothing. */
    public interface Responder {
        List<byte[]> respond(String mac, byte[] written);
    }

    private static BluetoothLockManager instance;

    private static final Map<String, BleDevice> devicesInRange = new LinkedHashMap<>();
    private static final Deque<List<byte[]>> queuedAnswers = new ArrayDeque<>();
    private static final List<byte[]> written = new ArrayList<>();
    private static Responder responder;

    private Application application;
    private Handler mainHandler;
    private int splitWriteNum = 20;
    private long connectOverTime = 10000;
    private ScanRuleConfig scanRule = new ScanRuleConfig.Builder().build();
    private ScanCallback activeScan;
    private ScanRuleConfig activeRule;
    private final List<BleDevice> scanResults = new ArrayList<>();
    private final Map<String, Connection> connections = new HashMap<>();

    private static class Connection {
        final BleDevice device;
        final ConnectCallback callback;
        boolean connected;
        NotifyCallback notifyCallback;

        Connection(BleDevice device, ConnectCallback callback) {
            this.device = device;
            this.callback = callback;
        }
    }

    public static synchronized BluetoothLockManager getInstance() {
        if (instance == null) {
            instance = new BluetoothLockManager();
        }
        return instance;
    }

    // ---- the lock side, set by a test or run ----

    public static BleDevice addDevice(String name, String mac) {
        BleDevice device = new BleDevice(name, mac);
        devicesInRange.put(mac, device);
        if (instance != null && instance.activeScan != null) {
            BluetoothLockManager manager = instance;
            ScanCallback scan = manager.activeScan;
            manager.post(() -> manager.report(scan, device));
        }
        return device;
    }

    public static void queueAnswer(byte[]... packets) {
        queuedAnswers.add(Arrays.asList(packets));
    }

    public static void setResponder(Responder lockResponder) {
        responder = lockResponder;
    }

    public static void sendNotification(String mac, byte[] data) {
        if (instance != null) {
            Connection connection = instance.connections.get(mac);
            if (connection != null) {
                instance.notifyApp(connection, data);
            }
        }
    }

    public static void dropConnection(String mac) {
        if (instance == null) {
            return;
        }
        BluetoothLockManager manager = instance;
        Connection connection = manager.connections.get(mac);
        manager.post(() -> {
            if (connection == null || manager.connections.get(mac) != connection) return;
            manager.connections.remove(mac);
            if (connection.connected) {
                connection.callback.onDisconnected(false, connection.device, null, STATUS_PEER_DISCONNECTED);
            }
        });
    }

    public static List<byte[]> writtenBytes() {
        return new ArrayList<>(written);
    }

    public static void clearAll() {
        devicesInRange.clear();
        queuedAnswers.clear();
        written.clear();
        responder = null;
        if (instance != null) {
            instance.activeScan = null;
            instance.connections.clear();
            instance = null;
        }
    }

    // ---- the stack, as the app calls it ----

    public void init(Application app) {
        application = app;
    }

    public BluetoothLockManager enableLog(boolean enable) {
        return this;
    }

    /**
     * Does nothing with the count or interval, so a failed connect is never retried here;
     * FastBle's BleManager retries a failed connect that many times at that interval.
     */
    public BluetoothLockManager setReConnectCount(int count, long interval) {
        return this;
    }

    public BluetoothLockManager setSplitWriteNum(int num) {
        splitWriteNum = num;
        return this;
    }

    public BluetoothLockManager setConnectOverTime(long time) {
        connectOverTime = time;
        return this;
    }

    /**
     * The timeout is ignored, so no operation here fails for lack of an answer; FastBle fails an
     * operation that is not answered within it.
     */
    public BluetoothLockManager setOperateTimeout(int timeout) {
        return this;
    }

    public boolean isBluetoothEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public void enableBluetooth() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            adapter.enable();
        }
    }

    public BleScanState getScanState() {
        return activeScan != null ? BleScanState.STATE_SCANNING : BleScanState.STATE_IDLE;
    }

    public void setScanRule(ScanRuleConfig rule) {
        scanRule = rule;
    }

    /** Reports every lock in range whose name fits the rule; a rule timeout of 0 scans until stopScan. */
    public void scan(ScanCallback callback) {
        if (!isBluetoothEnabled() || activeScan != null) {
            post(() -> callback.onScanStarted(false));
            return;
        }
        activeScan = callback;
        activeRule = scanRule;
        scanResults.clear();
        post(() -> {
            if (activeScan != callback) return;
            callback.onScanStarted(true);
            for (BleDevice device : new ArrayList<>(devicesInRange.values())) {
                report(callback, device);
            }
        });
        long timeOut = activeRule.getScanTimeOut();
        if (timeOut > 0) {
            postDelayed(() -> {
                if (activeScan != callback) return;
                activeScan = null;
                callback.onScanFinished(new ArrayList<>(scanResults));
            }, timeOut);
        }
    }

    /** Ends the scan without onScanFinished. */
    public void stopScan() {
        activeScan = null;
    }

    /** Disconnects every device; each connected one reports it to its callback, as the stack does. */
    public void reset() {
        for (Connection connection : connections.values()) {
            if (connection.connected) {
                post(() -> connection.callback.onDisconnected(true, connection.device, null, 0));
            }
        }
        connections.clear();
    }

    public void connect(String mac, ConnectCallback callback) {
        BleDevice device = devicesInRange.get(mac);
        Connection connection = new Connection(device != null ? device : new BleDevice(null, mac), callback);
        connections.put(mac, connection);
        post(callback::onStartConnect);
        if (!isBluetoothEnabled()) {
            post(() -> {
                if (connections.get(mac) != connection) return;
                connections.remove(mac);
                callback.onConnectFail(connection.device, new BleException("Bluetooth is off"));
            });
        } else if (device == null) {
            postDelayed(() -> {
                if (connections.get(mac) != connection) return;
                connections.remove(mac);
                callback.onConnectFail(connection.device, new BleException("connect time out"));
            }, connectOverTime);
        } else {
            post(() -> {
                if (connections.get(mac) != connection) return;
                connection.connected = true;
                callback.onConnectSuccess(device, null, 0);
            });
        }
    }

    /**
     * The requested mtu is reported back unchanged, while on a real link onMtuChanged gives the
     * MTU both sides agreed on, which can be smaller.
     */
    public void setMtu(BleDevice device, int mtu, MtuCallback callback) {
        Connection connection = connectionOf(device);
        post(() -> {
            if (connection == null || connections.get(device.getMac()) != connection) {
                callback.onSetMtuFailure(new BleException("device not connected"));
            } else {
                callback.onMtuChanged(mtu);
            }
        });
    }

    public void startNotify(BleDevice device, String serviceUuid, String notifyUuid, NotifyCallback callback) {
        Connection connection = connectionOf(device);
        post(() -> {
            if (connection == null || connections.get(device.getMac()) != connection) {
                callback.onNotifyFailure(new BleException("device not connected"));
            } else {
                connection.notifyCallback = callback;
                callback.onNotifySuccess();
            }
        });
    }

    /** Sends data in packets of the split size; once all arrived, the lock's answer is notified. */
    public void writeCharacteristic(BleDevice device, String serviceUuid, String writeUuid, byte[] data, WriteCallback callback) {
        Connection connection = connectionOf(device);
        post(() -> {
            if (data == null || connection == null || connections.get(device.getMac()) != connection) {
                callback.onWriteFailure(new BleException("device not connected or no data"));
                return;
            }
            int total = Math.max(1, (data.length + splitWriteNum - 1) / splitWriteNum);
            // Every packet is reported written in one main-thread task, with no wait for the link,
            // whereas a real GATT write completes only when the stack reports it done.
            for (int i = 0; i < total; i++) {
                byte[] packet = Arrays.copyOfRange(data, i * splitWriteNum, Math.min(data.length, (i + 1) * splitWriteNum));
                callback.onWriteSuccess(i + 1, total, packet);
            }
            written.add(data.clone());
            List<byte[]> answer = responder != null ? responder.respond(device.getMac(), data.clone()) : queuedAnswers.poll();
            if (answer != null) {
                for (byte[] packet : answer) {
                    notifyApp(connection, packet);
                }
            }
        });
    }

    private Connection connectionOf(BleDevice device) {
        Connection connection = device == null ? null : connections.get(device.getMac());
        return connection != null && connection.connected ? connection : null;
    }

    private void notifyApp(Connection connection, byte[] data) {
        byte[] value = data.clone();
        post(() -> {
            if (connections.get(connection.device.getMac()) == connection && connection.notifyCallback != null) {
                connection.notifyCallback.onCharacteristicChanged(value);
            }
        });
    }

    private void report(ScanCallback callback, BleDevice device) {
        if (activeScan != callback || scanResults.contains(device) || !activeRule.matchesName(device.getName())) {
            return;
        }
        scanResults.add(device);
        callback.onScanning(device);
    }

    private void post(Runnable runnable) {
        postDelayed(runnable, 0);
    }

    private void postDelayed(Runnable runnable, long delayMillis) {
        if (mainHandler == null || mainHandler.getLooper() != Looper.getMainLooper()) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.postDelayed(runnable, delayMillis);
    }
}
