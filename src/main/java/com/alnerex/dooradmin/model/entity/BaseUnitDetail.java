/*
 * Abstract base for room and user entries in a unit; subclasses return TYPE_ROOM or TYPE_USER from
 * getType.
 */
package com.alnerex.dooradmin.model.entity;

public abstract class BaseUnitDetail {
    public static final int TYPE_ROOM = 0;
    public static final int TYPE_USER = 1;

    public abstract int getType();
}
