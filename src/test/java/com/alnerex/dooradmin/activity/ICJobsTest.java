/*
 * Tests the IC card admin screens against the stub server: listing applications by status,
 * checking and rejecting one, and issuing a new card. The server starts once per class, each test
 * logs in first, and every screen is closed afterwards. Tests seed applications straight into the
 * server's store with apply, open screens through Screens, and wait on loads with Drive.until.
 * Screen results are handed back by hand with receiveResult, and then both the UI and the stored
 * records are checked.
 */
package com.alnerex.dooradmin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alnerex.dooradmin.Drive;
import com.alnerex.dooradmin.R;
import com.alnerex.dooradmin.Screens;
import com.alnerex.dooradmin.StandIn;
import com.alnerex.dooradmin.view.iccard.CheckInformationActivity;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

import stubserver.Store;

/** IC cards: the three application tabs, checking and rejecting an application, issuing a card. */
@RunWith(RobolectricTestRunner.class)
public class ICJobsTest {
    /**
     * Used only to make the intents below explicit.
     */
    private final Context app = RuntimeEnvironment.getApplication();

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
    }

    @Test
    public void everyScreenOpensWithItsCallersExtras() {
        // A LinkedHashMap keeps the opening order fixed, and each failure message names the
        // screen.
        Map<Class<? extends Activity>, Intent> screens = new LinkedHashMap<>();
        screens.put(ICAuthActivity.class, new Intent());
        screens.put(ICActivity.class, new Intent().putExtra("c_id", "1").putExtra("c_u_id", "0"));
        // Ids go in with the same keys and types that callers of each screen use: community ids as
        // longs and application ids as strings.
        screens.put(CheckInformationActivity.class, new Intent().putExtra("community_id", 1L)
                .putExtra("community_unit_id", 1L).putExtra("ic_card_apply_id", "1"));
        screens.put(RejectAuthActivity.class, new Intent().putExtra("ic_card_apply_id", "1"));
        screens.put(AddICActivity.class, new Intent());
        screens.put(ScopeActivity.class, new Intent().putExtra("community_id", 1L).putExtra("community_unit_id", 1L)
                .putExtra("key_list", "").putExtra("type", 1));
        screens.put(MakeICActivity.class, new Intent().putExtra("type", 0).putExtra("command", "19")
                .putExtra("ic_card_apply_id", "1"));
        screens.put(AccreditActivity.class, new Intent().putExtra("ic_card_apply_id", "1"));
        for (Map.Entry<Class<? extends Activity>, Intent> screen : screens.entrySet()) {
            // A screen that rejects its extras would finish during open, which the assertion
            // catches.
            Activity activity = Screens.open(screen.getKey(), screen.getValue().setClass(app, screen.getKey()));
            assertFalse(screen.getKey().getSimpleName(), activity.isFinishing());
        }
    }

    @Test
    public void tabsListApplicationsByStatus() {
        // Status 0 lands on the pending tab (page 0) and status 2 on the rejected tab (page 2).
        apply("陈待审", 0, "");
        JsonObject rejected = apply("林被拒", 2, "房号不正确");
        ICAuthActivity screen = Screens.open(ICAuthActivity.class);
        RecyclerView pending = list(screen, 0);
        // Rows arrive from the server asynchronously, so the test waits for the seeded name before
        // tapping.
        Drive.until(() -> rowWithName(pending, "陈待审") != null);

        rowWithName(pending, "陈待审").findViewById(R.id.btn_process).performClick();
        Intent check = Screens.started(CheckInformationActivity.class);
        // The community id comes from the seeded application, whose community_id is 1.
        assertEquals(1L, check.getLongExtra("community_id", 0));

        // checkedPerformClick fails the test if the tab cannot be clicked, instead of clicking it
        // silently.
        shadowOf((View) screen.findViewById(R.id.tab_reject)).checkedPerformClick();
        RecyclerView refused = list(screen, 2);
        Drive.until(() -> rowWithName(refused, "林被拒") != null);
        assertTrue(screen.findViewById(R.id.tab_reject).isSelected());
        shadowOf((View) screen.findViewById(R.id.tab_waiting_auth)).checkedPerformClick();
        // Tapping the pending tab must move the pager back to page 0 and clear the rejected tab's
        // selection.
        assertEquals(0, ((android.support.v4.view.ViewPager) screen.findViewById(R.id.view_pager)).getCurrentItem());
        assertFalse(screen.findViewById(R.id.tab_reject).isSelected());
        rowWithName(refused, "林被拒").performClick();
        Intent result = Screens.started(AccreditActivity.class);
        // The store keeps the id as a number while the extra carries it as a string, so the two
        // are compared as strings.
        assertEquals(String.valueOf(Store.num(rejected, "id")), result.getStringExtra("ic_card_apply_id"));
        AccreditActivity accredit = Screens.open(AccreditActivity.class, result);
        Drive.until(() -> text(accredit, R.id.text_name_value).equals("林被拒"));
        // The refusal reason stored with the application is shown after a fixed label.
        assertEquals("拒绝理由:房号不正确", text(accredit, R.id.tv_conductor));
        assertEquals(View.VISIBLE, accredit.findViewById(R.id.layout_failure).getVisibility());
    }

    @Test
    public void checkedApplicationIsRejectedWithAListedReason() {
        JsonObject apply = apply("吴审核", 0, "");
        String id = String.valueOf(Store.num(apply, "id"));
        CheckInformationActivity check = Screens.open(CheckInformationActivity.class,
                new Intent(app, CheckInformationActivity.class).putExtra("community_id", 1L)
                        .putExtra("community_unit_id", 1L).putExtra("ic_card_apply_id", id));
        Drive.until(() -> text(check, R.id.text_name_value).equals("吴审核"));
        // The building line combines the community and unit names the stub server holds for ids 1
        // and 1.
        assertEquals("阳光花园1栋", text(check, R.id.text_building_value));

        check.findViewById(R.id.btn_refuse).performClick();
        Intent rejectIntent = Screens.started(RejectAuthActivity.class);
        RejectAuthActivity reject = Screens.open(RejectAuthActivity.class, rejectIntent);
        RecyclerView reasons = reject.findViewById(R.id.rv);
        // The reasons list is filled from the server; the test waits until all three reasons are
        // present.
        Drive.until(() -> reasons.getAdapter() != null && reasons.getAdapter().getItemCount() == 3);
        // Submitting stays disabled until a reason is chosen.
        assertFalse(reject.findViewById(R.id.tv_submit).isEnabled());
        // Row 1 is the second reason, which is the text expected in refuse_info below.
        Drive.row(reasons, 1).performClick();
        reject.findViewById(R.id.tv_submit).performClick();
        Drive.until(reject::isFinishing);

        JsonObject held = StandIn.server().store().find("ic_applies", Store.num(apply, "id"));
        // Status 2 is the rejected status, the same value apply uses to seed a rejected
        // application.
        assertEquals(2, Store.num(held, "status"));
        assertEquals("非本小区住户", Store.str(held, "refuse_info"));
        assertEquals(Activity.RESULT_OK, shadowOf(reject).getResultCode());
        // Robolectric does not pass results between activities, so the rejection result is fed
        // back by hand; on RESULT_OK the check screen finishes.
        shadowOf(check).receiveResult(rejectIntent, Activity.RESULT_OK, null);
        assertTrue(check.isFinishing());
    }

    @Test
    public void adminIssuesACardForChosenKeys() {
        AddICActivity form = Screens.open(AddICActivity.class);
        // The blood type field is shown only once the form has loaded, so it marks the point where
        // the fields can be filled.
        Drive.until(() -> form.findViewById(R.id.fl_blood).getVisibility() == View.VISIBLE);
        ((EditText) form.findViewById(R.id.et_phone)).setText("13600000044");
        ((EditText) form.findViewById(R.id.et_name)).setText("周新卡");
        ((EditText) form.findViewById(R.id.et_id)).setText("11010119900101123X");
        ((EditText) form.findViewById(R.id.et_occupation)).setText("工程师");
        form.findViewById(R.id.fl_blood).performClick();
        // Confirming the dialog without scrolling keeps the default choice, which appears as A.
        Drive.withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        assertEquals("A", text(form, R.id.tv_blood));

        form.findViewById(R.id.fl_unit).performClick();
        // Each picker is only recorded as started; its result is handed back directly with the
        // unit and room it would return.
        shadowOf(form).receiveResult(Screens.started(SelectUnitActivity.class), Activity.RESULT_OK,
                new Intent().putExtra("community_unit_name", "1栋").putExtra("community_unit_id", 1L));
        form.findViewById(R.id.fl_room).performClick();
        shadowOf(form).receiveResult(Screens.started(SelectRoomNewActivity.class), Activity.RESULT_OK,
                new Intent().putExtra("room_name", "101").putExtra("room_id", 1L));
        // Name, unit and room alone are not enough; the next step stays disabled until keys are
        // chosen.
        assertFalse("keys still missing", form.findViewById(R.id.tv_next_step).isEnabled());

        form.findViewById(R.id.fl_auth_key).performClick();
        Intent scopeIntent = Screens.started(ScopeActivity.class);
        ScopeActivity scope = Screens.open(ScopeActivity.class, scopeIntent);
        RecyclerView locks = scope.findViewById(R.id.rv);
        Drive.until(() -> locks.getAdapter().getItemCount() > 1);
        assertTrue("确定 can be tapped with nothing chosen", scope.findViewById(R.id.btn_make_ic).isEnabled());
        // The number of lock checks is counted before tapping with nothing chosen; an unchanged
        // count shows the empty choice is refused on the device without a server call.
        long checks = checks();
        scope.findViewById(R.id.btn_make_ic).performClick();
        assertEquals("请选择使用范围", ShadowToast.getTextOfLatestToast());
        assertFalse(scope.isFinishing());
        assertEquals("no check is asked for", checks, checks());
        Drive.row(locks, 1).performClick();
        scope.findViewById(R.id.btn_make_ic).performClick();
        Drive.until(scope::isFinishing);
        // Kept to check that the form sends this choice back when the scope screen is opened
        // again.
        String chosen = shadowOf(scope).getResultIntent().getStringExtra("key_list");
        shadowOf(form).receiveResult(scopeIntent, shadowOf(scope).getResultCode(), shadowOf(scope).getResultIntent());
        assertEquals("已选择", text(form, R.id.tv_key_select_state));

        form.findViewById(R.id.fl_auth_key).performClick();
        Intent again = Screens.started(ScopeActivity.class);
        // Reopening passes the earlier choice in key_list; confirming straight away must return
        // the same list unchanged.
        assertEquals(chosen, again.getStringExtra("key_list"));
        ScopeActivity reopened = Screens.open(ScopeActivity.class, again);
        RecyclerView ticked = reopened.findViewById(R.id.rv);
        Drive.until(() -> ticked.getAdapter().getItemCount() > 1);
        assertTrue("the earlier locks need no extra tap", reopened.findViewById(R.id.btn_make_ic).isEnabled());
        reopened.findViewById(R.id.btn_make_ic).performClick();
        Drive.until(reopened::isFinishing);
        assertEquals(chosen, shadowOf(reopened).getResultIntent().getStringExtra("key_list"));

        form.findViewById(R.id.tv_next_step).performClick();
        // The confirmation dialog is built after the server answers, so the test waits until it
        // holds its confirm button.
        Drive.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        Intent make = Screens.started(MakeICActivity.class);

        // The new application is found by the phone number typed into the form, because its id is
        // not known beforehand.
        JsonObject held = StandIn.server().store().first("ic_applies", a -> Store.str(a, "mobile").equals("13600000044"));
        assertNotNull("the server holds the new application", held);
        assertEquals("周新卡", Store.str(held, "name"));
        // Room id 1 is the value handed back by the room picker above.
        assertEquals(1, Store.num(held, "room_id"));
        assertEquals("A", Store.str(held, "blood_type"));
        assertFalse(Store.str(held, "lock_list").isEmpty());
        // The card-making screen receives the new application's id as a string, together with a
        // command that is not empty.
        assertEquals(String.valueOf(Store.num(held, "id")), make.getStringExtra("ic_card_apply_id"));
        assertFalse(make.getStringExtra("command").isEmpty());
    }

    private static long checks() {
        // Recorded requests are strings of the method and path, so only an exact match counts.
        return StandIn.server().requests().stream().filter("GET /ic-card/check-lock"::equals).count();
    }

    /**
     * Inserts an application for user 3 in community 1, unit 1, room 2, covering locks 1 and 2.
     * The operator is 0 while the application is pending and 1 otherwise. The inserted object is
     * returned with the id the store assigned.
     */
    private static JsonObject apply(String name, int status, String refuseInfo) {
        JsonObject a = new JsonObject();
        a.addProperty("user_id", 3);
        a.addProperty("name", name);
        a.addProperty("mobile", "13700000003");
        a.addProperty("community_id", 1);
        a.addProperty("community_unit_id", 1);
        a.addProperty("room_id", 2);
        a.addProperty("lock_list", "1,2");
        a.addProperty("status", status);
        a.addProperty("refuse_info", refuseInfo);
        a.addProperty("operator_id", status == 0 ? 0 : 1);
        a.addProperty("created_at", "2024-03-01 09:00:00");
        a.addProperty("updated_at", "2024-03-01 10:00:00");
        return StandIn.server().store().insert("ic_applies", a);
    }

    private static RecyclerView list(ICAuthActivity screen, int tab) {
        // The index of the fragment is taken as the tab index, which assumes the fragment manager
        // lists the pages in tab order.
        Fragment page = screen.getSupportFragmentManager().getFragments().get(tab);
        return page.getView().findViewById(R.id.rv);
    }

    private static View rowWithName(RecyclerView list, String name) {
        // A list with no adapter yet counts as having no rows, so the helper can be polled inside
        // Drive.until from the moment a screen opens.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            View row = Drive.row(list, i);
            if (Drive.withText(row, name) != null) {
                return row;
            }
        }
        // A null result, rather than a thrown error, lets callers wait until the row appears.
        return null;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
