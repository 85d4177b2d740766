/*
 * Fills ProcessRepairFragment's two view fields from its root view and clears them again. The
 * constructor looks up rv as a RecyclerView and refresh_layout as a SmartRefreshLayout through
 * findRequiredViewAsType, which fails when a view is absent. unbind nulls both fields and drops
 * the target, so a second call throws IllegalStateException.
 */
package com.alnerex.dooradmin.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnerex.dooradmin.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class ProcessRepairFragment_ViewBinding implements Unbinder {
  private ProcessRepairFragment target;

  @UiThread
  public ProcessRepairFragment_ViewBinding(ProcessRepairFragment target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProcessRepairFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mRefreshLayout = null;
  }
}
