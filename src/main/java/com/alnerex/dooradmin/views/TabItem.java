/*
 * setEnabled is repurposed to mark the current tab and drives only the selected state and the text
 * colour.
 */
package com.alnerex.dooradmin.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.alnerex.dooradmin.R;

/**
 * One tab title of a tab row. The screen marks the current tab with setEnabled(true) and the
 * others with setEnabled(false); every tab still takes taps, and the current one is shown
 * selected, in the app's primary colour.
 */
public class TabItem extends TextView {

    public TabItem(Context context) {
        super(context);
    }

    public TabItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setEnabled(boolean current) {
        // super.setEnabled is never called, so the view keeps its initial enabled state and the
        // argument only sets selection and colour.
        setSelected(current);
        setTextColor(getResources().getColor(current ? R.color.colorPrimary : R.color.color_444444));
    }
}
