/*
 * Abstract base for mixed IC auth list entries, told apart by TYPE_UNIT and TYPE_IC_APPLY.
 */
package com.alnerex.dooradmin.model.entity;

public abstract class ICAuthBaseItem {
    public static final int TYPE_UNIT = 0;
    public static final int TYPE_IC_APPLY = 1;

    public abstract int getType();
}
