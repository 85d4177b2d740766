/*
 * Drives the resident screens end to end against the server from StandIn.server(). A test logs in
 * through Steps, opens a screen and taps its views. It follows each started screen with Steps.next
 * and Steps.returnTo, so results flow back to the caller as the system would deliver them.
 * Outcomes are checked both on screen and in the server's residents table, read through row and
 * Steps.resident. Replies arrive asynchronously, so every wait goes through Await.until, and
 * pickUnit, pickRoom and list wrap the multi-screen pickers and the three UserAuthFragment pages.
 */
package com.alnerex.dooradmin.activity;

import static com.alnerex.dooradmin.activity.Steps.dialog;
import static com.alnerex.dooradmin.activity.Steps.open;
import static com.alnerex.dooradmin.activity.Steps.resident;
import static com.alnerex.dooradmin.activity.Steps.rowWith;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alnerex.dooradmin.Await;
import com.alnerex.dooradmin.R;
import com.alnerex.dooradmin.StandIn;
import com.alnerex.dooradmin.fragment.UserAuthFragment;
import com.alnerex.dooradmin.view.resident.ResidentDetailActivity;
import com.google.gson.JsonObject;
import com.zhy.view.flowlayout.TagFlowLayout;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Adding residents and reviewing key applications, driven from their screens. */
@RunWith(RobolectricTestRunner.class)
public class ResidentJobsTest {
    @BeforeClass
    public static void server() {
        // Touches StandIn.server() before any test runs. The tests share that server, so each one
        // seeds its own mobile number and name to keep its rows apart.
        StandIn.server();
    }

    @Test
    public void everyScreenOpens() {
        // Passes when each screen gets through create, start and resume without throwing, both
        // with no extras and with the extras listed.
        Steps.logIn();
        open(AddUserNewActivity.class);
        open(SQTimeActivity.class);
        open(UserAuthActivity.class);
        open(UserAuthActivity.class, new Intent().putExtra("c_id", "1").putExtra("c_u_id", "0"));
        open(SDeclineActivity.class, new Intent().putExtra("user_community_id", 2L)
                .putExtra("community_unit_room_id", 2L).putExtra("user_id", 3L));
        open(ResidentDetailActivity.class, new Intent().putExtra("user_community_id", 1));
    }

    @Test
    public void adminAddsAResidentForARoom() {
        Steps.logIn();
        AddUserNewActivity form = open(AddUserNewActivity.class);
        ((EditText) form.findViewById(R.id.et_phone)).setText("13600000077");
        ((EditText) form.findViewById(R.id.et_name)).setText("钱新");
        // The expiry is chosen on its own screen. The click starts SQTimeActivity, which is opened
        // with the intent the form sent, and returnTo hands its result back so the form shows the
        // chosen expiry.
        form.findViewById(R.id.fl_expired_time).performClick();
        SQTimeActivity time = Steps.next(form, SQTimeActivity.class);
        time.findViewById(R.id.tv_long_term).performClick();
        Steps.returnTo(form, time);
        // Picking unit 0 and then a room completes the form, which is why submit is enabled at the
        // next check.
        pickUnit(form, 0);
        pickRoom(form);
        assertTrue(form.findViewById(R.id.tv_submit).isEnabled());
        // Another unit drops the room chosen in the first one.
        pickUnit(form, 1);
        // The room label is cleared to an empty string, and submit stays disabled until a room of
        // the new unit is picked.
        assertEquals("", ((TextView) form.findViewById(R.id.tv_room_name)).getText().toString());
        assertFalse(form.findViewById(R.id.tv_submit).isEnabled());
        pickRoom(form);
        // Tag position 1 is the unit shown as 2栋, and the first room of that unit is the one whose
        // id the server later stores as 3.
        assertEquals("2栋", ((TextView) form.findViewById(R.id.tv_unit_name)).getText().toString());
        assertEquals("长期有效", ((TextView) form.findViewById(R.id.tv_expired_time)).getText().toString());
        assertTrue(form.findViewById(R.id.tv_submit).isEnabled());

        // Submit only opens a confirmation dialog; the request is sent after its confirm view is
        // tapped. The server row therefore appears later, so the test polls for a residents row
        // tied to the new mobile number.
        form.findViewById(R.id.tv_submit).performClick();
        Steps.tapInDialog(R.id.tv_confirm);
        Await.until(() -> row("13600000077") != null);
        JsonObject added = row("13600000077");
        // The stored row holds the second unit's room (id 3), status 1, and expired_time 0, which
        // is what the long-term choice is saved as here.
        assertEquals(3, added.get("room_id").getAsLong());
        assertEquals(1, added.get("status").getAsLong());
        assertEquals(0, added.get("expired_time").getAsLong());
    }

    /**
     * Opens the unit picker from the form and waits until more than one unit tag has loaded from
     * the server, so both positions 0 and 1 exist. It then taps the given position and returns the
     * result to the form. unit must be below the loaded tag count, or getChildAt returns null and
     * the click throws.
     */
    private static void pickUnit(AddUserNewActivity form, int unit) {
        form.findViewById(R.id.fl_unit).performClick();
        SelectUnitActivity units = Steps.next(form, SelectUnitActivity.class);
        TagFlowLayout unitTags = units.findViewById(R.id.flow_layout);
        Await.until(() -> unitTags.getChildCount() > 1);
        unitTags.getChildAt(unit).performClick();
        Steps.returnTo(form, units);
    }

    /**
     * Same flow for the room picker, always choosing the first room. It waits for at least one tag
     * because the tags arrive from the server after the screen opens.
     */
    private static void pickRoom(AddUserNewActivity form) {
        form.findViewById(R.id.fl_room).performClick();
        SelectRoomNewActivity rooms = Steps.next(form, SelectRoomNewActivity.class);
        TagFlowLayout roomTags = rooms.findViewById(R.id.flow_layout);
        Await.until(() -> roomTags.getChildCount() > 0);
        roomTags.getChildAt(0).performClick();
        Steps.returnTo(form, rooms);
    }

    /**
     * Seeds a pending application (status 0) for room 1 and approves it with a long-term expiry
     * from the pending page. It then removes the resident from the approved page, confirming each
     * step by polling the server's residents row rather than the list.
     */
    @Test
    public void pendingApplicationIsApprovedThenRemoved() {
        Steps.logIn();
        long id = Steps.pendingApplication("13600000088", "孙待审", 1, 0);
        UserAuthActivity screen = open(UserAuthActivity.class);
        RecyclerView pending = list(screen, 0);
        Await.until(() -> rowWith(pending, R.id.tv_user_name, "孙待审") != null);
        rowWith(pending, R.id.tv_user_name, "孙待审").findViewById(R.id.tv_process).performClick();
        // Choosing approval in the process dialog starts SQTimeActivity. Only after its result has
        // been returned is the second dialog's confirm view tapped.
        Steps.tapInDialog(R.id.tv_auth);
        SQTimeActivity time = Steps.next(screen, SQTimeActivity.class);
        time.findViewById(R.id.tv_long_term).performClick();
        Steps.returnTo(screen, time);
        Steps.tapInDialog(R.id.tv_confirm);
        Await.until(() -> resident(id).get("status").getAsLong() == 1);

        // fl_auth switches UserAuthActivity to the approved page, whose RecyclerView is found
        // through its fragment's user_auth_type argument 1.
        screen.findViewById(R.id.fl_auth).performClick();
        RecyclerView passed = list(screen, 1);
        Await.until(() -> rowWith(passed, R.id.tv_user_name, "孙待审") != null);
        // The title's right-hand view is tapped before the row's ll_remove view, and the removal
        // is then confirmed in a dialog. Success means the residents row is gone from the server.
        screen.findViewById(R.id.tv_title_right).performClick();
        rowWith(passed, R.id.tv_user_name, "孙待审").findViewById(R.id.ll_remove).performClick();
        Steps.tapInDialog(R.id.tv_confirm);
        Await.until(() -> resident(id) == null);
    }

    /**
     * Rejects a seeded application for room 3 with the first preset reason. It checks that the
     * reason reaches both the server row (status 2, refuse_info) and the detail screen opened from
     * the rejected page.
     */
    @Test
    public void applicationIsRejectedWithAPresetReasonShownInItsDetail() {
        Steps.logIn();
        long id = Steps.pendingApplication("13600000099", "吴拒绝", 3, 0);
        UserAuthActivity screen = open(UserAuthActivity.class);
        RecyclerView pending = list(screen, 0);
        Await.until(() -> rowWith(pending, R.id.tv_user_name, "吴拒绝") != null);
        rowWith(pending, R.id.tv_user_name, "吴拒绝").findViewById(R.id.tv_process).performClick();
        Steps.tapInDialog(R.id.tv_reject);
        SDeclineActivity decline = Steps.next(screen, SDeclineActivity.class);
        ListView reasons = decline.findViewById(R.id.list_decline);
        Await.until(() -> reasons.getAdapter() != null);
        // The ListView is not laid out, so the row is built directly from its adapter. Its touch
        // view is then clicked to select that reason.
        View first = reasons.getAdapter().getView(0, null, reasons);
        assertEquals("房号不正确", ((TextView) first.findViewById(R.id.tv_deline)).getText().toString());
        first.findViewById(R.id.view_deline_touch).performClick();
        // tv_login_text submits the rejection. The test waits for the screen to finish, and by
        // then the server row already carries status 2 and the reason.
        decline.findViewById(R.id.tv_login_text).performClick();
        Await.until(decline::isFinishing);
        assertEquals(2, resident(id).get("status").getAsLong());
        assertEquals("房号不正确", resident(id).get("refuse_info").getAsString());
        Steps.returnTo(screen, decline);

        screen.findViewById(R.id.fl_reject).performClick();
        RecyclerView rejected = list(screen, 2);
        Await.until(() -> rowWith(rejected, R.id.tv_user_name, "吴拒绝") != null);
        rowWith(rejected, R.id.tv_user_name, "吴拒绝").performClick();
        ResidentDetailActivity detail = Steps.next(screen, ResidentDetailActivity.class);
        TextView name = detail.findViewById(R.id.text_name_value);
        // The detail screen fills its fields from a server reply. The name is therefore awaited
        // before the refusal text and the visible failure layout are checked.
        Await.until(() -> "吴拒绝".contentEquals(name.getText()));
        assertEquals("拒绝理由:房号不正确", ((TextView) detail.findViewById(R.id.text_refuse_info)).getText().toString());
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_failure).getVisibility());
    }

    /**
     * Finds the RecyclerView of the UserAuthFragment whose user_auth_type argument equals type;
     * the tests use 0 for pending, 1 for approved and 2 for rejected. It fails with an
     * AssertionError naming the page if no such fragment is attached, and it expects that fragment
     * to have arguments and a view.
     */
    private static RecyclerView list(UserAuthActivity screen, int type) {
        for (Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof UserAuthFragment && f.getArguments().getInt("user_auth_type") == type) {
                return f.getView().findViewById(R.id.rv);
            }
        }
        throw new AssertionError("no page " + type);
    }

    /**
     * Looks up the user by mobile in the server store, then returns the first residents row whose
     * user_id matches that user's id. It returns null when either is missing, which lets
     * Await.until poll it.
     */
    private static JsonObject row(String mobile) {
        JsonObject user = StandIn.server().store().userByMobile(mobile);
        if (user == null) {
            return null;
        }
        return StandIn.server().table("residents").stream()
                .filter(r -> r.get("user_id").getAsLong() == user.get("id").getAsLong()).findFirst().orElse(null);
    }
}
