/*
 * Looks up the name TextView and the state ImageView of an AuthManagerHolder in its item view,
 * assigns them to the holder's fields and clears them again in unbind. The binding keeps the
 * holder in target only from construction until the first unbind.
 */
package com.alnerex.dooradmin.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnerex.dooradmin.R;

/** An implementation of {@link Unbinder} */
public class AuthManagerHolder_ViewBinding implements Unbinder {
    private AuthManagerHolder target;

    @UiThread
    public AuthManagerHolder_ViewBinding(
            AuthManagerHolder target,
            View source) {
        this.target = target;

        target.mTvName = Utils.findRequiredViewAsType(source,
                R.id.tv_name, "field 'mTvName'", TextView.class);
        // The expected class is checked as well, so an id that belongs to a view other than an
        // ImageView fails here instead of later in setData.
        target.mIvState = Utils.findRequiredViewAsType(source,
                R.id.iv_state, "field 'mIvState'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AuthManagerHolder target = this.target;
        // Guards against a double unbind. By that point the holder's fields were already nulled.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mTvName = null;
        target.mIvState = null;
    }
}
