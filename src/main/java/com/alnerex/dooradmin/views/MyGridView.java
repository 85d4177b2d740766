/*
 * Replaces the height spec in onMeasure and passes the width spec through unchanged.
 * Integer.MAX_VALUE shifted right by 2 is 536870911, which leaves the top two bits free for the
 * AT_MOST mode.
 */
package com.alnerex.dooradmin.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * A GridView that is as tall as all its rows, for grids placed inside a scroll view.
 */
public class MyGridView extends GridView {

    public MyGridView(Context context) {
        super(context);
    }

    public MyGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with the largest size a MeasureSpec holds makes GridView measure every row.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        // With every row measured, the grid has nothing left to scroll itself.
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
