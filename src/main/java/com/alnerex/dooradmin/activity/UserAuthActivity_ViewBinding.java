/*
 * Binds UserAuthActivity's annotated view fields by resource id when constructed, and clears them
 * all when unbind is called.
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

public class UserAuthActivity_ViewBinding implements Unbinder {
  private UserAuthActivity target;

  @UiThread
  public UserAuthActivity_ViewBinding(UserAuthActivity target) {
    // With no explicit root, views are looked up under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserAuthActivity_ViewBinding(UserAuthActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent or the view has another type, and the
    // error message names the field given here.
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mFlWait = Utils.findRequiredViewAsType(source, R.id.fl_wait, "field 'mFlWait'", FrameLayout.class);
    target.mFlAuth = Utils.findRequiredViewAsType(source, R.id.fl_auth, "field 'mFlAuth'", FrameLayout.class);
    target.mFlReject = Utils.findRequiredViewAsType(source, R.id.fl_reject, "field 'mFlReject'", FrameLayout.class);
    // These three fields are plain View, so they are looked up without a type check.
    target.mViewWait = Utils.findRequiredView(source, R.id.view_wait, "field 'mViewWait'");
    target.mViewAuth = Utils.findRequiredView(source, R.id.view_auth, "field 'mViewAuth'");
    target.mViewReject = Utils.findRequiredView(source, R.id.view_reject, "field 'mViewReject'");
    target.mTvRightTitle = Utils.findRequiredViewAsType(source, R.id.tv_title_right, "field 'mTvRightTitle'", TextView.class);
    target.mTvWait = Utils.findRequiredViewAsType(source, R.id.tv_wait, "field 'mTvWait'", TextView.class);
    target.mTvAuth = Utils.findRequiredViewAsType(source, R.id.tv_auth, "field 'mTvAuth'", TextView.class);
    target.mTvReject = Utils.findRequiredViewAsType(source, R.id.tv_reject, "field 'mTvReject'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UserAuthActivity target = this.target;
    // Unbinding is allowed only once, and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before its fields are nulled, so this binding no longer
    // refers to the activity.
    this.target = null;

    target.mViewPager = null;
    target.mFlWait = null;
    target.mFlAuth = null;
    target.mFlReject = null;
    target.mViewWait = null;
    target.mViewAuth = null;
    target.mViewReject = null;
    target.mTvRightTitle = null;
    target.mTvWait = null;
    target.mTvAuth = null;
    target.mTvReject = null;
  }
}
