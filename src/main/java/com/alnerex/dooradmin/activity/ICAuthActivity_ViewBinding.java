/*
 * Connects the activity's annotated view fields to views in its layout, looking each one up by id
 * and casting it to the field's type. unbind nulls those fields again, and it can run only once.
 */
package com.alnerex.dooradmin.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnerex.dooradmin.R;
import com.alnerex.dooradmin.views.TabItem;

public class ICAuthActivity_ViewBinding implements Unbinder {
  private ICAuthActivity target;

  @UiThread
  public ICAuthActivity_ViewBinding(ICAuthActivity target) {
    // With no root view given, the window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ICAuthActivity_ViewBinding(ICAuthActivity target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type makes the lookup throw, and the message names the
    // field given here.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mTvTitleRight = Utils.findRequiredViewAsType(source, R.id.tv_title_right, "field 'mTvTitleRight'", TextView.class);
    target.mAlreadyItem = Utils.findRequiredViewAsType(source, R.id.tab_already_auth, "field 'mAlreadyItem'", TabItem.class);
    target.mWaitingItem = Utils.findRequiredViewAsType(source, R.id.tab_waiting_auth, "field 'mWaitingItem'", TabItem.class);
    target.mRejectItem = Utils.findRequiredViewAsType(source, R.id.tab_reject, "field 'mRejectItem'", TabItem.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ICAuthActivity target = this.target;
    // target is cleared before the fields are, so a second unbind reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mTvTitleRight = null;
    target.mAlreadyItem = null;
    target.mWaitingItem = null;
    target.mRejectItem = null;
  }
}
