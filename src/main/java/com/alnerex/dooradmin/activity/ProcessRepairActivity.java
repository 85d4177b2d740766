/*
 * Shows repair items in two tabs, waiting and processed, backed by a two-page ViewPager of
 * ProcessRepairFragment instances that differ only in their "type" argument. Tapping a tab frame
 * only moves the pager. Every page change, by tap or by swipe, runs the listener that restyles
 * both tabs, so the tab look follows the pager rather than the taps. The presenter is a
 * ManagePresenter, and the messages it routes back to this view are ignored.
 */
package com.alnerex.dooradmin.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.blankj.utilcode.util.ToastUtils;
import com.alnerex.dooradmin.R;
import com.alnerex.dooradmin.fragment.ProcessRepairFragment;
import com.alnerex.dooradmin.presenters.ManagePresenter;

import utils.ModelFactory;
import me.jessyan.autosize.utils.Preconditions;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.art.mvp.Message;
import me.jessyan.art.mvp.IPresenter;
import me.jessyan.art.mvp.IView;

public class ProcessRepairActivity extends BaseActivity implements IView{

    @BindView(R.id.tv_wait)
    TextView mTvWait;
    @BindView(R.id.view_wait)
    View mViewWait;
    @BindView(R.id.tv_processed)
    TextView mTvProcessed;
    @BindView(R.id.view_processed)
    View mViewProcessed;
    @BindView(R.id.fl_wait)
    FrameLayout mFlWait;
    @BindView(R.id.fl_processed)
    FrameLayout mFlProcessed;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;


    @Nullable
    @Override
    public IPresenter createPresenter() {
        return this.initPageName();
    }

    /**
     * Left empty, so no Message the presenter sends back here has any effect.
     */
    @Override
    public void handleMessage(@NonNull Message msg) {

    }

    @Nullable
    public ManagePresenter initPageName() {
        return new ManagePresenter(ModelFactory.obtainComponent(this));
    }

    @Override
    public void showMessage(@NonNull String message) {
        // A null message throws here before any toast is shown.
        Preconditions.checkNotNull(message);
        ToastUtils.showShort(message);
    }

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_process_repair;
    }



    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Clicks are taken on the two FrameLayouts. Each handler only calls setCurrentItem, and
        // onPageSelected below does the restyling.
        mFlProcessed.setOnClickListener(this::selectProcessedTab);
        mFlWait.setOnClickListener(this::selectWaitTab);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Position 0 is the waiting tab and any other position is the processed tab. For
                // example, position 1 hides mViewWait, shows mViewProcessed, colors the processed
                // label with colorAccent and turns the waiting label black.
                mViewWait.setVisibility(position==0?View.VISIBLE:View.GONE);
                mViewProcessed.setVisibility(position == 0?View.GONE:View.VISIBLE);
                mTvProcessed.setTextColor(position == 0? Color.BLACK:getResources().getColor(R.color.colorAccent));
                mTvWait.setTextColor(position == 0?getResources().getColor(R.color.colorAccent):Color.BLACK);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Each fragment gets its own Bundle carrying "type" 0 or 1, the same number as the page it
        // sits on.
        Fragment waitFrag = new ProcessRepairFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type",0);
        waitFrag.setArguments(bundle);
        Fragment processFrag = new ProcessRepairFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putInt("type",1);
        processFrag.setArguments(bundle2);

        // List order fixes the page positions: waitFrag is at 0 and processFrag at 1. This must
        // match selectWaitTab, selectProcessedTab and onPageSelected.
        List<Fragment> list = new ArrayList<>();
        list.add(waitFrag);
        list.add(processFrag);
        mViewPager.setAdapter(new FragmentListAdapter(getSupportFragmentManager(),list));


    }

//    适配器
    static class FragmentListAdapter extends FragmentStatePagerAdapter{
        /**
         * Holds the pre-built fragments indexed by page. getItem returns these same instances
         * instead of creating new ones, and getCount is their number, here 2.
         */
        private List<Fragment> fragments;

        FragmentListAdapter(FragmentManager fm, List<Fragment> fragments){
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

    private void selectProcessedTab(View view) {
        mViewPager.setCurrentItem(1);
    }

    private void selectWaitTab(View view) {
        mViewPager.setCurrentItem(0);
    }

}
