/*
 * Shows that MainActivity's community popup caps its list and adds a "more" row that opens
 * MyAdminActivity with every community. The test inserts three communities into the server so the
 * popup has to cut the list, logs in, and retries the popup until it shows four rows. Each
 * inserted row is kept in the field added, and @After removes those rows from the server and
 * closes all screens, so later tests see only the seeded communities.
 */
package com.alnerex.dooradmin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.alnerex.dooradmin.Await;
import com.alnerex.dooradmin.Drive;
import com.alnerex.dooradmin.R;
import com.alnerex.dooradmin.Screens;
import com.alnerex.dooradmin.StandIn;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.common.CommunityPrefs;
import stubserver.Store;
import stubserver.StubServer;

/** MainActivity's community popup lists three communities; its fourth row, "more", opens them all. */
@RunWith(RobolectricTestRunner.class)
public class CommunityPopupMoreTest {
    private static StubServer server;
    private final List<JsonObject> added = new ArrayList<>();

    @BeforeClass
    public static void server() {
        server = StandIn.server();
    }

    @After
    public void close() {
        Screens.closeAll();
        for (JsonObject c : added) {
            server.store().remove("communities", c);
        }
    }

    @Test
    public void moreOpensTheAdminsFullCommunityList() {
        for (String name : new String[]{"翠湖苑", "锦绣城", "海景湾"}) {
            JsonObject c = new JsonObject();
            c.addProperty("name", name);
            c.addProperty("type", 1);
            c.addProperty("street_id", 1111);
            c.addProperty("lock_version_id", 1);
            // The row insert returns is kept, not the one built here, so the cleanup and the name
            // lookup use what the server stored.
            added.add(server.store().insert("communities", c));
        }
        Drive.logIn();
        MainActivity main = Screens.open(MainActivity.class);
        RecyclerView[] rows = new RecyclerView[1];
        // The select view is tapped again on each try until a popup exists and its adapter has
        // four rows: three communities and the "more" row, which is row 3.
        Await.until(() -> {
            main.findViewById(R.id.view_home_select).performClick();
            PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            rows[0] = popup == null ? null : popup.getContentView().findViewById(R.id.rv_community);
            return rows[0] != null && rows[0].getAdapter().getItemCount() == 4;
        });
        View more = Drive.row(rows[0], 3);
        assertEquals("更多", ((TextView) more.findViewById(R.id.tv_name)).getText().toString());
        more.performClick();
        // Tapping "more" only opens the full list and leaves the chosen community at 1.
        assertEquals("the current community is kept", 1, CommunityPrefs.getCommunityId());

        // openStarted takes the MyAdminActivity that the tap started and opens it.
        MyAdminActivity all = Screens.openStarted(MyAdminActivity.class);
        RecyclerView list = all.findViewById(R.id.rv_community);
        // At least five rows means the full list goes past the popup's three communities and
        // includes the rows inserted above.
        Await.until(() -> list.getAdapter().getItemCount() >= 5);
        // added.get(2) is the last community inserted; finding it here shows the full list holds
        // communities the popup cut off.
        assertNotNull("the fourth community is listed", Steps.rowWith(list, R.id.tv_name, Store.str(added.get(2), "name")));
    }
}
