/*
 * Binds the three TextViews of an AddressHolder from its item view and clears them again later.
 * The constructor looks up each id in source and stores the view in the holder's field. unbind may
 * run only once, and after that the binding no longer keeps the holder.
 */
package com.alnerex.dooradmin.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnerex.dooradmin.R;

public class AddressHolder_ViewBinding implements Unbinder {
    private AddressHolder target;

    @UiThread
    public AddressHolder_ViewBinding(AddressHolder target, View source) {
        this.target = target;

        // findRequiredViewAsType fails rather than leaving the field null when the id is missing
        // or has another type. The quoted field name is used in that error.
        target.mTvCity = Utils.findRequiredViewAsType(source, R.id.tv_city, "field 'mTvCity'", TextView.class);
        target.mTvArea = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'mTvArea'", TextView.class);
        target.mTvStreet = Utils.findRequiredViewAsType(source, R.id.tv_street, "field 'mTvStreet'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AddressHolder target = this.target;
        // A second unbind throws here, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvCity = null;
        target.mTvArea = null;
        target.mTvStreet = null;
    }
}
