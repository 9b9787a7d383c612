/*
 * Connects a WebView's page script to native Android actions: every @JavascriptInterface method
 * takes only strings, logs the call, and posts the real work to a Handler so it runs on the thread
 * that built the bridge instead of the WebView's calling thread. Most methods forward to
 * CallNativeMethod, either the instance made in the constructor or the shared getInstance one.
 * Others restart the task at AtvIntro, set static flags that other classes read, or fetch a new
 * token before launching another app. The context passed in must be an Activity for the restart
 * and close paths, since they cast it, and the view must be a WebView.
 */
package com.dranonia.tonglite.atv.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import androidx.core.app.ActivityCompat;

import com.dranonia.tonglite.InterfaceSet;
import com.dranonia.tonglite.TongAcaApplication;
import com.dranonia.tonglite.atv.AtvIntro;
import com.dranonia.tonglite.common.Constants;
import com.dranonia.tonglite.platform.AtvWebBase;
import com.dranonia.tonglite.platform.CallNativeMethod;
import com.dranonia.tonglite.platform.net.PlatformHttpCallback;
import com.dranonia.tonglite.platform.net.PlatformHttpClient;
import com.dranonia.tonglite.util.Alert;
import com.dranonia.tonglite.util.CommonUtil;
import com.dranonia.tonglite.util.FormatUtil;
import com.dranonia.tonglite.util.JSONUtil;
import com.dranonia.tonglite.util.LogUtil;
import com.dranonia.tonglite.util.SPUtil;
import com.dranonia.tonglite.util.WebUtil;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;

public class AndroidBridge {

    /**
     * Application object, cast from getApplicationContext in the constructor; loginProc uses it to
     * show and dismiss the shared progress dialog.
     */
    TongAcaApplication mTongAcaApplication;

    /**
     * Created with the no-argument constructor, so it is bound to the Looper of the thread that
     * built this bridge; every bridge method posts through it because script calls arrive on a
     * WebView background thread, not on that Looper.
     */
    Handler handler;
    /**
     * Filled once in the constructor from the stored user info key u_appNumber, falling back to -1
     * when the key is absent.
     */
    int mU_AppNumber = -1;
    /**
     * The initializer 20 never survives construction: the constructor overwrites it from
     * cd_userTypeID and falls back to -1, not 20, when the key is missing.
     */
    int mCd_userTypeID = 20;
    /**
     * Read once from s_schoolID of the stored school info, -1 when absent; later school changes do
     * not update this field.
     */
    int mSchoolID=-1;
    JSONObject mUserInfo;
    JSONObject mSchoolInfo;
    /**
     * Built with new in the constructor; only showNiceAuthPopup and both goWebViewFullPopup
     * overloads use this instance, while the other methods fetch CallNativeMethod.getInstance each
     * time.
     */
    CallNativeMethod mCallNative = null;
    Context mContext;
    WebView mWebView;

    /**
     * Snapshots user and school info from SPUtil at construction; values stored later are not seen
     * by this bridge. The Handler is created here, so this constructor must run on a thread with a
     * Looper.
     */
    public AndroidBridge(Context context, View view){
        mContext = context;
        mTongAcaApplication = (TongAcaApplication) mContext.getApplicationContext();
        mWebView = (WebView)view;
        handler  = new Handler();
        mUserInfo = SPUtil.getInstance().getInternalUserInfo(mContext);
        mSchoolInfo = SPUtil.getInstance().getInternalSchoolInfo(mContext);
        mU_AppNumber = JSONUtil.getInteger(mUserInfo, "u_appNumber", -1);
        mCd_userTypeID = JSONUtil.getInteger(mUserInfo, "cd_userTypeID", -1);
        mSchoolID = JSONUtil.getInteger(mSchoolInfo, "s_schoolID", -1);
        mCallNative = new CallNativeMethod(context);
    }

    @JavascriptInterface
    public void setPopup(final String params){
        handler.post(new Runnable() {
            @Override
            public void run() {
                mWebView.loadUrl(params);
                params.contains("true");
            }
        });
    }

    @JavascriptInterface
    public void clearHistory(final String clearHistory) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                LogUtil.e("CLEAR_HISTORY = " + clearHistory);
                // A null argument would throw NullPointerException here, inside the posted
                // Runnable rather than in the script call.
                if (clearHistory.equals("true")) {
                    Constants.IS_CLEAR_HISTORY = true;
                }
            }
        });

    }

    @JavascriptInterface
    public void callRestart() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                LogUtil.e("JavascriptInterface : callRestart");
                Intent intent = new Intent();
                intent.setClass(mContext, AtvIntro.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The new activity is started before finishAffinity, so the task is never left
                // with no activity between the two calls.
                mContext.startActivity(intent);
                ActivityCompat.finishAffinity((Activity) mContext);
            }
        });
    }

    /** logoutRestart() js연동 시작 **/
    @JavascriptInterface
    public void logoutRestart() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                LogUtil.i( "JavascriptInterface : logoutRestart()");
                // Clears the stored login before AtvIntro starts, so the restarted flow begins
                // logged out; otherwise this path matches callRestart.
                SPUtil.getInstance().logOut(mContext);
                Intent intent = new Intent();
                intent.setClass(mContext, AtvIntro.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mContext.startActivity(intent);
                ActivityCompat.finishAffinity((Activity) mContext);
            }
        });
    }
    /** logoutRestart() js연동 끝 **/
    
    /**
     * wakeUpRestart() js연동 시작
     */
    @JavascriptInterface
    public void wakeUpRestart() {
        // Performs the same restart as callRestart; only the log text differs.
        handler.post(new Runnable() {
            @Override
            public void run() {
                LogUtil.i( "JavascriptInterface : wakeUpRestart()");
                Intent intent = new Intent();
                intent.setClass(mContext, AtvIntro.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mContext.startActivity(intent);
                ActivityCompat.finishAffinity((Activity) mContext);
            }
        });

    }
    // @JavascriptInterface wakeUpRestart() js연동 끝


    /** changeSchool() js연동 시작 **/
    @JavascriptInterface
    public void changeSchool(final String s_schoolID, final String u_appNumber) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                LogUtil.getInstance().setWebLogBuffer("window.callNativeMethod.changeSchool(" + s_schoolID + ", " + u_appNumber + ")");
                // The script passes school ID first and app number second, but
                // CallNativeMethod.changeSchool takes the app number before the school ID; the
                // swap here is what keeps them matched.
                CallNativeMethod.getInstance(mContext).changeSchool(mContext, u_appNumber, s_schoolID);
            }
        });

    }
    // @JavascriptInterface changeSchool() js연동 끝

    /** goAlrimList() js연동 시작 **/
    @JavascriptInterface
    public void goAlrimList() {
        // The four list openers below differ only in the numeric community type and the title
        // string given to goCommunity.
        handler.post(new Runnable() {
            @Override
            public void run() {
                LogUtil.getInstance().setWebLogBuffer("window.callNativeMethod.goAlrimList()");
                // This local shadows the field of the same name, so the shared getInstance object
                // is used, not the one built in the constructor.
                final CallNativeMethod mCallNative = CallNativeMethod.getInstance(mContext);
                mCallNative.goCommunity(4, "알림장");
            }
        });

    }
    // goAlrimList() js연동 끝

    /** goAlbumList() js연동 시작 **/
    @JavascriptInterface
    public void goAlbumList() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                LogUtil.getInstance().setWebLogBuffer("window.callNativeMethod.goAlbumList()");
                final CallNativeMethod mCallNative = CallNativeMethod.getInstance(mContext);
                // Community type 1 with its title; same path as goAlrimList.
                mCallNative.goCommunity(1, "앨범");
            }
        });

    }
    // goAlbumList() js연동 끝

    /** goHelpList() js연동 시작 **/
    @JavascriptInterface
    public void goHelpList() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                LogUtil.getInstance().setWebLogBuffer("window.callNativeMethod.goHelpList()");
                final CallNativeMethod mCallNative = CallNativeMethod.getInstance(mContext);
                // Community type 2 with its title; same path as goAlrimList.
                mCallNative.goCommunity(2, "궁금해요");
            }
        });

    }
    // goHelpList() js연동 끝

    /** goHomeWorkList() js연동 시작 **/
    @JavascriptInterface
    public void goHomeWorkList() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                LogUtil.getInstance().setWebLogBuffer("window.callNativeMethod.goHomeWorkList()");
                final CallNativeMethod mCallNative = CallNativeMethod.getInstance(mContext);
                // Community type 41 with its title; same path as goAlrimList.
                mCallNative.goCommunity(41, "과제");
            }
        });

    }
    // goHomeWorkList() js연동 끝

    /** goManageAttend() js연동 시작 **/
    @JavascriptInterface
    public void goManageAttend(){
        handler.post(new Runnable() {
            @Override
            public void run() {
                LogUtil.getInstance().setWebLogBuffer("window.callNativeMethod.goManageAttend()");
                final CallNativeMethod mCallNative = CallNativeMethod.getInstance(mContext);
                // Always passes false; script has no way to choose the flag.
                mCallNative.goManageAttend(false);
            }
        });

    }
    // goManageAttend() js연동 끝

    /** goCommunityClassWrite() js연동 시작 **/
    @JavascriptInterface
    public void goCommunityClassWrite(final String communityType, final String c_classID, final String c_className) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                LogUtil.getInstance().setWebLogBuffer("window.callNativeMethod.goCommunityClassWrite(" + communityType + ", " + c_classID + ", " + c_className + ")");
                // Wraps one class into a one-element JSONArray, the shape goCommunityClassWrite
                // expects. For ("41", "12", "Math") the call becomes type 41 with
                // [{"c_classID":"12","c_className":"Math"}]; both IDs stay strings.
                JSONArray getJSONArray = new JSONArray();
                JSONObject getJSONObject = new JSONObject();
                JSONUtil.put(getJSONObject, "c_classID", c_classID);
                JSONUtil.put(getJSONObject, "c_className", c_className);
                getJSONArray.put(getJSONObject);
                
                final CallNativeMethod mCallNative = CallNativeMethod.getInstance(mContext);
                // A non-numeric or null communityType makes parseInt throw NumberFormatException
                // on the handler thread.
                mCallNative.goCommunityClassWrite(Integer.parseInt(communityType), getJSONArray);
            }
        });

    }
    // goCommunityClassWrite() js연동 끝

    /** goManageAttendDetail() js연동 시작 **/
    @JavascriptInterface
    public void goManageAttendDetail(final String c_classID, final String c_className){
        handler.post(new Runnable() {
            @Override
            public void run() {
                LogUtil.getInstance().setWebLogBuffer("window.callNativeMethod.goManageAttendDetail(" + c_classID + ", " + c_className + ")");

                // Unlike goCommunityClassWrite, this target takes a single JSONObject rather than
                // an array.
                JSONObject getJSONObject = new JSONObject();
                JSONUtil.put(getJSONObject, "c_classID", c_classID);
                JSONUtil.put(getJSONObject, "c_className", c_className);

                final CallNativeMethod mCallNative = CallNativeMethod.getInstance(mContext);
                mCallNative.goManageAttendDetail(getJSONObject);
            }
        });

    }
    // goManageAttendDetail() js연동 끝

    /** goWebCommon() js연동 시작 **/
    @JavascriptInterface
    public void goWebCommon(final String title, final String urlPath) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The copies into new locals change nothing; title and URL reach goWebCommon
                // exactly as the script sent them.
                final String commonTtitle = title;
                final String commonUrlPath = urlPath;
                LogUtil.getInstance().setWebLogBuffer("window.callNativeMethod.goWebCommon(" + title + ", " + urlPath + ")");

                final CallNativeMethod mCallNative = CallNativeMethod.getInstance(mContext);
                mCallNative.goWebCommon(commonTtitle, commonUrlPath);
            }
        });

    }
    // goWebCommon() js연동 끝

    /** goWebManageStudent() js연동 시작 **/
    @JavascriptInterface
    public void goWebManageStudent(final String title, final String urlPath) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                final String commonTtitle = title;
                final String commonUrlPath = urlPath;
                LogUtil.getInstance().setWebLogBuffer("window.callNativeMethod.goWebManageStudent(" + title + ", " + urlPath + ")");
                
                final CallNativeMethod mCallNative = CallNativeMethod.getInstance(mContext);
                // Routed through goWebCommon like goWebCommon itself; only the logged method name
                // identifies the caller.
                mCallNative.goWebCommon(commonTtitle, commonUrlPath);
            }
        });

    }
    // goWebManageStudent() js연동 끝

    /** goWebManageGrade() js연동 시작 **/
    @JavascriptInterface
    public void goWebManageGrade(final String title, final String urlPath) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                final String commonTtitle = title;
                final String commonUrlPath = urlPath;
                LogUtil.getInstance().setWebLogBuffer("window.callNativeMethod.goWebManageGrade(" + title + ", " + urlPath + ")");

                final CallNativeMethod mCallNative = CallNativeMethod.getInstance(mContext);
                // Same generic web screen as goWebCommon; the grade view is chosen entirely by the
                // URL the page sends.
                mCallNative.goWebCommon(commonTtitle, commonUrlPath);
            }
        });

    }
    // goWebManageGrade() js연동 끝

    /** goWebManageCounsel() js연동 시작 **/
    @JavascriptInterface
    public void goWebManageCounsel(final String title, final String urlPath) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                final String commonTtitle = title;
                final String commonUrlPath = urlPath;
                LogUtil.getInstance().setWebLogBuffer("window.callNativeMethod.goWebManageCounsel(" + title + ", " + urlPath + ")");

                final CallNativeMethod mCallNative = CallNativeMethod.getInstance(mContext);
                // Same generic web screen; the counsel page is chosen only by urlPath.
                mCallNative.goWebCommon(commonTtitle, commonUrlPath);
            }
        });

    }
    // goWebManageCounsel() js연동 끝

    /** goWebManagePayment() js연동 시작 **/
    @JavascriptInterface
    public void goWebManagePayment(final String title, final String urlPath) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                final String commonTtitle = title;
                final String commonUrlPath = urlPath;
                LogUtil.getInstance().setWebLogBuffer("window.callNativeMethod.goWebManagePayment(" + title + ", " + urlPath + ")");

                final CallNativeMethod mCallNative = CallNativeMethod.getInstance(mContext);
                // Same generic web screen; the payment page is chosen only by urlPath.
                mCallNative.goWebCommon(commonTtitle, commonUrlPath);
            }
        });

    }
    // goWebManagePayment() js연동 끝

    /** goWebPaidStatus() js연동 시작 **/
    @JavascriptInterface
    public void goWebPaidStatus(final String title, final String urlPath) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                final String commonTtitle = title;
                final String commonUrlPath = urlPath;
                LogUtil.getInstance().setWebLogBuffer("window.callNativeMethod.goWebPaidStatus(" + title + ", " + urlPath + ")");

                final CallNativeMethod mCallNative = CallNativeMethod.getInstance(mContext);
                // Same generic web screen; only the logged name and the URL set it apart.
                mCallNative.goWebCommon(commonTtitle, commonUrlPath);
            }
        });

    }
    // goWebPaidStatus() js연동 끝

    /** goWebUnpaidStatus() js연동 시작 **/
    @JavascriptInterface
    public void goWebUnpaidStatus(final String title, final String urlPath) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                final String commonTtitle = title;
                final String commonUrlPath = urlPath;
                LogUtil.getInstance().setWebLogBuffer("window.callNativeMethod.goWebUnpaidStatus(" + title + ", " + urlPath + ")");

                final CallNativeMethod mCallNative = CallNativeMethod.getInstance(mContext);
                // Same generic web screen; only the logged name and the URL set it apart.
                mCallNative.goWebCommon(commonTtitle, commonUrlPath);
            }
        });

    }
    // goWebUnpaidStatus() js연동 끝

    /** goWebStudentStatus() js연동 시작 **/
    @JavascriptInterface
    public void goWebStudentStatus(final String title, final String urlPath) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                final String commonTtitle = title;
                final String commonUrlPath = urlPath;
                LogUtil.getInstance().setWebLogBuffer("window.callNativeMethod.goWebStudentStatus(" + title + ", " + urlPath + ")");

                final CallNativeMethod mCallNative = CallNativeMethod.getInstance(mContext);
                // Same generic web screen; only the logged name and the URL set it apart.
                mCallNative.goWebCommon(commonTtitle, commonUrlPath);
            }
        });

    }
    // goWebStudentStatus() js연동 끝

     /** goCommunityDetail() js연동 시작 **/
    @JavascriptInterface
    public void goCommunityDetail(final String jsonString){
        handler.post(new Runnable() {
            @Override
            public void run() {
                // The string is parsed before logging, and the parsed object is passed on without
                // any check that parsing produced one.
                JSONObject jsonObject = JSONUtil.createObject(jsonString);
                LogUtil.getInstance().setWebLogBuffer("window.callNativeMethod.goCommunityDetail(" + jsonString + ")");

                final CallNativeMethod mCallNative = CallNativeMethod.getInstance(mContext);
                mCallNative.goCommunityDetail(jsonObject);
            }
        });

    }
    //goCommunityDetail() js연동 끝

    /**
     *  launchDranoniaApp() js연동 시작
     *  새 토큰을 발급받아 저장한 뒤 다른 앱을 실행합니다. 발급에 실패해도 앱은 실행합니다.
     */
    @JavascriptInterface
    public void launchDranoniaApp(final String appType, final String fromHost, final String redirectURL) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                LogUtil.getInstance().setWebLogBuffer("window.callNativeMethod.launchDranoniaApp(" + appType + ", " + fromHost + ", " + redirectURL + ")");
                // A new client is made on each call, pointed at the token-issue API path.
                PlatformHttpClient httpClient = new PlatformHttpClient(mContext);
                httpClient.setApiPath(Constants.API_PATH_NEW_TOKEN_ISSUE);
                // The request is asynchronous; the app launch happens inside the callbacks, not
                // after this statement returns.
                httpClient.executeHeaderBody(new PlatformHttpCallback(mContext) {
                    @Override
                    public void onResponse(Call call, JSONObject body) {
                        // Tokens are stored only when the body has success true; a missing success
                        // key counts as false.
                        if(JSONUtil.getBoolean(body, "success", false)) {
                            String accessToken = JSONUtil.getString(body, "accessToken");
                            String refreshToken = JSONUtil.getString(body, "refreshToken");

                            JSONObject mTokenInfo = new JSONObject();
                            JSONUtil.put(mTokenInfo, "accessToken", accessToken);
                            JSONUtil.put(mTokenInfo, "refreshToken", refreshToken);

                            // Both tokens are saved together as one object, replacing the stored
                            // pair, before the other app is launched, so the launch happens after
                            // the new tokens are written.
                            SPUtil.getInstance().setLoginTokenInfo(mContext, mTokenInfo);
                        }
                        // Runs whether or not success was true, so a body reporting failure still
                        // launches the app, just without new tokens.
                        CommonUtil.launchDranoniaApp(mContext, appType, fromHost, redirectURL);
                    }

                    @Override
                    public void onFailure(Call call, String body) {
                        // Transport or HTTP failure also launches the app, with whatever tokens
                        // were stored before.
                        CommonUtil.launchDranoniaApp(mContext, appType, fromHost, redirectURL);
                    }
                });
            }
        });
    }
    //launchDranoniaApp(){ js연동 끝

    /** initBadgeCount() js연동 시작 **/
    @JavascriptInterface
    public void initBadgeCount(){
        handler.post(new Runnable() {
            @Override
            public void run() {
                LogUtil.getInstance().setWebLogBuffer("window.callNativeMethod.initBadgeCount()");
                // Delegates to the application's static badge reset using this bridge's context.
                TongAcaApplication.initNotificationBadge(mContext);
            }
        });

    }
    //initBadgeCount() js연동 끝

    /** loginProc() js연동 시작 **/
    @JavascriptInterface
    public void loginProc(final String accessToken, final String refreshToken, String holidayList){
        // holidayList is accepted from script but not passed on; only the two tokens reach the
        // check.
        handler.post(new Runnable() {
            @Override
            public void run() {
                LogUtil.getInstance().setWebLogBuffer("window.callNativeMethod.loginProc()");

                // The blocking dialog is shown before the asynchronous token check starts.
                mTongAcaApplication.showCommonDialog(mContext, true);
                CallNativeMethod mCallNative = CallNativeMethod.getInstance(mContext);
                mCallNative.callApi_checkToken(
                    accessToken,
                    refreshToken,
                    new InterfaceSet.CommonCallback() {
                        @Override
                        public void commonCallback(Object... objects) {
                            // The callback contract here is objects[0] a message and objects[1] a
                            // Boolean; a missing or non-Boolean second element throws at the cast.
                            String result = String.valueOf(objects[0]);
                            boolean isSuccess = (Boolean) objects[1];

                            LogUtil.d("commonCallback message : " + result);

                            // The dialog is dismissed in this callback only when isSuccess is
                            // true; on false this code leaves it showing.
                            if (isSuccess) {
                                mTongAcaApplication.dismissCommonDialog();
                            }
                        }
                    }
                );
            }
        });
    }
    //loginProc() js연동 끝

    /** logoutProc() js연동 시작 **/
    @JavascriptInterface
    public void logoutProc() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                LogUtil.getInstance().setWebLogBuffer("window.callNativeMethod.logoutProc()");

                // Unlike logoutRestart, this delegates to the application's logout routine and
                // does not start AtvIntro itself.
                TongAcaApplication.logoutProc(mContext);
            }
        });

    }
    // @JavascriptInterface logoutProc() js연동 끝

    /** closeWebView() js연동 시작 **/
    @JavascriptInterface
    public void closeWebView() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                LogUtil.getInstance().setWebLogBuffer("window.callNativeMethod.closeWebView()");
                ((Activity) mContext).finish();
            }
        });

    }
    // @JavascriptInterface closeWebView() js연동 끝

    /** showNiceAuthPopup() js연동 시작 **/
    @JavascriptInterface
    public void showNiceAuthPopup(final String title, final String popupUrlJson) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                String callMsg = "window.callNativeMethod.showNiceAuthPopup(" + title + "," + popupUrlJson + ")";
                LogUtil.getInstance().setWebLogBuffer(callMsg);

                String niceAuthTitle = title;
                String niceAuthPopupUrl = popupUrlJson;
                // An empty or null title falls back to the default authentication title.
                if (FormatUtil.isNullorEmpty(title)) {
                    niceAuthTitle = "본인인증";
                }

                // 접속 서버(운영/QA/개발)에 맞는 URL을 고른다
                String[] coonectUrl = {"opURL", "qaURL", "devURL"};
                // popupUrlJson may be a plain URL or a JSON object holding opURL, qaURL and
                // devURL; the stored connect index picks the key. With index 1 and
                // {"opURL":"a","qaURL":"b"} the URL becomes "b".
                JSONObject jsonObject = JSONUtil.createObject(popupUrlJson);
                // instanceof is false for null, so if createObject yields null the raw argument is
                // used unchanged as the URL.
                if (jsonObject instanceof JSONObject) {
                    // The index must be 0, 1 or 2 to match the key array; any other value throws
                    // ArrayIndexOutOfBoundsException.
                    int urlIndex = SPUtil.getInstance().getConnectUrlIndex(mContext);
                    niceAuthPopupUrl = JSONUtil.getString(jsonObject, coonectUrl[urlIndex]);
                }

                // Uses the constructor's instance, and the target takes the URL before the title,
                // the reverse of this method's parameters.
                mCallNative.showNiceAuthPopup(niceAuthPopupUrl, niceAuthTitle);
            }
        });

    }
    // @JavascriptInterface showNiceAuthPopup() js연동 끝

    /** JavascriptInterface goWebViewFullPopup() js연동 시작 **/
    @JavascriptInterface
    public void goWebViewFullPopup(final String popupUrlJson, final String isBackRefresh){
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Resolves the URL exactly as showNiceAuthPopup does: JSON input is narrowed to
                // one of three keys by the stored connect index, and other input is passed
                // through.
                String[] coonectUrl = {"opURL", "qaURL", "devURL"};
                String callMsg = "window.callNativeMethod.goWebViewFullPopup(" + popupUrlJson + "," + isBackRefresh + ")";
                LogUtil.getInstance().setWebLogBuffer(callMsg);
                String resultUrl = popupUrlJson;
                JSONObject jsonObject = JSONUtil.createObject(popupUrlJson);
                if (jsonObject instanceof JSONObject) {
                    int urlIndex = SPUtil.getInstance().getConnectUrlIndex(mContext);
                    resultUrl = JSONUtil.getString(jsonObject, coonectUrl[urlIndex]);
                }
                // Shows the resolved URL through Alert.toastDebugDev before opening it.
                Alert.toastDebugDev(mContext, resultUrl);
                // Boolean.parseBoolean gives true only for "true" in any letter case; null or any
                // other text gives false.
                mCallNative.goWebViewFullPopup(resultUrl, Boolean.parseBoolean(isBackRefresh));
            }
        });
    }
    // @JavascriptInterface goWebViewFullPopup() js연동 끝

    /** JavascriptInterface goWebViewFullPopup(one paramet) js 연동 시작 **/
    @JavascriptInterface
    public void goWebViewFullPopup(final String popupUrlJson){
        // Same URL resolution as the two-argument overload, but it calls the one-argument
        // goWebViewFullPopup, so no back-refresh flag is passed.
        handler.post(new Runnable() {
            @Override
            public void run() {
                String[] coonectUrl = {"opURL", "qaURL", "devURL"};
                String callMsg = "window.callNativeMethod.goWebViewFullPopup(" + popupUrlJson + ")";
                LogUtil.getInstance().setWebLogBuffer(callMsg);
                String resultUrl = popupUrlJson;
                JSONObject jsonObject = JSONUtil.createObject(popupUrlJson);
                if (jsonObject instanceof JSONObject) {
                    int urlIndex = SPUtil.getInstance().getConnectUrlIndex(mContext);
                    resultUrl = JSONUtil.getString(jsonObject, coonectUrl[urlIndex]);
                }
                Alert.toastDebugDev(mContext, resultUrl);

                mCallNative.goWebViewFullPopup(resultUrl);
            }
        });
    }
    // @JavascriptInterface goWebViewFullPopup(one parameter) js연동 끝

    /** JavascriptInterface showToast() js연동 시작 **/
    @JavascriptInterface
    public void showToast(final String toastMsg){
        handler.post(new Runnable() {
            @Override
            public void run() {
                String callMsg = "window.callNativeMethod.showToast(" + toastMsg + ")";
                LogUtil.getInstance().setWebLogBuffer(callMsg);

                // The message is shown as sent, with no empty or null check here.
                Alert.toastShort(mContext, toastMsg);
            }
        });
    }
    // @JavascriptInterface showToast() js연동 끝

    /** IS_HISTORY_BACK_HOME JavascriptInterface historyBackHome() js연동 시작 **/
    @JavascriptInterface
    public void historyBackHome(){
        handler.post(new Runnable() {
            @Override
            public void run() {
                String callMsg = "window.callNativeMethod.historyBackHome()";
                LogUtil.getInstance().setWebLogBuffer(callMsg);

                // Sets a static flag on AtvWebBase that other code reads; this method only sets it
                // and never clears it.
                AtvWebBase.IS_HISTORY_BACK_HOME = true;
            }
        });
    }
    // @JavascriptInterface historyBackHome() js연동 끝

    /** JavascriptInterface goNativeOpenBrowser() js연동 시작 **/
    @JavascriptInterface
    public void goNativeOpenBrowser(final String webOutUrl){

        handler.post(new Runnable() {
            @Override
            public void run() {
                // The URL is decoded first, so both the format check and the intent use the
                // decoded form; a percent-encoded address from script becomes a normal URL here.
                String urlPath = WebUtil.getURLDecode(webOutUrl);
                String callMsg = "window.callNativeMethod.goNativeOpenBrowser(" + urlPath + ")";
                LogUtil.getInstance().setWebLogBuffer(callMsg);

                // Only strings that pass isUrlFormatCheck reach the ACTION_VIEW intent; others get
                // the short invalid-URL toast.
                if (FormatUtil.isUrlFormatCheck(urlPath)) {
                    try {
                        // startActivity throws when no app handles the intent; the catch turns
                        // that, or any other exception, into the long toast instead of a crash.
                        mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(urlPath)));
                    } catch (Exception ex) {
                        Alert.toastLong(mContext, "URL이 올바르지 않거나 브라우저앱이 없습니다.");
                    }

                } else {
                    Alert.toastShort(mContext, "URL이 올바르지 않습니다.");
                }

            }
        });
    }
    // @JavascriptInterface goNativeOpenBrowser() js연동 끝


}
