/*
 * setSelected is the one place the icon changes, so enabling or disabling the key on its own does
 * not update it.
 */
package com.alnerex.dooradmin.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.alnerex.dooradmin.R;

/**
 * One page of the home screen's key pager. The key of the page in front (selected) shows the
 * open-door icon when the key may be used; the other pages show no icon.
 */
public class KeyView extends ImageView {

    public KeyView(Context context) {
        super(context);
    }

    public KeyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // isEnabled is read at this moment, so setEnabled must be called before setSelected;
        // resource 0 clears the image.
        setImageResource(selected && isEnabled() ? R.mipmap.home_icon_open_the_door_selx : 0);
    }
}
