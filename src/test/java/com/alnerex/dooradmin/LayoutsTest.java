/*
 * Inflates every layout id found by reflection on R.layout and collects each failure's root cause
 * instead of stopping at the first one, so a single run reports every broken layout.
 */
package com.alnerex.dooradmin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Every layout in R.layout (the app's and its libraries') inflates under the app's theme. */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    @Test
    public void everyLayoutInflates() throws IllegalAccessException {
        LayoutInflater inflater = LayoutInflater.from(
                new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme));
        List<String> failures = new ArrayList<>();
        Field[] layouts = R.layout.class.getFields();
        for (Field layout : layouts) {
            try {
                // attached to a parent of its own, so that <merge> layouts inflate too
                inflater.inflate(layout.getInt(null), new FrameLayout(inflater.getContext()), true);
            } catch (RuntimeException e) {
                Throwable cause = e;
                // Walks to the innermost cause, since inflation errors arrive wrapped, for example
                // an InflateException around the real exception.
                while (cause.getCause() != null) {
                    cause = cause.getCause();
                }
                failures.add(layout.getName() + ": " + cause);
            }
        }
        // A lower bound on the number of fields found, so an empty reflection result cannot make
        // the empty-failures check pass by itself.
        assertTrue(layouts.length >= 209);
        // The joined failure list is the assertion message, so a failing run names each layout
        // with its cause.
        assertEquals(String.join("\n", failures), 0, failures.size());
    }
}
