/*
 * Serves three given fragments as fixed pages of a ViewPager: position 0 is the home fragment, 1
 * the block fragment and 2 the user fragment.
 */
package com.alnerex.dooradmin.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.alnerex.dooradmin.fragment.BlockFragment;
import com.alnerex.dooradmin.fragment.HomeFragment;
import com.alnerex.dooradmin.fragment.UserFragment;

public class MianAdapter extends FragmentPagerAdapter {

    HomeFragment homeFragment;
    BlockFragment blockFragment;
    UserFragment userFragment;
    @Override
    public Fragment getItem(int position) {
        Fragment f = null;
        // getCount is 3, so only positions 0 to 2 are requested; any other position would return
        // null.
        switch (position){
            case 0:
                f = homeFragment;
                break;
            case 1:
                f = blockFragment;
                break;
            case 2:
                f = userFragment;
                break;
        }
        return f;
    }


    public MianAdapter(FragmentManager fm,HomeFragment homeFragment,BlockFragment blockFragment,UserFragment userFragment) {
        super(fm);
        this.homeFragment = homeFragment;
        this.blockFragment = blockFragment;
        this.userFragment = userFragment;
    }


    /**
     * Delegates to FragmentPagerAdapter, which detaches rather than removes the fragment, so
     * getItem is not called again for a page whose fragment the manager still holds.
     */
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
    }

    @Override
    public int getCount() {
        return 3;
    }

}
