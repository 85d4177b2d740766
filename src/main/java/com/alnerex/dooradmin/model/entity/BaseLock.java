/*
 * Abstract base for list items that report a kind code through getType, compared against
 * TYPE_COMMUNITY and TYPE_LOCK.
 */
package com.alnerex.dooradmin.model.entity;

public abstract class BaseLock {
    public static final int TYPE_COMMUNITY = 0;
    public static final int TYPE_LOCK = 1;

    public abstract int getType();
}
