/*
 * Looks up the four views MessageNewActivity needs by resource id and assigns them to its fields:
 * the menu icon, the refresh layout, the list and the community-name text. The one-argument
 * constructor searches from the window's decor view. findRequiredViewAsType fails when a view is
 * missing or has another type.
 */
package com.alnerex.dooradmin.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnerex.dooradmin.R;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

public class MessageNewActivity_ViewBinding implements Unbinder {
  private MessageNewActivity target;

  @UiThread
  public MessageNewActivity_ViewBinding(MessageNewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MessageNewActivity_ViewBinding(MessageNewActivity target, View source) {
    this.target = target;

    target.mIvMenu = Utils.findRequiredViewAsType(source, R.id.img_title_right, "field 'mIvMenu'", ImageView.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRecyclerView'", RecyclerView.class);
    target.mTvCommunityName = Utils.findRequiredViewAsType(source, R.id.tv_community_name, "field 'mTvCommunityName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MessageNewActivity target = this.target;
    // unbind can run only once; a second call finds target null and throws, and the first call
    // nulls all four fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mIvMenu = null;
    target.mRefreshLayout = null;
    target.mRecyclerView = null;
    target.mTvCommunityName = null;
  }
}
