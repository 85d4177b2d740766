/*
 * Unit name header in an ICAuthBaseItem list; getType reports TYPE_UNIT, unlike apply entries.
 */
package com.alnerex.dooradmin.model.entity;

public class ICAuthUnitItem extends ICAuthBaseItem {
    private String mUnitName;

    public String getUnitName() {
        return mUnitName;
    }

    public void setUnitName(String unitName) {
        this.mUnitName = unitName;
    }

    @Override
    public int getType() {
        return TYPE_UNIT;
    }
}
