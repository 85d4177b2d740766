/*
 * Shows three pages of user-authorisation lists in a swipeable pager. The pages are driven by
 * three tab frames and a title action. The community ids come from the launching intent, or from
 * stored community preferences when the intent has none, and are handed to every page. A page
 * change, whether from a swipe or a tab tap, goes through onPageSelected, which highlights the
 * matching tab and shows the title action only on page 1. Tapping the title action flips its label
 * and sends a mode message to the page 1 fragment.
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
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.common.CommunityPrefs;

import butterknife.BindView;

import com.alnerex.dooradmin.R;
import com.alnerex.dooradmin.fragment.UserAuthFragment;
import com.alnerex.dooradmin.presenters.ManagePresenter;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.art.mvp.IPresenter;
import me.jessyan.art.mvp.IView;
import me.jessyan.art.mvp.Message;

public class UserAuthActivity extends BaseActivity implements IView {

    @BindView(R.id.view_pager)
    ViewPager mViewPager;

    @BindView(R.id.fl_wait)
    FrameLayout mFlWait;
    @BindView(R.id.fl_auth)
    FrameLayout mFlAuth;
    @BindView(R.id.fl_reject)
    FrameLayout mFlReject;

    @BindView(R.id.view_wait)
    View mViewWait;
    @BindView(R.id.view_auth)
    View mViewAuth;
    @BindView(R.id.view_reject)
    View mViewReject;

    @BindView(R.id.tv_title_right)
    TextView mTvRightTitle;

    @BindView(R.id.tv_wait)
    TextView mTvWait;
    @BindView(R.id.tv_auth)
    TextView mTvAuth;
    @BindView(R.id.tv_reject)
    TextView mTvReject;

    /**
     * Index of the page last handled by onPageSelected. It starts at 0, so selecting page 0 again
     * does nothing until another page has been selected.
     */
    private int currentPosition;


    /**
     * Both ids are passed unchanged to all three fragments as strings.
     */
    private String communityId, communityUnitId;

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        return R.layout.activity_user_auth;
    }

    @Nullable
    @Override
    public IPresenter createPresenter() {
        // The presenter comes from initPageName, which returns null, so this screen runs with no
        // presenter.
        return initPageName();
    }

    @Nullable
    public ManagePresenter initPageName() {
        return null;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

        communityId = getIntent().getStringExtra("c_id");
        communityUnitId = getIntent().getStringExtra("c_u_id");

        // Only communityId decides the fallback, and when it is empty both ids are replaced. For
        // example, an intent with no "c_id" but "c_u_id" = "5" still ends up with the unit id
        // taken from preferences.
        if (TextUtils.isEmpty(communityId)) {
            communityId = String.valueOf(CommunityPrefs.getCommunityId());
            communityUnitId = String.valueOf(CommunityPrefs.getCommunityUnitId());
        }

        // The three fragments differ only in user_auth_type. The values 0, 1 and 2 equal their
        // page indexes, which the tabs map as wait, auth and reject.
        UserAuthFragment userAuthFragment1 = new UserAuthFragment();
        Bundle bundle1 = new Bundle();
        bundle1.putInt("user_auth_type", 0);
        bundle1.putString("community_id", communityId);
        bundle1.putString("community_unit_id", communityUnitId);

        userAuthFragment1.setArguments(bundle1);

        UserAuthFragment userAuthFragment2 = new UserAuthFragment();
        Bundle bundle2 = new Bundle();
        bundle2.putInt("user_auth_type", 1);
        bundle2.putString("community_id", communityId);
        bundle2.putString("community_unit_id", communityUnitId);

        userAuthFragment2.setArguments(bundle2);


        UserAuthFragment userAuthFragment3 = new UserAuthFragment();
        Bundle bundle3 = new Bundle();
        bundle3.putInt("user_auth_type", 2);
        bundle3.putString("community_id", communityId);
        bundle3.putString("community_unit_id", communityUnitId);
        userAuthFragment3.setArguments(bundle3);


        List<Fragment> list = new ArrayList<>();
        list.add(userAuthFragment1);
        list.add(userAuthFragment2);
        list.add(userAuthFragment3);

        // The adapter is given the same list object the title listener reads, so fragments the
        // adapter writes back are visible to that listener.
        PageAdapter pageAdapter = new PageAdapter(getSupportFragmentManager(), list);
        mViewPager.setAdapter(pageAdapter);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

                if (currentPosition != position) {
                    updateTabHighlight(position);
                    currentPosition = position;
                    // The title action is wired to the page 1 fragment only, so it is shown only on
                    // page 1.
                    if (position==1){
                        mTvRightTitle.setVisibility(View.VISIBLE);
                    }else {
                        mTvRightTitle.setVisibility(View.GONE);
                    }
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        // With three pages, a limit of 2 keeps every page alive from any position. From page 0,
        // pages 1 and 2 are both within two steps, so no fragment state is torn down while
        // swiping.
        mViewPager.setOffscreenPageLimit(2);

        // Each tab only moves the pager. Highlighting and title visibility follow through
        // onPageSelected.
        mFlAuth.setOnClickListener(view -> showAuthTab(view));
        mFlWait.setOnClickListener(view -> showWaitTab(view));
        mFlReject.setOnClickListener(view -> showRejectTab(view));


        mTvRightTitle.setText("移除用户");
        // This listener reads the page 1 fragment the adapter currently shows, and that page
        // receives the toggle events.
        mTvRightTitle.setOnClickListener(view -> toggleRemoveMode((UserAuthFragment) list.get(1),view));
    }

    private void showAuthTab(View view){
        mViewPager.setCurrentItem(1);
    }

    private void showWaitTab(View view){
        mViewPager.setCurrentItem(0);
    }

    private void showRejectTab(View view){
        mViewPager.setCurrentItem(2);
    }
    /**
     * The label text itself holds the mode. If it currently reads the cancel label, it is reset
     * and what=0 is sent; otherwise it switches to the cancel label and what=1 is sent.
     */
    private void toggleRemoveMode(UserAuthFragment userAuthFragment,View view) {
        if (mTvRightTitle.getText().toString().equals("取消")) {
            mTvRightTitle.setText("移除用户");
            // Message.obtain takes a message from the library's pool rather than constructing a
            // new one.
            Message msg = Message.obtain();
            msg.what = 0;
            userAuthFragment.setData(msg);
        } else {
            mTvRightTitle.setText("取消");
            Message msg = Message.obtain();
            msg.what = 1;
            userAuthFragment.setData(msg);
        }
    }

    /**
     * Each tab gets the accent colour and a visible underline only when its index matches. For
     * position 2, only the reject text is accented and only mViewReject is visible.
     */
    private void updateTabHighlight(int position) {
        mTvWait.setTextColor(position == 0 ? getResources().getColor(R.color.colorAccent) : Color.BLACK);
        mViewWait.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
        mTvAuth.setTextColor(position == 1 ? getResources().getColor(R.color.colorAccent) : Color.BLACK);
        mViewAuth.setVisibility(position == 1 ? View.VISIBLE : View.GONE);
        mTvReject.setTextColor(position == 2 ? getResources().getColor(R.color.colorAccent) : Color.BLACK);
        mViewReject.setVisibility(position == 2 ? View.VISIBLE : View.GONE);
    }


    /**
     * The IView callbacks are empty, so messages sent to this activity have no effect.
     */
    @Override
    public void showMessage(@NonNull String message) {
    }

    @Override
    public void handleMessage(@NonNull Message msg) {

    }

    /**
     * Serves the prebuilt fragment list in order. getItem returns the same instances and never
     * creates new ones; instantiateItem writes back the fragment it shows, which after a
     * recreation is the one the manager restored.
     */
    class PageAdapter extends FragmentStatePagerAdapter {

        /**
         * This is the list built in initData, not a copy, and instantiateItem overwrites its
         * entries.
         */
        private List<Fragment> fragments;

        PageAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public Fragment getItem(int position) {
            return this.fragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The superclass returns the fragment the manager already holds for this position when
            // one exists, and otherwise calls getItem.
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            this.fragments.set(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            return this.fragments.size();
        }
    }
}
