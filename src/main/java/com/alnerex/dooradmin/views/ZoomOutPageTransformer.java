package com.alnerex.dooradmin.views;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * A ViewPager transform that scales pages from 1.2 at the centre down to 0.5 at one page away and
 * beyond, and nudges scaled pages slightly toward the centre.
 */
public class ZoomOutPageTransformer implements ViewPager.PageTransformer{
    private static final float MIN_SCALE = 0.5f;
    private static final float MAX_SCALE = 1.2f;

    @Override
    public void transformPage(View page, float position){
        // Pages more than one page to the left sit at the minimum scale.
        if(position < -1){
            page.setScaleX(MIN_SCALE);
            page.setScaleY(MIN_SCALE);
        }else if(position <= 1){
            // Linear in distance from centre: position 0 gives 1.2, ±0.5 gives 0.5 + 0.5 × 0.7 =
            // 0.85, and ±1 gives 0.5.
            float scaleFactor = MIN_SCALE + (1 - Math.abs(position)) * (MAX_SCALE - MIN_SCALE);
            page.setScaleX(scaleFactor);
            if(position > 0){
                // Shifts the page toward the centre by twice the scale in pixels, e.g. 1.7 px at
                // scale 0.85.
                page.setTranslationX(-scaleFactor * 2);
            }else if (position < 0){
                page.setTranslationX(scaleFactor * 2);
            }

            page.setScaleY(scaleFactor);
        }else{
            // Pages more than one page to the right also get the minimum scale.
            page.setScaleX(MIN_SCALE);
            page.setScaleY(MIN_SCALE);
        }
    }
}
