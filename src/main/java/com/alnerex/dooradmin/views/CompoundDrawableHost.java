/*
 * Declares how a view helper exposes the target compound-drawable size and accepts vector resource
 * ids for the start, end, top and bottom sides.
 */
package com.alnerex.dooradmin.views;

import android.support.annotation.DrawableRes;

public interface CompoundDrawableHost {
    /**
     * Id meaning "no drawable for this side"; TextViewDrawableHelper skips any side whose id
     * equals this value.
     */
    int UNSET_ID = -1;

    int getCompoundDrawableHeight();

    int getCompoundDrawableWidth();

    void setDrawableStartVectorId(@DrawableRes int id);

    void setDrawableEndVectorId(@DrawableRes int id);

    void setDrawableTopVectorId(@DrawableRes int id);

    void setDrawableBottomVectorId(@DrawableRes int id);
}
