/*
 * Drives the home screen through a sound opening against the StubServer and checks both outcomes:
 * either the lock's audio is downloaded, stored through AudioDbUtil and played, or a stalled
 * download is reported to the server and nothing plays. Before every test, soundLock logs in,
 * mounts external storage, records each ShadowMediaPlayer the app creates and switches community 1
 * and lock 1 to lock version 2. After every test, close clears the stall and sets the version back
 * to 1, so later tests see the server's defaults. homeWithSoundChosen must run before tapFirstKey,
 * since the key is tapped only after sound has been confirmed in the mode popup. playing and
 * reported poll state that the app changes while the tests wait.
 */
package com.alnerex.dooradmin.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.alnerex.dooradmin.Drive;
import com.alnerex.dooradmin.R;
import com.alnerex.dooradmin.Screens;
import com.alnerex.dooradmin.StandIn;
import com.alnerex.dooradmin.activity.MainActivity;
import com.alnerex.dooradmin.db.AudioDbUtil;
import com.alnerex.dooradmin.db.entity.Audio;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.stream.Collectors;

import stubserver.Store;
import stubserver.StubServer;

/** Opening a door by sound: the lock's audio comes from the server, is stored, and is played. */
@RunWith(RobolectricTestRunner.class)
public class SoundOpenJobsTest {
    /**
     * Shared by the tests and the static helpers; it is set once in server() before any test runs.
     */
    private static StubServer server;
    /**
     * Every media player the app creates during a test, added by the create listener registered in
     * soundLock; playing scans this list for the one that has started.
     */
    private final List<ShadowMediaPlayer> players = new ArrayList<>();

    @BeforeClass
    public static void server() {
        server = StandIn.server();
    }

    @Before
    public void soundLock() {
        Drive.logIn();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Registered before any screen opens, so no player the app makes goes unrecorded.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        // Every data source is given a duration of 60,000 ms and a preparation delay of 0 ms, so
        // any file the app hands a player counts as known media and can be prepared and started at
        // once.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
        // Version 2 is the one that opens by sound; close sets it back to 1.
        lockVersion(2);
    }

    @After
    public void close() {
        Screens.closeAll();
        // Sets the stall on this path back to 0 ms, undoing the 11,000 ms that the timeout test
        // puts on it.
        server.stall("/files/audio/1_1.mp3", 0);
        lockVersion(1);
    }

    @Test
    public void aSoundOpeningPlaysTheLocksAudioFetchedAndStored() {
        HomeFragment home = homeWithSoundChosen();
        tapFirstKey(home);
        // Waits for a started player; the opening dialog is checked afterwards, so it is known to
        // still be shown while playing.
        Drive.until(() -> playing() != null);
        Dialog opening = Screens.dialogWith(R.id.text_open);
        assertEquals("声波开门中…", Screens.text(opening, R.id.text_open));

        // Lock "1"'s audios are stored one by one; waiting for ten keeps the later size check from
        // racing the stores.
        Drive.until(() -> AudioDbUtil.findAudios("1").size() >= 10);
        // A TreeSet drops duplicate URLs, so a size of 10 proves that ten distinct files were
        // stored, not one file stored repeatedly.
        Set<String> urls = AudioDbUtil.findAudios("1").stream().map(Audio::getUrl).collect(Collectors.toCollection(TreeSet::new));
        assertEquals(10, urls.size());
        assertTrue(urls.contains(server.url() + "/files/audio/1_1.mp3"));
        // Finds the stored row whose file path, converted by DataSource.toDataSource, equals the
        // data source the started player was given.
        Audio played = AudioDbUtil.findAudios("1").stream()
                .filter(a -> DataSource.toDataSource(a.getFilePath()).equals(playing().getDataSource())).findFirst().orElse(null);
        assertNotNull("the player plays a stored audio file", played);
        assertEquals(server.url() + "/files/audio/1_1.mp3", played.getUrl());
        // The file on disk must hold exactly the bytes the server serves for that path, which
        // shows the download was written in full.
        assertEquals("ID3 stub audio 1_1.mp3", read(new File(played.getFilePath())));
        // The expiry is compared with the current time in whole seconds (millis / 1000), so the
        // stored audio must still be valid.
        assertTrue(played.getExpire() > System.currentTimeMillis() / 1000);
    }

    @Test
    public void aTimedOutAudioDownloadIsReportedToTheServer() {
        // Delays this file by 11,000 ms so that the app's download times out and it files an error
        // report.
        server.stall("/files/audio/1_1.mp3", 11_000);
        // Counts the existing reports so that only ones added during this test are looked at.
        int reports = server.table("device_reports").size();
        HomeFragment home = homeWithSoundChosen();
        tapFirstKey(home);
        // Up to 800 rounds of 20 ms, about 16 s of real time, which outlasts the 11 s stall; each
        // round runs due main-looper work and also lets real time pass for the download running
        // outside the looper.
        for (int i = 0; i < 800 && !reported(reports); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            sleep(20);
        }
        assertTrue("a download that times out is reported", reported(reports));
        assertTrue(server.requests().contains("GET /files/audio/1_1.mp3"));
        // Skips the earlier reports and takes the first store-audio one; get() cannot fail here
        // because reported has just returned true.
        JsonObject report = server.table("device_reports").stream().skip(reports)
                .filter(r -> Store.str(r, "path").equals("/error-log/store-audio")).findFirst().get();
        assertEquals("81", Store.str(report, "error_number"));
        assertEquals("1", Store.str(report, "lock_id"));
        assertEquals("C8:FD:19:00:00:01", Store.str(report, "mac"));
        assertEquals("D0000001", Store.str(report, "device_id"));
        assertEquals(1, Store.num(report, "user_id"));
        assertEquals("网络影响，钥匙数量有限，请重试", ShadowToast.getTextOfLatestToast());
        // No player reached STARTED, since no audio was available to play.
        assertEquals(null, playing());
    }

    /** Main with its keys loaded, sound chosen for the first one in the mode popup the home screen offers. */
    private static HomeFragment homeWithSoundChosen() {
        // If several HomeFragments are attached, the loop keeps the last one.
        MainActivity main = Screens.open(MainActivity.class);
        HomeFragment home = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) {
                home = (HomeFragment) f;
            }
        }
        ViewPager keys = home.getView().findViewById(R.id.home_viewpager);
        // The key pager is filled once the keys have loaded; at least two pages must be present
        // before the mode popup is used.
        Drive.until(() -> keys.getAdapter() != null && keys.getAdapter().getCount() >= 2);
        Dialog modes = Screens.dialogWith(R.id.layout_sound);
        assertEquals(View.VISIBLE, modes.findViewById(R.id.layout_sound).getVisibility());
        // Selecting the sound layout and then confirming saves the mode; the toast that follows
        // shows the change was reported as successful.
        modes.findViewById(R.id.layout_sound).performClick();
        modes.findViewById(R.id.btn_confirm).performClick();
        assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
        return home;
    }

    private static void tapFirstKey(HomeFragment home) {
        ViewPager keys = home.getView().findViewById(R.id.home_viewpager);
        // ViewPager creates its page views while measuring, so measuring and laying it out at 1080
        // by 1400 is what gives getChildAt(0) a view to click.
        keys.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1400, View.MeasureSpec.EXACTLY));
        keys.layout(0, 0, 1080, 1400);
        // The first page must be the expected gate lock, whose id "1" the audio checks use.
        assertEquals("小区大门", ((TextView) home.getView().findViewById(R.id.tv_lock_name)).getText().toString());
        keys.getChildAt(0).performClick();
    }

    /**
     * Returns the first recorded player in STARTED state, or null if none has started; players
     * that are paused, stopped or released do not count.
     */
    private ShadowMediaPlayer playing() {
        for (ShadowMediaPlayer p : players) {
            if (p.getState() == ShadowMediaPlayer.State.STARTED) {
                return p;
            }
        }
        return null;
    }

    /**
     * True once a store-audio report appears among the rows after the first before ones.
     */
    private static boolean reported(int before) {
        return server.table("device_reports").stream().skip(before)
                .anyMatch(r -> Store.str(r, "path").equals("/error-log/store-audio"));
    }

    /** Community 1 and its gate lock speak lock version 2, which opens by sound. */
    private static void lockVersion(int version) {
        // Edits the rows under the store's monitor, so the change does not interleave with other
        // code that synchronizes on the same store.
        Store db = server.store();
        synchronized (db) {
            db.find("communities", 1).addProperty("lock_version_id", version);
            db.find("locks", 1).addProperty("lock_version_id", version);
        }
    }

    private static String read(File file) {
        try {
            // The whole file is decoded as UTF-8 so it can be compared with the text the server
            // serves.
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            // The checked exception is rethrown as an AssertionError, so a read failure fails the
            // test.
            throw new AssertionError(e);
        }
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // An interrupted wait fails the test instead of being swallowed.
            throw new AssertionError(e);
        }
    }
}
