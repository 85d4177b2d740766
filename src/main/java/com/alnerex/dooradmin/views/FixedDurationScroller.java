/*
 * A Scroller that runs every scroll for one fixed time stored in a field and ignores any duration
 * the caller passes in.
 */
package com.alnerex.dooradmin.views;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class FixedDurationScroller extends Scroller{

    /**
     * Scroll time in milliseconds; both startScroll overloads pass this value to Scroller.
     */
    private int duration = 2000;

    public FixedDurationScroller(Context context){
        super(context);
    }

    public FixedDurationScroller(Context context, Interpolator interpolator){
        super(context, interpolator);
    }

    public FixedDurationScroller(Context context, Interpolator interpolator, boolean flywheel){
        super(context, interpolator, flywheel);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration){
        // The duration argument is discarded, so a caller asking for 250 ms still gets
        // this.duration (2000 ms unless changed).
        super.startScroll(startX, startY, dx, dy, this.duration);
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy){
        // Without this override the four-argument form would fall back to Scroller's own default
        // duration instead of the fixed one.
        super.startScroll(startX, startY, dx, dy, duration);
    }

}
