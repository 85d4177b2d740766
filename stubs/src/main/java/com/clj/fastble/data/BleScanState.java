// Stand-in for FastBle's BleScanState (the FastBle library is not served): whether
// blemanager.BluetoothLockManager is scanning.
package com.clj.fastble.data;

public enum BleScanState {
    STATE_IDLE,
    STATE_SCANNING
}
