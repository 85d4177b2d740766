/*
 * Connects HomeFragment's fifteen view fields to the views in its inflated layout and releases
 * them again. The constructor looks up each view by id, checks its type, and assigns it to the
 * matching field. unbind clears the stored target and then sets the same fifteen fields to null,
 * so the fragment stops referring to views that belong to a destroyed layout. The field list in
 * the constructor and the one in unbind must stay in step: a field bound but not cleared keeps its
 * view alive after unbinding. A second call to unbind throws because the target is already gone.
 */
package com.alnerex.dooradmin.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smart.refresh.layout.api.RefreshLayout;

import com.alnerex.dooradmin.R;
import com.youth.banner.Banner;

public class HomeFragment_ViewBinding implements Unbinder {
    private HomeFragment target;

    @UiThread
    public HomeFragment_ViewBinding(HomeFragment target, View source) {
        this.target = target;

        // Each lookup requires the id to exist in the layout and the view to match the given type.
        // Otherwise ButterKnife throws, and the message names the quoted field.
        target.mBanner = Utils.findRequiredViewAsType(source, R.id.banner_home, "field 'mBanner'", Banner.class);
        // RefreshLayout is an interface, so any view in the layout that implements it satisfies
        // this lookup.
        target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refresh_layout, "field 'mRefreshLayout'", RefreshLayout.class);
        target.mTvSettings = Utils.findRequiredViewAsType(source, R.id.text_settings, "field 'mTvSettings'", TextView.class);
        target.mTvShareKey = Utils.findRequiredViewAsType(source, R.id.tv_key_fx, "field 'mTvShareKey'", TextView.class);
        // The view pager and its surrounding container are bound separately, so the fragment can
        // reach both.
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.home_viewpager, "field 'mViewPager'", ViewPager.class);
        target.mRlNoKey = Utils.findRequiredViewAsType(source, R.id.view_no_key, "field 'mRlNoKey'", RelativeLayout.class);
        target.mViewPagerContainer = Utils.findRequiredViewAsType(source, R.id.viewPagerContainer, "field 'mViewPagerContainer'", RelativeLayout.class);
        target.mRlBottom = Utils.findRequiredViewAsType(source, R.id.view_bottom, "field 'mRlBottom'", RelativeLayout.class);
        target.mLlRemarkShow = Utils.findRequiredViewAsType(source, R.id.view_bz_name, "field 'mLlRemarkShow'", LinearLayout.class);
        target.mRlRemarkHide = Utils.findRequiredViewAsType(source, R.id.rl_remark_hide, "field 'mRlRemarkHide'", RelativeLayout.class);
        target.mTvKeyName = Utils.findRequiredViewAsType(source, R.id.tv_lock_name, "field 'mTvKeyName'", TextView.class);
        target.mTvRemarkName = Utils.findRequiredViewAsType(source, R.id.tv_bz_name, "field 'mTvRemarkName'", TextView.class);
        target.mIvHideRemark = Utils.findRequiredViewAsType(source, R.id.ima_cs, "field 'mIvHideRemark'", ImageView.class);
        target.mIvNoKey = Utils.findRequiredViewAsType(source, R.id.iv_no_key, "field 'mIvNoKey'", ImageView.class);
        target.mTvState = Utils.findRequiredViewAsType(source, R.id.tv_qu_login, "field 'mTvState'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        HomeFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before the fields means a repeated call fails at the check above instead
        // of reaching the field assignments.
        this.target = null;

        // Each field bound in the constructor is set back to null here, in the same order.
        target.mBanner = null;
        target.mRefreshLayout = null;
        target.mTvSettings = null;
        target.mTvShareKey = null;
        target.mViewPager = null;
        target.mRlNoKey = null;
        target.mViewPagerContainer = null;
        target.mRlBottom = null;
        target.mLlRemarkShow = null;
        target.mRlRemarkHide = null;
        target.mTvKeyName = null;
        target.mTvRemarkName = null;
        target.mIvHideRemark = null;
        target.mIvNoKey = null;
        target.mTvState = null;
    }
}
