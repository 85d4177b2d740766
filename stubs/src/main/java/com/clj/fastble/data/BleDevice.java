// Stand-in for FastBle's BleDevice (the FastBle library is not served; locks are played by
// blemanager.BluetoothLockManager): one Bluetooth LE device as a scan reports it.
package com.clj.fastble.data;

public class BleDevice {
    private final String name;
    private final String mac;

    /**
     * Takes the name and MAC directly, where FastBle's BleDevice wraps a BluetoothDevice.
     */
    public BleDevice(String name, String mac) {
        this.name = name;
        this.mac = mac;
    }

    public String getName() {
        return name;
    }

    public String getMac() {
        return mac;
    }
}
