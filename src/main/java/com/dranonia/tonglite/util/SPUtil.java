/*
 * Keeps the app's persisted settings and cached server data as named entries, each read or written
 * through the inherited read/write/delete helpers by passing a store name and a key. Entries are
 * spread across three stores: system-wide flags, the signed-in user's data, and per-school service
 * data. Values are booleans, ints, plain strings, or JSON objects and arrays. Logging out wipes
 * the user and school stores but keeps the system store, so anything placed there outlives a
 * session.
 */
package com.dranonia.tonglite.util;

import android.content.Context;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

public class SPUtil extends SPUtilBase {

    private static final String TAG = "SPUtil";


    /**
     * Shared instance, created when the class loads; every accessor below works through it.
     */
    private static SPUtil helper = new SPUtil();


    /**
     * Returns the shared instance, building a new one only if the field is null; the instance
     * itself holds no per-call state, since every method takes the Context it needs.
     */
    public static SPUtil getInstance() {
        if (helper == null) {
            helper = new SPUtil();
        }
        return helper;
    }


    ////////////  keys

    private static final String SPU_ROOT_NAME = "com.dranonia.tonglite";
    /**
     * Store names are the root plus a suffix, e.g. "com.dranonia.tonglite.sys"; entries in the sys
     * store survive logOut, while user and school entries do not.
     */
    private static final String NAME_SYS = SPU_ROOT_NAME + ".sys";
    private static final String NAME_USER = SPU_ROOT_NAME + ".user";
    private static final String NAME_SCHOOL = SPU_ROOT_NAME + ".school";


    private static final String SPU_K_GUEST_ACCOUNT = "SPU_K_GUEST_ACCOUNT";
    private static final String SPU_K_HOME_BANNER_INFO = "SPU_K_HOME_BANNER_INFO";
    private static final String SPU_K_INTERNAL_USER_INFO_VO = "SPU_K_INTERNAL_USER_INFO_VO";
    private static final String SPU_K_USE_MENU_CODE_LIST = "SPU_K_USE_MENU_CODE_LIST";

    // AUTH
    private static final String SPU_K_IS_LOGIN = "SPU_K_IS_LOGIN";
    private static final String SPU_K_LOGGED_USER_INFO = "SPU_K_LOGGED_USER_INFO";
    private static final String SPU_K_LOGGED_SCHOOL_LIST = "SPU_K_LOGGED_SCHOOL_LIST";
    private static final String SPU_K_LOGGED_SCHOOL_INFO = "SPU_K_LOGGED_SCHOOL_INFO";
    private static final String SPU_K_TOTAL_MENU_LIST = "SPU_K_TOTAL_MENU_LIST";
    private static final String SPU_K_CONFIG_PUSH_STATE = "SPU_K_CONFIG_PUSH_STATE";
    private static final String SPU_K_IS_TESTACCOUNT = "SPU_K_IS_TESTACCOUNT";

    /**
     * The service keys below are used only as prefixes: the resource id is appended, so each
     * service gets its own entry.
     */
    private static final String SPU_K_SERVICE_CALL_DATE = "SPU_K_SERVICE_CALL_DATE";
    private static final String SPU_K_SERVICE_USE_TYPE = "SPU_K_SERVICE_USE_TYPE";
    private static final String SPU_K_SERVICE_ALERT_MESSAGE = "SPU_K_SERVICE_ALERT_MESSAGE";
    private static final String SPU_K_IS_SERVICEUSE = "SPU_K_IS_SERVICEUSE";
    private static final String SPU_K_COOKIE = "SPU_K_COOKIE";
    private static final String SPU_K_CONNECT_URL_INDEX = "SPU_K_CONNECT_URL_INDEX";

    private static final String SPU_K_LAST_RANDOM_NUM = "SPU_K_LAST_RANDOM_NUM";
    private static final String SPU_K_FULL_POPUP_INFO = "SPU_K_FULL_POPUP_INFO";

    private static final String SPU_K_MENU_GROUP_INFO = "SPU_K_MENU_GROUP_INFO";
    private static final String SPU_K_SHOW_POPUP_DAY = "SPU_K_SHOW_POPUP_DAY";

    private static final String SPU_K_PLATFORM_MEM_NUM = "SPU_K_PLATFORM_MEM_NUM";
    private static final String SPU_K_ACCOUNT_USER_SCHOOL_ARRAY = "SPU_K_ACCOUNT_USER_SCHOOL_ARRAY";
    private static final String SPU_K_PLATFORM_USERINFO = "SPU_K_PLATFORM_USERINFO";

    private static final String SPU_K_PLATFORM_DEFAULT_LOGIN_INFO = "SPU_K_PLATFORM_DEFAULT_LOGIN_INFO";
    private static final String SPU_K_PLATFORM_DEFAULT_SCHOOL_INFO = "SPU_K_PLATFORM_DEFAULT_SCHOOL_INFO";

    private static final String SPU_K_IS_AUTO_LOGIN = "SPU_K_IS_AUTO_LOGIN";
    private static final String SPU_K_LOGIN_TOKEN_INFO = "SPU_K_LOGIN_TOKEN_INFO";

    private static final String SPU_K_IS_MASTER = "SPU_K_IS_MASTER";
    private static final String SPU_K_REGISTKEY = "SPU_K_REGISTKEY";
    private static final String SPU_K_APP_VERSION = "SPU_K_APP_VERSION";
    private static final String SPU_K_IS_ENTER_APP = "SPU_K_IS_ENTER_APP";
    private static final String SPU_K_IS_SHOW_ALARM_POPUP = "SPU_K_IS_SHOW_ALARM_POPUP";

    private static final String SPU_K_THEME_INTRO_INFO = "SPU_K_THEME_INTRO_INFO";

    private static final String SPU_K_IS_PERMISSION_POPUP_CHECK = "SPU_K_IS_PERMISSION_POPUP_CHECK";
    private static final String SPU_K_IS_PUSH_ALRIM_POPUP_CHECK = "SPU_K_IS_PUSH_ALRIM_POPUP_CHECK";

    private static final String SPU_K_IS_USE_MENU_LIST_V5 = "SPU_K_IS_USE_MENU_LIST_V5";

    // LNB
    private static final String SPU_K_LAST_MENU_CODE = "SPU_K_LAST_MENU_CODE";
    private static final String SPU_K_SELECTED_MENU_JSON = "SPU_K_SELECTED_MENU_JSON";
    private static final String SPU_K_LNB_SUB_MENU = "SPU_K_LNB_SUB_MENU";


    /**
     * Only the login flag is written here; the cached user, school and token entries are separate
     * keys with their own setters.
     */
    public void setIsLogin(Context ctx, boolean val) {
        writeBoolean(ctx, NAME_USER, SPU_K_IS_LOGIN, val);
    }

    public boolean getIsLogin(Context ctx) {
        return readBoolean(ctx, NAME_USER, SPU_K_IS_LOGIN, false);
    }

    /**
     * Deletes just the login flag, so later reads fall back to false while the other user entries
     * stay in place.
     */
    public void removeLoginInfo(Context ctx) {
        deleteData(ctx, NAME_USER, SPU_K_IS_LOGIN);
    }


    public JSONObject getInternalUserInfo(Context ctx) {
        return readJSONObject(ctx, NAME_USER, SPU_K_LOGGED_USER_INFO);
    }


    /**
     * A null object is ignored rather than stored, so the previous value stays;
     * removeInternalUserInfo is the way to clear it.
     */
    public void setInternalUserInfo(Context ctx, JSONObject data) {
        if (data != null) {
            writeString(ctx, NAME_USER, SPU_K_LOGGED_USER_INFO, data.toString());
        }
    }

    public void removeInternalUserInfo(Context ctx) {
        deleteData(ctx, NAME_USER, SPU_K_LOGGED_USER_INFO);
    }


    public JSONArray getInternalSchoolList(Context ctx) {
        return readJSONArray(ctx, NAME_USER, SPU_K_LOGGED_SCHOOL_LIST);
    }

    public void setInternalSchoolList(Context ctx, JSONArray arr) {
        writeJSONArray(ctx, NAME_USER, SPU_K_LOGGED_SCHOOL_LIST, arr);
    }


    public void removeInternalSchoolList(Context ctx) {
        deleteData(ctx, NAME_USER, SPU_K_LOGGED_SCHOOL_LIST);
    }


    public JSONObject getInternalSchoolInfo(Context ctx) {
        return readJSONObject(ctx, NAME_USER, SPU_K_LOGGED_SCHOOL_INFO);
    }

    /**
     * Unlike setInternalUserInfo, there is no null check here; the object goes straight to
     * writeJSONObject.
     */
    public void setInternalSchoolInfo(Context ctx, JSONObject data) {
        writeJSONObject(ctx, NAME_USER, SPU_K_LOGGED_SCHOOL_INFO, data);
    }

    public void removeInternalSchoolInfo(Context ctx) {
        deleteData(ctx, NAME_USER, SPU_K_LOGGED_SCHOOL_INFO);
    }


    public JSONArray getTotalMenuList(Context ctx) {
        return readJSONArray(ctx, NAME_USER, SPU_K_TOTAL_MENU_LIST);
    }

    public void setTotalMenuList(Context ctx, JSONArray arr) {
        writeJSONArray(ctx, NAME_USER, SPU_K_TOTAL_MENU_LIST, arr);
    }


    public String getUseMenuCodeList(Context ctx) {
        return readString(ctx, NAME_USER, SPU_K_USE_MENU_CODE_LIST, "");
    }

    /**
     * Stores the list's toString form, e.g. a list of "M01" and "M02" becomes "[M01, M02]"; trim
     * only strips outer whitespace, and a null list throws before anything is written.
     * getUseMenuCodeList hands back this text unparsed, or "" when unset.
     */
    public void setUseMenuCodeList(Context ctx, ArrayList arr) {
        writeString(ctx, NAME_USER, SPU_K_USE_MENU_CODE_LIST, arr.toString().trim());
    }


    public JSONArray getMenuGroupInfo(Context ctx) {
        return readJSONArray(ctx, NAME_USER, SPU_K_MENU_GROUP_INFO);
    }

    public void setMenuGroupInfo(Context ctx, JSONArray arr) {
        writeJSONArray(ctx, NAME_USER, SPU_K_MENU_GROUP_INFO, arr);
    }


    public void setConfigPushSetting(Context ctx, boolean enableConfigPush) {
        writeBoolean(ctx, NAME_USER, SPU_K_CONFIG_PUSH_STATE, enableConfigPush);
    }

    /**
     * Defaults to true, so push counts as enabled until something stores false.
     */
    public boolean getConfigPushSetting(Context ctx) {
        return readBoolean(ctx, NAME_USER, SPU_K_CONFIG_PUSH_STATE, true);
    }

    public void setIsTestAccount(Context ctx, boolean val) {
        writeBoolean(ctx, NAME_USER, SPU_K_IS_TESTACCOUNT, val);
    }

    public boolean isTestAccount(Context ctx) {
        return readBoolean(ctx, NAME_USER, SPU_K_IS_TESTACCOUNT, false);
    }

    /**
     * Kept in the sys store, so the chosen index survives logOut and defaults to 0 when never set.
     */
    public void setConnectUrlIndex(Context ctx, int index) {
        writeInt(ctx, NAME_SYS, SPU_K_CONNECT_URL_INDEX, index);
    }

    public int getConnectUrlIndex(Context ctx) {
        int index = readInt(ctx, NAME_SYS, SPU_K_CONNECT_URL_INDEX, 0);
        return index;
    }

    /**
     * The key is the prefix with the id appended, e.g. resId 5 gives "SPU_K_IS_SERVICEUSE5"; it
     * defaults to true, so a service counts as usable until marked otherwise.
     */
    public void setIsServiceUse(Context ctx, int resId, boolean val) {
        writeBoolean(ctx, NAME_USER, SPU_K_IS_SERVICEUSE + resId, val);
    }

    public boolean getIsServiceUse(Context ctx, int resId) {
        return readBoolean(ctx, NAME_USER, SPU_K_IS_SERVICEUSE + resId, true);
    }

    /**
     * Returns null when no date was stored for this id, which lets callers tell "never called"
     * apart from any stored string.
     */
    public String getServiceCallDate(Context ctx, int resId) {
        return readString(ctx, NAME_SCHOOL, SPU_K_SERVICE_CALL_DATE + resId, null);
    }

    public void setServiceCallDate(Context ctx, int resId, String date) {
        writeString(ctx, NAME_SCHOOL, SPU_K_SERVICE_CALL_DATE + resId, date);
    }

    public void setServiceUseType(Context ctx, int resId, int useType) {
        writeInt(ctx, NAME_SCHOOL, SPU_K_SERVICE_USE_TYPE + resId, useType);
    }

    /**
     * Falls back to 0 for an id that has no stored use type.
     */
    public int getServiceUseType(Context ctx, int resId) {
        return readInt(ctx, NAME_SCHOOL, SPU_K_SERVICE_USE_TYPE + resId, 0);
    }


    public void setServiceAlertMessage(Context ctx, int resId, String msg) {
        writeString(ctx, NAME_SCHOOL, SPU_K_SERVICE_ALERT_MESSAGE + resId, msg);
    }

    /**
     * Falls back to "" rather than null when no message was saved for this id.
     */
    public String getServiceAlertMessage(Context ctx, int resId) {
        return readString(ctx, NAME_SCHOOL, SPU_K_SERVICE_ALERT_MESSAGE + resId, "");
    }


    /////////////////////////////
    // home banner
    /////////////////////////////

    public JSONObject getHomeBannerInfo(Context ctx) {
        return readJSONObject(ctx, NAME_USER, SPU_K_HOME_BANNER_INFO);
    }

    /**
     * Null input is skipped, leaving any earlier banner data untouched.
     */
    public void setHomeBannerInfo(Context ctx, JSONObject data) {
        if (data != null) {
            writeString(ctx, NAME_USER, SPU_K_HOME_BANNER_INFO, data.toString());
        }
    }


    ////////////////////////////
    // random number
    ////////////////////////////

    public int getLastRandomNum(Context ctx) {
        // Held in the user store, so it resets to 0 after logOut.
        return readInt(ctx, NAME_USER, SPU_K_LAST_RANDOM_NUM, 0);
    }

    public void setLastRandomNum(Context ctx, int num) {
        writeInt(ctx, NAME_USER, SPU_K_LAST_RANDOM_NUM, num);
    }

    public String getPopupShowDay(Context ctx) {//yyyyMMdd(ex 20171212)형식 문자열
        // When no day was saved, the default is built from the current calendar at call time, so
        // an unset entry always reads as today's date.
        return readString(ctx, NAME_SYS, SPU_K_SHOW_POPUP_DAY, FormatUtil.FormatCalendarGetString(Calendar.getInstance(), "yyyyMMdd"));
    }

    public void setPopupShowDay(Context ctx, String date) {//yyyyMMdd(ex 20171212)형식 문자열
        writeString(ctx, NAME_SYS, SPU_K_SHOW_POPUP_DAY, date);
    }

    public JSONObject getPoupInfo(Context ctx) {
        return readJSONObject(ctx, NAME_SYS, SPU_K_FULL_POPUP_INFO);
    }

    /**
     * Popup info sits in the sys store alongside the show day, so both persist across logOut.
     */
    public void setPoupInfo(Context ctx, JSONObject obj) {
        writeJSONObject(ctx, NAME_SYS, SPU_K_FULL_POPUP_INFO, obj);
    }


    /**
     * The caller supplies the whole key; it is placed in the user store, so logOut clears it along
     * with the rest of the user entries.
     */
    public void setIsSleepUser(Context context, String sleepUserPreferenceKey, boolean isUser) {
        writeBoolean(context, NAME_USER, sleepUserPreferenceKey, isUser);
    }

    public boolean getIsSleepUser(Context context, String sleepUserPreferenceKey) {

        return readBoolean(context, NAME_USER, sleepUserPreferenceKey, false);
    }


    /**
     * Clears all three stores, including the sys entries that logOut keeps.
     */
    public void clearOldVersionDataFile(Context ctx) {
        // old data clear

        clearData(ctx, NAME_SYS);
        clearData(ctx, NAME_USER);
        clearData(ctx, NAME_SCHOOL);
    }

    /**
     * Leaves the sys store alone, so the connect URL index, popup day and info, and permission and
     * push popup checks remain after this.
     */
    public void logOut(Context ctx) {
        clearData(ctx, NAME_USER);
        clearData(ctx, NAME_SCHOOL);
    }


    public String getPlatformMemNum(Context ctx) {
        // Uses the two-argument read with no explicit default, unlike the other string getters
        // here.
        return readString(ctx, NAME_USER, SPU_K_PLATFORM_MEM_NUM);
    }

    public void setPlatformMemNum(Context ctx, String memNum) {
        writeString(ctx, NAME_USER, SPU_K_PLATFORM_MEM_NUM, memNum);
    }

    public JSONArray getAccountUserSchoolArray(Context ctx, String uid) {
        // The key is the prefix, an underscore and the uid, e.g. uid "abc" gives
        // "SPU_K_ACCOUNT_USER_SCHOOL_ARRAY_abc", so each account keeps its own school list.
        return readJSONArray(ctx, NAME_USER, SPU_K_ACCOUNT_USER_SCHOOL_ARRAY + "_" + uid);
    }

    public void setAccountUserSchoolArray(Context ctx, String uid, JSONArray data) {
        writeJSONArray(ctx, NAME_USER, SPU_K_ACCOUNT_USER_SCHOOL_ARRAY + "_" + uid, data);
    }


    /**
     * Removes only the list stored for this uid; lists for other uids stay.
     */
    public void removeOriginUserSchoolInfo(Context ctx, String uid) {
        deleteData(ctx, NAME_USER, SPU_K_ACCOUNT_USER_SCHOOL_ARRAY + "_" + uid);
    }

    public JSONObject getPlatformUserInfo(Context ctx) {
        return readJSONObject(ctx, NAME_USER, SPU_K_PLATFORM_USERINFO);
    }

    /**
     * A null object is not written, so any stored platform user info is kept.
     */
    public void setPlatformUserInfo(Context ctx, JSONObject values) {
        if (values != null) {

            writeString(ctx, NAME_USER, SPU_K_PLATFORM_USERINFO, values.toString());
        }
    }


    public void removePlatformUserInfo(Context ctx) {
        deleteData(ctx, NAME_USER, SPU_K_PLATFORM_USERINFO);
    }


    public JSONObject getPlatformDefaultLoginInfo(Context ctx) {
        return readJSONObject(ctx, NAME_USER, SPU_K_PLATFORM_DEFAULT_LOGIN_INFO);
    }


    /**
     * Null input is skipped, leaving the stored default login info unchanged.
     */
    public void setPlatformDefaultLoginInfo(Context ctx, JSONObject values) {
        if (values != null) {

            writeString(ctx, NAME_USER, SPU_K_PLATFORM_DEFAULT_LOGIN_INFO, values.toString());
        }
    }


    public void removePlatformDefaultLoginInfo(Context ctx) {
        deleteData(ctx, NAME_USER, SPU_K_PLATFORM_DEFAULT_LOGIN_INFO);
    }


    public JSONObject getPlatformDefaultSchoolInfo(Context ctx) {
        return readJSONObject(ctx, NAME_USER, SPU_K_PLATFORM_DEFAULT_SCHOOL_INFO);
    }


    /**
     * Null input is skipped, leaving the stored default school info unchanged.
     */
    public void setPlatformDefaultSchoolInfo(Context ctx, JSONObject values) {
        if (values != null) {

            writeString(ctx, NAME_USER, SPU_K_PLATFORM_DEFAULT_SCHOOL_INFO, values.toString());
        }
    }


    public void removePlatformDefaultSchoolInfo(Context ctx) {
        deleteData(ctx, NAME_USER, SPU_K_PLATFORM_DEFAULT_SCHOOL_INFO);
    }


    //////////////////////
    // auto login
    //////////////////////


    public void setAutoLogin(Context ctx, boolean value) {
        // Stored in the user store, so logOut resets auto login to its default of false.
        writeBoolean(ctx, NAME_USER, SPU_K_IS_AUTO_LOGIN, value);
    }

    public boolean isAutoLogin(Context ctx) {
        return readBoolean(ctx, NAME_USER, SPU_K_IS_AUTO_LOGIN, false);
    }


    /**
     * Token data shares the user store, so logOut removes it together with the auto login flag.
     */
    public void setLoginTokenInfo(Context ctx, JSONObject data) {
        writeJSONObject(ctx, NAME_USER, SPU_K_LOGIN_TOKEN_INFO, data);
    }

    public JSONObject getLoginTokenInfo(Context ctx) {
        return readJSONObject(ctx, NAME_USER, SPU_K_LOGIN_TOKEN_INFO);
    }


    //USERIDAPPNUMBER values 문자열 [{"USERID":...,"APPNUMBER":"4"},{"USERID":...,"APPNUMBER":"3"}]
    public void setAllUserIdAppnumberJSON(Context context, String stringJson) {
        // Saved as the given string without parsing; note it reuses the key named
        // SPU_K_INTERNAL_USER_INFO_VO.
        writeString(context, NAME_USER, SPU_K_INTERNAL_USER_INFO_VO, stringJson);
    }

    //USERIDAPPNUMBER values 문자열 [{"USERID":...,"APPNUMBER":"4"},{"USERID":...,"APPNUMBER":"3"}]
    public String getAllUserIdAppnumberJSON(Context context) {
        return readString(context, NAME_USER, SPU_K_INTERNAL_USER_INFO_VO);
    }

    /**
     * Cleared by logOut, after which IsEnterApp reads false again.
     */
    public void setIsEnterApp(Context ctx, boolean isEnter) {
        writeBoolean(ctx, NAME_USER, SPU_K_IS_ENTER_APP, isEnter);
    }

    public boolean IsEnterApp(Context ctx) {
        return readBoolean(ctx, NAME_USER, SPU_K_IS_ENTER_APP, false);
    }

    public void setIsShowEmpAlarmPopup(Context ctx, boolean isShow) {
        writeBoolean(ctx, NAME_USER, SPU_K_IS_SHOW_ALARM_POPUP, isShow);
    }

    public boolean IsShowEmpAlarmPopup(Context ctx) {
        return readBoolean(ctx, NAME_USER, SPU_K_IS_SHOW_ALARM_POPUP, false);
    }

    /**
     * Defaults to "" when no push key has been saved.
     */
    public String getRegistPushKey(Context ctx) {
        return readString(ctx, NAME_USER, SPU_K_REGISTKEY, "");
    }

    public void setRegistPushKey(Context ctx, String pushToken) {
        writeString(ctx, NAME_USER, SPU_K_REGISTKEY, pushToken);
    }

    /**
     * Kept in the sys store, so once set it persists past logOut until clearOldVersionDataFile
     * runs.
     */
    public void setIsPermissionPopupCheck(Context ctx, boolean isTrue) {
        writeBoolean(ctx, NAME_SYS, SPU_K_IS_PERMISSION_POPUP_CHECK, isTrue);
    }
    public boolean IsPermissionPopupCheck(Context ctx) {
        return readBoolean(ctx, NAME_SYS, SPU_K_IS_PERMISSION_POPUP_CHECK, false);
    }

    /**
     * Like the permission check, this flag lives in the sys store and survives logOut.
     */
    public void setIsPushAlrimPopupCheck(Context ctx, boolean isTrue) {
        writeBoolean(ctx, NAME_SYS, SPU_K_IS_PUSH_ALRIM_POPUP_CHECK, isTrue);
    }
    public boolean IsPushAlrimPopupCheck(Context ctx) {
        return readBoolean(ctx, NAME_SYS, SPU_K_IS_PUSH_ALRIM_POPUP_CHECK, false);
    }

    /**
     * Defaults to false when unset and is cleared along with the user store on logOut.
     */
    public void setIsMaster(Context ctx, boolean isMaster) {
        writeBoolean(ctx, NAME_USER, SPU_K_IS_MASTER, isMaster);
    }

    public boolean isMaster(Context ctx) {
        return readBoolean(ctx, NAME_USER, SPU_K_IS_MASTER, false);
    }

    /**
     * Passed to writeJSONObject without a null check; it is stored in the user store and cleared
     * on logOut.
     */
    public void setThemeIntroInfo(Context ctx, JSONObject data) {
        writeJSONObject(ctx, NAME_USER, SPU_K_THEME_INTRO_INFO, data);
    }

    public JSONObject getThemeIntroInfo(Context ctx) {
        return readJSONObject(ctx, NAME_USER, SPU_K_THEME_INTRO_INFO);
    }

}
