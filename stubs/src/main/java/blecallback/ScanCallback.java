// Stand-in for FastBle's scan callback (the FastBle library is not served): what
// blemanager.BluetoothLockManager.scan reports, on the main thread.
package blecallback;

import com.clj.fastble.data.BleDevice;

import java.util.List;

public abstract class ScanCallback {
    public abstract void onScanStarted(boolean success);

    public abstract void onScanning(BleDevice bleDevice);

    public abstract void onScanFinished(List<BleDevice> scanResultList);
}
