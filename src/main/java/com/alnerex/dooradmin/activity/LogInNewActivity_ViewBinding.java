/*
 * Binds LogInNewActivity's annotated view fields by looking up each id under a root view, and
 * clears them again on unbind. The one-argument constructor uses the activity's decor view as that
 * root. All lookups run in the constructor, so the layout must already be set when it is called.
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

public class LogInNewActivity_ViewBinding implements Unbinder {
  private LogInNewActivity target;

  @UiThread
  public LogInNewActivity_ViewBinding(LogInNewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LogInNewActivity_ViewBinding(LogInNewActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an id is absent or the view has another type, and the
    // description string names the field in that error.
    target.mEtPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'mEtPhone'", EditText.class);
    target.mEtCaptcha = Utils.findRequiredViewAsType(source, R.id.et_captcha, "field 'mEtCaptcha'", EditText.class);
    target.mTvSendCode = Utils.findRequiredViewAsType(source, R.id.tv_send_code, "field 'mTvSendCode'", TextView.class);
    target.mIvWechatLogIn = Utils.findRequiredViewAsType(source, R.id.iv_wechat_log_in, "field 'mIvWechatLogIn'", ImageView.class);
    target.mIvToolbarMenu = Utils.findRequiredViewAsType(source, R.id.img_title_right, "field 'mIvToolbarMenu'", ImageView.class);
    target.mTvLogIn = Utils.findRequiredViewAsType(source, R.id.tv_log_in, "field 'mTvLogIn'", TextView.class);
    target.mIvBack = Utils.findRequiredViewAsType(source, R.id.img_title_left, "field 'mIvBack'", ImageView.class);
    target.mViewToolbarLine = Utils.findRequiredView(source, R.id.view_line, "field 'mViewToolbarLine'");
  }

  @Override
  @CallSuper
  public void unbind() {
    LogInNewActivity target = this.target;
    // A second unbind throws because target was cleared by the first. Nulling the fields afterward
    // stops the activity from holding the views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEtPhone = null;
    target.mEtCaptcha = null;
    target.mTvSendCode = null;
    target.mIvWechatLogIn = null;
    target.mIvToolbarMenu = null;
    target.mTvLogIn = null;
    target.mIvBack = null;
    target.mViewToolbarLine = null;
  }
}
