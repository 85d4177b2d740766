// Stand-in for FastBle's notify callback (the FastBle library is not served): what
// blemanager.BluetoothLockManager.startNotify reports, and every notification the lock sends, on
// the main thread.
package blecallback;

import com.clj.fastble.exception.BleException;

public abstract class NotifyCallback {
    public abstract void onNotifySuccess();

    public abstract void onNotifyFailure(BleException exception);

    public abstract void onCharacteristicChanged(byte[] data);
}
