/*
 * Binds the views of the KeyConfigActivity layout to that activity's fields, and later clears
 * them. The constructor looks up each view by id under a root view and assigns it to the matching
 * field. Butter Knife's findRequiredViewAsType throws if the id is missing or the view has a
 * different type. unbind then sets the same fields to null so the activity no longer holds the
 * views. Each instance supports one bind and one unbind.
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

public class KeyConfigActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind runs; null afterwards marks the binding as cleared.
   */
  private KeyConfigActivity target;

  @UiThread
  public KeyConfigActivity_ViewBinding(KeyConfigActivity target) {
    // Uses the window's decor view as the search root, so ids anywhere in the activity's window
    // hierarchy can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public KeyConfigActivity_ViewBinding(KeyConfigActivity target, View source) {
    this.target = target;

    // The description string names the field in the error raised when the id is absent or the view
    // is of another type.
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
    KeyConfigActivity target = this.target;
    // Calling unbind a second time throws here instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the view fields so that any later unbind call trips the check above.
    this.target = null;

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
