/*
 * Assigns the activity's view fields from its layout and clears them on unbind. The one-argument
 * constructor searches from the window's decor view. Each lookup goes through
 * Utils.findRequiredViewAsType with the field name, which is used in its error text.
 */
package com.alnerex.dooradmin.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnerex.dooradmin.R;

public class AddAdministratorActivity_ViewBinding implements Unbinder {
  private AddAdministratorActivity target;

  @UiThread
  public AddAdministratorActivity_ViewBinding(AddAdministratorActivity target) {
    // The activity must already have its content view set, or the lookups below have nothing to
    // find.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddAdministratorActivity_ViewBinding(AddAdministratorActivity target, View source) {
    this.target = target;

    target.mFlArea = Utils.findRequiredViewAsType(source, R.id.fl_area, "field 'mFlArea'", FrameLayout.class);
    target.mFlStreet = Utils.findRequiredViewAsType(source, R.id.fl_street, "field 'mFlStreet'", FrameLayout.class);
    target.mFlCommunity = Utils.findRequiredViewAsType(source, R.id.fl_community, "field 'mFlCommunity'", FrameLayout.class);
    target.mFlUnit = Utils.findRequiredViewAsType(source, R.id.fl_unit, "field 'mFlUnit'", FrameLayout.class);
    target.mTvConfirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'mTvConfirm'", TextView.class);
    target.mTvArea = Utils.findRequiredViewAsType(source, R.id.tv_area, "field 'mTvArea'", TextView.class);
    target.mTvStreet = Utils.findRequiredViewAsType(source, R.id.tv_street, "field 'mTvStreet'", TextView.class);
    target.mTvCommunity = Utils.findRequiredViewAsType(source, R.id.tv_community, "field 'mTvCommunity'", TextView.class);
    target.mTvUnit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'mTvUnit'", TextView.class);
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", EditText.class);
    target.mEtName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mEtName'", EditText.class);
    target.mLLSearch = Utils.findRequiredViewAsType(source, R.id.ll_search, "field 'mLLSearch'", LinearLayout.class);
    target.mTvCommunityTitle = Utils.findRequiredViewAsType(source, R.id.tv_community_title, "field 'mTvCommunityTitle'", TextView.class);
    target.mTvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'mTvSearch'", TextView.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mToolbarTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddAdministratorActivity target = this.target;
    // A null target means unbind already ran, so a second call throws instead of running silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Dropping the reference first lets the activity be released even though this binder lives on.
    this.target = null;

    // Each field is reset to null, so using a view after unbind fails instead of touching a stale
    // view.
    target.mFlArea = null;
    target.mFlStreet = null;
    target.mFlCommunity = null;
    target.mFlUnit = null;
    target.mTvConfirm = null;
    target.mTvArea = null;
    target.mTvStreet = null;
    target.mTvCommunity = null;
    target.mTvUnit = null;
    target.mEtPhone = null;
    target.mEtName = null;
    target.mLLSearch = null;
    target.mTvCommunityTitle = null;
    target.mTvSearch = null;
    target.mToolbarTitle = null;
  }
}
