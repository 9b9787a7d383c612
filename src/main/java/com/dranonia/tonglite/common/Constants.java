/*
 * Holds app-wide server addresses, URL and API paths, flags and settings as static fields. The
 * non-final fields can be reassigned at run time. Fields built from others, however, are computed
 * once when the class is initialized, so a later change to SERVER_URL or DOMAIN_URL does not carry
 * into them.
 */
package com.dranonia.tonglite.common;

import okhttp3.logging.HttpLoggingInterceptor;

public class Constants {

    // 연동 서버: 기본값은 AtvIntro 서버 목록의 첫 번째(운영) 항목이다. 서버 선택 시 AtvIntro 가 다시 지정한다.
    public static String SERVER_URL = "https://pfapp.platform.example";
    public static String PLATFORM_API_SERVER = "https://apilogin.platform.example";
    public static String DOMAIN_URL = "https://macademy.platform.example";
    public static String LOGIN_DOMAIN = "https://eid.platform.example";

    // 이미지, 파일 서버
    public static String IMG_SERVER_URL = SERVER_URL;
    /**
     * Copies SERVER_URL's value at class load, as IMG_SERVER_URL above does, rather than following
     * later changes.
     */
    public static String FILE_SERVER_URL = SERVER_URL;

    public static final String LOGIN_URL_PATH = "/login";
    public static final String HOME_URL_PATH = "/home";
    public static final String DASHBOARD_URL_PATH = "/dashboard";
    public static final String PERMISSION_URL = "/permission";

    /**
     * Fixed at class load from the default domains.
     */
    public static String LOGIN_URL = LOGIN_DOMAIN + LOGIN_URL_PATH;
    public static String HOME_URL = DOMAIN_URL + HOME_URL_PATH;
    public static String DASHBOARD_URL = DOMAIN_URL + DASHBOARD_URL_PATH;

    // 통합 플랫폼 API
    public static final String API_PATH_CHECK_APP_VERSION = "api/app/version";
    /**
     * API paths are relative and written without a leading slash.
     */
    public static final String API_PATH_NEW_TOKEN_ISSUE = "api/token/new";
    public static final String API_PATH_TOKEN_CHECK = "api/token/check";
    public static final String API_PATH_TOKEN_REGEN = "api/token/regen";
    public static final String API_PATH_GET_COMPANY_LIST = "api/member/companyList";
    public static final String API_PATH_MASTER_LOGIN = "api/login/master";
    public static final String API_PATH_APP_LOG = "api/app/log";
    public static final String API_PATH_SET_PUSH_ALARM_ONOFF = "api/push/alarmOnOff";
    public static final String API_PATH_GET_NEW_ALARM = "api/push/newAlarm";

    public static boolean IS_CLEAR_HISTORY = false;
    public static boolean HELPSTATUS = false;

    public static final String NOTIFICATION_DEFAULT_CHANNEL_ID = "tonglite_default";
    public static final String NOTIFICATION_CHANNEL_NAME = "알림";

    /**
     * BODY logs full request and response headers and bodies.
     */
    public static HttpLoggingInterceptor.Level LOGINGLEVEL = HttpLoggingInterceptor.Level.BODY;

    // 동영상 플레이어 키
    public static String API_KEY = "";
}
