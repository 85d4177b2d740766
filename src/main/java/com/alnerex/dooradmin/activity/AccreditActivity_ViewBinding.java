/*
 * Binds and clears AccreditActivity's one annotated field, mTvPhone. The one-argument constructor
 * searches the activity's decor view. The two-argument constructor looks up tv_phone in the given
 * source, and findRequiredViewAsType fails if that view is absent or of the wrong type.
 */
package com.alnerex.dooradmin.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnerex.dooradmin.R;

public class AccreditActivity_ViewBinding implements Unbinder {

    private AccreditActivity target;

    @UiThread
    public AccreditActivity_ViewBinding(AccreditActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AccreditActivity_ViewBinding(AccreditActivity target, View source) {
        this.target = target;
        target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mTvPhone'", TextView.class);
    }


    @Override
    @CallSuper
    public void unbind() {
        AccreditActivity target = this.target;
        // Because the target is nulled below, a second unbind call throws here.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvPhone = null;
    }
}
