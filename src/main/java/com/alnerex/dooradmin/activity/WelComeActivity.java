/*
 * Launch screen that shows a three-page guide on the first run and a timed splash on later runs,
 * both leading to MainActivity. A first_type flag in the "first" preferences decides which one
 * appears, and it is cleared as soon as the guide is built. onCreate must call initViewPager
 * before initPageName, because initPageName uses viewPager and handler. The jump view's click
 * cancels any pending splash post and opens MainActivity at once.
 */
package com.alnerex.dooradmin.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.orhanobut.logger.Logger;

import com.alnerex.dooradmin.R;
import com.alnerex.dooradmin.fragment.WelComeFragment;

import java.util.ArrayList;
import java.util.List;

import me.jessyan.art.mvp.IPresenter;

public class WelComeActivity extends BaseActivity implements View.OnClickListener {
    private SharedPreferences preferences;
    private ViewPager viewPager;
    private Handler handler;

    @Override
    public int getLayoutId(@Nullable Bundle savedInstanceState) {
        // Returns 0 because onCreate sets the layout itself with setContentView.
        return 0;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {

    }

    @Nullable
    @Override
    public IPresenter createPresenter() {
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        // Created before initPageName, which posts the delayed start on it; onClick also clears
        // it.
        handler = new Handler();
        initViewPager();
        initPageName();
    }

    private void initPageName() {
        preferences = getSharedPreferences("first", 0);
        Logger.d("first time ------------> " + preferences.getBoolean("first_type", true));
        if (preferences.getBoolean("first_type", true)) {
            viewPager.setVisibility(View.VISIBLE);
            findViewById(R.id.view_welcome).setVisibility(View.GONE);
            List<Fragment> fragments = new ArrayList<>();
            fragments.add(WelComeFragment.newInstance(R.mipmap.guide_page1, false));
            fragments.add(WelComeFragment.newInstance(R.mipmap.guide_page2, false));
            fragments.add(WelComeFragment.newInstance(R.mipmap.guide_page3, true));
            TitleFragmentPagerAdapter adapter = new TitleFragmentPagerAdapter(getSupportFragmentManager(), fragments);
            viewPager.setAdapter(adapter);
            // The flag is cleared when the guide is built, not when the user finishes it, so
            // leaving mid-guide still skips the guide on the next launch. commit writes
            // synchronously.
            SharedPreferences.Editor edit = preferences.edit();
            edit.putBoolean("first_type", false);
            edit.commit();//提交
        } else {
            viewPager.setVisibility(View.GONE);
            findViewById(R.id.view_welcome).setVisibility(View.VISIBLE);
            // Starts MainActivity after 1000 ms. finish closes this screen so Back does not return
            // to it.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    startActivity(new Intent(WelComeActivity.this, MainActivity.class));
                    finish();
                }
            }, 1000);
        }
    }

    private void initViewPager() {
        viewPager = (ViewPager) findViewById(R.id.viewpager_welcome);
        findViewById(R.id.view_welcome_jump).setOnClickListener(this);
        // A limit of 5 exceeds the three pages, so every guide fragment stays alive once created.
        viewPager.setOffscreenPageLimit(5);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.view_welcome_jump:
                // A null token removes every pending post, so the splash runnable cannot start
                // MainActivity a second time.
                handler.removeCallbacksAndMessages(null);
                startActivity(new Intent(this, MainActivity.class));
                finish();
                break;
        }
    }

    public class TitleFragmentPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragments;

        public TitleFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
            super(fm);
            this.fragments = fragments;
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int i) {
            // An index past the end falls back to the first page. For example, with three
            // fragments, i=3 returns fragment 0.
            return (i < fragments.size()) ? fragments.get(i) : fragments.get(0);
        }

        @Override
        public CharSequence getPageTitle(int i) {
            return null;
        }
    }
}
