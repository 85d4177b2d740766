package com.alnerex.dooradmin.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * One tab title of a tab row. The screen marks the current tab by enabling it; its text colour
 * and background come from the layout's state lists.
 */
public class TabItem extends TextView {

    public TabItem(Context context) {
        super(context);
    }

    public TabItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
