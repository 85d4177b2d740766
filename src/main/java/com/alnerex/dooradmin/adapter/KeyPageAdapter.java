/*
 * Pages a fixed list of pre-built views in a ViewPager and uses each view itself as the page key.
 * instantiateItem adds the view to the container and attaches a click handler that logs the tap
 * and passes the page position to the optional listener. destroyItem detaches the view again, so
 * each view sits in the container only while its page is live.
 */
package com.alnerex.dooradmin.adapter;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.orhanobut.logger.Logger;

import java.util.List;

public class KeyPageAdapter extends PagerAdapter {
    private List<View> pages;

    private PageItemClickListener itemListener;

    public KeyPageAdapter(List<View> pages) {
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The identity check works because instantiateItem returns the page view itself as the key
        // object.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        View view = this.pages.get(position);
        container.addView(view);
        // The handler is set again on every instantiation and captures that page's position.
        view.setOnClickListener((v) -> {
            this.handleItemClick(position, v);
        });
        return view;
    }

    private void handleItemClick(int position, View v) {
        Logger.d((Object) ("on item click ----> " + position + ", listener ---> " +
                this.itemListener));
        if (this.itemListener != null) {
            this.itemListener.onItemClick(position);
        }
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    public void setOnItemClickListener(PageItemClickListener listener) {
        this.itemListener = listener;
    }

    public interface PageItemClickListener {
        void onItemClick(int position);
    }
}
