/*
 * Checks which APK downloads the app starts and what they leave behind. In MainActivity, the
 * update dialog starts DownLoadBroadcastReceiver. A BannerWebActivity page's "android" JavaScript
 * bridge starts DownLoadAdminReceiver, and from another site's page it starts none. For each
 * started service, the test builds it from the captured start intent and runs one start command.
 * downloadedAndNotInstalled then waits for the service to stop itself, checks the saved file's
 * bytes and checks that no ACTION_VIEW activity was started.
 */
package com.alnerex.dooradmin.recerver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.Button;

import com.alnerex.dooradmin.Await;
import com.alnerex.dooradmin.R;
import com.alnerex.dooradmin.Screens;
import com.alnerex.dooradmin.StandIn;
import com.alnerex.dooradmin.activity.BannerWebActivity;
import com.alnerex.dooradmin.activity.MainActivity;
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
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.common.TokenStore;
import stubserver.Store;
import stubserver.StubServer;

/**
 * The app's own APK downloads: the update dialog's download service and the admin-app download a
 * web page asks for. Both fetch the file from the server and install only an APK of this package
 * signed like the running app, which the stand-in's bytes are not.
 */
@RunWith(RobolectricTestRunner.class)
public class ApkDownloadJobsTest {
    /**
     * Shared by all tests, so the version offered in its store must be reset after each one.
     */
    private static StubServer server;

    @BeforeClass
    public static void server() {
        server = StandIn.server();
    }

    @Before
    public void storage() {
        // Marks external storage as mounted before each test, because the services write the APK
        // under the external storage directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void close() {
        Screens.closeAll();
        // Sets the latest version back to "1.0.0" so the update dialog from the update test is not
        // offered to later tests.
        offer("1.0.0");
    }

    @Test
    public void updateDownloadsTheServersApkAndDoesNotInstallAnUnsignedOne() {
        // Offering 9.0.0 makes MainActivity show the update dialog, which the test then finds by
        // its btn_update view.
        offer("9.0.0");
        TokenStore.saveToken(server.tokenFor("13800000001"));
        Screens.open(MainActivity.class);
        Dialog update = Screens.dialogWith(R.id.btn_update);
        Button button = update.findViewById(R.id.btn_update);
        button.performClick();
        // A single click both relabels and disables the button, which is checked before any
        // service runs.
        assertEquals("正在更新，请稍后...", button.getText().toString());
        assertFalse(button.isEnabled());

        Intent start = startedService(DownLoadBroadcastReceiver.class);
        assertEquals(server.url() + "/files/app/door-admin.apk", start.getStringExtra("mDownloadUrl"));
        ServiceController<DownLoadBroadcastReceiver> service =
                Robolectric.buildService(DownLoadBroadcastReceiver.class, start).create().startCommand(0, 1);
        // The expected bytes name the requested file, so matching them proves which url was
        // fetched.
        downloadedAndNotInstalled(service.get(), "PK stub apk door-admin.apk");
        service.destroy();
    }

    @Test
    public void aPagesAndroidLinkDownloadsTheAdminAppAndDoesNotInstallAnUnsignedOne() {
        String url = server.url() + "/files/app/door-admin-manager.apk";
        askForDownload(helperPage(), url);
        assertTrue("the downloading dialog", ShadowDialog.getLatestDialog().isShowing());

        Intent start = startedService(DownLoadAdminReceiver.class);
        assertEquals(url, start.getStringExtra("mDownloadUrl"));
        ServiceController<DownLoadAdminReceiver> service =
                Robolectric.buildService(DownLoadAdminReceiver.class, start).create().startCommand(0, 1);
        downloadedAndNotInstalled(service.get(), "PK stub apk door-admin-manager.apk");
        service.destroy();
    }

    @Test
    public void aPageOfAnotherSiteStartsNoDownload() {
        BannerWebActivity page = helperPage();
        ((WebView) page.findViewById(R.id.web_banner)).loadUrl("http://elsewhere.example/page");
        askForDownload(page, server.url() + "/files/app/door-admin-manager.apk");
        Application app = RuntimeEnvironment.getApplication();
        // Drains every started-service intent. None of them may be for DownLoadAdminReceiver.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            assertFalse(DownLoadAdminReceiver.class.getName().equals(i.getComponent().getClassName()));
        }
    }

    private static BannerWebActivity helperPage() {
        return Screens.open(BannerWebActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                BannerWebActivity.class).putExtra("banner_title", "如何使用").putExtra("banner_url", server.url() + "/pages/helper"));
    }

    /** The page's script calls the bridge, which runs on a thread of the WebView's own. */
    private static void askForDownload(BannerWebActivity page, String url) {
        WebView web = page.findViewById(R.id.web_banner);
        Thread bridge = new Thread(() -> ((BannerWebActivity.JsBridge) shadowOf(web).getJavascriptInterface("android")).getAndroid(url));
        bridge.start();
        try {
            bridge.join();
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // Runs any work the bridge call posted to the main thread, such as showing the dialog or
        // starting the service, before the caller asserts on it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The service fetched the file into /jqb, stopped itself, and started no installer. */
    static void downloadedAndNotInstalled(Service service, String bytes) {
        // Polls until the service has called stopSelf, which marks the end of its download.
        Await.until(() -> shadowOf(service).isStoppedBySelf());
        // Both services write to this same fixed path whichever APK was requested. That is why
        // each test reads it right after its own download.
        File apk = new File(Environment.getExternalStorageDirectory(), "jqb/jqb1.1.9.1.apk");
        assertTrue(apk.isFile());
        try {
            assertEquals(bytes, new String(Files.readAllBytes(apk.toPath()), StandardCharsets.UTF_8));
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
        Application app = RuntimeEnvironment.getApplication();
        // Drains every started activity and counts any ACTION_VIEW intent as an installer launch.
        for (Intent i; (i = shadowOf(app).getNextStartedActivity()) != null; ) {
            assertFalse("no installer is started for " + i, Intent.ACTION_VIEW.equals(i.getAction()));
        }
    }

    /** The intent the app started this service with (other services passed over). */
    static Intent startedService(Class<? extends Service> type) {
        Application app = RuntimeEnvironment.getApplication();
        // Each call removes an intent from the recorded queue, so services skipped here cannot be
        // found by a later call.
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            if (type.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        throw new AssertionError(type.getSimpleName() + " was not started");
    }

    /** Makes the server's latest version this one. */
    private static void offer(String version) {
        Store db = server.store();
        synchronized (db) {
            // Row 0 of app_versions is the one treated as the latest version.
            JsonObject latest = db.table("app_versions").get(0);
            latest.addProperty("version", version);
        }
    }
}
