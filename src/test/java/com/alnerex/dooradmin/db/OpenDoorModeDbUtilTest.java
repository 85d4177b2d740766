/*
 * Exercises OpenDoorModeDbUtil on the BoxStore that AppInitModule opens at application start, then
 * inspects that box directly.
 */
package com.alnerex.dooradmin.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alnerex.dooradmin.app.AppInitModule;
import com.alnerex.dooradmin.db.entity.OpenDoorMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import io.objectbox.Box;

/** The ObjectBox path the app uses: OpenDoorModeDbUtil on the store AppInitModule opened at start. */
@RunWith(RobolectricTestRunner.class)
public class OpenDoorModeDbUtilTest {

    @Test
    public void modeIsStoredPerKeyAndCommunityAndUpdatedInPlace() {
        // Nothing is stored yet for community c1, and a key with no record reads as mode 0.
        assertFalse(OpenDoorModeDbUtil.hasOpenDoorMode("c1"));
        assertEquals(0, OpenDoorModeDbUtil.getMode("k1", "c1"));

        OpenDoorModeDbUtil.setMode("k1", "c1", 2);
        OpenDoorModeDbUtil.setMode("k2", "c1", 1);
        // Setting k1 a second time replaces its mode 2 with 1 instead of adding a record. That
        // leaves two records, k1 and k2, both under c1, while c2 has none and reads 0.
        OpenDoorModeDbUtil.setMode("k1", "c1", 1);

        assertEquals(1, OpenDoorModeDbUtil.getMode("k1", "c1"));
        assertEquals(1, OpenDoorModeDbUtil.getMode("k2", "c1"));
        assertEquals(0, OpenDoorModeDbUtil.getMode("k1", "c2"));
        assertTrue(OpenDoorModeDbUtil.hasOpenDoorMode("c1"));
        assertFalse(OpenDoorModeDbUtil.hasOpenDoorMode("c2"));

        Box<OpenDoorMode> box = AppInitModule.getBoxStore().boxFor(OpenDoorMode.class);
        assertEquals("the second setMode of k1 updates its record", 2, box.count());
        for (OpenDoorMode stored : box.getAll()) {
            assertEquals("c1", stored.getCommunityId());
        }
    }
}
