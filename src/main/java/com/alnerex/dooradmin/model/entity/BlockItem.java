/*
 * Mutable holder for a title, an int image value and a count. The no-argument constructor leaves
 * the title null and both ints at zero until the setters run.
 */
package com.alnerex.dooradmin.model.entity;

public class BlockItem {
    private int mImageRes;
    private String mTitle;
    private int mCount;

    public BlockItem() {
    }

    /**
     * The parameters run title, image, count, not in field order; swapping the two int arguments
     * still compiles, so check the order at call sites.
     */
    public BlockItem(String title,int imageRes,int count) {
        mImageRes = imageRes;
        mTitle = title;
        mCount = count;
    }

    public String getTitle() {
        return mTitle;
    }

    public void setTitle(String mTitle) {
        this.mTitle = mTitle;
    }

    public int getImageRes() {
        return mImageRes;
    }

    public void setImageRes(int mImageRes) {
        this.mImageRes = mImageRes;
    }

    public int getCount() {
        return mCount;
    }

    public void setCount(int mCount) {
        this.mCount = mCount;
    }
}
