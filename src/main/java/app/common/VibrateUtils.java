/*
 * Runs the device vibrator for a single duration or a timed pattern, using an Activity to reach
 * the system service.
 */
package app.common;

import android.app.Activity;
import android.app.Service;
import android.os.Vibrator;

public class VibrateUtils {

    public static void vibrate2(Activity activity, long milliseconds) {
        Vibrator vib = (Vibrator) activity.getSystemService(Service.VIBRATOR_SERVICE);
        vib.vibrate(milliseconds);
    }

    public static void vibratePattern(Activity activity, long[] pattern, boolean isRepeat) {
        Vibrator vib = (Vibrator) activity.getSystemService(Service.VIBRATOR_SERVICE);
        // Repeat index 1 loops the pattern from its second entry after the first pass; -1 plays it
        // once.
        vib.vibrate(pattern, isRepeat ? 1 : -1);
    }

}
