/*
 * Static getters and setters over the default SPUtils SharedPreferences instance, covering the
 * current community, unit, user type, permissions, lock version, volume and a few UI flags. Each
 * value lives under a fixed string key. Setters that pass true as the third argument ask SPUtils
 * to commit synchronously; the others use the two-argument put. Getters without an explicit
 * default fall back to the SPUtils defaults.
 */
package app.common;

import com.blankj.utilcode.util.SPUtils;

public class CommunityPrefs {

    /**
     * Returns 0 when no community has been stored.
     */
    public static long getCommunityId() {
        return SPUtils.getInstance().getLong("community_id", 0L);
    }

    /**
     * With no default given, SPUtils returns -1 when the key is unset. The same applies to the
     * unit id, user type, has_permission, read_open_door_record and user_permission getters.
     */
    public static int getCommunityType() {
        return SPUtils.getInstance().getInt("community_type");
    }

    public static long getCommunityUnitId() {
        return SPUtils.getInstance().getLong("community_unit_id");
    }

    public static int getUserType() {
        return SPUtils.getInstance().getInt("user_type");
    }

    public static String getCommunityName() {
        // With no default given, SPUtils returns an empty string when unset.
        return SPUtils.getInstance().getString("community_name");
    }

    public static int getHasPermission() {
        return SPUtils.getInstance().getInt("has_permission");
    }

    /**
     * Lets the caller choose the fallback instead of -1.
     */
    public static int getHasPermissionOrDefault(int _default) {
        return SPUtils.getInstance().getInt("has_permission", _default);
    }

    /**
     * Returns 1 until setLockVersion stores another value.
     */
    public static int getLockVersion() {
        return SPUtils.getInstance().getInt("lock_version", 1);
    }

    public static boolean isFirstLaunch() {
        // Stays true until markFirstLaunchDone writes false.
        return SPUtils.getInstance().getBoolean("first_launch", true);
    }

    public static void markFirstLaunchDone() {
        SPUtils.getInstance().put("first_launch", false, true);
    }

    public static void setLockVersion(int type) {
        SPUtils.getInstance().put("lock_version", type, true);
    }

    public static void setCommunityId(long communityId) {
        SPUtils.getInstance().put("community_id", communityId, true);
    }

    public static void setCommunityUnitId(long communityUnitId) {
        SPUtils.getInstance().put("community_unit_id", communityUnitId, true);
    }

    public static void setCommunityType(int type) {
        SPUtils.getInstance().put("community_type", type, true);
    }

    public static void setUserType(int type) {
        SPUtils.getInstance().put("user_type", type, true);
    }

    public static void setCommunityName(String name) {
        SPUtils.getInstance().put("community_name", name, true);
    }

    public static void setCommunityWholeName(String name) {
        // Written with the two-argument put; the getter below returns "" when it was never set.
        SPUtils.getInstance().put("community_whole_name", name);
    }

    public static String getCommunityWholeName() {
        return SPUtils.getInstance().getString("community_whole_name", "");
    }


    /**
     * Clears every key in this preferences file, including the community id, token-like cache key
     * and first-launch flag. resetSession only chooses between a synchronous commit and an
     * asynchronous apply.
     */
    public static void setSessionFlag(boolean resetSession) {
        SPUtils.getInstance().clear(resetSession);
    }

    public static void setCacheKey(String key) {
        SPUtils.getInstance().put("cache_key", key);
    }

    public static String getCacheKey() {
        return SPUtils.getInstance().getString("cache_key");
    }

    public static void markKey(String key) {
        // Stores true under an arbitrary key. hasKey only tests presence, so a key holding any
        // value counts as set.
        SPUtils.getInstance().put(key, true);
    }

    public static boolean hasKey(String key) {
        return SPUtils.getInstance().contains(key);
    }

    public static void setCommunityUnitName(String name) {
        SPUtils.getInstance().put("community_unit_name", name);
    }

    public static String getCommunityUnitName() {
        return SPUtils.getInstance().getString("community_unit_name", "");
    }

    public static boolean isGuideEnabled() {
        // Guide is on by default until disableGuide writes false.
        return SPUtils.getInstance().getBoolean("guide_flag", true);
    }

    public static void disableGuide() {
        SPUtils.getInstance().put("guide_flag", false);
    }

    public static int getReadOpenDoorRecord() {
        return SPUtils.getInstance().getInt("read_open_door_record");
    }

    public static void setReadOpenDoorRecord(int has) {
        SPUtils.getInstance().put("read_open_door_record", has);
    }

    public static void setUserPermission(int permission) {
        SPUtils.getInstance().put("user_permission", permission);
    }

    public static int getUserPermission() {
        return SPUtils.getInstance().getInt("user_permission");
    }

    public static int getVolume() {
        // Returns 0 when no volume was saved.
        return SPUtils.getInstance().getInt("volume", 0);
    }

    public static void setVolume(int volume) {
        SPUtils.getInstance().put("volume", volume);
    }
}
