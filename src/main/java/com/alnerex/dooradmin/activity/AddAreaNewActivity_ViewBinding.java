/*
 * Fills the activity's view fields by looking up each id under a source view and casting it to the
 * field's type. `unbind` clears those fields and the held target. A second call to `unbind`
 * throws.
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

public class AddAreaNewActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity until `unbind`; null means the bindings were already cleared.
   */
  private AddAreaNewActivity target;

  @UiThread
  public AddAreaNewActivity_ViewBinding(AddAreaNewActivity target) {
    // The window's decor view serves as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddAreaNewActivity_ViewBinding(AddAreaNewActivity target, View source) {
    this.target = target;

    // Each lookup requires a view with this id and type. The quoted field description is used in
    // the error raised when that view is missing.
    target.mFlAddress = Utils.findRequiredViewAsType(source, R.id.fl_address, "field 'mFlAddress'", FrameLayout.class);
    target.mFlStreet = Utils.findRequiredViewAsType(source, R.id.fl_street, "field 'mFlStreet'", FrameLayout.class);
    target.mFlCommunityType = Utils.findRequiredViewAsType(source, R.id.fl_community_type, "field 'mFlCommunityType'", FrameLayout.class);
    target.mFlCommunityName = Utils.findRequiredViewAsType(source, R.id.fl_community_name, "field 'mFlCommunityName'", FrameLayout.class);
    target.mTvCommunityNameTitle = Utils.findRequiredViewAsType(source, R.id.tv_community_title, "field 'mTvCommunityNameTitle'", TextView.class);
    target.mEtCommunityName = Utils.findRequiredViewAsType(source, R.id.et_community_name, "field 'mEtCommunityName'", EditText.class);
    target.mTvAddress = Utils.findRequiredViewAsType(source, R.id.tv_address, "field 'mTvAddress'", TextView.class);
    target.mTvStreet = Utils.findRequiredViewAsType(source, R.id.tv_street, "field 'mTvStreet'", TextView.class);
    target.mTvCommunityType = Utils.findRequiredViewAsType(source, R.id.tv_community_type, "field 'mTvCommunityType'", TextView.class);
    target.mTvConfirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'mTvConfirm'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddAreaNewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so any later `unbind` call hits the exception
    // above.
    this.target = null;

    // Setting every bound field to null drops the activity's references to its views.
    target.mFlAddress = null;
    target.mFlStreet = null;
    target.mFlCommunityType = null;
    target.mFlCommunityName = null;
    target.mTvCommunityNameTitle = null;
    target.mEtCommunityName = null;
    target.mTvAddress = null;
    target.mTvStreet = null;
    target.mTvCommunityType = null;
    target.mTvConfirm = null;
    target.mRecyclerView = null;
  }
}
