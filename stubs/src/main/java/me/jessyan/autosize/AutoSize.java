// Stand-in for the AndroidAutoSize library (not served): screens are not rescaled here, so
// cancelling the adaptation has nothing to undo.
package me.jessyan.autosize;

import android.app.Activity;

public final class AutoSize {
    private AutoSize() {
    }

    public static void cancelAdapt(Activity activity) {
    }
}
