/*
 * Binds eleven views of the given root to ICConfigActivity fields, looking each one up by id and
 * casting it to the field's type, and clears them again in unbind. The two-argument constructor
 * does the work, and the one-argument form feeds it the activity's window decor view. Each binding
 * object serves one bind and one unbind.
 */
package com.alnerex.dooradmin.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnerex.dooradmin.R;

public class ICConfigActivity_ViewBinding implements Unbinder {
  private ICConfigActivity target;

  @UiThread
  public ICConfigActivity_ViewBinding(ICConfigActivity target) {
    // The decor view is the top of the window's view tree, so every id set by the activity's
    // content layout can be found beneath it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ICConfigActivity_ViewBinding(ICConfigActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not of the class given;
    // the quoted field name goes into that error message.
    target.mFlArea = Utils.findRequiredViewAsType(source, R.id.fl_area, "field 'mFlArea'", FrameLayout.class);
    target.mFlStreet = Utils.findRequiredViewAsType(source, R.id.fl_street, "field 'mFlStreet'", FrameLayout.class);
    target.mFlCommunity = Utils.findRequiredViewAsType(source, R.id.fl_community, "field 'mFlCommunity'", FrameLayout.class);
    target.mFlUnit = Utils.findRequiredViewAsType(source, R.id.fl_unit, "field 'mFlUnit'", FrameLayout.class);
    target.mTvArea = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'mTvArea'", TextView.class);
    target.mTvStreet = Utils.findRequiredViewAsType(source, R.id.tv_street, "field 'mTvStreet'", TextView.class);
    target.mTvCommunity = Utils.findRequiredViewAsType(source, R.id.tv_community, "field 'mTvCommunity'", TextView.class);
    target.mTvUnit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'mTvUnit'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRecyclerView'", RecyclerView.class);
    target.mTvNext = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'mTvNext'", TextView.class);
    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", EditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ICConfigActivity target = this.target;
    // A second call to unbind throws here, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target reference is dropped before the fields are nulled, so the binding no longer holds
    // the activity.
    this.target = null;

    // Every field set in the constructor is nulled here, so views are not kept alive through the
    // activity.
    target.mFlArea = null;
    target.mFlStreet = null;
    target.mFlCommunity = null;
    target.mFlUnit = null;
    target.mTvArea = null;
    target.mTvStreet = null;
    target.mTvCommunity = null;
    target.mTvUnit = null;
    target.mRecyclerView = null;
    target.mTvNext = null;
    target.mEtSearch = null;
  }
}
