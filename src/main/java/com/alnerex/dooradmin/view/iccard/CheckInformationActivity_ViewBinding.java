package com.alnerex.dooradmin.view.iccard;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnerex.dooradmin.R;

public class CheckInformationActivity_ViewBinding implements Unbinder {
  private CheckInformationActivity target;

  @UiThread
  public CheckInformationActivity_ViewBinding(CheckInformationActivity target) {
    // Searches the whole window from the decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CheckInformationActivity_ViewBinding(CheckInformationActivity target, View source) {
    this.target = target;

    target.mTextBuildingValue = Utils.findRequiredViewAsType(source, R.id.text_building_value, "field 'mTextBuildingValue'", TextView.class);
    target.mTextRoomValue = Utils.findRequiredViewAsType(source, R.id.text_room_value, "field 'mTextRoomValue'", TextView.class);
    target.mTextNameValue = Utils.findRequiredViewAsType(source, R.id.text_name_value, "field 'mTextNameValue'", TextView.class);
    target.mTextPhoneValue = Utils.findRequiredViewAsType(source, R.id.text_phone_value, "field 'mTextPhoneValue'", TextView.class);
    target.mTextTimeValue = Utils.findRequiredViewAsType(source, R.id.text_time_value, "field 'mTextTimeValue'", TextView.class);
    target.mTextIdCardValue = Utils.findRequiredViewAsType(source, R.id.text_id_card_value, "field 'mTextIdCardValue'", TextView.class);
    target.mLayoutIdCard = Utils.findRequiredViewAsType(source, R.id.layout_id_card, "field 'mLayoutIdCard'", ConstraintLayout.class);
    target.mViewLine = Utils.findRequiredView(source, R.id.view_line, "field 'mViewLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CheckInformationActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping the view references stops the bound views from being reached through the activity
    // after unbind.
    target.mTextBuildingValue = null;
    target.mTextRoomValue = null;
    target.mTextNameValue = null;
    target.mTextPhoneValue = null;
    target.mTextTimeValue = null;
    target.mTextIdCardValue = null;
    target.mLayoutIdCard = null;
    target.mViewLine = null;
  }
}
