/*
 * Drives the launch screens under Robolectric. WelComeActivity has two paths: on a first run it
 * shows a three-page guide and writes "first_type" as false in the "first" preferences; when that
 * flag is already false it shows a splash view and starts MainActivity after a delay on the main
 * looper. A MainActivity with no saved token starts LogInNewActivity. StandIn.server() runs once
 * before all three tests.
 */
package com.alnerex.dooradmin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ActivityInfo;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.alnerex.dooradmin.R;
import com.alnerex.dooradmin.StandIn;

import java.time.Duration;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {
    @BeforeClass
    public static void server() {
        StandIn.server();
    }

    @Test
    public void firstRunShowsTheGuideAndClearsTheFlag() {
        Application app = RuntimeEnvironment.getApplication();
        WelComeActivity activity = Robolectric.buildActivity(WelComeActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewpager_welcome);
        assertEquals(View.VISIBLE, pager.getVisibility());
        assertEquals(3, pager.getAdapter().getCount());
        // The default of true makes this fail both when the activity never wrote the flag and when
        // it wrote true.
        assertFalse(app.getSharedPreferences("first", 0).getBoolean("first_type", true));
    }

    @Test
    public void laterRunOpensMainAfterTheSplash() {
        Application app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("first", 0).edit().putBoolean("first_type", false).commit();
        WelComeActivity activity = Robolectric.buildActivity(WelComeActivity.class).setup().get();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.view_welcome).getVisibility());
        // After 900 ms nothing has started yet, and after a further 200 ms (1100 ms in total)
        // MainActivity has. So the splash delay lies between 900 and 1100 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mainWithoutTokenOpensLogIn() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next;
        // Each call takes the next recorded started intent, so screens started before the log-in
        // screen are skipped. If none matches, next ends as null and the check below throws.
        do {
            next = shadowOf(activity).getNextStartedActivity();
        } while (next != null && !LogInNewActivity.class.getName().equals(next.getComponent().getClassName()));
        assertEquals(LogInNewActivity.class.getName(), next.getComponent().getClassName());
        // MainActivity and its Home tab both ask for a log-in; one screen on top takes both.
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TOP, activity.getPackageManager()
                .getActivityInfo(next.getComponent(), 0).launchMode);
    }
}
