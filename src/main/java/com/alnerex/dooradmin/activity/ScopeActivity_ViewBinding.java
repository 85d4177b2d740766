/*
 * Assigns ScopeActivity's three bound view fields by looking up their ids, either in the window's
 * decor view or in a given root view, and unbind nulls them again. Each instance serves one
 * target. The first unbind clears it, and a second call throws IllegalStateException.
 */
package com.alnerex.dooradmin.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnerex.dooradmin.R;

public class ScopeActivity_ViewBinding implements Unbinder {
    private ScopeActivity target;

    @UiThread
    public ScopeActivity_ViewBinding(ScopeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ScopeActivity_ViewBinding(ScopeActivity target, View source) {
        this.target = target;

        // Each lookup fails with an error naming the field if the id is missing or the view has
        // the wrong type.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRecyclerView'", RecyclerView.class);
        target.mTvMakeIC = Utils.findRequiredViewAsType(source, R.id.btn_make_ic, "field 'mTvMakeIC'", TextView.class);
        target.mFlStep = Utils.findRequiredViewAsType(source, R.id.fl_step, "field 'mFlStep'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ScopeActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mTvMakeIC = null;
        target.mFlStep = null;
    }
}
