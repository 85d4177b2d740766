package com.alnerex.dooradmin.activity;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.shadows.ShadowBluetoothGatt;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.function.Function;

/**
 * A door lock in radio range for the screens that drive android.bluetooth themselves, played with
 * Robolectric's Bluetooth shadows: it answers LE scans under its name and mac, accepts GATT
 * connections offering the lock's service (0xFFF1 notifies, 0xFFF2 takes commands), greets when
 * notifications are switched on, and answers each command written to it. What it notifies arrives
 * on the main looper, one packet per callback; what it discovers, on a thread of its own.
 */
final class GattLock {
    private static final UUID SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    private static final UUID NOTIFY = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");
    private static final UUID WRITE = UUID.fromString("0000fff2-0000-1000-8000-00805f9b34fb");
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    final BluetoothDevice device;
    /** Every command written to the lock, in order. */
    final List<byte[]> written = new ArrayList<>();
    /** What the lock notifies once a client switches its notifications on. */
    List<byte[]> greeting = Collections.emptyList();
    /** What the lock notifies back for a written command. */
    Function<byte[], List<byte[]>> responder = command -> Collections.emptyList();
    /** Whether the lock offers its command characteristic (0xFFF2). */
    boolean writable = true;
    /** GATT connections clients have opened to the lock. */
    int links;
    private final Handler main = new Handler(Looper.getMainLooper());

    GattLock(String name, String mac) {
        device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(mac);
        shadowOf(device).setName(name);
        shadowOf(device).setGattConnectionInterceptor(this::accept);
    }

    /** The lock's advertisement reaches every LE scan running now. */
    void advertise() {
        for (BluetoothAdapter.LeScanCallback scan
                : new ArrayList<>(shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks())) {
            scan.onLeScan(device, -60, new byte[0]);
        }
    }

    static boolean scanning() {
        return !shadowOf(BluetoothAdapter.getDefaultAdapter()).getLeScanCallbacks().isEmpty();
    }

    private void accept(BluetoothGatt gatt) {
        links++;
        ShadowBluetoothGatt link = shadowOf(gatt);
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(NOTIFY,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        notify.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG, BluetoothGattDescriptor.PERMISSION_WRITE));
        service.addCharacteristic(notify);
        if (writable) {
            service.addCharacteristic(new BluetoothGattCharacteristic(WRITE,
                    BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
        }
        link.addDiscoverableService(service);
        link.allowCharacteristicNotification(notify);
        BluetoothGattCallback app = link.getGattCallback();
        link.setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
                // As on a phone, a link's end is reported later, and not at all once the client
                // has closed it.
                main.post(() -> {
                    if (!shadowOf(g).isClosed()) {
                        app.onConnectionStateChange(g, status, newState);
                    }
                });
            }

            @Override
            public void onServicesDiscovered(BluetoothGatt g, int status) {
                // As on a phone, on a Bluetooth thread of its own, which has no looper.
                Thread binder = new Thread(() -> app.onServicesDiscovered(g, status));
                binder.start();
                try {
                    binder.join();
                } catch (InterruptedException e) {
                    throw new AssertionError(e);
                }
            }

            @Override
            public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
                app.onDescriptorWrite(g, descriptor, status);
                send(g, notify, greeting);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic command, int status) {
                byte[] bytes = command.getValue().clone();
                written.add(bytes);
                app.onCharacteristicWrite(g, command, status);
                send(g, notify, responder.apply(bytes));
            }

            @Override
            @SuppressWarnings("deprecation")
            public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
                app.onCharacteristicChanged(g, characteristic);
            }
        });
        // The link comes up after connectGatt has returned, as on a phone.
        main.post(() -> {
            if (!link.isClosed()) {
                gatt.connect();
            }
        });
    }

    @SuppressWarnings("deprecation")
    private void send(BluetoothGatt gatt, BluetoothGattCharacteristic notify, List<byte[]> packets) {
        for (byte[] packet : packets == null ? Collections.<byte[]>emptyList() : packets) {
            main.post(() -> {
                if (shadowOf(gatt).isClosed()) {
                    return;
                }
                notify.setValue(packet);
                shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, notify);
            });
        }
    }
}
