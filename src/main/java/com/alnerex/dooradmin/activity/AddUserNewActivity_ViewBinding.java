/*
 * Fills AddUserNewActivity's nine view fields with views looked up by id under a root view, and
 * nulls them again on unbind.
 */
package com.alnerex.dooradmin.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnerex.dooradmin.R;

public class AddUserNewActivity_ViewBinding implements Unbinder {
  private AddUserNewActivity target;

  @UiThread
  public AddUserNewActivity_ViewBinding(AddUserNewActivity target) {
    // With no root given, the activity window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddUserNewActivity_ViewBinding(AddUserNewActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails, naming the quoted field, if a view with that id is absent or
    // has the wrong type.
    target.mFlUnit = Utils.findRequiredViewAsType(source, R.id.fl_unit, "field 'mFlUnit'", FrameLayout.class);
    target.mTvUnitName = Utils.findRequiredViewAsType(source, R.id.tv_unit_name, "field 'mTvUnitName'", TextView.class);
    target.mFlRoom = Utils.findRequiredViewAsType(source, R.id.fl_room, "field 'mFlRoom'", FrameLayout.class);
    target.mTvRoomName = Utils.findRequiredViewAsType(source, R.id.tv_room_name, "field 'mTvRoomName'", TextView.class);
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", EditText.class);
    target.mEtName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mEtName'", EditText.class);
    target.mFlExpiredTime = Utils.findRequiredViewAsType(source, R.id.fl_expired_time, "field 'mFlExpiredTime'", FrameLayout.class);
    target.mTvExpiredTime = Utils.findRequiredViewAsType(source, R.id.tv_expired_time, "field 'mTvExpiredTime'", TextView.class);
    target.mTvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'mTvSubmit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddUserNewActivity target = this.target;
    // unbind works only once; a second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so this object no longer holds the
    // activity afterward.
    this.target = null;

    target.mFlUnit = null;
    target.mTvUnitName = null;
    target.mFlRoom = null;
    target.mTvRoomName = null;
    target.mEtPhone = null;
    target.mEtName = null;
    target.mFlExpiredTime = null;
    target.mTvExpiredTime = null;
    target.mTvSubmit = null;
  }
}
