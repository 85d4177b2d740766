/*
 * Opens activities through Robolectric controllers and records each controller in a static list,
 * so closeAll can run them through pause, stop and destroy after a test. started and openStarted
 * take the intent the app itself fired for a class from the application's started-activity queue.
 * dialogWith waits for a dialog that is built asynchronously. Tests call closeAll from an @After
 * method; only that call empties the list.
 */
package com.alnerex.dooradmin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Opens screens as the app's intents start them and closes them after a test, so that none stays
 * registered with EventBus for the next test.
 */
public final class Screens {
    /**
     * Static, so it holds controllers from every test in the JVM until closeAll clears it.
     */
    private static final List<ActivityController<?>> OPEN = new ArrayList<>();

    private Screens() {
    }

    public static <T extends Activity> T open(Class<T> screen) {
        return open(screen, new Intent(RuntimeEnvironment.getApplication(), screen));
    }

    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent);
        OPEN.add(controller);
        // setup() runs create, start, postCreate, resume and visible, so the returned activity is
        // on screen.
        return controller.setup().get();
    }

    /** Opens the screen the app starts next for this class. */
    public static <T extends Activity> T openStarted(Class<T> screen) {
        return open(screen, started(screen));
    }

    /** Waits for the next intent the app starts for this screen; intents for other screens are passed over. */
    public static Intent started(Class<? extends Activity> screen) {
        Intent[] found = new Intent[1];
        // A one-element array lets the lambda hand back the polled intent; each poll consumes
        // intents from the queue.
        Await.until(() -> (found[0] = poll(screen)) != null);
        return found[0];
    }

    private static Intent poll(Class<? extends Activity> screen) {
        Application app = RuntimeEnvironment.getApplication();
        // getNextStartedActivity removes the intent it returns, so intents for other screens are
        // dropped for good and are not left for a later call.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && screen.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        return null;
    }

    /** Waits until the dialog shown last holds a view with this id, and returns it. */
    public static Dialog dialogWith(int id) {
        Await.until(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            // Requires the view id as well as visibility, so a showing dialog without that view,
            // such as an earlier one, keeps the wait going.
            return d != null && d.isShowing() && d.findViewById(id) != null;
        });
        return ShadowDialog.getLatestDialog();
    }

    /** The dialog shown last. */
    public static Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) {
            throw new AssertionError("no dialog is showing");
        }
        return dialog;
    }

    public static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    public static void closeAll() {
        for (ActivityController<?> controller : OPEN) {
            try {
                // If the lifecycle chain throws, for example on an activity already finished or
                // paused, destroy alone is still run so the activity is torn down.
                controller.pause().stop().destroy();
            } catch (RuntimeException e) {
                controller.destroy();
            }
        }
        OPEN.clear();
    }
}
