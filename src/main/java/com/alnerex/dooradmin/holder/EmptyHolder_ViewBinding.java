/*
 * Assigns the single content TextView of an EmptyHolder from its item view and clears it in
 * unbind. The holder is kept only until unbind runs.
 */
package com.alnerex.dooradmin.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnerex.dooradmin.R;

/** An implementation of {@link Unbinder} */
public class EmptyHolder_ViewBinding implements Unbinder {
    private EmptyHolder target;

    @UiThread
    public EmptyHolder_ViewBinding(
            EmptyHolder target,
            View source) {
        this.target = target;

        // Fails with the quoted field name if tv_content is missing from the item layout or is not
        // a TextView.
        target.mTvContent = Utils.findRequiredViewAsType(source,
                R.id.tv_content, "field 'mTvContent'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        EmptyHolder target = this.target;
        // Throws when unbind is called twice on the same binding.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTvContent = null;
    }
}
