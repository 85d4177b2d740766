/*
 * Assigns the community name TextView of a SearchCommunityHolder from its item view and clears it
 * in unbind. A missing or wrongly typed view fails at construction.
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
public class SearchCommunityHolder_ViewBinding implements Unbinder {
    private SearchCommunityHolder target;

    @UiThread
    public SearchCommunityHolder_ViewBinding(SearchCommunityHolder target, View source) {
        this.target = target;

        target.mTvCommunityName = Utils.findRequiredViewAsType(source, R.id.tv_community_name, "field 'mTvCommunityName'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchCommunityHolder target = this.target;
        // A repeated unbind throws, since target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvCommunityName = null;
    }
}
