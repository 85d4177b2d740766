/*
 * Looks up the four views MakeICActivity needs by resource id and assigns them to its fields. The
 * one-argument constructor searches from the window's decor view. findRequiredViewAsType fails
 * when a view is missing or has another type. unbind nulls every field and can run only once.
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

public class MakeICActivity_ViewBinding implements Unbinder {
  private MakeICActivity target;

  @UiThread
  public MakeICActivity_ViewBinding(MakeICActivity target) {
    // The decor view is the root of the whole window, so every id is searched in the full activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MakeICActivity_ViewBinding(MakeICActivity target, View source) {
    this.target = target;

    target.mLLInputIDNumber = Utils.findRequiredViewAsType(source, R.id.ll_input_id_number, "field 'mLLInputIDNumber'", LinearLayout.class);
    target.mEtID = Utils.findRequiredViewAsType(source, R.id.et_id, "field 'mEtID'", EditText.class);
    target.mBtnMake = Utils.findRequiredViewAsType(source, R.id.btn_make, "field 'mBtnMake'", TextView.class);
    target.mFlStep = Utils.findRequiredViewAsType(source, R.id.fl_step, "field 'mFlStep'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MakeICActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLLInputIDNumber = null;
    target.mEtID = null;
    target.mBtnMake = null;
    target.mFlStep = null;
  }
}
