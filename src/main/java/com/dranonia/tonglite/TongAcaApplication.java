/*
 * Holds app-wide state and helpers for an Android app built on MultiDex: screen metrics captured
 * when the context is attached, one loading dialog shared by the network-dialog and common-dialog
 * helpers, and static session helpers that keep stored login tokens and WebView cookies in step.
 * The network dialog pair depends on two public static counters: it opens only when the request
 * counter is exactly 1 and closes once the response count catches up. Login state reaches the
 * WebView through setLoginCookie. Logout runs logoutProc, which calls removeSessionData.
 * callApi_masterLogin chains a server login, a confirmation alert and a token check, and each step
 * shows or dismisses the shared dialog.
 */
package com.dranonia.tonglite;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.dranonia.tonglite.atv.AtvReAgreeHome;
import com.dranonia.tonglite.common.Constants;
import com.dranonia.tonglite.fcm.FingerIntentService;
import com.dranonia.tonglite.fcm.FingerPushApi;
import com.dranonia.tonglite.platform.AtvWebBase;
import com.dranonia.tonglite.platform.CallNativeMethod;
import com.dranonia.tonglite.platform.net.PlatformHttpCallback;
import com.dranonia.tonglite.platform.net.PlatformHttpClient;
import com.dranonia.tonglite.platform.util.MyJwtUtil;
import com.dranonia.tonglite.util.Alert;
import com.dranonia.tonglite.util.AndroidExceptUtil;
import com.dranonia.tonglite.util.CommonUtil;
import com.dranonia.tonglite.util.FormatUtil;
import com.dranonia.tonglite.util.JSONUtil;
import com.dranonia.tonglite.util.LogUtil;
import com.dranonia.tonglite.util.SPUtil;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

public class TongAcaApplication extends MultiDexApplication {
    /**
     * Request count for the loading dialog: showNetworkDialog builds a dialog only when it equals
     * 1, and dismissNetworkDialog() resets it and CALL_BACK_RESPONSE_CNT to 0, but only when a
     * dialog object exists.
     */
    public static int CALL_API_DIALOG_CNT = 0 ;
    /**
     * Response count that callers hand to dismissNetworkDialog(int, int) alongside the request
     * count to decide when the dialog may close.
     */
    public static int CALL_BACK_RESPONSE_CNT = 0 ;

    /**
     * Runs before onCreate, so MultiDex.install is called first to make secondary dex classes
     * loadable before anything else touches them. The real display metrics then overwrite the
     * default values declared below.
     */
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        DEVICE_WIDTH_PX  = dm.widthPixels;
        DEVICE_HEIGHT_PX = dm.heightPixels;
        DEVICE_DPI       = dm.densityDpi;

        LogUtil.d("FirebaseRemoteConfig getDeviceWidth_Pixel = "+DEVICE_WIDTH_PX);
        LogUtil.d("FirebaseRemoteConfig getDeviceHeight_Pixel = "+DEVICE_HEIGHT_PX);
        LogUtil.d("FirebaseRemoteConfig getDeviceDpi = "+DEVICE_DPI);

    }

    /**
     * Fallback size and density used until attachBaseContext replaces them, e.g. 720 by 1280
     * pixels at 320 dpi.
     */
    public static int DEVICE_WIDTH_PX = 720;
    public static int DEVICE_HEIGHT_PX = 1280;
    public static int DEVICE_DPI = 320;

    /**
     * Single dialog slot shared by both the network and common helpers, so showing one kind
     * replaces the reference to the other. Because this lives on the Application while each dialog
     * is bound to an Activity context, the reference can outlive that Activity.
     */
    private CustomDialog mCustomDialog = null;

    public static boolean IS_FIRST_ENTER = false;
    /**
     * Secret prefix for the master-login password; while it is null or empty, callApi_masterLogin
     * returns before doing anything.
     */
    public static String CS_DATA = "";


    /**
     * The context must be an Activity or the cast throws. The method tests the launch-from-history
     * bit on the Activity's starting intent with a bitwise AND.
     */
    public static boolean wasLaunchedFromRecents(Context context) {
        return (((Activity)context).getIntent().getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Turns crash report collection on at app start, overriding any default that disables it.
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
    }

    /**
     * Shorthand with isCancel false, so the back key cannot close the dialog; the returned dialog
     * is discarded.
     */
    public void showNetworkDialog(Context context) {
        showNetworkDialog(context, false);
    }

    /**
     * Both callbacks hide the given progress view and return false, which leaves Glide's own
     * handling of the result (setting the image or the error drawable) to run.
     */
    public RequestListener GlideListener(View progressBar){
        return new RequestListener() {
            @Override
            public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
                progressBar.setVisibility(View.GONE);
                return false;
            }

            @Override
            public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
                progressBar.setVisibility(View.GONE);
                return false;
            }
        };
    }
    /**
     * Builds a dialog only when CALL_API_DIALOG_CNT is exactly 1; a count of 0, 2 or more returns
     * null, so calls that overlap a running one reuse the dialog already on screen. Any earlier
     * dialog is dismissed first, and that call zeroes both counters when an earlier dialog object
     * exists.
     */
    public CustomDialog showNetworkDialog(Context context , boolean isCancel) {
        LogUtil.d("Academy => showNetworkDialog : "+CALL_API_DIALOG_CNT );
        try{
            if(CALL_API_DIALOG_CNT == 1 ){

                dismissNetworkDialog();
                mCustomDialog = new CustomDialog(context);

                if (!mCustomDialog.isShowing()) {
                    LogUtil.d("Academy => showNetworkDialog 호출" );
                    // A transparent window background lets only the loading layout's own shape
                    // show.
                    mCustomDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    mCustomDialog.setCanceledOnTouchOutside(false);
                    mCustomDialog.setCancelable(isCancel);
                    mCustomDialog.show();

                    return mCustomDialog;
                }
            }

        } catch (WindowManager.BadTokenException e) {
            // BadTokenException means the Activity's window is no longer valid; it is logged and
            // the method falls through to return null.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Closes the dialog only once responses have caught up with requests: callApi 3 with
     * callBackResponse 2 keeps it open, while 3 and 3 closes it. Both values come from the
     * arguments, not from the static fields.
     */
    public void dismissNetworkDialog(int callApi,int callBackResponse) {
        LogUtil.d("Academy => CALL_API_DIALOG_CNT : "+callApi );
        LogUtil.d("Academy => CALL_BACK_RESPONSE_CNT : "+callBackResponse );

        if(callApi <= callBackResponse){
            dismissNetworkDialog();
        }
    }

    /**
     * Dismisses and zeroes both counters only when a dialog reference exists; with no reference,
     * the counters keep their values. The reference is not cleared, so a later call dismisses that
     * dialog again and re-zeroes the counts.
     */
    public void dismissNetworkDialog() {

        try {
            if (mCustomDialog != null) {
                mCustomDialog.dismiss();
                CALL_API_DIALOG_CNT = 0 ;
                CALL_BACK_RESPONSE_CNT = 0 ;
                LogUtil.d("Academy => dismissNetworkDialog 호출 카운트 초기화" );
            }
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike showNetworkDialog, nothing gates this on a counter. The context must be an Activity,
     * and the method returns null without showing anything when that Activity is finishing.
     */
    public CustomDialog showCommonDialog(Context context , boolean isCancel) {
        dismissCommonDialog();

        mCustomDialog = new CustomDialog(context);

        if (!mCustomDialog.isShowing() && !((Activity)context).isFinishing()) {
            LogUtil.d("Academy => showCommonDialog 호출" );
            mCustomDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            mCustomDialog.setCanceledOnTouchOutside(false);
            mCustomDialog.setCancelable(isCancel);
            mCustomDialog.show();

            return mCustomDialog;
        } else {
            return null;
        }
    }

    /**
     * Only closes a dialog that is showing and leaves both counters untouched.
     */
    public void dismissCommonDialog() {
        if (mCustomDialog != null && mCustomDialog.isShowing() ) {
            mCustomDialog.dismiss();
      }
    }

    /**
     * Inner class bound to the Application instance. requestWindowFeature must come before
     * setContentView, because Android rejects window features requested after content is set.
     */
    public class CustomDialog extends Dialog {
        public CustomDialog(Context context) {
            super(context);
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.alert_loading_progress);
        }
    }



    /**
     * Cancels every notification this app has posted, then sets the launcher badge count to 0.
     */
    public static void initNotificationBadge(Context context) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancelAll();
        FingerIntentService.doBadge(context, 0);
    }

    /** Opens the terms re-agreement page while the stored user is asked to agree again (u_isReAgree 1). */
    public static void checkReAgreePrivacy(Context context) {
        // A missing u_isReAgree field defaults to 0, so no page opens.
        if (JSONUtil.getInteger(SPUtil.getInstance().getInternalUserInfo(context), "u_isReAgree", 0) == 1) {
            context.startActivity(new Intent(context, AtvReAgreeHome.class));
        }
    }

    /**
     * With stored token info present and auto-login on, it writes access and refresh tokens to
     * WebView cookies, preferring the tokens already in the cookie when their access token expires
     * later. Otherwise it expires both cookies.
     */
    public static void setLoginCookie(Context context){

        String webCookie = CookieManager.getInstance().getCookie(".academy-portal.example");
        LogUtil.d("setLoginCookie >> BEFORE COOKIE  : "+ (FormatUtil.isNullorEmpty(webCookie) ? "empty" : "present"));

        JSONObject jo = SPUtil.getInstance().getLoginTokenInfo(context);
        String accessToken = JSONUtil.getString(jo, "accessToken");
        String refreshToken = JSONUtil.getString(jo, "refreshToken");
        boolean isAutoLogin = SPUtil.getInstance().isAutoLogin(context);

        if(!FormatUtil.isNullorEmpty(jo) && isAutoLogin){

            if(!FormatUtil.isNullorEmpty(webCookie)){
                // The comparison runs only when the cookie string holds several pairs joined by
                // ';'; a single-pair string skips it, and the stored tokens are written unchanged.
                if(webCookie.contains(";")){
                    String[] cookieArr = webCookie.split(";");

                    String webAccessToken = "";
                    String webRefreshToken = "";
                    for(String cookie : cookieArr){
                        // Matches by substring, so pairs with a leading space after the split
                        // still match. The limit-2 split keeps any '=' inside the token value, for
                        // example padding at the end of a token.
                        if(cookie.contains("ACCESS_TOKEN")){
                            webAccessToken = cookie.split("=", 2)[1];
                        }
                        if(cookie.contains("REFRESH_TOKEN")){
                            webRefreshToken = cookie.split("=", 2)[1];
                        }
                    }

                    //쿠키정보의 accessToken 만료일 확인
                    String cookieTokenExpDate = MyJwtUtil.getInstance().getTokenExpDate(webAccessToken);
                    // When either expiry string comes back empty, the comparison is skipped and
                    // the stored tokens are written as they are.
                    String storageTokenExpDate = MyJwtUtil.getInstance().getAccessTokenExpDate(context);

                    if(!FormatUtil.isNullorEmpty(cookieTokenExpDate) && !FormatUtil.isNullorEmpty(storageTokenExpDate)){

                        String logMsg = "setLoginCookie()";
                        logMsg += "<br>쿠키에 셋팅된 accessToken 토큰 만료일 : <font color='red'>"+cookieTokenExpDate+"</font>";
                        logMsg += "<br>메모리에 저장된 accessToken 토큰 만료일 : <font color='red'>"+storageTokenExpDate+"</font>";

                        //쿠키의 토큰만료일자가 메모리에 있는 토큰만료일자보다 후면 참
                        Calendar webAccessTokenExpTime = FormatUtil.FormatStringGetCalendar(cookieTokenExpDate,"yyyy.MM.dd HH:mm");
                        Calendar storageAccessTokenExpTime = FormatUtil.FormatStringGetCalendar(storageTokenExpDate,"yyyy.MM.dd HH:mm");

                        // The test is strict: a cookie token expiring one minute after the stored
                        // one replaces storage, while an equal expiry keeps the stored tokens.
                        if(webAccessTokenExpTime.after(storageAccessTokenExpTime)) {
                            //쿠키정보로 storage 재설정
                            JSONObject setJo = new JSONObject();
                            JSONUtil.put(setJo, "accessToken", webAccessToken);
                            JSONUtil.put(setJo, "refreshToken", webRefreshToken);
                            // Persisting the cookie tokens keeps storage and cookies in agreement.
                            // The local variables then carry these tokens into the cookie write
                            // below.
                            SPUtil.getInstance().setLoginTokenInfo(context, setJo);

                            logMsg += "<br>쿠키 토큰의 만료일이 미래입니다. ";

                            accessToken = webAccessToken;
                            refreshToken = webRefreshToken;
                        }else{
                            //저장된 만료일자가 같거나 더 미래면 그냥 진행
                            logMsg += "<br>쿠키 토큰의 만료일이 과거입니다. ";
                        }

                        // The HTML-formatted comparison result goes into the web log buffer rather
                        // than the logcat output.
                        LogUtil.getInstance().setWebLogBuffer(logMsg);
                    }
                }
            }

            LogUtil.d("setLoginCookie >> SET COOKIE LOGIN TOKEN");
            // Both cookies are rewritten on every call, even when the values are unchanged, with
            // only a name=value pair and no further attributes.
            CookieManager.getInstance().setCookie(".academy-portal.example", "ACCESS_TOKEN=" + accessToken);
            CookieManager.getInstance().setCookie(".academy-portal.example", "REFRESH_TOKEN=" + refreshToken);

        }else{
            LogUtil.d("setLoginCookie >> REMOVE COOKIE LOGIN TOKEN ");
            // An empty value with max-age=0 makes the WebView expire each cookie.
            CookieManager.getInstance().setCookie(".academy-portal.example", "ACCESS_TOKEN=" + "; max-age=0");
            CookieManager.getInstance().setCookie(".academy-portal.example", "REFRESH_TOKEN=" + "; max-age=0");
        }
        LogUtil.d("setLoginCookie >> AFTER COOKIE : "+(FormatUtil.isNullorEmpty(CookieManager.getInstance().getCookie(".academy-portal.example")) ? "empty" : "present"));
    }

    /**
     * Push is disabled on the server side before local session data is removed.
     */
    public static void logoutProc(Context context) {
        //PUSH 해제
        FingerPushApi fingerPushApi = new FingerPushApi();
        fingerPushApi.setPushEnable(context, false);
        removeSessionData(context);
    }

    /**
     * Clears the stored login, auto-login and master flags, resets notifications and badge, then
     * expires the token cookies and removes session cookies.
     */
    public static void removeSessionData(Context context) {
        LogUtil.e("call removeSessionData()");

        //저장된 데이터 삭제
        SPUtil.getInstance().logOut(context);
        SPUtil.getInstance().setIsLogin(context, false);
        SPUtil.getInstance().setAutoLogin(context,false);
        SPUtil.getInstance().setIsMaster(context, false);

        //뱃지 해제
        TongAcaApplication.initNotificationBadge(context);

        //쿠키삭제
        CookieManager cookieManager = CookieManager.getInstance();
        // Before Lollipop, cookie changes are flushed through CookieSyncManager. From Lollipop on,
        // removeSessionCookies runs asynchronously and only reports its result to the callback.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager cookieSyncMngr = CookieSyncManager.createInstance(context);
            cookieSyncMngr.startSync();

            cookieManager.removeSessionCookie();
            cookieManager.setCookie(".academy-portal.example", "ACCESS_TOKEN=; max-age=0");
            cookieManager.setCookie(".academy-portal.example", "REFRESH_TOKEN=; max-age=0");
            cookieSyncMngr.stopSync();
            cookieSyncMngr.sync();

        } else {

            cookieManager.setCookie(".academy-portal.example", "ACCESS_TOKEN=; max-age=0");
            cookieManager.setCookie(".academy-portal.example", "REFRESH_TOKEN=; max-age=0");
            cookieManager.removeSessionCookies(new ValueCallback<Boolean>() {
                @Override
                public void onReceiveValue(Boolean aBoolean) {
                    LogUtil.d("쿠키초기화(removeSessionCookies) ? "+aBoolean);
                }
            });
        }
    }


    /**
     * Strips any query string, then accepts the dashboard URL with or without a trailing slash,
     * e.g. DASHBOARD_URL + "/?tab=1" gives true. The home URL counts only while
     * AtvWebBase.IS_MOBILE_HOMEPAGE_INDEX is set. A fragment is not stripped, and url must not be
     * null.
     */
    public static boolean isHomeUrl(String url) {
        boolean result = false;

        LogUtil.d("check isHomeUrl  : "+url);
        //?파라메터가 있으면 제거 한다..
        if(url.contains("?"))
        {
            String[] spStr= url.split("[?]");
            url = spStr[0];
        }

        if(url.equals(Constants.DASHBOARD_URL +"/") || url.equals(Constants.DASHBOARD_URL)){
            //app-academy 메인화면 인식
            return true;
        }else if(url.equals(Constants.HOME_URL +"/") || url.equals(Constants.HOME_URL)){
            //외부화면은 설정값에 따라 홈으로 인식
            LogUtil.d("check isHomeUrl  AtvWebBase.IS_MOBILE_HOMEPAGE_INDEX : "+AtvWebBase.IS_MOBILE_HOMEPAGE_INDEX );
            if(AtvWebBase.IS_MOBILE_HOMEPAGE_INDEX){
                return true;
            }
        }

        return result;
    }




    /**
     * Sends a master login whose password is CS_DATA followed by today's date as yyyyMMdd, so the
     * password changes every day. On success it shows the user's details and logs in with the
     * returned tokens only if the operator confirms.
     */
    public void callApi_masterLogin(final Context context, String memid, String userAgent) {
        if(FormatUtil.isNullorEmpty(CS_DATA)){
            return;
        }

        showCommonDialog(context, true);

        Calendar tmpCal = Calendar.getInstance();
        String dateStr = FormatUtil.FormatCalendarGetString(tmpCal,"yyyyMMdd");
        String userPwd = CS_DATA + dateStr;

        final PlatformHttpClient httpClient = new PlatformHttpClient(context);
        httpClient.setApiPath(Constants.API_PATH_MASTER_LOGIN);

        httpClient.addJsonParam("memNum",  "");
        httpClient.addJsonParam("userIp",  "");
        httpClient.addJsonParam("loginStatusFlag",  true);
        httpClient.addJsonParam("userAgent",  userAgent);
        httpClient.addJsonParam("userHttpHost",  Constants.PLATFORM_API_SERVER);
        httpClient.addJsonParam("userId", memid);
        httpClient.addJsonParam("userPwd", userPwd);

        httpClient.executeBody(new PlatformHttpCallback(context) {
            @Override
            public void onResponse(Call call, JSONObject jsonObject) {
                dismissCommonDialog();
                boolean success = JSONUtil.getBoolean(jsonObject, "success", false);
                String msg = JSONUtil.getString(jsonObject, "message", getString(R.string.network_connect_fail));

                // The tokens are held in final locals so the alert listener can use them later,
                // only after confirmation.
                if (success) {
                    final String accessToken = JSONUtil.getString(jsonObject, "accessToken");
                    final String refreshToken = JSONUtil.getString(jsonObject, "refreshToken");

                    JSONObject _userInfo = JSONUtil.getJSONObject(jsonObject, "userInfo");
                    LogUtil.d("userInfo >>> "+_userInfo);
                    String id = JSONUtil.getString(_userInfo, "memId");
                    String name = JSONUtil.getString(_userInfo, "memName");

                    String phoneNo = JSONUtil.getString(_userInfo, "phoneNo");
                    String emailAgreen = JSONUtil.getString(_userInfo, "emailAgree");
                    String smsAgreeN = JSONUtil.getString(_userInfo, "smsAgree");

                    ArrayList<String> currentUsedServiceList = new ArrayList<String>();
                    JSONArray subJoinList = JSONUtil.getJSONArray(_userInfo, "subJoinList");

                    // Collects the appType of every subscription entry; an absent or empty list
                    // leaves the service section out of the summary.
                    if(!FormatUtil.isNullorEmpty(subJoinList)) {
                        for (int j = 0; j < subJoinList.length(); j++) {
                            JSONObject iJoin = JSONUtil.getJSONObject(subJoinList, j);
                            String appType = JSONUtil.getString(iJoin, "appType");
                            currentUsedServiceList.add(appType);
                        }
                    }

                    String service_list = "";
                    if(!FormatUtil.isAllNulls(currentUsedServiceList)){
                        service_list = "<br><b>-사용중인 서비스-</b><br>"+currentUsedServiceList.toString();
                    }

                    String user_info = "<b>통합 ID :</b> "+id
                            +"<br><b>이름 :</b> "+name
                            +"<br><b>폰번호 :</b> "+phoneNo;

                    user_info = user_info+service_list;

                    user_info = user_info+"<br><font color='#820000'>(마스터 로그인시 내부 로그인 기록 하지 않음)</font>";

                    Alert alert = new Alert();
                    alert.setOnCloseListener(new Alert.OnCloseListener() {
                        @Override
                        public void onClose(DialogInterface dialog, int which) {
                            // Button index 1 is treated as confirm. The master flag is set before
                            // the token check, so callApi_AppMemLog skips logging for this
                            // session.
                            if(which==1){
                                SPUtil.getInstance().setIsMaster(context, true);

                                showCommonDialog(context, true);
                                CallNativeMethod.getInstance(context).callApi_checkToken(accessToken, refreshToken, new InterfaceSet.CommonCallback() {
                                    @Override
                                    public void commonCallback(Object... objects) {
                                        String msg = String.valueOf(objects[0]);
                                        // The callback must pass a message first and a Boolean
                                        // second; the dialog closes only when that flag is true.
                                        boolean isDismiss = (boolean)objects[1];

                                        LogUtil.d("commonCallback message : "+msg);
                                        if(isDismiss){
                                            dismissCommonDialog();
                                        }
                                    }
                                });
                            }
                        }
                    });
                    alert.commonAlert(context, "로그인 대상 확인", user_info, "로그인", "취소" );

                } else {
                    // Any failed or refused login clears the master flag, so later logging and
                    // checks treat the session as a normal user.
                    SPUtil.getInstance().setIsMaster(context, false);
                    dismissCommonDialog();
                    Alert.toastDebugAll(context, msg);
                }
            }

            @Override
            public void onFailure(Call call, String msg) {
                SPUtil.getInstance().setIsMaster(context, false);
                dismissCommonDialog();
                Alert.toastDebugAll(context, msg);
            }
        });
    }


    /**
     * Reports device and app details to the server, but never for a master session or when nobody
     * is logged in. The request is fired with no callback, so its result is ignored.
     */
    public static void callApi_AppMemLog(final Context context){
        if(SPUtil.getInstance().isMaster(context)){
            return;
        }else{
            if(!SPUtil.getInstance().getIsLogin(context)){
                return;
            }
        }

        // Missing model or OS fields are sent as "unknown" rather than left empty.
        JSONObject poneInfo = AndroidExceptUtil.getPoneInfo(context);
        String modelName = JSONUtil.getString(poneInfo, "modelName", "unknown");
        String osVersion = JSONUtil.getString(poneInfo, "osVersion", "unknown");

        String pushKey = SPUtil.getInstance().getRegistPushKey(context);
        String memNum = SPUtil.getInstance().getPlatformMemNum(context);

        final PlatformHttpClient httpClient = new PlatformHttpClient(context);
        httpClient.setApiPath(Constants.API_PATH_APP_LOG);

        httpClient.addJsonParam("appType",  "TONG_PLATFORM_ACADEMY");
        httpClient.addJsonParam("appVersion",  CommonUtil.getAppVersionNameTxt(context));
        httpClient.addJsonParam("deviceName",  modelName);
        httpClient.addJsonParam("deviceType", "AND");
        httpClient.addJsonParam("osVersion", osVersion);
        httpClient.addJsonParam("memNum", memNum);
        httpClient.addJsonParam("pushToken", pushKey);

        httpClient.executeBodyOnlyRequest();
    }


    //debug 헤더는 항상 숨김
    public void debugViewSetting(Context context , String appName){
        // The context must be an Activity whose layout contains this view, or findViewById returns
        // null and the call throws.
        View view_debug_header = ((Activity)context).findViewById(R.id.layout_debug_header);
        view_debug_header.setVisibility(View.GONE);
    }

}
