// Stand-in for FastBle's GATT connect callback (the FastBle library is not served): what
// blemanager.BluetoothLockManager.connect reports, on the main thread. The stand-in has no real
// GATT, so the BluetoothGatt arguments are null.
package blecallback;

import android.bluetooth.BluetoothGatt;

import com.clj.fastble.data.BleDevice;
import com.clj.fastble.exception.BleException;

public abstract class ConnectCallback {
    public abstract void onStartConnect();

    public abstract void onConnectFail(BleDevice bleDevice, BleException exception);

    public abstract void onConnectSuccess(BleDevice bleDevice, BluetoothGatt gatt, int status);

    public abstract void onDisconnected(boolean isActiveDisConnected, BleDevice device, BluetoothGatt gatt, int status);
}
