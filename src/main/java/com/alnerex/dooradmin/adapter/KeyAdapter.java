package com.alnerex.dooradmin.adapter;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.List;

/**
 * 钥匙详情表适配相关工具
 */
public class KeyAdapter extends FragmentStatePagerAdapter {
    /**
     * A reference to the manager is kept so pages can be removed from it directly in
     * notifyDataSetChanged.
     */
    private FragmentManager fragmentManager;

    private List<Fragment> fragments;

    public KeyAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragmentManager = fm;
        this.fragments = fragments;
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }

    @Override
    public Fragment getItem(int position) {

        // A position past the end of the list falls back to the first fragment instead of
        // throwing.
        return position < this.fragments.size() ? this.fragments.get(position) : this.fragments.get(0);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // The superclass removes the fragment and keeps its saved state, so a page that scrolls
        // back into view is produced again by getItem.
        super.destroyItem(container, position, object);
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        this.fragmentManager.getFragments().clear();
    }
}
