/*
 * Pumps the Robolectric main looper in a polling loop until a caller's condition is true, and
 * fails the test otherwise.
 */
package com.alnerex.dooradmin;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.function.BooleanSupplier;

/** Runs the main looper (where HTTP and Rx results are posted) until a condition holds, up to 5 s. */
public final class Await {
    private Await() {
    }

    public static void until(BooleanSupplier condition) {
        // 250 rounds with a 20 ms sleep give about 5 s of real time; idle() runs only tasks
        // already due and does not move the looper clock.
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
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
}
