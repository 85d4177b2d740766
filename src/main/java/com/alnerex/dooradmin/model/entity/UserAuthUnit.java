/*
 * Stores the unit's name in one mutable string, which is null until setName runs; the getType
 * override fixes the row type.
 */
package com.alnerex.dooradmin.model.entity;

/**
 * Unit header above the residents of one unit. getType is always TYPE_UNIT.
 */
public class UserAuthUnit extends BaseUserAuth {
    private String mName;

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        this.mName = name;
    }

    @Override
    public int getType() {
        return TYPE_UNIT;
    }
}
