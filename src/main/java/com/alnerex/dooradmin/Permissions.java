/*
 * Holds the name string of the app's own push-message permission, nested in a push-specific
 * holder.
 */
package com.alnerex.dooradmin;

public final class Permissions {
    public static final class JPushPermissions {
        public static final String jpushMessagePermission = "com.alnerex.dooradmin.permission.JPUSH_MESSAGE";
    }
}
