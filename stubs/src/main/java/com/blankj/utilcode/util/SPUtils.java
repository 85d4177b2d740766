// Stand-in for the utilcode library (com.blankj:utilcode, not served): one SharedPreferences file.
// A trailing true on put/clear writes synchronously (commit), otherwise asynchronously (apply).
// Absent keys read as -1 (int, long), "" (String) unless the caller gives a default.
package com.blankj.utilcode.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Only the file named spUtils, opened in private mode, can be reached here, whereas the library's
 * SPUtils also returns instances for other file names and modes and offers members such as
 * getFloat and remove, which this stub does not have.
 */
public final class SPUtils {

    private static final String DEFAULT_NAME = "spUtils";
    private static SPUtils instance;

    private final Context app;
    private final SharedPreferences sp;

    private SPUtils(Context app) {
        this.app = app;
        this.sp = app.getSharedPreferences(DEFAULT_NAME, Context.MODE_PRIVATE);
    }

    // A new instance when the Application changes (each Robolectric test has its own).
    public static synchronized SPUtils getInstance() {
        if (instance == null || instance.app != Utils.getApp()) {
            instance = new SPUtils(Utils.getApp());
        }
        return instance;
    }

    private static void write(SharedPreferences.Editor editor, boolean isCommit) {
        if (isCommit) {
            editor.commit();
        } else {
            editor.apply();
        }
    }

    public void put(String key, String value) {
        put(key, value, false);
    }

    public void put(String key, String value, boolean isCommit) {
        write(sp.edit().putString(key, value), isCommit);
    }

    public void put(String key, int value) {
        put(key, value, false);
    }

    public void put(String key, int value, boolean isCommit) {
        write(sp.edit().putInt(key, value), isCommit);
    }

    public void put(String key, long value) {
        put(key, value, false);
    }

    public void put(String key, long value, boolean isCommit) {
        write(sp.edit().putLong(key, value), isCommit);
    }

    public void put(String key, boolean value) {
        put(key, value, false);
    }

    public void put(String key, boolean value, boolean isCommit) {
        write(sp.edit().putBoolean(key, value), isCommit);
    }

    public String getString(String key) {
        return getString(key, "");
    }

    public String getString(String key, String defaultValue) {
        return sp.getString(key, defaultValue);
    }

    public int getInt(String key) {
        return getInt(key, -1);
    }

    public int getInt(String key, int defaultValue) {
        return sp.getInt(key, defaultValue);
    }

    public long getLong(String key) {
        return getLong(key, -1L);
    }

    public long getLong(String key, long defaultValue) {
        return sp.getLong(key, defaultValue);
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return sp.getBoolean(key, defaultValue);
    }

    public boolean contains(String key) {
        return sp.contains(key);
    }

    public void clear(boolean isCommit) {
        write(sp.edit().clear(), isCommit);
    }
}
