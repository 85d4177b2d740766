/*
 * Binds the three @BindView fields of UnitDetailsActivity to views found under a root view, which
 * defaults to the activity's decor view, and clears them again on unbind.
 * Utils.findRequiredViewAsType fails when a view id is missing or has the wrong type.
 */
package com.alnerex.dooradmin.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnerex.dooradmin.R;

public class UnitDetailsActivity_ViewBinding implements Unbinder {
  private UnitDetailsActivity target;

  @UiThread
  public UnitDetailsActivity_ViewBinding(UnitDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UnitDetailsActivity_ViewBinding(UnitDetailsActivity target, View source) {
    this.target = target;

    target.mTvUnitName = Utils.findRequiredViewAsType(source, R.id.tv_unit_name, "field 'mTvUnitName'", TextView.class);
    target.mTvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'mTvCount'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UnitDetailsActivity target = this.target;
    // The target is nulled on the first unbind, so a second call throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvUnitName = null;
    target.mTvCount = null;
    target.mRecyclerView = null;
  }
}
