/*
 * Finds the seven views ProcessRepairActivity uses (two tab labels, two tab indicator views, two
 * tab frames and the ViewPager) under a root view and writes them into the activity's fields. Both
 * indicators are kept as plain View and the rest are cast to their declared types. unbind nulls
 * the same seven fields.
 */
package com.alnerex.dooradmin.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnerex.dooradmin.R;

public class ProcessRepairActivity_ViewBinding implements Unbinder {
  private ProcessRepairActivity target;

  @UiThread
  public ProcessRepairActivity_ViewBinding(ProcessRepairActivity target) {
    // The search root is the window's decor view, so the layout must already be set on the
    // activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ProcessRepairActivity_ViewBinding(ProcessRepairActivity target, View source) {
    this.target = target;

    target.mTvWait = Utils.findRequiredViewAsType(source, R.id.tv_wait, "field 'mTvWait'", TextView.class);
    target.mViewWait = Utils.findRequiredView(source, R.id.view_wait, "field 'mViewWait'");
    target.mTvProcessed = Utils.findRequiredViewAsType(source, R.id.tv_processed, "field 'mTvProcessed'", TextView.class);
    target.mViewProcessed = Utils.findRequiredView(source, R.id.view_processed, "field 'mViewProcessed'");
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mFlWait = Utils.findRequiredViewAsType(source, R.id.fl_wait, "field 'mFlWait'", FrameLayout.class);
    target.mFlProcessed = Utils.findRequiredViewAsType(source, R.id.fl_processed, "field 'mFlProcessed'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProcessRepairActivity target = this.target;
    // target is cleared before the fields, so a repeated call fails with IllegalStateException
    // instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvWait = null;
    target.mViewWait = null;
    target.mTvProcessed = null;
    target.mViewProcessed = null;
    target.mViewPager = null;
    target.mFlWait = null;
    target.mFlProcessed = null;
  }
}
