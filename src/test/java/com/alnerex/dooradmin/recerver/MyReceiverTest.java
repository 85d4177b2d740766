/*
 * Sends JPush-style intents directly to the manifest receivers that match them and checks the
 * activity MyReceiver starts. An opened notification must start MessageActivity as a new task,
 * with the ids and content taken from the payload's extra object. A received type-8 notification
 * must start TransparentActivity, whose dialog shows the content and whose button leads to
 * MainActivity. Both intents carry the app's package as category and target package, so that
 * queryBroadcastReceivers matches the receiver's manifest filter.
 */
package com.alnerex.dooradmin.recerver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import android.app.Dialog;
import android.widget.TextView;

import com.alnerex.dooradmin.R;
import com.alnerex.dooradmin.activity.MainActivity;
import com.alnerex.dooradmin.activity.TransparentActivity;
import com.alnerex.dooradmin.view.message.MessageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** JPush broadcasts, delivered as the system delivers them: an opened notification opens the message screen, a delivered type-8 one shows it over the app. */
@RunWith(RobolectricTestRunner.class)
public class MyReceiverTest {

    @Test
    public void openedNotificationStartsMessageActivityWithThePushIds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The action for an opened notification, which MyReceiver's filter must match for delivery
        // to reach it.
        Intent push = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED");
        push.addCategory(app.getPackageName());
        push.setPackage(app.getPackageName());
        push.putExtra("cn.jpush.android.NOTIFICATION_ID", 42);
        // The message fields sit under extra inside the EXTRA JSON; notice_id is sent as a number
        // but read back as the string "7", while the community ids are read as longs.
        push.putExtra("cn.jpush.android.EXTRA", "{\"type\":0,\"extra\":{\"notice_id\":7,\"community_id\":1,"
                + "\"community_unit_id\":2,\"content\":\"本周六停水\",\"time\":\"2024-03-01 08:00:00\"}}");

        deliver(app, push);

        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull("MyReceiver opened a screen", started);
        assertEquals(MessageActivity.class.getName(), started.getComponent().getClassName());
        // An activity started from a receiver's context needs FLAG_ACTIVITY_NEW_TASK.
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // read as MessageActivity reads them
        assertEquals(1, started.getLongExtra("community_id", 0));
        assertEquals(2, started.getLongExtra("community_unit_id", 0));
        assertEquals("7", started.getStringExtra("notice_id"));
        assertEquals("本周六停水", started.getStringExtra("content"));
    }

    @Test
    public void deliveredTypeEightNotificationIsShownAndLeadsToMain() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent push = new Intent("cn.jpush.android.intent.NOTIFICATION_RECEIVED");
        push.addCategory(app.getPackageName());
        push.setPackage(app.getPackageName());
        // The type-8 payload carries only content and time, and its content is shown over the app
        // instead of opening the message screen.
        push.putExtra("cn.jpush.android.EXTRA", "{\"type\":8,\"extra\":{\"content\":\"开门权限已更新\",\"time\":\"2024-03-01 08:00:00\"}}");
        deliver(app, push);

        // The first started activity must be the overlay, not MessageActivity.
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(TransparentActivity.class.getName(), started.getComponent().getClassName());
        // setup runs create, start and resume, so the dialog is already showing when it is read.
        Robolectric.buildActivity(TransparentActivity.class, started).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("开门权限已更新", ((TextView) dialog.findViewById(R.id.tv_text_data)).getText().toString());
        // Clicking the dialog's button must start MainActivity next.
        dialog.findViewById(R.id.view_hitn_button).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Robolectric resolves manifest receivers but does not deliver to them from sendBroadcast in
     * binary-resources mode, so each receiver the manifest's filters match gets the intent here.
     */
    private static void deliver(Application app, Intent push) throws Exception {
        List<String> receivers = new ArrayList<>();
        // Each matching receiver is built by reflection through its no-argument constructor and
        // given the intent synchronously on this thread.
        for (ResolveInfo info : app.getPackageManager().queryBroadcastReceivers(push, 0)) {
            receivers.add(info.activityInfo.name);
            ((BroadcastReceiver) Class.forName(info.activityInfo.name).newInstance()).onReceive(app, push);
        }
        // Lists every matched receiver in the failure text and requires MyReceiver among them, so
        // a changed filter that stops matching is caught.
        assertTrue(receivers.toString(), receivers.contains(MyReceiver.class.getName()));
    }
}
