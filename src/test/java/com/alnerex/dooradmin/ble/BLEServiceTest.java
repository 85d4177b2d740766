/*
 * Runs BLEService under Robolectric and talks to it only through EventBus, posting request events
 * and recording every BusEvent that comes back. BluetoothLockManager plays the devices: the test
 * adds them before a scan, sets a responder that answers each written frame, and reads back the
 * frames the service wrote. The test checks the scan result, then the exact bytes of the two
 * frames written for one IC command.
 */
package com.alnerex.dooradmin.ble;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.bluetooth.BluetoothAdapter;

import com.alnerex.dooradmin.app.BusEvent;
import com.clj.fastble.data.BleDevice;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import blemanager.BluetoothLockManager;

/**
 * BLEService driven as MakeICActivity drives it over EventBus: code 9 scans, code 11 connects to
 * the chosen lock and writes the IC command; the lock is played by the BluetoothLockManager
 * stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class BLEServiceTest {
    private static final String LOCK_MAC = "C8:FD:19:00:00:01";
    private static final String DEVICE_ID = "D0000001";
    private static final String IC_COMMAND = "1909330012345678ABCD";

    private final List<BusEvent> events = new ArrayList<>();
    private ServiceController<BLEService> service;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BusEvent event) {
        // Collections are copied on arrival, so the recorded event keeps the contents it had when
        // posted even if the service later changes its own list.
        if (event.getData() instanceof Collection) {
            event = new BusEvent(event.getCode(), new ArrayList<>((Collection<?>) event.getData()));
        }
        events.add(event);
    }

    @Before
    public void setUp() {
        // Order matters here: the lock manager is cleared and Bluetooth is enabled before the
        // service exists. The test registers before the service is created, so events posted
        // during creation are not missed.
        BluetoothLockManager.clearAll();
        BluetoothAdapter.getDefaultAdapter().enable();
        EventBus.getDefault().register(this);
        service = Robolectric.buildService(BLEService.class).create();
    }

    @After
    public void tearDown() {
        // The service is destroyed before the test unregisters, so events it posts while stopping
        // still reach onEvent.
        service.destroy();
        EventBus.getDefault().unregister(this);
        BluetoothLockManager.clearAll();
    }

    @Test
    public void scanFindsTheLockAndConnectWritesTheEncodedCommands() {
        BluetoothLockManager.addDevice("Alnerex-Lock", LOCK_MAC);
        BluetoothLockManager.addDevice("Headphones", "AA:BB:CC:DD:EE:FF");

        // Code 9 with 2000 requests a scan, and idling the main looper for 2100 ms lets that scan
        // run to its end before the code 10 result is read.
        EventBus.getDefault().post(new BusEvent(9, 2000));
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
        BusEvent found = find(10);
        // Only one device is reported, the one with LOCK_MAC, although two were added.
        assertEquals(1, ((List<?>) found.getData()).size());
        assertEquals(LOCK_MAC, ((BleDevice) ((List<?>) found.getData()).get(0)).getMac());

        // The lock accepts the connect command (keep-alive answer 0x01) and ends after the IC command.
        BluetoothLockManager.setResponder((mac, written) -> Collections.singletonList(written[2] == 0x15
                ? new byte[]{0x19, 0x04, 0x16, 0x00, 0x01}
                : new byte[]{0x19, 0x04, 0x34, 0x00, 0x01}));
        // Code 11 carries the MAC, the hex IC command and the device id, in that order. One second
        // of idle time covers the connect frame, its answer and the command write.
        EventBus.getDefault().post(new BusEvent(11, new String[]{LOCK_MAC, IC_COMMAND, DEVICE_ID}));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        // Exactly two frames are written: the connect frame, then the IC command as raw bytes.
        List<byte[]> writes = BluetoothLockManager.writtenBytes();
        assertEquals(2, writes.size());
        byte[] connect = writes.get(0);
        assertEquals(0x19, connect[0]);
        assertEquals(connect.length - 1, connect[1]);
        assertEquals("connect opcode", 0x15, connect[2]);
        // payload: 2 bytes padding, then the salted key: 8 bytes salt + CRC16(salt + device id)
        String salt = BleProtocolUtils.bytesToHexCompact(Arrays.copyOfRange(connect, 6, 14));
        // The salt is read from bytes 6 to 13 and turned back into hex so it can be joined with
        // DEVICE_ID. Its CRC16 must equal bytes 14 and 15, which ties the frame to that device id.
        assertEquals(BleProtocolUtils.crc16(BleProtocolUtils.hexToBytes(salt + DEVICE_ID)),
                BleProtocolUtils.bytesToHexCompact(Arrays.copyOfRange(connect, 14, 16)));
        assertArrayEquals(BleProtocolUtils.hexToBytes(IC_COMMAND), writes.get(1));
        assertTrue("the service reports the command's end", events.stream().anyMatch(e -> e.getCode() == 15));
    }

    /**
     * Returns the first recorded event with that code, or fails with the number of events seen if
     * none arrived.
     */
    private BusEvent find(int code) {
        for (BusEvent event : events) {
            if (event.getCode() == code) {
                return event;
            }
        }
        throw new AssertionError("no BusEvent " + code + " among " + events.size());
    }
}
