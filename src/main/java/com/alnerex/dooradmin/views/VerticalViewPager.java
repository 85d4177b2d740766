/*
 * Touch events pass through swapXY before ViewPager sees them, and VerticalPageTransformer,
 * installed in the constructor, repositions each page as it scrolls. Together the two turn
 * horizontal paging into vertical paging.
 */
package com.alnerex.dooradmin.views;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A ViewPager that pages up and down: touches reach ViewPager with x and y swapped, and each page
 * is moved back under the pager and shifted vertically by its position.
 */
public class VerticalViewPager extends ViewPager {

    public VerticalViewPager(Context context) {
        this(context, null);
    }

    public VerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(true, new VerticalPageTransformer());
        // No overscroll effect is shown at the first or last page.
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    /**
     * Maps a vertical swipe onto the horizontal axis ViewPager reads, scaled to the pager's size.
     */
    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        // Before the first layout, width and height are 0, and dividing by them would give NaN or
        // infinity, so the event passes through unchanged.
        if (width == 0 || height == 0) {
            return ev;
        }
        float newX = (ev.getY() / height) * width;
        float newY = (ev.getX() / width) * height;
        // setLocation changes ev itself, and applying the swap twice restores it. On a 1080x1920
        // pager, (270, 1440) becomes (810, 480), and the second swap gives (270, 1440) again.
        ev.setLocation(newX, newY);
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        // Children get the event with its own coordinates back.
        swapXY(ev);
        return intercepted;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // The event is left swapped after this call.
        return super.onTouchEvent(swapXY(ev));
    }

    private static class VerticalPageTransformer implements PageTransformer {
        @Override
        public void transformPage(View page, float position) {
            if (position < -1 || position > 1) {
                // Off screen.
                page.setAlpha(0f);
            } else {
                page.setAlpha(1f);
                // Undo ViewPager's horizontal slide, then slide by the same fraction vertically.
                page.setTranslationX(page.getWidth() * -position);
                page.setTranslationY(position * page.getHeight());
            }
        }
    }
}
