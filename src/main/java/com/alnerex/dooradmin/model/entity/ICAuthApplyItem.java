/*
 * Wraps one apply record from an ICAuthResponse so it can sit in one ICAuthBaseItem list beside
 * ICAuthUnitItem headers, with getType reporting TYPE_IC_APPLY.
 */
package com.alnerex.dooradmin.model.entity;

import com.alnerex.dooradmin.model.entity.response.ICAuthResponse;

public class ICAuthApplyItem extends ICAuthBaseItem {
    /**
     * Null until setApplyItem is called.
     */
    private ICAuthResponse.DataBeanX.DataBean mApplyItem;

    public ICAuthResponse.DataBeanX.DataBean getApplyItem() {
        return mApplyItem;
    }

    public void setApplyItem(ICAuthResponse.DataBeanX.DataBean applyItem) {
        this.mApplyItem = applyItem;
    }

    @Override
    public int getType() {
        return TYPE_IC_APPLY;
    }
}
