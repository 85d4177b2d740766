/*
 * Shows IC card authorisation records in three swipeable pages: waiting (page 0), authorised (page
 * 1) and rejected (page 2). The pages are instances of one fragment class, told apart by an
 * "ic_auth_type" argument equal to their page index. Three tab items above the pager mark the
 * current page by being the only one enabled. Tapping a tab and swiping a page both keep the tabs
 * and the pager in step, and a title-bar button opens the screen for adding an IC card.
 */
package com.alnerex.dooradmin.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.alnerex.dooradmin.R;
import com.alnerex.dooradmin.fragment.ICAuthFragment;
import com.alnerex.dooradmin.presenters.ManagePresenter;
import com.alnerex.dooradmin.views.TabItem;

import utils.ModelFactory;
import me.jessyan.autosize.utils.Preconditions;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.art.mvp.IView;
import me.jessyan.art.mvp.Message;

public class ICAuthActivity extends BaseActivity<ManagePresenter> implements IView {

    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.tv_title_right)
    TextView  mTvTitleRight;
    /**
     * The tab views show selection through their enabled state, so exactly one of the three is
     * meant to be enabled at a time.
     */
    @BindView(R.id.tab_already_auth)
    TabItem   mAlreadyItem;
    @BindView(R.id.tab_waiting_auth)
    TabItem   mWaitingItem;
    @BindView(R.id.tab_reject)
    TabItem   mRejectItem;

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_ic_auth;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // The right-hand title text becomes the button that opens the add-card screen.
        mTvTitleRight.setVisibility(View.VISIBLE);
        mTvTitleRight.setText("添加IC卡");
        mTvTitleRight.setOnClickListener(this::openAddIc);
        mWaitingItem.setText("待授权");
        mAlreadyItem.setText("已授权");
        mRejectItem.setText("已拒绝");
        // This starting state matches page 0, the page the pager shows first.
        mWaitingItem.setEnabled(true);
        mWaitingItem.setOnClickListener(this::showWaitingTab);
        mAlreadyItem.setOnClickListener(this::showAlreadyTab);
        mRejectItem.setOnClickListener(this::showRejectTab);

        // The list order is the page order, and each fragment's "ic_auth_type" equals its index: 0
        // waiting, 1 authorised, 2 rejected, matching the tab handlers below.
        List<Fragment> fragments = new ArrayList<>();

        ICAuthFragment fragment = new ICAuthFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("ic_auth_type", 0);
        fragment.setArguments(bundle);
        fragments.add(fragment);

        ICAuthFragment fragment2 = new ICAuthFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putInt("ic_auth_type", 1);
        fragment2.setArguments(bundle2);
        fragments.add(fragment2);

        ICAuthFragment fragment3 = new ICAuthFragment();
        Bundle bundle3 = new Bundle();
        bundle3.putInt("ic_auth_type", 2);
        fragment3.setArguments(bundle3);
        fragments.add(fragment3);

        mViewPager.setAdapter(new FragmentAdapter(getSupportFragmentManager(), fragments));
        // A limit of 2 pages on each side of the current one covers all three pages, so none is
        // destroyed and rebuilt when the user switches tabs.
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Swiping calls this, so the tabs follow the pager; the default branch covers page
                // 2, the last page.
                switch (position) {
                    case 0:
                        mWaitingItem.setEnabled(true);
                        mAlreadyItem.setEnabled(false);
                        mRejectItem.setEnabled(false);
                        break;
                    case 1:
                        mWaitingItem.setEnabled(false);
                        mAlreadyItem.setEnabled(true);
                        mRejectItem.setEnabled(false);
                        break;
                    default:
                        mWaitingItem.setEnabled(false);
                        mAlreadyItem.setEnabled(false);
                        mRejectItem.setEnabled(true);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Serves the prebuilt fragments in list order, so the page count is fixed at the list size,
     * here 3.
     */
    class FragmentAdapter extends FragmentStatePagerAdapter {

        private List<Fragment> fragments;

        FragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    private void openAddIc(View view) {
        // Opens the add-card screen and waits for a result under request code 3001.
        startActivityForResult(new Intent(this, AddICActivity.class), 3001);
    }

    /**
     * Each tab handler sets the tab states first and then moves the pager. The move fires
     * onPageSelected, which sets the same states again, so the two paths never disagree.
     */
    private void showWaitingTab(View view) {
        mWaitingItem.setEnabled(true);
        mAlreadyItem.setEnabled(false);
        mRejectItem.setEnabled(false);
        mViewPager.setCurrentItem(0);
    }

    private void showAlreadyTab(View view) {
        mWaitingItem.setEnabled(false);
        mAlreadyItem.setEnabled(true);
        mRejectItem.setEnabled(false);
        mViewPager.setCurrentItem(1);
    }

    private void showRejectTab(View view) {
        mWaitingItem.setEnabled(false);
        mAlreadyItem.setEnabled(false);
        mRejectItem.setEnabled(true);
        mViewPager.setCurrentItem(2);
    }

    @Override
    @Nullable
    public ManagePresenter createPresenter() {
        return new ManagePresenter(ModelFactory.obtainComponent(this));
    }

    @Override
    public void showMessage(@NonNull String message) {
        // A null message fails here before any toast is shown.
        Preconditions.checkNotNull(message);
        ToastUtils.showShort(message);
    }

    @Override
    public void handleMessage(@NonNull Message msg) {

    }
}
