/*
 * Holds the row-type int that subclasses assign and that getType exposes to the list.
 */
package com.alnerex.dooradmin.model.entity;

/**
 * Row of the "my communities" list. getType picks the row: 0 for an Address header, 1 for a
 * MyCommunity.
 */
public abstract class BaseCommunity {
    protected int mType;

    public int getType() {
        return mType;
    }
}
