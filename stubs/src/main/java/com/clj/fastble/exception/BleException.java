// Stand-in for FastBle's BleException (the FastBle library is not served): the reason a BLE
// operation of blemanager.BluetoothLockManager failed, handed to the failure callbacks.
package com.clj.fastble.exception;

/**
 * Holds only a description, where FastBle's BleException also carries a code.
 */
public class BleException {
    private final String description;

    public BleException(String description) {
        this.description = description;
    }

    @Override
    public String toString() {
        return "BleException { description='" + description + "' }";
    }
}
