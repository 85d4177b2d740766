/*
 * Connects BlockFragment's grid view to the inflated layout and releases it again. The constructor
 * finds the view by id and stores it in mGridView. unbind clears the field and may run only once.
 */
package com.alnerex.dooradmin.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnerex.dooradmin.R;

public class BlockFragment_ViewBinding implements Unbinder {
    private BlockFragment target;

    @UiThread
    public BlockFragment_ViewBinding(BlockFragment target, View source) {
        this.target = target;

        // ButterKnife throws if the layout has no view with this id or the view is not a GridView.
        // The quoted field name appears in that error.
        target.mGridView = Utils.findRequiredViewAsType(source, R.id.grid_add_unit, "field 'mGridView'", GridView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        BlockFragment target = this.target;
        // The target is cleared on the first call, so a second unbind fails here instead of
        // silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mGridView = null;
    }
}
