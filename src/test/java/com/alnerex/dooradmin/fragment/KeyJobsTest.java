/*
 * Key screens tested against StandIn.server() through the shared Drive and Screens helpers. Each
 * test logs in, opens screens, taps views and waits with Drive.until for server tables or requests
 * to change. The Bluetooth test runs BLEService with BluetoothLockManager playing two locks whose
 * answers come from lockAnswer. The sharing test follows one share through both of its routes.
 * After each test all screens are closed and the lock list is cleared, so nothing carries into the
 * next test.
 */
package com.alnerex.dooradmin.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alnerex.dooradmin.Drive;
import com.alnerex.dooradmin.R;
import com.alnerex.dooradmin.Screens;
import com.alnerex.dooradmin.StandIn;
import com.alnerex.dooradmin.activity.MainActivity;
import com.alnerex.dooradmin.activity.MyKeyActivity;
import com.alnerex.dooradmin.activity.ShareKeyActivity;
import com.alnerex.dooradmin.activity.SmsYqActivity;
import com.alnerex.dooradmin.ble.BLEService;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

import app.common.TokenStore;
import blemanager.BluetoothLockManager;
import stubserver.Store;

/** Keys: the home screen's keys and a Bluetooth opening, sharing keys by WeChat and SMS, my keys. */
@RunWith(RobolectricTestRunner.class)
public class KeyJobsTest {
    @BeforeClass
    public static void server() {
        StandIn.server();
    }

    @Before
    public void logIn() {
        Drive.logIn();
    }

    @After
    public void close() {
        Screens.closeAll();
        BluetoothLockManager.clearAll();
    }

    @Test
    public void everyScreenOpensWithItsCallersExtras() {
        // Each open must leave the screen running; isFinishing returning true would mean the
        // screen closed itself during setup.
        assertFalse(Screens.open(MainActivity.class).isFinishing());
        assertFalse(Screens.open(ShareKeyActivity.class).isFinishing());
        // SmsYqActivity is given a key_id and a type string ending in a comma, the same extras the
        // sharing test later reads from the intent that starts it.
        assertFalse(Screens.open(SmsYqActivity.class, new Intent(RuntimeEnvironment.getApplication(), SmsYqActivity.class)
                .putExtra("key_id", "0").putExtra("type", "1,")).isFinishing());
        assertFalse(Screens.open(MyKeyActivity.class).isFinishing());
    }

    @Test
    public void homeListsTheKeysAndABluetoothOpeningIsLogged() {
        // Bluetooth is enabled and two locks are added before BLEService starts. Each written
        // frame is answered by lockAnswer according to its third byte.
        BluetoothAdapter.getDefaultAdapter().enable();
        BluetoothLockManager.addDevice("Alnerex-1", "C8:FD:19:00:00:01");
        BluetoothLockManager.addDevice("Alnerex-2", "C8:FD:19:00:00:02");
        BluetoothLockManager.setResponder((mac, written) -> Collections.singletonList(lockAnswer(written[2])));
        // The service is created and started before MainActivity opens. It is destroyed in finally
        // so a failed assertion does not leave it running into later tests.
        ServiceController<BLEService> service = Robolectric.buildService(BLEService.class).create().startCommand(0, 1);
        try {
            MainActivity main = Screens.open(MainActivity.class);
            HomeFragment home = fragment(main, HomeFragment.class);
            ViewPager keys = home.getView().findViewById(R.id.home_viewpager);
            // Waits until the key pager holds at least two pages before the bottom view and the
            // lock name are checked.
            Drive.until(() -> keys.getAdapter() != null && keys.getAdapter().getCount() >= 2);
            assertEquals(View.VISIBLE, home.getView().findViewById(R.id.view_bottom).getVisibility());
            assertFalse(((TextView) home.getView().findViewById(R.id.tv_lock_name)).getText().toString().isEmpty());

            // The open_logs size is read before the tap, so the wait below detects a new entry
            // rather than an existing one.
            int logged = StandIn.server().table("open_logs").size();
            // The pager is measured and laid out at 1080 by 1400 so that its first page exists as
            // a child that can be clicked.
            keys.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1400, View.MeasureSpec.EXACTLY));
            keys.layout(0, 0, 1080, 1400);
            keys.getChildAt(0).performClick();
            Drive.until(() -> StandIn.server().table("open_logs").size() > logged);
            List<JsonObject> logs = StandIn.server().table("open_logs");
            // The newest log is checked for user_id 1, the dialog shown afterwards must hold the
            // success text, and the upgrade report request must have been sent.
            assertEquals(1, Store.num(logs.get(logs.size() - 1), "user_id"));
            Dialog shown = ShadowDialog.getLatestDialog();
            assertNotNull("the success dialog", Drive.withText(shown.getWindow().getDecorView(), "开门成功"));
            assertTrue(StandIn.server().requests().contains("POST /lock/should-upgrade-report"));
        } finally {
            service.destroy();
        }
    }

    @Test
    public void sharedKeysAreHeldByTheServerForWeChatAndSms() {
        ShareKeyActivity share = Screens.open(ShareKeyActivity.class);
        ListView doors = share.findViewById(R.id.list_share_door);
        Drive.until(() -> doors.getAdapter() != null);
        // The request count is taken first to show that tapping share with no key selected only
        // shows a toast and sends nothing.
        int shareRequests = StandIn.server().requests().size();
        share.findViewById(R.id.tv_yes_share).performClick();
        assertEquals("请选择钥匙", ShadowToast.getTextOfLatestToast());
        assertEquals(shareRequests, StandIn.server().requests().size());
        // Rows are built directly from the adapters, the outer one for a door and the inner one
        // for its keys. Tapping the first key's touch view selects it, and the counter then shows
        // 1.
        View door = doors.getAdapter().getView(0, null, doors);
        ListView doorKeys = door.findViewById(R.id.list_share_key);
        doorKeys.getAdapter().getView(0, null, doorKeys).findViewById(R.id.item_neardy_onclick).performClick();
        assertEquals("1", ((TextView) share.findViewById(R.id.tv_key_numper)).getText().toString());
        int shares = StandIn.server().table("shares").size();

        share.findViewById(R.id.tv_yes_share).performClick();
        // The share dialog offers two routes. Tapping wechat_icon_layout records one new shares
        // row, and the dx_icon_layout route must reuse that row's keys value.
        Dialog ways = ShadowDialog.getLatestDialog();
        ways.findViewById(R.id.wechat_icon_layout).performClick();
        Drive.until(() -> StandIn.server().table("shares").size() == shares + 1);
        String keys = Store.str(StandIn.server().table("shares").get(shares), "keys");
        assertFalse(keys.isEmpty());

        ways.findViewById(R.id.dx_icon_layout).performClick();
        // The dx_icon_layout route starts SmsYqActivity with type set to the same keys string.
        // Sending to the typed number then adds a second shares row for that mobile.
        Intent smsIntent = Screens.started(SmsYqActivity.class);
        assertEquals(keys, smsIntent.getStringExtra("type"));
        SmsYqActivity sms = Screens.open(SmsYqActivity.class, smsIntent);
        ((EditText) sms.findViewById(R.id.tv_phone_1)).setText("13500000055");
        sms.findViewById(R.id.btn_send).performClick();
        Drive.until(() -> StandIn.server().table("shares").size() == shares + 2);
        assertEquals("13500000055", Store.str(StandIn.server().table("shares").get(shares + 1), "mobile"));
        Intent[] text = new Intent[1];
        // Each poll drains the started intents and keeps the last ACTION_SENDTO one; the
        // one-element array lets the lambda store it. That message must be addressed to the typed
        // number and contain a /share/ link.
        Drive.until(() -> {
            for (Intent i; (i = shadowOf(sms).getNextStartedActivity()) != null; ) {
                if (Intent.ACTION_SENDTO.equals(i.getAction())) {
                    text[0] = i;
                }
            }
            return text[0] != null;
        });
        assertEquals("smsto:13500000055", text[0].getDataString());
        assertTrue(text[0].getStringExtra("sms_body").contains("/share/"));
    }

    @Test
    public void myKeysListsTheResidentsKeys() {
        // Switches to the token of another seed account, whose key list holds exactly one place
        // and no empty-state view.
        TokenStore.saveToken(StandIn.server().tokenFor("13900000002"));
        MyKeyActivity mine = Screens.open(MyKeyActivity.class);
        ListView places = mine.findViewById(R.id.list_mykey_item);
        Drive.until(() -> places.getAdapter() != null);
        assertEquals(1, places.getAdapter().getCount());
        View place = places.getAdapter().getView(0, null, places);
        assertEquals("阳光花园1栋101", ((TextView) place.findViewById(R.id.tv_estate_name)).getText().toString());
        assertEquals(View.GONE, mine.findViewById(R.id.view_no_key).getVisibility());
    }

    /** The lock's answer to each request of the opening: connect, device info, verify, unlock. */
    private static byte[] lockAnswer(byte opcode) {
        switch (opcode) {
            case 0x15:
                return new byte[]{0x19, 0x04, 0x16, 0x00, 0x01};
            case 0x01:
                byte[] info = new byte[20];
                info[0] = 0x19;
                info[1] = 19;
                info[2] = 0x02;
                // The 16 ASCII bytes copied at offset 4 fill the 20-byte answer exactly, and byte
                // 3 stays 0.
                byte[] versions = "HW-1.0  SW-1.0  ".getBytes(StandardCharsets.US_ASCII);
                System.arraycopy(versions, 0, info, 4, 16);
                return info;
            case 0x07:
                return new byte[]{0x19, 0x04, 0x06, 0x00, 0x01};
            // Every other opcode gets the same five-byte answer.
            default:
                return new byte[]{0x19, 0x04, 0x31, 0x00, 0x01};
        }
    }

    /**
     * Works like the fragment lookup in the other tests, but casts the activity to MainActivity,
     * so passing any other activity throws ClassCastException.
     */
    private static <T extends Fragment> T fragment(Activity activity, Class<T> type) {
        for (Fragment f : ((MainActivity) activity).getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }
}
