/*
 * Connects NoticeDataActivity to its views. The constructor finds the list and the refresh layout
 * by id under the given root, by default the window's decor view, and stores them in the
 * activity's fields. unbind clears them again.
 */
package com.alnerex.dooradmin.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnerex.dooradmin.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class NoticeDataActivity_ViewBinding implements Unbinder {
  private NoticeDataActivity target;

  @UiThread
  public NoticeDataActivity_ViewBinding(NoticeDataActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NoticeDataActivity_ViewBinding(NoticeDataActivity target, View source) {
    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRecyclerView'", RecyclerView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoticeDataActivity target = this.target;
    // target is nulled on the first unbind, so a second call throws instead of quietly doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mRefreshLayout = null;
  }
}
