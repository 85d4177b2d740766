/*
 * Collects the server addresses used by the app as string constants, plus a few int mode codes and
 * spare host names. Every endpoint string is PROD_HOST followed by a path, so changing PROD_HOST
 * moves all of them at once, while DEV_HOST and PRE_HOST feed none of them. All are compile-time
 * constants, so javac copies their values into any class that reads them, and such classes must be
 * recompiled after an edit. HttpHelper.getData builds PROD_HOST plus "/user-community/power-info"
 * itself and compares it with the request url, so that path text must stay equal to POWER_INFO for
 * its special case to fire.
 */
package api;

public class ApiUrl {

    /**
     * The three mode codes are plain ints kept apart from the URLs; no constant in this class is
     * derived from them.
     */
    public static final int MODE_NONE = 0;
    public static final int MODE_ONE = 1;
    public static final int MODE_TWO = 2;

    /**
     * Holds 2, the same as MODE_TWO, so the two names cannot be told apart at run time and cannot
     * both be case labels in one switch, which javac rejects as a duplicate.
     */
    public static final int MODE_TWO_ALT = 2;

    /**
     * Both hosts are defined but no endpoint in this class is built from them; only PROD_HOST is
     * concatenated below.
     */
    public static final String DEV_HOST = "http://dev.api.example";
    public static final String PRE_HOST = "http://pre.api.example";

    /**
     * Base of every endpoint below; it has no trailing slash because each path appended to it
     * begins with one.
     */
    public static final String PROD_HOST = "https://api.example";
    /**
     * Refers to PROD_HOST, so it always equals the production host and changes with it.
     */
    public static final String PROD_HOST_ALT = PROD_HOST;


    public static final String NOTICE = PROD_HOST + "/notice";
    public static final String FEEDBACK = PROD_HOST + "/feedback";
    public static final String COMMUNITIES = PROD_HOST + "/communites";
    public static final String BIND_OPEN_WECHAT = PROD_HOST + "/login/bind-open-wechat-property";
    public static final String FEEDBACK_COMMUNITY_ALL = PROD_HOST + "/feedback/community-all";
    public static final String MODIFY_FEEDBACK = PROD_HOST + "/feedback/modify";
    public static final String LIST_AREA_ALT = PROD_HOST + "/community/list-area";
    public static final String GET_SUPERIOR_INFO = PROD_HOST + "/user-community/get-superior-info";

    public static final String COMMUNITY_SEARCH = PROD_HOST + "/address/community-search";
    /**
     * UPDATE_USER_COMMUNITY_ALT holds this same address, so either name reaches the same endpoint.
     */
    public static final String UPDATE_USER_COMMUNITY = PROD_HOST + "/user-community/update";
    public static final String COMMUNITY_DETAIL = PROD_HOST + "/community/detail";
    public static final String COMMUNITY_UNITS = PROD_HOST + "/address/community-units";
    public static final String COMMUNITY_UNIT_ROOMS = PROD_HOST + "/address/community-unit-rooms";
    public static final String APPLY_CONFIG = PROD_HOST + "/user-community/apply-config";
    public static final String APPLY_COMMUNITY = PROD_HOST + "/user-community/apply";
    public static final String KEY_ALL = PROD_HOST + "/key-all";
    public static final String USER_COMMUNITY = PROD_HOST + "/user-community";
    public static final String HELPER = PROD_HOST + "/public/helper";

    public static final String GET_TYPE_PROPERTY = PROD_HOST + "/user-community/get-type-property";

    public static final String SHARE_DOOR_FROM_LISTS = PROD_HOST + "/log/share-door/from-lists";
    public static final String NOTICE_HISTORY_LIST = PROD_HOST + "/notice/history-list";
    public static final String NEAR_COMMUNITIES = PROD_HOST + "/community/near-communities";
    public static final String PASS_COMMUNITY = PROD_HOST + "/user-community/pass";
    public static final String VERSION = PROD_HOST + "/public/version";
    public static final String ROOM_USER_MAP = PROD_HOST + "/user-community/room-user-map";
    public static final String UPGRADE_REPORT = PROD_HOST + "/lock/upgrade-report";

    public static final String SHARE_DOOR = PROD_HOST + "/share-door";
    public static final String FIND_COMMUNITY_UNIT = PROD_HOST + "/address/find-community-unit";
    public static final String FIND_COMMUNITY_UNIT_ROOM = PROD_HOST + "/address/find-community-unit-room";
    public static final String REFUSE_COMMUNITY = PROD_HOST + "/user-community/refuse";
    public static final String IC_CARD_APPLY_CONFIG = PROD_HOST + "/ic-card/apply-config";
    public static final String IC_CARD_APPLY = PROD_HOST + "/ic-card/apply";
    public static final String IC_CARD_APPLY_LISTS = PROD_HOST + "/ic-card/apply-lists";

    public static final String ADD_COMMUNITY = PROD_HOST + "/property/addCommunity";
    public static final String GET_NEW_PROPERTY_NOTICE = PROD_HOST + "/notice/get-new-property-notice";
    public static final String GET_ADMIN_FOR_AREA = PROD_HOST + "/user-community/get-admin-for-area";
    public static final String SET_ADMIN_FOR_NOTICE = PROD_HOST + "/user-community/set-admin-for-notice";
    public static final String LIST_AREA = PROD_HOST + "/community/list-area";
    public static final String ADD_USER_COMMUNITY_VALIDATE = PROD_HOST + "/user-community/add-user-community-validate";
    public static final String UPDATE_USER_COMMUNITY_ALT = PROD_HOST + "/user-community/update";
    public static final String NO_FROZEN = PROD_HOST + "/user-community/no-frozen";
    public static final String GET_ABOUT_ALL_NAME = PROD_HOST + "/community/get-about-all-name";
    public static final String GET_LOCK_DATA_BY_AREA = PROD_HOST + "/ic-card/get-lock-data-by-area";
    public static final String GET_FEEDBACK_DETAIL = PROD_HOST + "/feedback/get-feedback-detail";
    public static final String COMMUNITY_INFO = PROD_HOST + "/community/info";
    public static final String UPDATE_NOTICE_CLASS = PROD_HOST + "/notice/update-new-notice-class";
    public static final String IC_CARD_APPLY_IS_HANDLE = PROD_HOST + "/ic-card/apply-is-handle";


    //获取语音播报文件
    public static final String AUDIO = PROD_HOST + "/audio/audio";
    //获取OTA升级接口
    public static final String LOCK_UPGRADE = PROD_HOST + "/lock-upgrade";
    //获取OTA升级包URL接口
    public static final String LOCK_UPGRADE_PACK_URL = PROD_HOST + "/lock-upgrade-pack/url/";
    //OTA升级回调接口
    public static final String LOCK_UPGRADE_CALLBACK = PROD_HOST + "/lock-upgrade/callback/";
    //OTA升级时一些情况的上报
    public static final String UPGRADE_LOCK_ERROR_ALT =  PROD_HOST + "/lock/upgrade-lock-error";
    public static final String LOCK_UPGRADE_ERROR = PROD_HOST + "/lock-upgrade/error-upgrade/";
    public static final String LOCK_STORE = PROD_HOST + "/lock/store";
    public static final String UPDATE_LOCK_IDENTIFIER = PROD_HOST + "/lock/update-identifier/";
    public static final String INSTALL_LOCK_ERROR = PROD_HOST + "/lock/install-lock-error";
    public static final String UPDATE_LOCK_VERSION =PROD_HOST + "/lock/update-version/";
    public static final String UPDATE_LOCK_SHOW_TYPE =PROD_HOST + "/lock/update-show-type/";

    public static final String IS_NEED_LOCATE = PROD_HOST + "/option-config/is-need-locate";

    public static final String ADD_USER_ADMIN = PROD_HOST + "/property/addUserAdmin";

    public static final String DELETE_USER_COMMUNITY = PROD_HOST + "/user-community/delete";

    public static final String IS_REMARK_EMPTY = PROD_HOST + "/lock/is-remark-able-empty";
    public static final String HARDWARE_UPGRADE_LIST = PROD_HOST + "/lock/hardware-upgrade-list";

    /**
     * Holds the same address as UPGRADE_LOCK_ERROR_ALT above, the entry described there as the OTA
     * report endpoint.
     */
    public static final String UPGRADE_LOCK_ERROR =  PROD_HOST + "/lock/upgrade-lock-error";

    public static final String GET_USER_BY_MOBILE =  PROD_HOST + "/user/get-by-mobile";

    public static final String SHARE_DOOR_LIST = PROD_HOST + "/share-door-list";

    public static final String GET_CONFIG = PROD_HOST + "/option-config/get-config";


    public static final String PERMISSION_MANAGERS = PROD_HOST + "/permission/managers";

    public static final String PERMISSION_ADD = PROD_HOST + "/permission/add";

    public static final String OPEN_DOOR_COMMUNITY_LOG =  PROD_HOST + "/log/open-door/community";


    public static final String OPEN_DOOR_SCREEN_LOG = PROD_HOST + "/log/open-door/screen";


    public static final String NOTICE_ALL_TYPES = PROD_HOST + "/notice/all-types";

    /**
     * 消息列表
     */
    public static final String NOTICE_LISTS = PROD_HOST + "/notice/lists";

    /**
     * Reading and writing the push configuration use two separate paths under "/notice".
     */
    public static final String GET_NOTICE_PUSH_CONFIG = PROD_HOST + "/notice/get-push-config";
    public static final String SET_NOTICE_PUSH_CONFIG = PROD_HOST + "/notice/set-push-config";

    public static final String COMMUNITY_OPTION = PROD_HOST + "/community/option";


    /**
     * Same string as COMMUNITY_OPTION, so comparisons with equals treat the two as one endpoint.
     */
    public static final String COMMUNITY_OPTION_ALT = PROD_HOST + "/community/option";


    public static final String GET_USERS =  PROD_HOST + "/user/get-users";

    public static final String HAS_PERMISSION = PROD_HOST + "/permission/has-permission";

    public static final String QUESTION_ANSWER_PAGE = PROD_HOST + "/public/question-answer-page";

    public static final String SERVICE_CREATE_FEEDBACK = PROD_HOST + "/feedback/service-create";


    //电量接口
    public static final String POWER_INFO = PROD_HOST + "/user-community/power-info";

    /**
     * The WeChat binding paths come in pairs: a request path and a matching path ending in
     * "-sure", exposed here as the _CONFIRM constants.
     */
    public static final String MOBILE_IS_BIND = PROD_HOST + "/login/mobile_is_bind";

    public static final String MOBILE_CHANGE_BIND_WECHAT = PROD_HOST + "/login/mobile-change-bind-wechat";

    public static final String MOBILE_CHANGE_BIND_WECHAT_CONFIRM = PROD_HOST + "/login/mobile-change-bind-wechat-sure";

    public static final String WECHAT_CHANGE_BIND_MOBILE = PROD_HOST + "/login/wechat-change-bind-mobile";

    public static final String WECHAT_CHANGE_BIND_MOBILE_CONFIRM = PROD_HOST + "/login/wechat-change-bind-mobile-sure";


    /**
     * LOGIN_CAPTCHA is LOGIN with "/captcha" appended, so both sit under the "/property/login"
     * prefix.
     */
    public static final String LOGIN_CAPTCHA= PROD_HOST+"/property/login/captcha";
    public static final String LOGIN= PROD_HOST+"/property/login";
    public static final String USER_DETAIL =  PROD_HOST + "/user/detail";
    /**
     * This, NOTICE_ALT and COMMUNITY_INFO_ALT below repeat the exact addresses of
     * SERVICE_CREATE_FEEDBACK, NOTICE and COMMUNITY_INFO.
     */
    public static final String SERVICE_CREATE_FEEDBACK_ALT =  PROD_HOST + "/feedback/service-create";
    public static final String FEEDBACK_SERVICES =  PROD_HOST + "/feedback/services";
    /**
     * Province, city, area and street lookups are four separate paths under "/address".
     */
    public static final String PROVINCES =  PROD_HOST + "/address/provinces";
    public static final String CITIES =  PROD_HOST + "/address/cities";
    public static final String AREAS =  PROD_HOST + "/address/areas";
    public static final String STREETS =  PROD_HOST + "/address/streets";
    public static final String NOTICE_ALT =  PROD_HOST + "/notice";
    public static final String COMMUNITY_INFO_ALT =  PROD_HOST + "/community/info";


}
