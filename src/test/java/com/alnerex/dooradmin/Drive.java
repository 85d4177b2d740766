/*
 * Puts the app in a logged-in state and then steps through screens. logIn writes the token and
 * community preferences directly, until pumps the main looper while moving its clock, and row and
 * withText find the views a test taps.
 */
package com.alnerex.dooradmin;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import app.common.CommunityPrefs;
import app.common.TokenStore;

/** Drives screens as a user would: logged in as the seed admin with community 1 chosen. */
public final class Drive {
    /**
     * Phone number of the seed admin; AccountJobsTest also compares it with
     * AppUtils.cachedCommunity to tell when the home screen has loaded.
     */
    public static final String ADMIN = "13800000001";

    private Drive() {
    }

    /** The saved token, and the community as MainActivity's popup stores a chosen one. */
    public static void logIn() {
        // Asks the StandIn server for this admin's token, which also starts the server and sets
        // its system property on first use.
        TokenStore.saveToken(StandIn.server().tokenFor(ADMIN));
        CommunityPrefs.setCommunityId(1);
        CommunityPrefs.setCommunityType(1);
        CommunityPrefs.setCommunityUnitId(0);
        CommunityPrefs.setCommunityWholeName("阳光花园");
    }

    /** Runs the main looper, letting its clock advance (refresh animations), until the condition holds (5 s). */
    public static void until(BooleanSupplier condition) {
        for (int i = 0; i < 250; i++) {
            // Unlike Await.until, each round moves the looper clock 50 ms, so delayed posts such
            // as animation frames run; 250 rounds move it 12.5 s while taking at least 5 s of real
            // time.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out waiting for the main looper");
    }

    /** The row view a RecyclerView shows for an adapter position, after a layout pass. */
    public static View row(RecyclerView list, int position) {
        // Forces a measure and layout at 1080 x 4000 px so the RecyclerView binds its holders; the
        // position must be among the rows that fit in that height, or
        // findViewHolderForAdapterPosition has no holder to return.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The first view under root whose text is text, or null. */
    public static TextView withText(View root, String text) {
        // Depth-first, pre-order search: a matching parent wins over its children, and earlier
        // children over later ones; contentEquals compares any CharSequence, such as a Spannable.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = withText(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
