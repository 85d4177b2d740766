/*
 * Shared steps for the activity tests, all run on Robolectric's main looper. Every step that
 * triggers work idles the looper afterwards, so posted callbacks run before the next assertion.
 * Screens are chained by reading the intent the previous activity started (next) and feeding
 * results back (returnTo). Dialogs and pickers are reached through the latest Dialog Robolectric
 * recorded, and server rows are seeded and read through StandIn.server().
 */
package com.alnerex.dooradmin.activity;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.alnerex.dooradmin.StandIn;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;


/** What a user does on the screens: log in, open a screen as its caller does, pick, tap rows. */
final class Steps {
    static final String ADMIN = com.alnerex.dooradmin.Drive.ADMIN;

    private Steps() {
    }

    /** The seed super admin, logged in, with community 1 (阳光花园) chosen as the popup chooses it. */
    static void logIn() {
        com.alnerex.dooradmin.Drive.logIn();
    }

    /**
     * Builds the activity through create, start and resume with the given intent. It then drains
     * the main looper so anything the screen posted during setup has run before the caller touches
     * it.
     */
    static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static <T extends Activity> T open(Class<T> type) {
        return open(type, new Intent());
    }

    /** The screen the activity started last, opened with the intent it was started with. */
    static <T extends Activity> T next(Activity from, Class<T> type) {
        // getNextStartedActivity consumes the intent, so each started screen can be taken only
        // once. A null intent, or one for another class, fails the test and reports what was
        // actually started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " to be started, was " + intent);
        }
        return open(type, intent);
    }

    /** Hands a finished screen's result back to its caller, as the system does. */
    static void returnTo(Activity caller, Activity finished) {
        if (!finished.isFinishing()) {
            throw new AssertionError(finished.getClass().getSimpleName() + " did not finish");
        }
        // The request is the intent the caller started for a result. receiveResult delivers the
        // finished screen's code and data to the caller's onActivityResult, and the idle runs
        // whatever that posts. The finishing check comes first because an unfinished screen has no
        // final result.
        Intent request = shadowOf(caller).getNextStartedActivityForResult().intent;
        shadowOf(caller).receiveResult(request, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits until a picker is on screen (its list came from the server). */
    static void awaitPicker() {
        // Polls until the latest dialog is showing and contains at least one ListView, since the
        // picker's columns are filled only after the server replies.
        com.alnerex.dooradmin.Await.until(() -> dialog() != null && dialog().isShowing()
                && !find(dialog().getWindow().getDecorView(), ListView.class).isEmpty());
    }

    /** In the picker on screen, chooses the given position in each column, then confirms. */
    static void pick(int... positions) {
        // Column i of the picker is the i-th ListView in a depth-first walk of the dialog's views.
        // A positions array longer than the column count throws from columns.get.
        View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        List<ListView> columns = find(root, ListView.class);
        for (int i = 0; i < positions.length; i++) {
            ListView column = columns.get(i);
            column.performItemClick(null, positions[i], positions[i]);
        }
        // Every button labelled 确定 is clicked to confirm the picker; if none matches, nothing is
        // confirmed.
        for (Button b : find(root, Button.class)) {
            if ("确定".contentEquals(b.getText())) {
                b.performClick();
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Taps view `id` in the latest dialog. */
    static void tapInDialog(int id) {
        // findViewById returns null if the latest dialog lacks id, and the click then throws a
        // NullPointerException. Idling afterwards lets the tap's posted work run.
        dialog().findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lays the list out and returns the view of row `position`. */
    static View row(RecyclerView list, int position) {
        return com.alnerex.dooradmin.Drive.row(list, position);
    }

    /** Lets replies already on their way reach the screen (about 200 ms). */
    static void settle() {
        // Ten rounds of idling followed by a 20 ms sleep give replies from other threads time to
        // be posted to the main looper and run. An interrupt fails the test.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** The laid-out row of the list whose view `textId` shows `text`, or null. */
    static View rowWith(RecyclerView list, int textId, String text) {
        // Lays out every row in turn through row, so the search is linear in the adapter's item
        // count and returns the first match. A row whose view textId is missing or is not a
        // TextView is skipped.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            View label = row.findViewById(textId);
            if (label instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) label).getText())) {
                return row;
            }
        }
        return null;
    }

    /** A new pending key application of a new resident for a room of the seed community. */
    static long pendingApplication(String mobile, String name, long roomId, long status) {
        // userForMobile supplies the user for that mobile and name. The new residents row links
        // that user to roomId with the given status, expiry 0 and a fixed update time, and the
        // returned id is the one Steps.resident looks up.
        com.google.gson.JsonObject user = StandIn.server().store().userForMobile(mobile, name);
        com.google.gson.JsonObject uc = new com.google.gson.JsonObject();
        uc.addProperty("user_id", user.get("id").getAsLong());
        uc.addProperty("room_id", roomId);
        uc.addProperty("status", status);
        uc.addProperty("expired_time", 0);
        uc.addProperty("updated_at", "2024-03-01 10:00:00");
        return StandIn.server().store().insert("residents", uc).get("id").getAsLong();
    }

    static com.google.gson.JsonObject resident(long id) {
        // Linear scan of the residents table for that id, returning null when it is absent.
        // Callers can therefore poll for a row to appear or, after removal, to vanish.
        return StandIn.server().table("residents").stream().filter(r -> r.get("id").getAsLong() == id).findFirst().orElse(null);
    }

    static boolean sent(String request) {
        return StandIn.server().requests().contains(request);
    }

    /**
     * Depth-first collection of view and its descendants that are instances of type, with parents
     * before children. pick relies on this order to number the picker's columns.
     */
    static <V extends View> List<V> find(View view, Class<V> type) {
        List<V> out = new ArrayList<>();
        if (type.isInstance(view)) {
            out.add(type.cast(view));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(find(((ViewGroup) view).getChildAt(i), type));
            }
        }
        return out;
    }
}
