/*
 * Drives the repair screens after Drive.logIn(). A pending feedback row inserted into the Store
 * appears in the list of ProcessRepairActivity's first fragment, and its process button starts
 * RepairsActivity with the row's id. That screen shows the report, the reporter's phone and room,
 * and dials the phone. Submitting with confirmation sets the row's status to 1 and finishes with
 * RESULT_OK. The other test only checks that both screens stay open with the extras their callers
 * pass.
 */
package com.alnerex.dooradmin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alnerex.dooradmin.Drive;
import com.alnerex.dooradmin.R;
import com.alnerex.dooradmin.Screens;
import com.alnerex.dooradmin.StandIn;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Store;

/** Repairs: a pending report is listed, opened, and marked handled on the server. */
@RunWith(RobolectricTestRunner.class)
public class RepairJobsTest {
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
        // show_type is passed as a string and feedback_id as a long.
        assertFalse(Screens.open(ProcessRepairActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ProcessRepairActivity.class).putExtra("show_type", "1")).isFinishing());
        assertFalse(Screens.open(RepairsActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                RepairsActivity.class).putExtra("feedback_id", 1L)).isFinishing());
    }

    @Test
    public void pendingRepairIsOpenedAndMarkedHandled() {
        JsonObject report = new JsonObject();
        report.addProperty("community_id", 1);
        report.addProperty("user_id", 2);
        report.addProperty("room_id", 1);
        report.addProperty("content", "地下车库灯不亮");
        report.addProperty("type", 1);
        // Status 0 marks the report as not yet handled, and after the submit the test expects 1.
        report.addProperty("status", 0);
        report.addProperty("created_at", "2024-03-02 20:00:00");
        // insert returns the stored row with its id, which is used to check the detail intent and
        // the final status.
        long id = Store.num(StandIn.server().store().insert("feedbacks", report), "id");

        ProcessRepairActivity repairs = Screens.open(ProcessRepairActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                ProcessRepairActivity.class).putExtra("show_type", "1"));
        // Takes the list from the first fragment the activity holds.
        RecyclerView pending = repairs.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.rv);
        // A one-element array lets the lambda hand out the row it finds, since a lambda can only
        // capture effectively final locals.
        View[] row = new View[1];
        Drive.until(() -> (row[0] = rowWith(pending, "地下车库灯不亮")) != null);
        row[0].findViewById(R.id.tv_process).performClick();

        Intent detail = Screens.started(RepairsActivity.class);
        assertEquals(id, detail.getLongExtra("feedback_id", 0));
        RepairsActivity screen = Screens.open(RepairsActivity.class, detail);
        Drive.until(() -> text(screen, R.id.tv_content).equals("地下车库灯不亮"));
        // The phone and room name shown come from user 2 and room 1 in the Store.
        assertEquals("13900000002", text(screen, R.id.tv_user_phone));
        assertEquals("阳光花园1栋101", text(screen, R.id.tv_rooms_name));
        screen.findViewById(R.id.img_phone_icon).performClick();
        // Tapping the phone icon starts an ACTION_DIAL intent whose data ends with the reporter's
        // number.
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertTrue(dial.getDataString().endsWith("13900000002"));

        screen.findViewById(R.id.btn_submit).performClick();
        // Submitting asks for confirmation first, and the status changes only after the yes
        // button.
        ShadowDialog.getLatestDialog().findViewById(R.id.view_yesadd_button).performClick();
        Drive.until(screen::isFinishing);
        assertEquals(1, Store.num(StandIn.server().store().find("feedbacks", id), "status"));
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
    }

    /**
     * Checks each adapter position and returns the first row containing the text. Returns null
     * while the adapter is unset or no row matches, so Drive.until retries.
     */
    private static View rowWith(RecyclerView list, String text) {
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            View row = Drive.row(list, i);
            if (Drive.withText(row, text) != null) {
                return row;
            }
        }
        return null;
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }
}
