/*
 * Fills the fragment's two view fields from the inflated layout by id and clears them again in
 * unbind. findRequiredViewAsType fails with an error naming the field if a view is missing or has
 * the wrong type.
 */
package com.alnerex.dooradmin.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnerex.dooradmin.R;

public class UserAuthFragment_ViewBinding implements Unbinder {
  private UserAuthFragment target;

  @UiThread
  public UserAuthFragment_ViewBinding(UserAuthFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRecyclerView'", RecyclerView.class);
    target.mTvRejectHint = Utils.findRequiredViewAsType(source, R.id.tv_reject_hint, "field 'mTvRejectHint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserAuthFragment target = this.target;
    // A second unbind throws, since the first call nulls the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mTvRejectHint = null;
  }
}
