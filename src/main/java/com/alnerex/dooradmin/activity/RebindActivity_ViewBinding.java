/*
 * Finds RebindActivity's five views under a root view and writes them into its fields. The
 * confirm, send-code and hint labels and the captcha box are cast to their types, and the toolbar
 * line is kept as a plain View. unbind nulls all five again.
 */
package com.alnerex.dooradmin.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnerex.dooradmin.R;

public class RebindActivity_ViewBinding implements Unbinder {
  private RebindActivity target;

  @UiThread
  public RebindActivity_ViewBinding(RebindActivity target) {
    // The window's decor view is the search root, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RebindActivity_ViewBinding(RebindActivity target, View source) {
    this.target = target;

    target.mTvConfirm = Utils.findRequiredViewAsType(source, R.id.tv_confirm, "field 'mTvConfirm'", TextView.class);
    target.mEtCaptcha = Utils.findRequiredViewAsType(source, R.id.et_captcha, "field 'mEtCaptcha'", EditText.class);
    target.mTvSendCode = Utils.findRequiredViewAsType(source, R.id.tv_send_code, "field 'mTvSendCode'", TextView.class);
    target.mTvRebindHint = Utils.findRequiredViewAsType(source, R.id.tv_rebind_hint, "field 'mTvRebindHint'", TextView.class);
    target.mViewToolbarLine = Utils.findRequiredView(source, R.id.view_line, "field 'mViewToolbarLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    RebindActivity target = this.target;
    // Clearing target before the fields makes a repeated unbind throw instead of nulling again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvConfirm = null;
    target.mEtCaptcha = null;
    target.mTvSendCode = null;
    target.mTvRebindHint = null;
    target.mViewToolbarLine = null;
  }
}
