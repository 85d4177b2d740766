/*
 * Connects each view field of AddICActivity to the view with the matching id and clears those
 * fields again on unbind. The one-argument constructor searches the activity's window decor view;
 * the two-argument one searches any given root. A lookup fails when the id is missing or the view
 * has another type, so the layout must contain every listed id with that type. unbind may run only
 * once per binding.
 */
package com.alnerex.dooradmin.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnerex.dooradmin.R;

public class AddICActivity_ViewBinding implements Unbinder {
  private AddICActivity target;

  @UiThread
  public AddICActivity_ViewBinding(AddICActivity target) {
    // Uses the whole window as the search root, so the content view must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddICActivity_ViewBinding(AddICActivity target, View source) {
    // Kept only so unbind can find the activity whose fields it must clear.
    this.target = target;

    // The quoted field name appears in the error raised when this id is missing or has another
    // type.
    target.mTvNextStep = Utils.findRequiredViewAsType(source, R.id.tv_next_step, "field 'mTvNextStep'", TextView.class);
    target.mFlAuthKey = Utils.findRequiredViewAsType(source, R.id.fl_auth_key, "field 'mFlAuthKey'", FrameLayout.class);
    target.mFlBlood = Utils.findRequiredViewAsType(source, R.id.fl_blood, "field 'mFlBlood'", FrameLayout.class);
    target.mFlID = Utils.findRequiredViewAsType(source, R.id.fl_id, "field 'mFlID'", FrameLayout.class);
    target.mFlName = Utils.findRequiredViewAsType(source, R.id.fl_name, "field 'mFlName'", FrameLayout.class);
    target.mFlOccupation = Utils.findRequiredViewAsType(source, R.id.fl_occupation, "field 'mFlOccupation'", FrameLayout.class);
    target.mFlPhone = Utils.findRequiredViewAsType(source, R.id.fl_phone, "field 'mFlPhone'", FrameLayout.class);
    target.mFlRoom = Utils.findRequiredViewAsType(source, R.id.fl_room, "field 'mFlRoom'", FrameLayout.class);
    target.mFlUnit = Utils.findRequiredViewAsType(source, R.id.fl_unit, "field 'mFlUnit'", FrameLayout.class);
    target.mEtName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'mEtName'", EditText.class);
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", EditText.class);
    target.mTvUnitName = Utils.findRequiredViewAsType(source, R.id.tv_unit_name, "field 'mTvUnitName'", TextView.class);
    target.mTvRoomName = Utils.findRequiredViewAsType(source, R.id.tv_room_name, "field 'mTvRoomName'", TextView.class);
    target.mEtID = Utils.findRequiredViewAsType(source, R.id.et_id, "field 'mEtID'", EditText.class);
    target.mIvKeySelected = Utils.findRequiredViewAsType(source, R.id.iv_key_selected, "field 'mIvKeySelected'", ImageView.class);
    target.mTvKeySelectState = Utils.findRequiredViewAsType(source, R.id.tv_key_select_state, "field 'mTvKeySelectState'", TextView.class);
    target.mEtOccupation = Utils.findRequiredViewAsType(source, R.id.et_occupation, "field 'mEtOccupation'", EditText.class);
    target.mTvBlood = Utils.findRequiredViewAsType(source, R.id.tv_blood, "field 'mTvBlood'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddICActivity target = this.target;
    // Calling unbind a second time throws here, since target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so this binding no longer holds the activity.
    this.target = null;

    // Each view reference is set to null so the activity no longer holds the views; any use of
    // these fields after unbind sees null.
    target.mTvNextStep = null;
    target.mFlAuthKey = null;
    target.mFlBlood = null;
    target.mFlID = null;
    target.mFlName = null;
    target.mFlOccupation = null;
    target.mFlPhone = null;
    target.mFlRoom = null;
    target.mFlUnit = null;
    target.mEtName = null;
    target.mEtPhone = null;
    target.mTvUnitName = null;
    target.mTvRoomName = null;
    target.mEtID = null;
    target.mIvKeySelected = null;
    target.mTvKeySelectState = null;
    target.mEtOccupation = null;
    target.mTvBlood = null;
  }
}
