// Stand-in for FastBle's write callback (the FastBle library is not served): what
// blemanager.BluetoothLockManager.writeCharacteristic reports for each packet, on the main thread.
package blecallback;

import com.clj.fastble.exception.BleException;

public abstract class WriteCallback {
    public abstract void onWriteSuccess(int current, int total, byte[] justWrite);

    public abstract void onWriteFailure(BleException exception);
}
