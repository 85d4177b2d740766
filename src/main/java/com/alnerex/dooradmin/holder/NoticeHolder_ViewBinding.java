/*
 * Looks up the five TextViews of a NoticeHolder in its item view and stores them in the holder's
 * fields. unbind nulls all five and drops the holder, and calling unbind a second time throws.
 */
package com.alnerex.dooradmin.holder;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnerex.dooradmin.R;

public class NoticeHolder_ViewBinding implements Unbinder {
    private NoticeHolder target;

    @UiThread
    public NoticeHolder_ViewBinding(NoticeHolder target, View source) {
        this.target = target;

        // If any of the five ids is missing or is not a TextView, binding stops at that line with
        // an error naming the field. Views looked up earlier stay assigned.
        target.mTvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'mTvPhone'", TextView.class);
        target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
        target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", TextView.class);
        target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
        target.mTvTitleTime = Utils.findRequiredViewAsType(source, R.id.tv_title_time, "field 'mTvTitleTime'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        NoticeHolder target = this.target;
        // unbind works only once, because target is null after the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // All five fields are nulled, so a setData call after unbind would fail on the first view
        // it touches.
        target.mTvPhone = null;
        target.mTvTime = null;
        target.mTvName = null;
        target.mTvContent = null;
        target.mTvTitleTime = null;
    }
}
