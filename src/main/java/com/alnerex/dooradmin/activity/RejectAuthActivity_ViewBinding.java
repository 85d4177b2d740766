/*
 * Fills RejectAuthActivity's four bound fields by looking up each id under the given root view;
 * the one-argument constructor uses the window's decor view as that root. findRequiredViewAsType
 * fails if a view is missing or has another type. unbind nulls the fields and the stored target.
 */
package com.alnerex.dooradmin.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnerex.dooradmin.R;

public class RejectAuthActivity_ViewBinding implements Unbinder {
  private RejectAuthActivity target;

  @UiThread
  public RejectAuthActivity_ViewBinding(RejectAuthActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RejectAuthActivity_ViewBinding(RejectAuthActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRecyclerView'", RecyclerView.class);
    target.mLlInputReason = Utils.findRequiredViewAsType(source, R.id.ll_input_reason, "field 'mLlInputReason'", LinearLayout.class);
    target.mEtRejectReason = Utils.findRequiredViewAsType(source, R.id.et_reject_reason, "field 'mEtRejectReason'", EditText.class);
    target.mTvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'mTvSubmit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RejectAuthActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target first means a second unbind reaches the IllegalStateException above.
    this.target = null;

    target.mRecyclerView = null;
    target.mLlInputReason = null;
    target.mEtRejectReason = null;
    target.mTvSubmit = null;
  }
}
