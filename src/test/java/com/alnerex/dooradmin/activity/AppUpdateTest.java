/*
 * Checks MainActivity's update check against a StubServer. offer rewrites the first row of the
 * server's app_versions table, startLoggedIn saves a token and opens MainActivity, and the tests
 * then read the update dialog and the app_version_reports table. The @After step closes every
 * screen and sets the offered version back to 1.0.0, not forcible, so no test inherits the version
 * another test offered.
 */
package com.alnerex.dooradmin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.alnerex.dooradmin.Await;
import com.alnerex.dooradmin.R;
import com.alnerex.dooradmin.Screens;
import com.alnerex.dooradmin.StandIn;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.common.TokenStore;
import stubserver.Store;
import stubserver.StubServer;

/** MainActivity asks the server for the app's latest version and offers it in the update dialog. */
@RunWith(RobolectricTestRunner.class)
public class AppUpdateTest {
    private static StubServer server;

    @BeforeClass
    public static void server() {
        server = StandIn.server();
    }

    @After
    public void close() {
        Screens.closeAll();
        offer("1.0.0", 0);
    }

    @Test
    public void aNewerVersionIsOfferedAndTheRunningOneReported() {
        offer("9.0.0", 0);
        // Counting reports before the screen opens means the new report sits at index reports,
        // whatever earlier tests left in the table.
        int reports = server.table("app_version_reports").size();
        MainActivity main = startLoggedIn();
        Dialog update = Screens.dialogWith(R.id.btn_update);
        assertEquals("V9.0.0", Screens.text(update, R.id.tv_version));
        assertEquals("修复已知问题", Screens.text(update, R.id.tv_updatemsg));
        // The report reaches the server asynchronously, so the test waits for the table to grow
        // before it reads that row.
        Await.until(() -> server.table("app_version_reports").size() > reports);
        JsonObject report = server.table("app_version_reports").get(reports);
        assertEquals("1.1.9.1", Store.str(report, "app_version"));
        // The report carries the id of the user whose token startLoggedIn saved, here 1.
        assertEquals(1, Store.num(report, "user_id"));

        // With forcible 0 the negative button only dismisses the dialog and MainActivity keeps
        // running; compare decliningAForcibleUpdateClosesMain.
        update.findViewById(R.id.btn_negative).performClick();
        assertFalse(update.isShowing());
        assertFalse(main.isFinishing());
    }

    @Test
    public void decliningAForcibleUpdateClosesMain() {
        // The same offer with forcible 1 turns the negative button into one that finishes
        // MainActivity.
        offer("9.0.0", 1);
        MainActivity main = startLoggedIn();
        Screens.dialogWith(R.id.btn_update).findViewById(R.id.btn_negative).performClick();
        assertTrue(main.isFinishing());
    }

    private static MainActivity startLoggedIn() {
        // The token has to be saved before the screen opens, because the update check runs as
        // MainActivity starts.
        TokenStore.saveToken(server.tokenFor("13800000001"));
        return Screens.open(MainActivity.class);
    }

    /** Makes the server's latest version this one. */
    private static void offer(String version, int forcible) {
        Store db = server.store();
        // Both properties change while the Store's monitor is held, so other code that locks the
        // same Store never sees only one of them changed.
        synchronized (db) {
            // Only row 0 is rewritten, so these tests rely on the server offering the first
            // app_versions row as the latest.
            JsonObject latest = db.table("app_versions").get(0);
            latest.addProperty("version", version);
            latest.addProperty("forcible", forcible);
        }
    }
}
