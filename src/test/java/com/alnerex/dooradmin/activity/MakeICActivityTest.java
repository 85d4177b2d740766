/*
 * Runs the card-writing flow twice in one test. Each run uses a new pending application and checks
 * the result end to end: the command MakeICActivity is started with, the last frame written to the
 * lock, the success toast, the start of AccreditActivity, and the application's status, card
 * number and single ic_cards row on the server. Before each test a lock is registered with
 * BluetoothLockManager together with a responder that answers each write, BLEService is created,
 * and a token for a user is saved. After each test the screens, the service and the lock manager
 * are cleared again.
 */
package com.alnerex.dooradmin.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alnerex.dooradmin.Await;
import com.alnerex.dooradmin.R;
import com.alnerex.dooradmin.Screens;
import com.alnerex.dooradmin.StandIn;
import com.alnerex.dooradmin.ble.BLEService;
import com.alnerex.dooradmin.ble.BleProtocolUtils;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.common.TokenStore;
import blemanager.BluetoothLockManager;
import stubserver.Store;
import stubserver.StubServer;

/**
 * An IC card application approved by writing its card: ScopeActivity binds the chosen locks,
 * MakeICActivity finds a lock over BLE (BLEService and the lock stand-in), has it write the card
 * command and then passes the application on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class MakeICActivityTest {
    private static final String LOCK_MAC = "C8:FD:19:00:00:01";
    private static StubServer server;
    /**
     * Created fresh in lockNearby and destroyed in close, so no service outlives a test.
     */
    private ServiceController<BLEService> ble;

    @BeforeClass
    public static void server() {
        server = StandIn.server();
    }

    @Before
    public void lockNearby() {
        BluetoothLockManager.clearAll();
        BluetoothAdapter.getDefaultAdapter().enable();
        BluetoothLockManager.addDevice("Alnerex-Lock", LOCK_MAC);
        // The lock accepts the connection, confirms the card command, then reports the card written.
        BluetoothLockManager.setResponder((mac, written) -> written[2] == 0x15
                ? Arrays.asList(new byte[]{0x19, 0x04, 0x16, 0x00, 0x01})
                : Arrays.asList(new byte[]{0x19, 0x04, 0x31, 0x00, 0x01}, new byte[]{0x19, 0x04, 0x34, 0x00, 0x01}));
        ble = Robolectric.buildService(BLEService.class).create();
        // Saves a token for this user, so the screens' server calls are made as that user.
        TokenStore.saveToken(server.tokenFor("13800000001"));
    }

    @After
    public void close() {
        Screens.closeAll();
        ble.destroy();
        BluetoothLockManager.clearAll();
    }

    @Test
    public void writingTwoCardsApprovesBothApplications() {
        // A second card in the same test checks that a later write still reaches the lock and
        // approves only its own application.
        writeCardAndApprove("12345");
        writeCardAndApprove("12346");
    }

    private void writeCardAndApprove(String cardNumber) {
        JsonObject apply = newApplication();
        // The id travels in the extras as a decimal string, while the command carries it as hex.
        String id = String.valueOf(Store.num(apply, "id"));
        Intent scope = new Intent(RuntimeEnvironment.getApplication(), ScopeActivity.class)
                .putExtra("type", 0).putExtra("ic_card_apply_id", id)
                .putExtra("community_id", 1L).putExtra("community_unit_id", 1L);
        ScopeActivity scopeScreen = Screens.open(ScopeActivity.class, scope);
        // The check repeats until the scope list has laid out a row with fl_root and that row has
        // been clicked.
        Await.until(() -> clickFirst(scopeScreen.findViewById(R.id.rv), R.id.fl_root));
        scopeScreen.findViewById(R.id.btn_make_ic).performClick();

        Intent makeIntent = Screens.started(MakeICActivity.class);
        String command = makeIntent.getStringExtra("command");
        // After A5, the command carries the id as eight uppercase hex digits, zero-padded; for
        // example, id 26 gives A50000001A.
        assertTrue(command.startsWith(String.format("A5%08X", Store.num(apply, "id"))));
        MakeICActivity make = Screens.open(MakeICActivity.class, makeIntent);
        ((EditText) make.findViewById(R.id.et_id)).setText(cardNumber);
        make.findViewById(R.id.btn_make).performClick();
        // Advances the main looper by 2100 ms, so anything MakeICActivity posts with a delay up to
        // that long has run before the lock dialog is looked up.
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
        Dialog locks = Screens.dialogWith(R.id.rv_lock);
        Await.until(() -> clickFirst(locks.findViewById(R.id.rv_lock), R.id.ll_root));
        locks.findViewById(R.id.btn_ok).performClick();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);

        List<byte[]> writes = BluetoothLockManager.writtenBytes();
        // The final frame written must equal the hex command decoded to bytes, so the card command
        // is the last write.
        assertArrayEquals(BleProtocolUtils.hexToBytes(command), writes.get(writes.size() - 1));
        assertEquals("设置成功", ShadowToast.getTextOfLatestToast());
        Intent accredit = Screens.started(AccreditActivity.class);
        assertEquals(id, accredit.getStringExtra("ic_card_apply_id"));
        JsonObject approved = server.store().find("ic_applies", Store.num(apply, "id"));
        assertEquals(1, Store.num(approved, "status"));
        assertEquals(cardNumber, Store.str(approved, "ic_card_number"));
        // Exactly one ic_cards row points at this application, so approving it does not add
        // duplicates.
        assertEquals(1, server.table("ic_cards").stream()
                .filter(c -> Store.num(c, "ic_card_apply_id") == Store.num(apply, "id")).count());
        // Closes the screens before the next call opens fresh ones.
        Screens.closeAll();
    }

    /** A pending application of its own, so that the seed's stays pending for other tests. */
    private static JsonObject newApplication() {
        Store db = server.store();
        synchronized (db) {
            // deepCopy leaves the first stored application untouched, and removing id lets insert
            // give the copy its own id.
            JsonObject a = db.find("ic_applies", 1).deepCopy();
            a.remove("id");
            return db.insert("ic_applies", a);
        }
    }

    /**
     * A RecyclerView creates its children during layout, so the list is first measured at an exact
     * width of 1080 with a height of at most 1920 and then laid out. The first child containing
     * the view with the given id is clicked. The result is false until such a child exists, which
     * lets Await.until retry.
     */
    private static boolean clickFirst(View list, int id) {
        ViewGroup group = (ViewGroup) list;
        group.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        group.layout(0, 0, 1080, group.getMeasuredHeight());
        for (int i = 0; i < group.getChildCount(); i++) {
            View item = group.getChildAt(i).findViewById(id);
            if (item != null) {
                return item.performClick();
            }
        }
        return false;
    }
}
