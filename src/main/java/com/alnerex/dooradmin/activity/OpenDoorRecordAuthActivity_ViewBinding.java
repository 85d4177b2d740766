/*
 * Fills the activity's view fields by looking up each view id in a source view, and clears them
 * again on unbind. The one-argument constructor uses the activity's window decor view as the
 * source. Each lookup requires a view of the stated type. unbind drops the target and nulls every
 * field, so this binding can be released only once.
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

public class OpenDoorRecordAuthActivity_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a second unbind is detected.
   */
  private OpenDoorRecordAuthActivity target;

  @UiThread
  public OpenDoorRecordAuthActivity_ViewBinding(OpenDoorRecordAuthActivity target) {
    // The decor view is the root of the whole window, so all ids in the activity's layout can be
    // found from it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public OpenDoorRecordAuthActivity_ViewBinding(OpenDoorRecordAuthActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent or the view has the wrong class; the
    // quoted field name is used in that error message.
    target.mFlArea = Utils.findRequiredViewAsType(source, R.id.fl_area, "field 'mFlArea'", FrameLayout.class);
    target.mFlStreet = Utils.findRequiredViewAsType(source, R.id.fl_street, "field 'mFlStreet'", FrameLayout.class);
    target.mFlCommunity = Utils.findRequiredViewAsType(source, R.id.fl_community, "field 'mFlCommunity'", FrameLayout.class);
    target.mFlUnit = Utils.findRequiredViewAsType(source, R.id.fl_unit, "field 'mFlUnit'", FrameLayout.class);
    target.mTvArea = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'mTvArea'", TextView.class);
    target.mTvStreet = Utils.findRequiredViewAsType(source, R.id.tv_street, "field 'mTvStreet'", TextView.class);
    target.mTvCommunity = Utils.findRequiredViewAsType(source, R.id.tv_community, "field 'mTvCommunity'", TextView.class);
    target.mTvUnit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'mTvUnit'", TextView.class);
    target.mTvNext = Utils.findRequiredViewAsType(source, R.id.tv_next, "field 'mTvNext'", TextView.class);
    target.mEtSearch = Utils.findRequiredViewAsType(source, R.id.et_search, "field 'mEtSearch'", EditText.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OpenDoorRecordAuthActivity target = this.target;
    // A second call throws instead of silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field stops the activity from reaching views after release.
    target.mFlArea = null;
    target.mFlStreet = null;
    target.mFlCommunity = null;
    target.mFlUnit = null;
    target.mTvArea = null;
    target.mTvStreet = null;
    target.mTvCommunity = null;
    target.mTvUnit = null;
    target.mTvNext = null;
    target.mEtSearch = null;
    target.mRecyclerView = null;
  }
}
