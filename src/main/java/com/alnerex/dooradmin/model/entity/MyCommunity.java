/*
 * Wraps one community record from a MyCommunityResponse together with a selection flag for list
 * display.
 */
package com.alnerex.dooradmin.model.entity;

import com.alnerex.dooradmin.model.entity.response.MyCommunityResponse;

public class MyCommunity extends BaseCommunity {
    private MyCommunityResponse.DataBeanX.DataBean mCommunity;
    private boolean mSelected;

    public MyCommunity() {
        // mType is inherited from BaseCommunity; every MyCommunity sets it to 1 on construction,
        // so code that switches on mType sees 1 for these entries.
        mType = 1;
    }

    public boolean isSelected() {
        return mSelected;
    }

    /**
     * Only the flag changes; the wrapped community record stays as set.
     */
    public void setSelected(boolean selected) {
        this.mSelected = selected;
    }

    public MyCommunityResponse.DataBeanX.DataBean getCommunity() {
        return mCommunity;
    }

    public void setCommunity(MyCommunityResponse.DataBeanX.DataBean community) {
        this.mCommunity = community;
    }
}
