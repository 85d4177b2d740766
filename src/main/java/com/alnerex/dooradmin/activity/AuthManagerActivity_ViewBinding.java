/*
 * Fills AuthManagerActivity's five view fields with views found by id under a root view, and nulls
 * them on unbind.
 */
package com.alnerex.dooradmin.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alnerex.dooradmin.R;

public class AuthManagerActivity_ViewBinding implements Unbinder {
  private AuthManagerActivity target;

  @UiThread
  public AuthManagerActivity_ViewBinding(AuthManagerActivity target) {
    // With no root given, the activity window's decor view is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AuthManagerActivity_ViewBinding(AuthManagerActivity target, View source) {
    this.target = target;

    target.mTvModifyHint = Utils.findRequiredViewAsType(source, R.id.tv_modify_hint, "field 'mTvModifyHint'", TextView.class);
    target.mTvHint0 = Utils.findRequiredViewAsType(source, R.id.tv_hint_0, "field 'mTvHint0'", TextView.class);
    target.mTvHint2 = Utils.findRequiredViewAsType(source, R.id.tv_hint_2, "field 'mTvHint2'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRecyclerView'", RecyclerView.class);
    target.mTvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'mTvSubmit'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AuthManagerActivity target = this.target;
    // A second unbind throws, because target was already set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvModifyHint = null;
    target.mTvHint0 = null;
    target.mTvHint2 = null;
    target.mRecyclerView = null;
    target.mTvSubmit = null;
  }
}
