/*
 * Checks under Robolectric that the manifest's application class is DoorAdminApplication, that its
 * start-up left the ObjectBox store open, and that it wrote a log line through the Android log.
 * The test reads only state left by creating the application.
 */
package com.alnerex.dooradmin;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alnerex.dooradmin.app.AppInitModule;
import com.alnerex.dooradmin.app.DoorAdminApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
    @Test
    public void manifestApplicationRunsAppInitModule() {
        assertTrue(RuntimeEnvironment.getApplication() instanceof DoorAdminApplication);
        assertFalse(AppInitModule.getBoxStore().isClosed());
        boolean logged = false;
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Uses |= over every captured entry, so one matching message anywhere is enough;
            // entries with a null message are skipped.
            logged |= item.msg != null && item.msg.contains("Using ObjectBox");
        }
        assertTrue("the logger prints through its adapter", logged);
    }
}
