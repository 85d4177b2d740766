/*
 * Holds the string keys used for stored preferences and extras, the BLE UUID strings, request
 * codes and small integer codes shared across the app. There is no behavior here. Every member is
 * a compile-time constant, so Java copies the values into the classes that use them. Changing a
 * value changes what is stored or matched everywhere, but only after those classes are rebuilt.
 */
package app.common;

public class AppKeys {

    // SharedPreferences key values
    public static final String tokenKey = "token";
    public static final String userNameKey = "user_name";
    public static final String userPhoneKey = "user_phone";
    public static final String hasOpendoorKey = "has_opendoor";
    public static final String userIdKey = "user_id";

    public static final String expiredTimeKey = "expired_time";
    public static final String communityNameKey = "community_name";
    public static final String versionKey = "version";
    public static final String roomNameKey = "room_name";
    public static final String roomIdKey = "room_id";
    public static final String typeKey = "type";
    public static final String platformKey = "platform";


    public static final String lockVersionKey = "lock_version";
    public static final String communityIdKey = "community_id";
    public static final String communityUnitIdKey = "community_unit_id";


    public static final String communityUnitNameKey = "community_unit_name";
    public static final String communityUnitRoomIdKey = "community_unit_room_id";

    public static final String userTypeKey = "user_type";
    public static final String communityTypeKey = "community_type";


    public static final String jpushContentKey = "jpush_content";

    public static final String streetIdKey = "street_id";
    public static final String communityWholeNameKey = "community_whole_name";
    public static final String streetNameKey = "street_name";
    public static final String unitNameKey = "unit_name";            // 单元名字
    public static final String streetTypeKey = "street_type";
    /**
     * Same string as roomIdKey, so reading or writing through either name touches the same stored
     * entry.
     */
    public static final String roomIdLabelKey = "room_id";

    public static final String requestWxCodeKey = "request_wx_code";
    public static final String firstLaunchKey = "first_launch";
    public static final String bindPhoneKey = "bind_phone";

    /**
     * The two request codes differ, so code that branches on them can tell the two results apart.
     */
    public static final int requestCodeA = 3001;
    public static final int requestCodeB = 3002;


    public static final String userTimeKey = "user_time";
    public static final String lockVersionIdKey = "lock_version_id";


    public static final String bindWechatKey = "bind_wechat";
    public static final String tokenDataKey = "token_data";
    public static final String logInKey = "log_in";
    public static final String upgradeDataKey = "upgrade_data";

    public static final String streetSumIdKey = "street_sumid";
    public static final String streetCommunityTypeKey = "street_communitestype";
    public static final String streetDanyuanIdKey = "street_danyuanid";


    // Extra keys
    public static final String contentKey = "content";


    // BLE


    public static final int codeZeroA = 0;
    public static final int codeOneA = 1;
    public static final int codeTwoA = 2;

    public static final String doorTypeKey = "door_type";
    /**
     * Both UUID strings are in the full 128-bit Bluetooth base form and differ only in their short
     * part.
     */
    public static final String bleNotifyUuid = "0000fff1-0000-1000-8000-00805f9b34fb";
    public static final String bleWriteUuid = "0000fff2-0000-1000-8000-00805f9b34fb";


    /**
     * Same base form as the two UUIDs above, so it is a valid input for UUID.fromString.
     */
    public static final String clientConfigDescriptorUuid = "00002902-0000-1000-8000-00805f9b34fb";
    public static final String remarksKey = "remarks";
    public static final String icCardApplyIdKey = "ic_card_apply_id";

    /**
     * Same string as tokenKey, so this name and tokenKey refer to one stored value.
     */
    public static final String tokenValueKey = "token";
    /**
     * Same string as roomNameKey, so the two names share one stored entry.
     */
    public static final String roomNameLabelKey = "room_name";


    public static final String appName = "Alnerex";

    public static final String volumeKey = "volume";

    public static final int retryLimit = 10;

    /**
     * Holds the same text as appName.
     */
    public static final String appLabel = "Alnerex";


    public static final String userCommunityIdKey = "user_community_id";


    /**
     * These are the same 0, 1 and 2 values as the A set and the C set below. Only the names
     * differ, so a value compared against a constant from another group still matches.
     */
    public static final int codeZeroB = 0;
    public static final int codeOneB = 1;
    public static final int codeTwoB = 2;


    public static final int codeZeroC = 0;
    public static final int codeOneC = 1;
    public static final int codeTwoC = 2;

    /**
     * Only 1 and 2 are defined here, so a 0 compared against this group matches nothing.
     */
    public static final int codeOneD = 1;
    public static final int codeTwoD = 2;

    public static final String guideFlagKey = "guide_flag";
    public static final String hasPermissionKey = "has_permission";


    public static final String readOpenDoorRecordKey = "read_open_door_record";

    public static final String cacheKey = "cache_key";
    public static final String userStateKey = "user_state";

    public static final String userPermissionKey = "user_permission";

}
