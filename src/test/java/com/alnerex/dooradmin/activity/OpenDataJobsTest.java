/*
 * Drives the open-door record screens after Drive.logIn(). OpenDataActivity lists the community's
 * records, and typing in its search field shows a second list of matching users. Tapping a found
 * user opens GetUsersActivity, whose list must hold only that user's records. Rows are built
 * straight from the adapters through row and data, which skip ListView's header wrapper.
 */
package com.alnerex.dooradmin.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alnerex.dooradmin.Drive;
import com.alnerex.dooradmin.R;
import com.alnerex.dooradmin.Screens;
import com.alnerex.dooradmin.StandIn;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Open-door records: the community's records, a user found by search, and that user's records. */
@RunWith(RobolectricTestRunner.class)
public class OpenDataJobsTest {
    @BeforeClass
    public static void server() {
        StandIn.server();
    }

    @Before
    public void logIn() {
        Drive.logIn();
    }

    @After
    public void close() {
        Screens.closeAll();
    }

    @Test
    public void everyScreenOpensWithItsCallersExtras() {
        assertFalse(Screens.open(OpenDataActivity.class).isFinishing());
        assertFalse(Screens.open(GetUsersActivity.class, new Intent(RuntimeEnvironment.getApplication(), GetUsersActivity.class)
                .putExtra("name", "李住户")).isFinishing());
    }

    @Test
    public void recordsAreListedAndASearchedUsersRecordsOpen() {
        OpenDataActivity records = Screens.open(OpenDataActivity.class);
        ListView all = records.findViewById(R.id.list_open_data);
        // Waits until the last data row carries the user's name, so the check does not pass on a
        // partly loaded list.
        Drive.until(() -> all.getAdapter() != null && data(all).getCount() > 0
                && Drive.withText(row(all, data(all).getCount() - 1), "李住户") != null);

        ((EditText) records.findViewById(R.id.ed_select_site2)).setText("李");
        // The second list is visible as soon as text is typed, before any reply arrives.
        ListView found = records.findViewById(R.id.list_open_data2);
        assertEquals(View.VISIBLE, found.getVisibility());
        // Exactly one user row matches the typed text.
        Drive.until(() -> found.getAdapter() != null && found.getAdapter().getCount() == 1);
        row(found, 0).findViewById(R.id.view_get_users).performClick();

        GetUsersActivity user = Screens.openStarted(GetUsersActivity.class);
        // The user screen opens with the chosen name already in its search field.
        assertEquals("李住户", ((TextView) user.findViewById(R.id.ed_select_site2)).getText().toString());
        ListView own = user.findViewById(R.id.list_open_data2);
        Drive.until(() -> own.getAdapter() != null && own.getAdapter().getCount() > 0);
        // Every row in the user's own list carries that name.
        for (int i = 0; i < own.getAdapter().getCount(); i++) {
            assertEquals("李住户", ((TextView) row(own, i).findViewById(R.id.tv_user_name)).getText().toString());
        }
    }

    /**
     * Builds the view at a position of the unwrapped adapter, so positions count data rows only.
     */
    private static View row(ListView list, int position) {
        return data(list).getView(position, null, list);
    }

    /** The list's own adapter, without the pull-to-refresh header and footer rows. */
    private static ListAdapter data(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // ListView returns a HeaderViewListAdapter once headers or footers are added; unwrapping
        // it keeps counts and indexes aligned with the data.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }
}
