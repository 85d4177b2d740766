/*
 * Wraps one child record from a ShareDoorsResponse with a selection flag; as a BaseShareKey it can
 * share a list with ShareKeyTitle and ShareTitle entries.
 */
package com.alnerex.dooradmin.model.entity;

import com.alnerex.dooradmin.model.entity.response.ShareDoorsResponse;

public class ShareKey extends BaseShareKey {
    private ShareDoorsResponse.DataBean.ChildrenBean mKey;
    /**
     * Starts false and changes only through setSelected.
     */
    private boolean mSelected;

    public boolean isSelected() {
        return mSelected;
    }

    public void setSelected(boolean selected) {
        this.mSelected = selected;
    }

    public ShareDoorsResponse.DataBean.ChildrenBean getKey() {
        return mKey;
    }

    public void setKey(ShareDoorsResponse.DataBean.ChildrenBean key) {
        this.mKey = key;
    }
}
