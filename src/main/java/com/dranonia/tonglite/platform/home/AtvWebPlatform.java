/*
 * Runs the app's home WebView screen. On first start and on each new intent, getLoadUrl picks a
 * page from the intent extras and may end the local session. setTokenHeaders then rebuilds the
 * stored login tokens into request headers, and the page loads with common parameters added and
 * those headers. After each load, registFingerPush registers the device for push and may show a
 * one-time consent dialog. Results from file upload, the push permission flow and refresh requests
 * come back through onActivityResult. Back presses go back through web history and only close the
 * activity on a second press within two seconds.
 */
package com.dranonia.tonglite.platform.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.dranonia.tonglite.R;
import com.dranonia.tonglite.TongAcaApplication;
import com.dranonia.tonglite.atv.web.AndroidBridge;
import com.dranonia.tonglite.common.Constants;
import com.dranonia.tonglite.fcm.FingerPushApi;
import com.dranonia.tonglite.firebase.FirebaseCrashlyticsUtils;
import com.dranonia.tonglite.platform.AtvWebBase;
import com.dranonia.tonglite.platform.net.PlatformHttpClient;
import com.dranonia.tonglite.util.Alert;
import com.dranonia.tonglite.util.AndroidExceptUtil;
import com.dranonia.tonglite.util.FormatUtil;
import com.dranonia.tonglite.util.JSONUtil;
import com.dranonia.tonglite.util.LogUtil;
import com.dranonia.tonglite.util.SPUtil;
import com.dranonia.tonglite.util.WebUtil;
import com.dranonia.tonglite.view.ObservableWebView;
import com.gun0912.tedpermission.PermissionListener;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AtvWebPlatform extends AtvWebBase {

    private final String TAG = "AtvWebHome";


    /**
     * Public and static, so other classes can read the move type of the last intent; getLoadUrl
     * overwrites it for every non-null intent, with null or empty when the extra is absent.
     */
    public static String MOVE_TYPE = "";


    private ObservableWebView mHomeWebView = null;                           //홈 웹뷰
    private PlatformWebChromeClient mPlatformWebChromeClient = null;     //홈 크로뮴 클라이언트
    private PlatformWebViewClient mPlatformWebViewClient = null;         //홈 웹뷰 클라이언트
    private AndroidBridge mAndroidBridge = null;                             //웹뷰 브릿지 객체
    private String mUserAgent;
    /**
     * Set by the first back press on the home page and cleared by mFinishStopRunnable after 2000
     * ms; a second press while it is true finishes the activity.
     */
    private boolean IS_READY_KILL = false;

    private Toast mFinishStopToast = null;
    private Handler mFinishStopHandler = new Handler();
    private Runnable mFinishStopRunnable = new Runnable() {
        @Override
        public void run() {
            IS_READY_KILL = false;
        }
    };
    /**
     * Replaced with a fresh map by setTokenHeaders before every loadUrl, so a token change made
     * elsewhere is picked up on the next load.
     */
    private Map<String, String> mExtraHeaders;


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtil.d(TAG, "onNewIntent() intetn Action = " + intent.getAction());

        //디버깅 뷰
        mTongAcaApplication.debugViewSetting(getContext(), mHomeWebView.getSettings().getUserAgentString());

        // getLoadUrl also writes MOVE_TYPE and runs the logout procedure when the action is
        // ACTION_LOGOUT, so this has side effects beyond returning a URL.
        String url = getLoadUrl(intent);

        // 처리 후 초기화
        intent.setData(null);

        // Headers are rebuilt before the load so the request carries the tokens stored now rather
        // than those from the previous load.
        setTokenHeaders();
        mHomeWebView.loadUrl(WebUtil.addCommonParamUrl(getContext(), url), mExtraHeaders);

        // 푸시 등록
        registFingerPush();
    }

    @Override
    protected void setView() {
        setView(R.layout.atv_web_home);
        LogUtil.d(TAG, "setView(1)");
    }

    @Override
    protected void findView() {
        mHomeWebView = (ObservableWebView) findViewById(R.id.homeWebView);
        LogUtil.d(TAG, "findView(2)");

    }

    @Override
    protected void init() {
        LogUtil.d(TAG, "init(3)");

        // The swipe layout from the base class is turned off here; the WebView settings and
        // clients are then set up before the first loadUrl, which needs the JavaScript bridge and
        // custom clients in place.
        mSwipeLayout.setEnabled(false);

        // 웹뷰 설정
        initWebSetting();
        // 초기 로딩 URL
        String url = getLoadUrl(getIntent());

        // 처리 후 초기화
        getIntent().setData(null).setAction(null);

        setTokenHeaders();
        mHomeWebView.loadUrl(WebUtil.addCommonParamUrl(getContext(), url), mExtraHeaders);

        //디버깅 뷰
        mTongAcaApplication.debugViewSetting(getContext(), mHomeWebView.getSettings().getUserAgentString());

        // 푸시 등록
        registFingerPush();

        // 크래쉬 리포트툴(firebase) default 값 설정
        FirebaseCrashlyticsUtils.getInstance().setCrashlyticsDefaultInfo(getContext());

    }

    // 현재 로그인의 토큰 헤더 (로드할 때마다 새로 읽는다)
    private void setTokenHeaders() {
        // Missing keys fall back to empty strings, so both header names are sent on every load,
        // with empty values when no login token is stored.
        JSONObject tokenInfo = SPUtil.getInstance().getLoginTokenInfo(getContext());
        String accessToken = JSONUtil.getString(tokenInfo, "accessToken", "");
        String refreshToken = JSONUtil.getString(tokenInfo, "refreshToken", "");

        // A new map is built instead of clearing the old one, so a map already passed to an
        // earlier loadUrl call is left unchanged.
        mExtraHeaders = new HashMap<>();
        mExtraHeaders.put("accessToken", accessToken);
        mExtraHeaders.put("refreshToken", refreshToken);
    }

    @Override
    protected void configureListener() {
        LogUtil.d(TAG, "configureListener(4)");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 안드로이드 4.x 쿠키 동기화 중지
        if (Build.VERSION.SDK_INT < 21) {
            CookieSyncManager.getInstance().stopSync();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LogUtil.d(TAG, "onResume()");

        // 안드로이드 4.x 쿠키 동기화 시작
        if (Build.VERSION.SDK_INT < 21) {
            CookieSyncManager.getInstance().startSync();
        }
    }

    @Override
    public void setUserInfo() {
        super.setUserInfo();
    }


    /**
     * Builds the chrome client, the view client and the JavaScript bridge, all tied to this
     * activity and the home WebView, then applies settings and attaches them; init calls it once
     * before the first load.
     */
    private void initWebSetting() {
        mPlatformWebChromeClient = new PlatformWebChromeClient(this);
        mPlatformWebViewClient = new PlatformWebViewClient(this, mHomeWebView);
        mAndroidBridge = new AndroidBridge(this, mHomeWebView);

        // API 19 and above renders the WebView on a hardware layer; older versions fall back to a
        // software layer.
        if (Build.VERSION.SDK_INT >= 19) {
            mHomeWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            mHomeWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        /** 터치 관련(스크롤을 위해 설정) **/
        mHomeWebView.setMotionEventSplittingEnabled(true);

        /** 웹셋팅 **/
        WebSettings webSettings = mHomeWebView.getSettings();
        // 기존 UserAgent에 " AndroidApp" 을 붙여준다.

        String sysUserAgent = webSettings.getUserAgentString();


        // The appended marker is kept in mUserAgent, and the debug view reads the user agent
        // string after this point, so it shows the modified value.
        mUserAgent = sysUserAgent+" AndroidApp";
        webSettings.setUserAgentString(mUserAgent);
        // 1. layout width 가 wrap_content 인 경우 width 가 너무 큼.
        webSettings.setUseWideViewPort(true);
        webSettings.setJavaScriptEnabled(true);
        // 화면 사이즈 맞추기. 1번과 같이 써야 함
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSaveFormData(false);
        webSettings.setDomStorageEnabled(true);

        /** Other **/
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true); /* 자바스크립트 새창 띄우기(멀티뷰) 허용 여부 */
        if (Build.VERSION.SDK_INT > 14) {
            webSettings.setTextZoom(100); //폰트 사이즈 100%로 고정
        }
        // -1 is WebSettings.LOAD_DEFAULT, so the normal HTTP cache rules decide whether cached
        // resources are used.
        webSettings.setCacheMode(-1); /* 소스 캐시 사용 여부 */

        webSettings.setAllowFileAccess(true); /* 캐시 파일 웹뷰 데이터 오픈(로컬데이터) 허용 */

        if (Build.VERSION.SDK_INT >= 16) {
            webSettings.setAllowFileAccessFromFileURLs(true);
        }/* 캐시 파일 웹뷰 데이터 오픈(로컬데이터) 허용 */

        webSettings.setSupportZoom(false); /* 줌컨트롤 허용 여부 */
        webSettings.setBuiltInZoomControls(false); /* 줌컨트롤 허용 여부 */

        webSettings.setDisplayZoomControls(false); /* 줌컨트롤 표시 여부 */
        // 롤리팝 이상 Mixed Content 모드 설정
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP){
            CookieSyncManager.createInstance(this);
        } else {
            //https로 받는 페이지에 http 접속 페이지가 있을 때 해당 컨텐츠가 안 나올 현상 해결
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            cookieManager.setAcceptThirdPartyCookies(mHomeWebView, true);
        }

        /** 스크롤 관련 **/
        mHomeWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        mHomeWebView.setScrollbarFadingEnabled(true);
        mHomeWebView.setHorizontalScrollBarEnabled(false);
        mHomeWebView.setVerticalScrollBarEnabled(true);


        /** 웹뷰 설정 **/
        mHomeWebView.setWebChromeClient(mPlatformWebChromeClient);
        // After both clients are attached, the bridge is exposed to page scripts under the name
        // callNativeMethod, which is how the web page calls into the app.
        mHomeWebView.setWebViewClient(mPlatformWebViewClient);

        //Javascript - 안드로이드 객체 연결
        mHomeWebView.addJavascriptInterface(mAndroidBridge, "callNativeMethod");

    }


    /**
     * <pre>
     * 설명     : 핑거푸시 idx 정보 등록
     * @Method Name : registFingerPush
     * @return void
     * </pre>
     */
    private void registFingerPush() {
        // Registration happens only when the user is logged in and a platform member number is
        // stored; otherwise neither the device registration nor the consent check runs.
        boolean isLogin = SPUtil.getInstance().getIsLogin(getContext());
        String platformMemNum = SPUtil.getInstance().getPlatformMemNum(getContext());
        if ((isLogin) && (!FormatUtil.isNullorEmpty(platformMemNum))) {
            FingerPushApi pushApi = new FingerPushApi();
            pushApi.setDevice(getContext(), platformMemNum);

            //푸시 알림 수신 설정 여부
            checkPushAlrim();
        }
    }

    /**
     * Shows the push consent dialog only while the stored popup-check flag is false and the user
     * is not a master account.
     */
    private void checkPushAlrim() {

        //푸시 알림 수신 설정 여부
        if(!SPUtil.getInstance().IsPushAlrimPopupCheck(getContext())){

            //마스터가 아니면 알림을 띄운다.
            if(!SPUtil.getInstance().isMaster(getContext())){
                Alert _alert = new Alert();
                _alert.setOnCloseListener(new Alert.OnCloseListener() {

                    @Override
                    public void onClose(DialogInterface alert, int select) {
                        // The flag is set on every close whatever the choice, so the dialog is not
                        // offered again after the first answer.
                        SPUtil.getInstance().setIsPushAlrimPopupCheck(getContext(), true);
                        String message = "";
                        boolean isOn = true;
                        String selectDate = FormatUtil.FormatCalendarGetString(Calendar.getInstance(), "yyyy-MM-dd HH:mm:ss");
                        // Only select value 1 counts as consent; any other close value is treated
                        // as a refusal and sends false to the server.
                        if(select == 1) {
                            message = selectDate + "에 알림수신을 허용하셨습니다.";
                            isOn = true;
                        } else {
                            message = selectDate + "에 알림수신을 거부하셨습니다.";
                            isOn = false;
                        }

                        // The toast message embeds the current time, for example a close at 2 pm
                        // reads as that timestamp followed by the allowed or refused text.
                        Alert.toastLong(getContext(), message);

                        //알림 수신 동의 여부 API
                        callApi_setPushAlrim(isOn);
                    }


                });

                String title = "통통통 알림 설정";
                String message = "등원, 하원, 수납 등의 알림을 받으려면<br>수신동의를 눌러주세요.<br>알림은 알림설정에서 변경하실 수 있습니다.";
                String positiveLabel = "허용";
                String negativeLabel = "비허용";
                _alert.commonAlert(getContext(), title, message, positiveLabel, negativeLabel, false, false);
            }
        }

    }

    /**
     * Starts from HOME_URL and returns it unchanged for a null intent, which is how the refresh
     * path in onActivityResult gets the plain home page.
     */
    private String getLoadUrl(Intent intent) {
        LogUtil.intent("AtvWebHome", intent);

        // 기본 홈 URL
        String url = Constants.HOME_URL;

        // The logout action is handled before the move type is read, so a logout intent still goes
        // on to choose a URL from its extras.
        if (intent != null) {
            // 설정의 로그아웃/탈퇴가 보낸 ACTION_LOGOUT: 로컬 세션을 끝낸다
            if ("ACTION_LOGOUT".equals(intent.getAction())) TongAcaApplication.logoutProc(getContext());

            // 이동 요청 타입
            String moveType = intent.getStringExtra("EXTRA_MAIN_MOVE_TYPE");

            // MOVE_TYPE is assigned before the empty check, so an intent without the extra leaves
            // it null or empty rather than keeping the previous type.
            MOVE_TYPE = moveType;

            // 타입이 null 이면 기본 URL 사용
            if (FormatUtil.isNullorEmpty(moveType)) {
                return url;
            }

            switch (moveType) {

                // 로그인 시 기본 home url 사용
                case "MOVE_TYPE_LOGIN":
                    url = Constants.HOME_URL;
                    break;

                // 로그아웃 시 기본 Home url 사용
                case "MOVE_TYPE_LOGOUT":
                    url = Constants.HOME_URL;
                    break;

                case "MOVE_TYPE_APP_LINK":

                    // With an app link parameter of accessType=notice the result is HOME_URL
                    // followed by ?accessType=notice; the parameter is appended as is, without
                    // encoding.
                    String appLinkParam = intent.getStringExtra("EXTRA_APP_LINK_PARAM");
                    // search param 이 없으면 home URL
                    if (FormatUtil.isNullorEmpty(appLinkParam)) {
                        url = Constants.HOME_URL;
                        break;
                    }

                    // home URL ? + param
                    url = Constants.HOME_URL + "?" + appLinkParam;
                    break;

                // 기본 대시보드 URL
                case "MOVE_TYPE_MAIN_DASHBOARD":

                    url = Constants.DASHBOARD_URL;
                    break;

                // Push
                case "MOVE_TYPE_PUSH":
                    // This accessType query is what the 9993 refresh case looks for when it
                    // decides to reload the plain home URL.
                    url = Constants.HOME_URL + "?accessType=notice";
                    break;

                // 기본값
                default:
                    url = Constants.HOME_URL;
                    break;
            }
        }
        LogUtil.e("getLoadUrl = " + url);
        return url;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        LogUtil.d("requestCode : " + requestCode);
        LogUtil.d("resultCode : " + resultCode);

        // 9991 returns a file chooser result to the page, 9992 continues push registration after a
        // permission check, and 9993 refreshes the current page.
        switch (requestCode) {
            // 롤리팝 이상 파일 업로드
            case 9991:
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if (resultCode == RESULT_OK) {
                        try {
                            // Without a pending callback from the chrome client there is no page
                            // waiting for a file, so the result is ignored.
                            if (mPlatformWebChromeClient.mFilePathCallbackLollipop == null) {
                                return;
                            }
                            // A camera capture can return no intent or no data; the camera image
                            // URI kept by the chrome client is used in that case so parseResult
                            // still yields a file.
                            if (intent == null) {
                                //Capture Image by Camera
                                intent = new Intent();

                            }
                            if (intent.getData() == null) {
                                intent.setData(mPlatformWebChromeClient.getCameraImageUri());
                            }
                            mPlatformWebChromeClient.mFilePathCallbackLollipop.onReceiveValue(
                                    WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
                            // The callback is cleared after use because a file chooser callback
                            // must receive a value only once.
                            mPlatformWebChromeClient.mFilePathCallbackLollipop = null;
                        } catch (Exception e) {
                            // Any failure, and in the else branch a cancelled chooser, resets the
                            // chooser state through initFilePath so the page can open a new one.
                            mPlatformWebChromeClient.initFilePath();
                        }
                    } else {
                        mPlatformWebChromeClient.initFilePath();
                    }
                }
                break;

            // 푸시 등록
            case 9992:

                // Posting to a handler runs the permission prompt after onActivityResult returns
                // rather than inside it.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        String[] needPermission = new String[]{
                                "android.permission.WRITE_EXTERNAL_STORAGE",
                                "android.permission.READ_EXTERNAL_STORAGE",
                        };
                        AndroidExceptUtil.checkPermission(getContext(),
                                "통통통의 푸시서비스의 정확한 수신을 위해 저장소 권한 허용을 권장합니다.\n(애플리케이션 설정>권한>저장공간)", needPermission, new PermissionListener() {
                                    @Override
                                    public void onPermissionGranted() {
                                        // Both granting and denying continue with registration, so
                                        // the permission affects only the prompt, not whether the
                                        // device is registered.
                                        registFingerPush();
                                    }

                                    @Override
                                    public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                                        registFingerPush();
                                    }

                                });
                    }
                });

                break;
            /*
                화면 갱신
            */
            case 9993:
                // When the current page has an accessType query, such as a push landing page, the
                // home URL is loaded fresh with new headers; otherwise the page is simply
                // reloaded.
                String accessType = Uri.parse(mHomeWebView.getUrl()).getQueryParameter("accessType");
                if(!FormatUtil.isNullorEmpty(accessType)){
                    String url = getLoadUrl(null);
                    setTokenHeaders();
                    mHomeWebView.loadUrl(WebUtil.addCommonParamUrl(getContext(), url), mExtraHeaders);

                } else {
                    mHomeWebView.reload();
                }


                break;


        }
    }

    /**
     * <pre>
     * 설명     : 푸시알림 설정
     * @Method Name : callApi_setPushAlrim
     * @param active 알림 수신 동의 여부
     * @return void
     * </pre>
     */
    private void callApi_setPushAlrim(boolean active) {
        // Sends the member number and the on or off flag to the push alarm endpoint; the result of
        // the request is not read here.
        String platformMemNum = SPUtil.getInstance().getPlatformMemNum(getContext());
        PlatformHttpClient client = new PlatformHttpClient(getContext());

        client.setApiPath(Constants.API_PATH_SET_PUSH_ALARM_ONOFF);
        client.addJsonParam("memNum", platformMemNum);
        client.addJsonParam("pushAlarmFlag", active);
        client.executeHeaderBodyOnlyRequest();
    }



    @Override
    public void onBackPressed() {

        //백버튼시, Home 이면 앱을 종료 시킨다.
        String currentURL = mHomeWebView.getUrl();
        String historyURL = mHomeWebView.getOriginalUrl();

        LogUtil.d("onBackPressed currentUrl :: " + currentURL);

        // The back-forward list gives the previous entry's URL only for logging; the navigation
        // decision below uses the current URL and the base-class flag.
        WebBackForwardList webBackForwardList = mHomeWebView.copyBackForwardList();
        if(webBackForwardList != null && webBackForwardList.getSize() > 0 ){
            int currentIndex = webBackForwardList.getCurrentIndex();
            if(currentIndex > 0){
                historyURL =  webBackForwardList.getItemAtIndex(currentIndex-1).getUrl();
                LogUtil.d("onBackPressed  historyURL :: " + historyURL);
            }
        }

        boolean isHomeURL = TongAcaApplication.isHomeUrl(currentURL);


        LogUtil.d("onBackPressed  historyURL isHomeURL ??? :: " + isHomeURL);
        LogUtil.d("onBackPressed  IS_HISTORY_BACK_HOME ??? :: " + IS_HISTORY_BACK_HOME);

        //atvWebBase에서 조건에 의해 백버튼 변경시, 처리.
        if(IS_HISTORY_BACK_HOME){
            // IS_HISTORY_BACK_HOME is set by the base class; when true, back loads the home URL
            // with fresh headers and clears the flag instead of going back in history.
            setTokenHeaders();
            mHomeWebView.loadUrl(WebUtil.addCommonParamUrl(getContext(), Constants.HOME_URL), mExtraHeaders);
            IS_HISTORY_BACK_HOME = false;
            return;
        } else {
            //이전 히스토리 후퇴
            if(!isHomeURL){
                // Away from the home page, back goes back in WebView history when possible; at the
                // home page, or with no history left, control falls through to the two-press exit.
                if(mHomeWebView != null) {
                    if (mHomeWebView.canGoBack() == true) {
                        LogUtil.d("onBackPressed > goBack ");
                        mHomeWebView.goBack();
                        return;
                    }
                }
            }
        }


        //앱 종료
        if (IS_READY_KILL) {
            //앱 종료
            if(mFinishStopToast != null) {
                // A second press within the window cancels the guide toast and the pending reset
                // before finishing, so neither outlives the activity.
                mFinishStopToast.cancel();
            }
            mFinishStopHandler.removeCallbacks(mFinishStopRunnable);
            IS_READY_KILL = false;

            finish();
        } else {
            //앱 종료준비
            IS_READY_KILL = true;

            // Removing any pending reset first restarts the full 2000 ms window on each first
            // press.
            mFinishStopHandler.removeCallbacks(mFinishStopRunnable);
            mFinishStopHandler.postDelayed(mFinishStopRunnable, 2000);
            // The toast is created once and reused, so repeated presses show the same toast
            // instead of stacking new ones.
            if(mFinishStopToast == null) {

                mFinishStopToast = Toast.makeText(this, getString(R.string.txt_guide_app_finish), Toast.LENGTH_SHORT);
            }
            mFinishStopToast.show();

        }

    }

}
