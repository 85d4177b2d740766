/*
 * Drives the lock-install and firmware-upgrade screens end to end against StandIn.server() and a
 * GattLock that answers the app's Bluetooth writes. Before each test a user is logged in, the
 * default adapter is enabled and LE support is reported, and after each test every screen is
 * closed. Install tests open AddGuardNewActivity through submitCommunityGate, wait for a scan to
 * start, make the lock advertise, then check the dialog shown, the lock row stored or the device
 * report filed. The upgrade test seeds an outdated lock, hosts the download service in this
 * process, and checks that the bytes the lock collected equal the pack the server serves.
 */
package com.alnerex.dooradmin.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.alnerex.dooradmin.Drive;
import com.alnerex.dooradmin.R;
import com.alnerex.dooradmin.Screens;
import com.alnerex.dooradmin.StandIn;
import com.alnerex.dooradmin.bean.UpgradeData;
import com.alnerex.dooradmin.ble.BleProtocolUtils;
import com.google.gson.JsonObject;
import com.liulishuo.filedownloader.services.FileDownloadService;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Collections;
import java.util.zip.CRC32;

import app.common.AppUtils;
import app.common.CommandCodec;
import app.common.CommunityPrefs;
import stubserver.Store;

/** Devices: installing a lock and upgrading its firmware, the lock played over android.bluetooth ({@link GattLock}). */
@RunWith(RobolectricTestRunner.class)
public class DeviceJobsTest {
    @BeforeClass
    public static void server() {
        // Started once before any test; the tests reach it again through StandIn.server().
        StandIn.server();
    }

    @Before
    public void logIn() {
        Drive.logIn();
        // An enabled adapter and reported LE support are set before any screen opens, since the
        // install tests wait for a scan to start.
        BluetoothAdapter.getDefaultAdapter().enable();
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
    }

    @After
    public void close() {
        // Closes every screen a test opened, so the next test starts with none.
        Screens.closeAll();
    }

    @Test
    public void everyScreenOpens() {
        // Opening alone must not make either screen finish itself.
        assertFalse(Screens.open(AddGuardNewActivity.class).isFinishing());
        assertFalse(Screens.open(UpgradeFirmwareActivity.class).isFinishing());
    }

    @Test
    public void aNewLockIsBoundWithItsIdentityVersionAndShowType() {
        GattLock lock = new GattLock(AppUtils.appName, "C8:FD:19:00:00:77");
        // The lock announces its device id, encoded by bindCode, as soon as the app switches its
        // notifications on.
        lock.greeting = Collections.singletonList(packet(0x17, bindCode("D0000077")));
        lock.responder = command -> {
            // command[2] is the command byte in the layout that packet() builds; any other command
            // returns null, which send treats as no reply.
            switch (command[2]) {
                case 0x15: // keep-alive: salt, then CRC16(salt + device id)
                    String salt = BleProtocolUtils.bytesToHexCompact(Arrays.copyOfRange(command, 6, 14));
                    boolean known = BleProtocolUtils.crc16(BleProtocolUtils.hexToBytes(salt + "D0000077"))
                            .equals(BleProtocolUtils.bytesToHexCompact(Arrays.copyOfRange(command, 14, 16)));
                    // Payload 1 accepts the keep-alive and 0 refuses it, so only a CRC computed
                    // from this lock's own id is accepted.
                    return Collections.singletonList(packet(0x16, known ? 1 : 0));
                case 0x01:
                    // The version reply is 8 padded characters of hardware and then 8 of software,
                    // which the stored row must echo below.
                    return Collections.singletonList(packet(0x02, versions("HW2.0", "1.3")));
                default:
                    return null;
            }
        };
        // Row count before the install, so the lock the install appends is the row at this index.
        int locks = StandIn.server().table("locks").size();
        AddGuardNewActivity install = submitCommunityGate();
        // advertise reaches only the scan callbacks registered at that moment, so the lock must
        // wait until a scan is running.
        Drive.until(GattLock::scanning);
        lock.advertise();

        // Waits for the dialog holding iv_multiple, which appears only after the lock has
        // answered; tapping that view and then confirm finishes the install, and is_alone is
        // checked as 1 below.
        Dialog rule = dialogUntil(R.id.iv_multiple);
        rule.findViewById(R.id.iv_multiple).performClick();
        rule.findViewById(R.id.btn_confirm).performClick();
        Drive.until(() -> showing("门禁加装成功"));
        JsonObject stored = StandIn.server().table("locks").get(locks);
        assertEquals(1, Store.num(stored, "door_type"));
        assertEquals("小区大门", Store.str(stored, "type_name"));
        assertEquals("D0000077", Store.str(stored, "device_id"));
        assertEquals("C8:FD:19:00:00:77", Store.str(stored, "mac"));
        assertEquals("HW2.0", Store.str(stored, "hardware_version"));
        assertEquals("1.3", Store.str(stored, "software_version"));
        assertEquals(1, Store.num(stored, "is_alone"));
        // After a successful install the screen stays open, unlike after the
        // missing-characteristic error.
        assertFalse(install.isFinishing());
    }

    @Test
    public void aLockRefusingTheKeepAliveFourTimesIsReportedAs76() {
        GattLock lock = new GattLock(AppUtils.appName, "C8:FD:19:00:00:78");
        lock.greeting = Collections.singletonList(packet(0x17, bindCode("D0000078")));
        // Every keep-alive is refused with payload 0, and other commands get no reply.
        lock.responder = command -> command[2] == 0x15 ? Collections.singletonList(packet(0x16, 0)) : null;
        submitCommunityGate();
        Drive.until(GattLock::scanning);
        lock.advertise();

        Drive.until(() -> showing("门禁设备连接失败,请重试。"));
        // The keep-alive is written exactly four times before the app gives up.
        assertEquals(4, lock.written.stream().filter(c -> c[2] == 0x15).count());
        // The error report reaches the server asynchronously, so the test waits for it instead of
        // checking once.
        Drive.until(() -> StandIn.server().store().first("device_reports", r -> Store.str(r, "error_number").equals("76")) != null);
    }

    @Test
    public void aLockWithoutItsCommandCharacteristicIsReported() {
        GattLock lock = new GattLock(AppUtils.appName, "C8:FD:19:00:00:79");
        // The service is offered without 0xFFF2, so the app finds no command characteristic.
        lock.writable = false;
        AddGuardNewActivity install = submitCommunityGate();
        Drive.until(GattLock::scanning);
        lock.advertise();
        Drive.until(() -> showing("无法找到设备特征"));
        // Tapping the dialog's button must close the install screen.
        Drive.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "好的").performClick();
        assertTrue(install.isFinishing());
    }

    @Test
    public void leavingDuringTheScanStopsItAndConnectsToNothing() {
        GattLock lock = new GattLock(AppUtils.appName, "C8:FD:19:00:00:7A");
        submitCommunityGate();
        Drive.until(GattLock::scanning);
        lock.advertise();
        // Closing the screens must unregister the scan callback, even though the lock has already
        // advertised.
        Screens.closeAll();
        assertFalse(GattLock.scanning());
        // Running the clock six seconds past now lets any delayed connect fire before links is
        // checked, and it must still be zero.
        long after = SystemClock.uptimeMillis() + 6000;
        Drive.until(() -> SystemClock.uptimeMillis() > after);
        assertEquals(0, lock.links);
    }

    @Test
    public void aScanWithoutTheLockReportsError80() {
        // No GattLock exists here, so the scan finds nothing; the locks table still grows by one,
        // and a device report with error 80 is filed.
        int locks = StandIn.server().table("locks").size();
        submitCommunityGate();
        Drive.until(() -> StandIn.server().table("locks").size() == locks + 1);
        Drive.until(() -> StandIn.server().store().first("device_reports", r -> Store.str(r, "error_number").equals("80")) != null);
    }

    @Test
    public void anOutdatedLockGetsTheDownloadedFirmwareAndTheServerItsNewVersion() throws Exception {
        // Seeds a community holding one lock at this mac on software 1.0, and makes it the app's
        // current community.
        long lockId = outdatedLock("C8:FD:19:00:00:09");

        // The lock takes the upgrade command (length and CRC32, little-endian, before the sign and
        // checksum), then the data packets, and confirms once all bytes match; it runs 1.1 after.
        GattLock door = new GattLock(AppUtils.appName, "C8:FD:19:00:00:09");
        ByteArrayOutputStream received = new ByteArrayOutputStream();
        // declared[0] is the image length and declared[1] its CRC32, both read from the upgrade
        // command; an array lets the lambda store them.
        long[] declared = new long[2];
        door.responder = command -> {
            int n = command.length;
            switch (command[2]) {
                case 0x09:
                    // The length starts 11 bytes from the end and the CRC starts 4 bytes after it,
                    // and littleEndian reads each one low byte first.
                    declared[0] = littleEndian(command, n - 11);
                    declared[1] = littleEndian(command, n - 7);
                    return Collections.singletonList(packet(0x0A, 0));
                case 0x0B:
                    // A data packet's payload runs from byte 4 up to, but not including, its last
                    // byte, so n - 5 bytes are appended.
                    received.write(command, 4, n - 5);
                    // Until the declared length has arrived, each packet is acked with 1; then the
                    // whole image is checked, giving 0x0C 2 plus 0x03 on a CRC and length match,
                    // else 0x0C 0. Declared 300 bytes sent in 100-byte packets gives ack 1, ack 1,
                    // then the check.
                    if (received.size() < declared[0]) {
                        return Collections.singletonList(packet(0x0C, 1));
                    }
                    CRC32 crc = new CRC32();
                    crc.update(received.toByteArray());
                    return crc.getValue() == declared[1] && received.size() == declared[0]
                            ? Arrays.asList(packet(0x0C, 2), packet(0x03, 1)) : Collections.singletonList(packet(0x0C, 0));
                case 0x01:
                    // The software version reads 1.1 once any firmware bytes have arrived, and the
                    // server must end up with that value.
                    return Collections.singletonList(packet(0x02, versions("1.0", received.size() > 0 ? "1.1" : "1.0")));
                case 0x15:
                    return Collections.singletonList(packet(0x16, 1));
                case 0x07: // asks the app to log in
                    return Collections.singletonList(packet(0x08, 1));
                case 0x05: // logged in: the door opens
                    return Collections.singletonList(packet(0x06, 1));
                default:
                    return null;
            }
        };

        RealUpgradeActivity upgrading = startUpgrade(lockId);
        Drive.until(GattLock::scanning); // once the pack is downloaded and read
        door.advertise();
        Drive.until(() -> door.written.stream().anyMatch(c -> c[2] == 0x04)); // all sent: the lock restarts
        Drive.until(() -> showing("升级成功，请尝试一次开门。"));
        // The server's lock row now holds the version the lock reported after the upgrade.
        assertEquals("1.1", Store.str(StandIn.server().store().find("locks", lockId), "software_version"));
        // The pack is fetched again from the server and compared byte for byte with what the lock
        // collected.
        try (InputStream pack = new URL(StandIn.server().url() + "/files/firmware/1.bin").openStream()) {
            assertArrayEquals(readAll(pack), received.toByteArray());
        }
        // The app must have asked the server for pack 1's download address.
        assertTrue(StandIn.server().requests().contains("GET /lock-upgrade-pack/url/1"));
        assertFalse(upgrading.isFinishing());
    }

    /** A lock in a new community whose firmware (1.0) is older than the server's pack 1 (1.1). */
    private static long outdatedLock(String mac) {
        JsonObject community = new JsonObject();
        community.addProperty("name", "明月小区");
        community.addProperty("type", 1);
        // The insert returns the stored row, whose id links the lock to this community.
        long communityId = Store.num(StandIn.server().store().insert("communities", community), "id");
        JsonObject lock = new JsonObject();
        lock.addProperty("community_id", communityId);
        lock.addProperty("door_type", 1);
        lock.addProperty("type_name", "小区大门");
        lock.addProperty("remarks", "北门");
        lock.addProperty("device_id", "D0000009");
        lock.addProperty("mac", mac);
        lock.addProperty("hardware_version", "1.0");
        lock.addProperty("software_version", "1.0");
        // Makes this community current in the app, so the upgrade list shows this one lock.
        CommunityPrefs.setCommunityId(communityId);
        return Store.num(StandIn.server().store().insert("locks", lock), "id");
    }

    /** From the upgrade list, the lock's upgrade button and the confirmation, as the app starts it. */
    private static RealUpgradeActivity startUpgrade(long lockId) {
        hostDownloadService();
        UpgradeFirmwareActivity list = Screens.open(UpgradeFirmwareActivity.class);
        RecyclerView locks = list.findViewById(R.id.rv_upgrade);
        // The list fills from the server asynchronously; one row means only this lock.
        Drive.until(() -> locks.getAdapter().getItemCount() == 1);
        Drive.row(locks, 0).findViewById(R.id.btn_upgrade).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
        // Screens.started returns the intent that the confirm tap launched, which carries the
        // chosen lock as a parcelable under upgrade_data.
        Intent upgrade = Screens.started(RealUpgradeActivity.class);
        UpgradeData.DataBean bean = upgrade.getParcelableExtra("upgrade_data");
        assertEquals(String.valueOf(lockId), bean.getLock_id());
        // The upgrade screen is opened with that same intent.
        return Screens.open(RealUpgradeActivity.class, upgrade);
    }

    /**
     * Robolectric binds no service by itself: FileDownloader's download service runs in this
     * process and its binder answers the app's bindService.
     */
    private static void hostDownloadService() {
        Application app = RuntimeEnvironment.getApplication();
        Intent bind = new Intent(app, FileDownloadService.SeparateProcessService.class);
        IBinder binder = Robolectric.buildService(FileDownloadService.SeparateProcessService.class, bind)
                .create().get().onBind(bind);
        // From here a bindService to this component receives the binder of the service created
        // above.
        shadowOf(app).setComponentNameAndServiceForBindService(bind.getComponent(), binder);
    }

    private static long littleEndian(byte[] bytes, int from) {
        long value = 0;
        // Walks from the highest byte down, shifting each one in, so bytes[from] ends up least
        // significant: bytes 10 27 00 00 give 0x2710, which is 10000. The & 0xFF keeps a negative
        // byte from sign-extending.
        for (int i = 3; i >= 0; i--) {
            value = value << 8 | (bytes[from + i] & 0xFF);
        }
        return value;
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // read returns -1 at the end of the stream, which ends the loop; each chunk is appended in
        // order.
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** Chooses the community gate with an optional remark and taps next, as an installer does. */
    private static AddGuardNewActivity submitCommunityGate() {
        AddGuardNewActivity install = Screens.open(AddGuardNewActivity.class);
        install.findViewById(R.id.btn_next).performClick();
        // Tapping next before a gate type is chosen is refused with this toast, which is checked
        // first.
        assertEquals("请选择门型", ShadowToast.getTextOfLatestToast());
        install.findViewById(R.id.tv_select_gate_mode).performClick();
        install.findViewById(R.id.tv_loop_confirm).performClick();
        // The remark title changes once the gate choice is confirmed, and next is tapped only
        // after that.
        Drive.until(() -> ((TextView) install.findViewById(R.id.tv_select_remark_title)).getText().toString().equals("备注名称(选填)"));
        install.findViewById(R.id.btn_next).performClick();
        return install;
    }

    /** Waits, letting the clock run, for a showing dialog holding this view. */
    private static Dialog dialogUntil(int id) {
        Drive.until(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // The newest dialog may still be an earlier one, so the wait also needs it showing and
            // holding the view.
            return d != null && d.isShowing() && d.findViewById(id) != null;
        });
        return ShadowDialog.getLatestDialog();
    }

    /** Whether the dialog shown last is showing this text. */
    private static boolean showing(String text) {
        Dialog d = ShadowDialog.getLatestDialog();
        // Returns false instead of failing when no dialog exists yet, so Drive.until can poll it.
        return d != null && d.isShowing() && Drive.withText(d.getWindow().getDecorView(), text) != null;
    }

    /** A whole packet as the lock notifies it: 0x19, length after this byte, command, 0x00, payload. */
    private static byte[] packet(int command, int... payload) {
        byte[] out = new byte[4 + payload.length];
        out[0] = 0x19;
        // The length byte counts every byte after itself: packet(0x16, 1) is 19 04 16 00 01, five
        // bytes with 4 in byte 1. Byte 3 stays 0.
        out[1] = (byte) (out.length - 1);
        out[2] = (byte) command;
        for (int i = 0; i < payload.length; i++) {
            out[4 + i] = (byte) payload[i];
        }
        return out;
    }

    /** A lock's 4-byte device id as its bind packet carries it (what CommandCodec.xorWithFixedKey undoes). */
    private static int[] bindCode(String deviceId) {
        byte[] id = CommandCodec.hexToBytes(deviceId);
        byte[] key = CommandCodec.hexToBytes("55AAAA55");
        int[] out = new int[4];
        for (int i = 0; i < 4; i++) {
            // XOR with the fixed key, masked to 0..255; then the first byte is raised by one,
            // wrapping at 256. D0000077 gives D0 00 00 77 XOR 55 AA AA 55 = 85 AA AA 22, then 86
            // AA AA 22.
            out[i] = (id[i] ^ key[i]) & 0xFF;
        }
        out[0] = (out[0] + 1) & 0xFF;
        return out;
    }

    /** Hardware and software version, 8 ASCII characters each, space padded. */
    private static int[] versions(String hardware, String software) {
        // %-8s pads each version on the right to eight characters but does not cut a longer one,
        // so only versions of at most eight characters give 16 bytes; HW2.0 gets three spaces, 1.3
        // gets five.
        byte[] text = String.format("%-8s%-8s", hardware, software).getBytes(StandardCharsets.US_ASCII);
        int[] out = new int[text.length];
        for (int i = 0; i < text.length; i++) {
            out[i] = text[i];
        }
        return out;
    }
}
