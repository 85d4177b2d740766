// Replacement for the MVPArt framework's view converter (not served): no views are replaced, so
// the caller always inflates the view itself.
package utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public final class ViewFactory {
    private ViewFactory() {
    }

    public static View createView(String name, Context context, AttributeSet attrs) {
        return null;
    }
}
