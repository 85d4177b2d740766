/*
 * Fixed build constants for the app: its application id, a release build type, an empty flavor,
 * the version code and name, and debug and logging flags that are both off.
 */
package com.alnerex.dooradmin;

public final class AppBuildInfo {
    public static final String applicationId = "com.alnerex.dooradmin";
    public static final String buildType = "release";
    public static final String flavor = "";
    public static final int versionCode = 72;
    public static final String versionName = "1.1.9.1";
    public static final boolean debug = false;
    public static final boolean logEnabled = false;
}
