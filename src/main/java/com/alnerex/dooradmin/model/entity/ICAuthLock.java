/*
 * Wraps one lock record from a LockListResponse together with a selection flag, and reports
 * TYPE_LOCK so the lock can be told apart from other BaseLock entries.
 */
package com.alnerex.dooradmin.model.entity;

import com.alnerex.dooradmin.model.entity.response.LockListResponse;

public class ICAuthLock extends BaseLock {
    private LockListResponse.DataBeanX.DataBean mLock;
    /**
     * Starts false; only setSelected changes it, and the wrapped lock record is never modified
     * here.
     */
    private boolean mSelected;

    public LockListResponse.DataBeanX.DataBean getLock() {
        return mLock;
    }

    public void setLock(LockListResponse.DataBeanX.DataBean lock) {
        this.mLock = lock;
    }

    public boolean isSelected() {
        return mSelected;
    }

    public void setSelected(boolean selected) {
        this.mSelected = selected;
    }

    @Override
    public int getType() {
        return TYPE_LOCK;
    }
}
