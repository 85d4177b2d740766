// Stand-in for FastBle's MTU callback (the FastBle library is not served): what
// blemanager.BluetoothLockManager.setMtu reports, on the main thread.
package blecallback;

import com.clj.fastble.exception.BleException;

public abstract class MtuCallback {
    public abstract void onSetMtuFailure(BleException exception);

    public abstract void onMtuChanged(int mtu);
}
