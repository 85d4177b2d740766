/*
 * Binds the three views PostNoticeActivity uses (the title-bar right text, the edit box and the
 * post button) into its fields. It looks each id up under a root view and casts it to its declared
 * type, and unbind clears all three again.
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

public class PostNoticeActivity_ViewBinding implements Unbinder {
  private PostNoticeActivity target;

  @UiThread
  public PostNoticeActivity_ViewBinding(PostNoticeActivity target) {
    // The window's decor view is the search root, so the activity's content must already be set
    // when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PostNoticeActivity_ViewBinding(PostNoticeActivity target, View source) {
    this.target = target;

    target.mTvMenu = Utils.findRequiredViewAsType(source, R.id.tv_title_right, "field 'mTvMenu'", TextView.class);
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.et, "field 'mEditText'", EditText.class);
    target.mTvPost = Utils.findRequiredViewAsType(source, R.id.tv_post, "field 'mTvPost'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Taking target and nulling it before the fields makes a second unbind throw
    // IllegalStateException instead of clearing the views again.
    PostNoticeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvMenu = null;
    target.mEditText = null;
    target.mTvPost = null;
  }
}
