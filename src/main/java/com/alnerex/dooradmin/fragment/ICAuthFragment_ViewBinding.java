/*
 * Fills ICAuthFragment's RecyclerView and SmartRefreshLayout fields from the inflated view when
 * constructed, and sets them to null in unbind. unbind clears target after the first call, so a
 * second call throws IllegalStateException.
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

public class ICAuthFragment_ViewBinding implements Unbinder {
  private ICAuthFragment target;

  @UiThread
  public ICAuthFragment_ViewBinding(ICAuthFragment target, View source) {
    this.target = target;

    // Butter Knife's findRequiredViewAsType fails if the id is missing from the layout.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ICAuthFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mRefreshLayout = null;
  }
}
