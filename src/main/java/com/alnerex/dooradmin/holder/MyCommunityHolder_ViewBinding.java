/*
 * Assigns the name TextView and the selection ImageView of a MyCommunityHolder and resolves its
 * two colors from resources. unbind clears the view references and drops the holder, and it may
 * run only once.
 */
package com.alnerex.dooradmin.holder;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnerex.dooradmin.R;

/** An implementation of {@link Unbinder} */
public class MyCommunityHolder_ViewBinding implements Unbinder {
    private MyCommunityHolder target;

    @UiThread
    public MyCommunityHolder_ViewBinding(
            MyCommunityHolder target,
            View source) {
        this.target = target;

        target.mTvName = Utils.findRequiredViewAsType(source,
                R.id.tv_name, "field 'mTvName'", TextView.class);
        target.mIvSelected = Utils.findRequiredViewAsType(source,
                R.id.img_selected, "field 'mIvSelected'", ImageView.class);

        // The colors are read through the item view's context using ContextCompat, which also
        // works on older API levels. They are copied into int fields once per binding, not on
        // every setData.
        Context context = source.getContext();
        target.mSelectedColor = ContextCompat.getColor(context, R.color.colorAccent);
        target.mNormalColor = ContextCompat.getColor(context, R.color.color_444444);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyCommunityHolder target = this.target;
        if (target == null) {
            // Throws if bindings were already cleared by an earlier unbind.
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Only the two view fields are nulled. The color ints are primitives and keep their
        // values.
        target.mTvName = null;
        target.mIvSelected = null;
    }
}
