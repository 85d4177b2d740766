/*
 * Abstract base for unit and user-auth entries; getType returns a kind code such as TYPE_UNIT or
 * TYPE_USER_AUTH.
 */
package com.alnerex.dooradmin.model.entity;

public abstract class BaseUserAuth {
    public static final int TYPE_UNIT = 0;
    public static final int TYPE_USER_AUTH = 1;

    public abstract int getType();
}
