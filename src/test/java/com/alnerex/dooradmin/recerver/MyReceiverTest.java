package com.alnerex.dooradmin.recerver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.alnerex.dooradmin.view.message.MessageActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** A JPush "notification opened" broadcast, delivered as the system delivers it, opens the message screen. */
@RunWith(RobolectricTestRunner.class)
public class MyReceiverTest {

    @Test
    public void openedNotificationStartsMessageActivityWithThePushIds() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent push = new Intent("cn.jpush.android.intent.NOTIFICATION_OPENED");
        push.addCategory(app.getPackageName());
        push.setPackage(app.getPackageName());
        push.putExtra("cn.jpush.android.NOTIFICATION_ID", 42);
        push.putExtra("cn.jpush.android.EXTRA", "{\"type\":0,\"extra\":{\"notice_id\":7,\"community_id\":1,"
                + "\"community_unit_id\":2,\"content\":\"本周六停水\",\"time\":\"2024-03-01 08:00:00\"}}");

        // Robolectric resolves manifest receivers but does not deliver to them from sendBroadcast
        // in binary-resources mode, so each receiver the manifest's filters match gets it here.
        List<String> receivers = new ArrayList<>();
        for (ResolveInfo info : app.getPackageManager().queryBroadcastReceivers(push, 0)) {
            receivers.add(info.activityInfo.name);
            ((BroadcastReceiver) Class.forName(info.activityInfo.name).newInstance()).onReceive(app, push);
        }
        assertTrue(receivers.toString(), receivers.contains(MyReceiver.class.getName()));

        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull("MyReceiver opened a screen", started);
        assertEquals(MessageActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // read as MessageActivity reads them
        assertEquals(1, started.getLongExtra("community_id", 0));
        assertEquals(2, started.getLongExtra("community_unit_id", 0));
        assertEquals("7", started.getStringExtra("notice_id"));
        assertEquals("本周六停水", started.getStringExtra("content"));
    }
}
