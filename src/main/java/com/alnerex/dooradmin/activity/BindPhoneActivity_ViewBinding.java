/*
 * Binds BindPhoneActivity's @BindView fields. The constructor looks up each id in the source view
 * and writes the view, cast to its field type, into the activity. The one-argument form uses the
 * window's decor view as the source. A missing view or a wrong type throws an exception that names
 * the field. unbind sets every field back to null and can run only once.
 */
package com.alnerex.dooradmin.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnerex.dooradmin.R;

public class BindPhoneActivity_ViewBinding implements Unbinder {
  private BindPhoneActivity target;

  @UiThread
  public BindPhoneActivity_ViewBinding(BindPhoneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BindPhoneActivity_ViewBinding(BindPhoneActivity target, View source) {
    this.target = target;

    target.mIvToolbarMenu = Utils.findRequiredViewAsType(source, R.id.img_title_right, "field 'mIvToolbarMenu'", ImageView.class);
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", EditText.class);
    target.mEtCaptcha = Utils.findRequiredViewAsType(source, R.id.et_captcha, "field 'mEtCaptcha'", EditText.class);
    target.mTvSendCode = Utils.findRequiredViewAsType(source, R.id.tv_send_code, "field 'mTvSendCode'", TextView.class);
    target.mTvBind = Utils.findRequiredViewAsType(source, R.id.tv_bind, "field 'mTvBind'", TextView.class);
    // view_line is bound as a plain View, so no cast is needed.
    target.mViewToolbarLine = Utils.findRequiredView(source, R.id.view_line, "field 'mViewToolbarLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    BindPhoneActivity target = this.target;
    // A second unbind throws here, because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvToolbarMenu = null;
    target.mEtPhone = null;
    target.mEtCaptcha = null;
    target.mTvSendCode = null;
    target.mTvBind = null;
    target.mViewToolbarLine = null;
  }
}
