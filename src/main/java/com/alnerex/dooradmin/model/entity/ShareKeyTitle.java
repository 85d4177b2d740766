/*
 * BaseShareKey entry that carries only a title string, null until setShareKeyTitle is called.
 */
package com.alnerex.dooradmin.model.entity;

public class ShareKeyTitle extends BaseShareKey {
    private String mShareKeyTitle;

    public String getShareKeyTitle() {
        return mShareKeyTitle;
    }

    public void setShareKeyTitle(String shareKeyTitle) {
        this.mShareKeyTitle = shareKeyTitle;
    }
}
