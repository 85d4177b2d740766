/*
 * BaseShareKey entry holding a single title string, null until it is set.
 */
package com.alnerex.dooradmin.model.entity;

public class ShareTitle extends BaseShareKey {
    private String mShareTitle;

    public String getShareTitle() {
        return mShareTitle;
    }

    public void setShareTitle(String shareTitle) {
        this.mShareTitle = shareTitle;
    }
}
