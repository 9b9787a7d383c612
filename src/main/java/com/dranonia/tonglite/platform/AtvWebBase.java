/*
 * Base activity for the app's web screens. onCreate builds the shared layout and runs the subclass
 * hooks in a fixed order: setView, then getBundle, then either setUserInfo, findView, init and
 * configureListener, or getBundleFail. setUserInfo copies the stored user and school data into
 * fields. Those fields feed the query strings and the intents that open the web, login, home and
 * popup screens. The same cached state is used by the logout, school-change and service-payment
 * dialog flows, which finish this activity after starting the next screen.
 */
package com.dranonia.tonglite.platform;

import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dranonia.tonglite.R;
import com.dranonia.tonglite.TongAcaApplication;
import com.dranonia.tonglite.atv.user.AtvLoginUser;
import com.dranonia.tonglite.atv.web.AtvWebCommon;
import com.dranonia.tonglite.atv.web.AtvWebViewFullPopup;
import com.dranonia.tonglite.fcm.FingerIntentService;
import com.dranonia.tonglite.fcm.FingerPushApi;
import com.dranonia.tonglite.firebase.FirebaseCrashlyticsUtils;
import com.dranonia.tonglite.net.CallApi;
import com.dranonia.tonglite.net.http.MyHttpCallback;
import com.dranonia.tonglite.net.http.MyHttpClient;
import com.dranonia.tonglite.util.Alert;
import com.dranonia.tonglite.util.AlertAtvCommon;
import com.dranonia.tonglite.util.CommonUtil;
import com.dranonia.tonglite.util.InflateUtil;
import com.dranonia.tonglite.util.JSONUtil;
import com.dranonia.tonglite.util.LogUtil;
import com.dranonia.tonglite.util.SPUtil;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

/**
 * @brief 학교코드 정보를 가져갈 필요성이 있을시 SPUtil.getInstance().getInternalSchoolInfo(getContext()).getString("s_schoolCode") 로 가져가서 사용합니다.
 */
public abstract class AtvWebBase extends AppCompatActivity {

    /**
     * Set in onCreate by casting getApplication(); the cast throws ClassCastException if the
     * application object is another type.
     */
    protected TongAcaApplication mTongAcaApplication;
    /**
     * Container from atv_web_base; setView(int) and setViewBinding add subclass content here, each
     * child filling it with MATCH_PARENT.
     */
    protected FrameLayout mBaseContentView;
    /**
     * Starts empty on every onCreate, before any subclass hook runs.
     */
    protected HashMap<String, JSONObject> mMenuMap;
    /**
     * Disabled in onCreate, so pull-to-refresh stays off until a subclass enables it.
     */
    public SwipeRefreshLayout mSwipeLayout;

    private ImageButton fab, fab1, fab2;
    private Animation fab_open, fab_close;

    /**
     * Guard so checkServicePayAlert shows one dialog at a time; it is set before a dialog is built
     * and cleared in the close listeners.
     */
    private boolean SERVICE_ALERT_IS_SHOW = false;

    /**
     * Service states as stored per school by SPUtil; 0 (usable) makes checkServicePayAlert return
     * without a dialog.
     */
    private final int SERVICE_USE_WARNING = 1;
    private final int SERVICE_USE_ENABLE = 0;
    private final int SERVICE_USE_DISABLE = -1;

    /**
     * Static, so the value is shared by every instance in the process and outlives the activity
     * that set it.
     */
    public static boolean IS_MOBILE_HOMEPAGE_INDEX = false;
    public static boolean IS_HISTORY_BACK_HOME = false;

    /**
     * Chooses the onBackPressed path: true goes home with goHome(true), false only finishes.
     */
    private boolean mIsGoHome = false;


    /**
     * Placeholders until setUserInfo runs; that method applies its own fallbacks, so after it a
     * missing cd_userTypeID gives -1 rather than 20, and a missing name gives "통통통" rather than
     * "error".
     */
    protected int mU_AppNumber = -1;
    protected String mU_UserNumber = "-1";
    protected int mCd_userTypeID = 20;
    protected String mSchoolName = "error";
    protected int mSchoolID = -1;
    protected String mSchoolCode = "";

    protected int mSchoolFeeType = 0;

    /**
     * Filled by setUserInfo from SPUtil; mSchoolInfo is replaced again when the user picks another
     * school in a dialog.
     */
    protected JSONObject mUserInfo, mSchoolInfo, mTokenInfo;
    protected JSONArray mSchoolList;

    private Boolean isFabOpen = false;

    public AtvWebBase() {
        super();

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede the findViewById calls below, or base_content_view and swipe_layout would
        // not be found.
        setContentView(R.layout.atv_web_base);

        LogUtil.i("뷰 호출 순서 : AtvBase");

        mTongAcaApplication = (TongAcaApplication) getApplication();
        mBaseContentView = findViewById(R.id.base_content_view);
        mSwipeLayout = findViewById(R.id.swipe_layout);

        mMenuMap = new HashMap<>();

        mSwipeLayout.setColorSchemeResources(R.color.colorBaseTheme);
        mSwipeLayout.setEnabled(false);


        // Crash-report defaults are set before any subclass hook, so a crash inside those hooks is
        // still reported with this info.
        FirebaseCrashlyticsUtils.getInstance().setCrashlyticsDefaultInfo(getContext());

        // Runs before getBundle, so the subclass content is already in mBaseContentView even when
        // getBundleFail finishes the activity.
        setView();

        // setUserInfo runs before findView and init so subclass code can read the cached user and
        // school fields; on false none of the four hooks run.
        if (getBundle()) {
            setUserInfo();
            findView();
            init();
            configureListener();
        } else {
            getBundleFail();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    protected abstract void setView();

    protected abstract void findView();

    protected abstract void init();

    protected abstract void configureListener();

    /**
     * Ids of zero or less and failed inflations add nothing; each successful call stacks one more
     * child on top in the FrameLayout.
     */
    protected void setView(int viewId) {
        if (viewId > 0) {
            View view = InflateUtil.inflate(this, viewId, null);
            if (view != null) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                mBaseContentView.addView(view, params);
            }
        }
    }

    /**
     * Same as setView(int) for a view the caller already built; null is ignored.
     */
    protected void setViewBinding(View view) {
        if (view != null) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            mBaseContentView.addView(view, params);
        }
    }

    protected void setCollapseView(int viewId) {
        if (viewId > 0) {
            View view = InflateUtil.inflate(this, viewId, null);
            if (view != null) {
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
            }
        }
    }

    /**
     * Default accepts every start; subclasses override it to read extras and return false to abort
     * through getBundleFail.
     */
    protected boolean getBundle() {
        return true;
    }

    /**
     * Reads user info, school info and school list from SPUtil. u_userNumber comes from the school
     * object, not the user object. Example: a school object without s_schoolName gives mSchoolName
     * "통통통".
     */
    protected void setUserInfo() {
        //로그인 유저 정보
        mUserInfo = SPUtil.getInstance().getInternalUserInfo(getContext());
        mU_AppNumber = JSONUtil.getInteger(mUserInfo, "u_appNumber", -1);

        //학교 정보
        mSchoolInfo = SPUtil.getInstance().getInternalSchoolInfo(getContext());
        mU_UserNumber = JSONUtil.getString(mSchoolInfo, "u_userNumber", "-1");
        mSchoolName = JSONUtil.getString(mSchoolInfo, "s_schoolName", "통통통");
        mSchoolID = JSONUtil.getInteger(mSchoolInfo, "s_schoolID", -1);
        mSchoolCode = JSONUtil.getString(mSchoolInfo, "s_schoolCode", "");
        mCd_userTypeID = JSONUtil.getInteger(mSchoolInfo, "cd_userTypeID", -1);
        mSchoolFeeType = JSONUtil.getInteger(mSchoolInfo, "schoolFeeType", 0);

        // 학교 리스트 정보
        mSchoolList = SPUtil.getInstance().getInternalSchoolList(getContext());

        LogUtil.d("\n로그인 유저 정보 =>\n" + mUserInfo +
                "\n로그인 학원 정보 =>\n" + mSchoolInfo +
                "\n로그인 학원리스트 정보 =>\n" + mSchoolList + "\n");
    }

    /**
     * Shows a retry toast and finishes; the activity ends without any of the setup hooks having
     * run.
     */
    protected void getBundleFail() {
        Alert.toastShort(this, "다시 시도해 주세요.");
        finish();
    }

    /**
     * Reads the stored state for mSchoolID. 0, or a dialog already showing, returns at once. -1
     * shows a blocking dialog with logout, payment check and the school list. 1 shows a warning
     * with one confirm button. Any exception is printed and ignored.
     */
    private void checkServicePayAlert() {
        try {
            int serviceUseType = SPUtil.getInstance().getServiceUseType(getContext(), mSchoolID);
            LogUtil.d("checkServicePayAlert > " + serviceUseType);

            if (serviceUseType == 0 || SERVICE_ALERT_IS_SHOW) return;
            // Set before the dialog is built, so a second call while it is showing returns early.
            SERVICE_ALERT_IS_SHOW = true;

            String serviceMessage = SPUtil.getInstance().getServiceAlertMessage(getContext(), mSchoolID);
            Alert alert = new Alert();

            if (serviceUseType == SERVICE_USE_DISABLE) {
                alert.setOnCloseListener(new Alert.OnCloseListener() {
                    @Override
                    public void onClose(DialogInterface dialog, int purpose) {
                        // 1: 로그아웃, 2: 결제체크
                        if (purpose == 1) {
                            // Cleared before logoutGoHome because this activity finishes there.
                            SERVICE_ALERT_IS_SHOW = false;
                            logoutGoHome();
                        } else if (purpose == 2) {
                            // Re-queries the server with a progress indicator and passes the
                            // dialog so a usable result can dismiss it.
                            callApi_checkServicePay(true, dialog);
                        }
                    }
                });
                alert.setOnListAlertListener(new Alert.OnListAlertListener() {
                    @Override
                    public void onClose(DialogInterface dialog, int viewType, Object object) {
                        // Picking another school saves it as the current school, then restarts
                        // home with NEW_TASK|CLEAR_TOP and finishes here.
                        SERVICE_ALERT_IS_SHOW = false;
                        mSchoolInfo = (JSONObject) object;
                        LogUtil.d("학원 선택 = " + mSchoolInfo);

                        SPUtil.getInstance().setInternalSchoolInfo(getContext(), mSchoolInfo);

                        Intent backIntent = new Intent();
                        backIntent = CommonUtil.getHomeIntent(getContext(), backIntent);

                        backIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(backIntent);
                        overridePendingTransition(R.anim.fade, R.anim.hold);
                        finish();
                    }
                });
                alert.checkServicePayAlert(getContext(), serviceMessage, "로그아웃", "결제체크", mSchoolList, mSchoolInfo);

            } else if (serviceUseType == SERVICE_USE_WARNING) {
                alert.setOnCloseListener(new Alert.OnCloseListener() {
                    @Override
                    public void onClose(DialogInterface d, int p) {
                        SERVICE_ALERT_IS_SHOW = false;

                        // 1: 확인
                        if (p == 1) {
                            // Storing 0 makes later checks for this school return early until the
                            // server reports another state.
                            SPUtil.getInstance().setServiceUseType(getContext(), mSchoolID, 0);
                        }
                    }
                });
                alert.checkServicePayAlert(getContext(), serviceMessage, "확인");
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Asks the server for the service state of mU_AppNumber and mSchoolID. When code > 0 it stores
     * serviceType (default 0) and noticeMsg from entity[0] for this school. From the dialog it
     * either dismisses it (usable) or keeps it with an "unusable" toast. Otherwise it calls
     * checkServicePayAlert. A failure stores and shows nothing.
     */
    private void callApi_checkServicePay(boolean dialogFlag, DialogInterface dialog) {
        MyHttpClient call = CallApi.getInstance(getContext()).CheckServicePay(this.mU_AppNumber, this.mSchoolID);
        if (dialogFlag) {
            // A progress indicator is added only for the dialog-driven check.
            call.addProgress(getContext(), false);
        }
        call.execute(new MyHttpCallback(getContext(), call) {

            @Override
            protected void resultSuccess(Call call, int code, String message, JSONObject data, Response response) {
                // A code of zero or less leaves the stored state and message unchanged.
                if (code > 0) {

                    JSONObject zeroObj = JSONUtil.getJSONObject(JSONUtil.getJSONArray(data, "entity"), 0);

                    int serviceType = JSONUtil.getInteger(zeroObj, "serviceType", 0);
                    String noticeMsg = JSONUtil.getString(zeroObj, "noticeMsg", "");

                    SPUtil.getInstance().setServiceUseType(AtvWebBase.this.getContext(), mSchoolID, serviceType);
                    // Turns '#' separators into HTML line breaks, e.g. "a#b" becomes "a<br/>b".
                    if (!noticeMsg.equals("")) noticeMsg = noticeMsg.replace("#", "<br/>");
                    SPUtil.getInstance().setServiceAlertMessage(AtvWebBase.this.getContext(), mSchoolID, noticeMsg);

                    if (dialogFlag) {
                        if (serviceType == SERVICE_USE_ENABLE) {
                            SERVICE_ALERT_IS_SHOW = false;
                            dialog.dismiss();
                            Alert.toastLong(AtvWebBase.this.getContext(), "서비스 이용 가능");
                        } else {
                            Alert.toastLong(AtvWebBase.this.getContext(), "서비스 이용 불가능");
                        }
                    } else {
                        // Runs after both values are stored, because checkServicePayAlert reads
                        // them back from SPUtil.
                        checkServicePayAlert();
                    }
                }
            }

            @Override
            protected void resultFailure(Call call, String t) {

            }
        });
    }


    /**
     * Example: if the version text is 1.2.3, the result is
     * "osType=A&appVersion=1.2.3&loginAppTypeID=TONG".
     */
    protected String getDeviceParams() {
        String params = "";
        params = String.format("osType=A&appVersion=%s&loginAppTypeID=%s", CommonUtil.getAppVersionNameTxt(getContext()), "TONG");
        return params;
    }

    /**
     * Uses the fields cached by setUserInfo; before it runs, the defaults appear, e.g.
     * u_appNumber=-1 and s_schoolID=-1.
     */
    protected String getCommonParams() {
        String params = "";
        params = String.format("u_appVersion=%s&u_appNumber=%s&cd_userTypeID=%s&s_schoolID=%s&deviceOS=A", CommonUtil.getAppVersionNameCode(getContext()), mU_AppNumber, mCd_userTypeID, mSchoolID);
        return params;
    }

    /**
     * CLEAR_TOP|SINGLE_TOP reuses a login activity already in the task and removes the activities
     * above it, instead of stacking a new one.
     */
    protected void goLogin(boolean isFinish) {
        Intent intent = new Intent();
        intent.setClass(getContext(), AtvLoginUser.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);

        if (isFinish) finish();
    }

    /**
     * Home activity class comes from CommonUtil.getHomeIntent; same flag behaviour as goLogin.
     */
    protected void goHome(boolean isFinish) {
        Intent intent = new Intent();
        intent = CommonUtil.getHomeIntent(getContext(), intent);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);

        if (isFinish) finish();
    }

    public void goNativeOpenAppBrowser(String titleText, String url) {
        goNativeOpenAppBrowser(titleText, url, false);
    }

    /**
     * Starts for result with request code 1012 and always hides the RnB button; isHome is
     * forwarded as BUNDLE_KEY_IS_GOHOME.
     */
    public void goNativeOpenAppBrowser(String titleText, String url, boolean isHome) {
        Intent intent = new Intent();
        intent.setClass(getContext(), AtvWebCommon.class);
        intent.putExtra("BUNDLE_KEY_TITLE", titleText);
        intent.putExtra("BUNDLE_KEY_URL", url);
        intent.putExtra("BUNDLE_KEY_IS_GOHOME", isHome);
        intent.putExtra("BUNDLE_KEY_IS_SHOW_RNB", false);

        startActivityForResult(intent, 1012);
    }

    /**
     * 통통 멤가 홈페이지 커맨드 독립 호출 선언입니다.
     * RnB 버튼이 보여집니다.
     *
     * @param titleText 호출 활성화된 액티비티에 전송할 bundle 내용 스트링입니다.
     * @param url       홈페이지 주소를 기재합니다.
     */
    public void goWebCommonMenu(String titleText, String url) {
        goWebCommon(titleText, url, true, true);
    }

    public void goWebCommonMenu(String titleText, String url, boolean isGoHome) {

        goWebCommon(titleText, url, isGoHome, true);
    }

    /**
     * 통통 멤가 홈페이지 커맨드 독립 호출 선언입니다.
     * RnB 버튼이 보여지지 않습니다.
     *
     * @param titleText 호출 활성화된 액티비티에 전송할 bundle 내용 스트링입니다.
     * @param url       홈페이지 주소를 기재합니다.
     */
    public void goWebCommonSingle(String titleText, String url) {
        goWebCommon(titleText, url, true, false);
    }

    public void goWebCommonSingle(String titleText, String url, boolean isGoHome) {
        goWebCommon(titleText, url, isGoHome, false);
    }

    /**
     * 통통 멤가 홈페이지 커맨드 독립 호출 선언입니다.
     * RnB 버튼이 보여지거나 말거나가 작동되는 모듈입니다.
     *
     * @param titleText 호출 활성화된 액티비티에 전송할 bundle 내용 스트링입니다.
     * @param url       홈페이지 주소를 기재합니다.
     * @param isRnb  해당 페이지 RnB 사용 유무입니다
     */
    public void goWebCommon(String titleText, String url, boolean isGoHome, boolean isRnb) {
        // NEW_TASK|CLEAR_TOP with startActivity, so no result returns here; use goWebCommonResult
        // when one is needed.
        Intent intent = new Intent();
        intent.setClass(getContext(), AtvWebCommon.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("BUNDLE_KEY_TITLE", titleText);
        intent.putExtra("BUNDLE_KEY_URL", url);
        intent.putExtra("BUNDLE_KEY_IS_GOHOME", isGoHome);
        intent.putExtra("BUNDLE_KEY_IS_SHOW_RNB", isRnb);

        startActivity(intent);
    }

    /**
     * 통통 멤가 홈페이지 커맨드 독립 호출 선언입니다.
     * 결과를 받기 위해 requestCode 로 호출합니다.
     *
     * @param titleText 호출 활성화된 액티비티에 전송할 bundle 내용 스트링입니다.
     * @param url       홈페이지 주소를 기재합니다.
     */
    public void goWebCommonResult(String titleText, String url, int requestCode) {
        // Defaults are isGoHome true and RnB hidden, unlike goWebCommonMenu, which shows RnB.
        goWebCommonResult(titleText, url, requestCode, true, false);
    }

    public void goWebCommonResult(String titleText, String url, int requestCode, boolean isGoHome) {
        goWebCommonResult(titleText, url, requestCode, isGoHome, false);
    }

    /**
     * Only SINGLE_TOP is set, so the result comes back to onActivityResult under requestCode.
     */
    public void goWebCommonResult(String titleText, String url, int requestCode, boolean isGoHome, boolean isRnb) {
        Intent intent = new Intent();
        intent.setClass(getContext(), AtvWebCommon.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra("BUNDLE_KEY_TITLE", titleText);
        intent.putExtra("BUNDLE_KEY_URL", url);
        intent.putExtra("BUNDLE_KEY_IS_GOHOME", isGoHome);
        intent.putExtra("BUNDLE_KEY_IS_SHOW_RNB", isRnb);

        startActivityForResult(intent, requestCode);
    }

    /**
     * 공통 파라미터를 붙여 외부 브라우저로 홈페이지를 엽니다.
     *
     * @param url 홈페이지 주소를 기재합니다.
     */
    protected void goWebOut(String url) {
        // url must be non-null, since contains() is called on it; only ActivityNotFoundException
        // is caught.
        try {

            String append = String.format("u_appNumber=%s&cd_userTypeID=%s&s_schoolID=%s&cd_prodAppTypeID=%s",
                    String.valueOf(mU_AppNumber),
                    String.valueOf(mCd_userTypeID),
                    String.valueOf(mSchoolID),
                    "LT"
            );

            // Chooses the separator: "page" becomes "page?u_appNumber=..." and "page?b=1" becomes
            // "page?b=1&u_appNumber=...".
            if (url.contains("?")) {
                url = url + "&" + append;
            } else {
                url = url + "?" + append;
            }

            LogUtil.e("goWebOut url : " + url);

            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));

        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Clears stored login data, sets the badge to 0, marks the user logged out, removes the push
     * identity, cancels all notifications and clears the test-account flag.
     */
    protected void logoutInitData() {
        SPUtil.getInstance().logOut(getContext());
        FingerIntentService.doBadge(getBaseContext(), 0);
        SPUtil.getInstance().setIsLogin(getContext(), false);

        //Finger notification 로그아웃
        FingerPushApi fingerPushApi = new FingerPushApi();
        // Uses the in-memory mU_AppNumber from setUserInfo, which SPUtil.logOut above does not
        // reset.
        fingerPushApi.removeIdentity(getContext(), String.valueOf(mU_AppNumber));
        ((NotificationManager) getSystemService(NOTIFICATION_SERVICE)).cancelAll();
        SPUtil.getInstance().setIsTestAccount(getContext(), false);
    }

    /**
     * Starts the home activity with action ACTION_LOGOUT and finishes; unlike logout(), it clears
     * no stored data itself.
     */
    protected void logoutGoHome() {
        Intent intent = new Intent();
        intent = CommonUtil.getHomeIntent(getContext(), intent);
        intent.setAction("ACTION_LOGOUT");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * 로그아웃을 진행하는 commonCtrl 함수 모듈입니다.
     */
    protected void logout() {
        // Stored data is cleared before the login screen starts, so that screen does not see the
        // old session.
        logoutInitData();

        Intent backIntent = new Intent();
        backIntent.setClass(getContext(), AtvLoginUser.class);
        backIntent.setAction("ACTION_LOGOUT");
        backIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(backIntent);
        finish();
    }

    /**
     * 학원 변경 알림창을 띄우는 commonCtrl 함수 모듈입니다.
     */
    protected void AlertChangedSchool() {
        // Two exits. Choosing a position updates the default school on the server, moves that
        // entry to the front of the list and saves it. The list listener only saves the chosen
        // school locally, with no server call and no reordering. Both then restart home.
        Alert alert = new Alert();


        alert.setOnCloseListener(new Alert.OnCloseListener() {
            @Override
            public void onClose(DialogInterface dialog, int position) {


                JSONObject selectSchoolInfo = JSONUtil.getJSONObject(mSchoolList, position);
                // Falls back to the current mSchoolID when the entry has no s_schoolID.
                int schoolID = JSONUtil.getInteger(selectSchoolInfo, "s_schoolID", mSchoolID);

                LogUtil.d("순서 변경(1순위) = " + selectSchoolInfo);

                MyHttpClient call = CallApi.getInstance(getContext()).UpdateUserDefaultSchool(mU_AppNumber, schoolID);
                call.addProgress(getContext());
                call.execute(new MyHttpCallback(getContext(), call) {
                    @Override
                    protected void resultSuccess(Call call, int code, String message, JSONObject data, Response response) {
                        if (code > 0) {
                            // 선택한 학원을 리스트 맨 앞으로 옮겨 저장
                            mSchoolList = JSONUtil.removeJsonArray(mSchoolList, position);

                            mSchoolList = JSONUtil.add(mSchoolList, selectSchoolInfo, 0);

                            mSchoolInfo = JSONUtil.getJSONObject(mSchoolList, 0);

                            SPUtil.getInstance().setInternalSchoolList(AtvWebBase.this.getContext(), mSchoolList);
                            SPUtil.getInstance().setInternalSchoolInfo(AtvWebBase.this.getContext(), mSchoolInfo);

                            LogUtil.d("변경된 학원 정보 : " + mSchoolList);

                            Intent backIntent = new Intent();
                            backIntent = CommonUtil.getHomeIntent(AtvWebBase.this.getContext(), backIntent);
                            backIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(backIntent);
                            overridePendingTransition(R.anim.fade, R.anim.hold);
                            finish();
                        }
                    }

                    @Override
                    protected void resultFailure(Call call, String t) {

                    }

                });
            }
        });
        alert.setOnListAlertListener(new Alert.OnListAlertListener() {
            @Override
            public void onClose(DialogInterface dialog, int viewType, Object object) {
                mSchoolInfo = (JSONObject) object;
                LogUtil.d("학원 선택 = " + mSchoolInfo);

                SPUtil.getInstance().setInternalSchoolInfo(getContext(), mSchoolInfo);

                Intent backIntent = new Intent();
                backIntent = CommonUtil.getHomeIntent(getContext(), backIntent);
                backIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(backIntent);
                overridePendingTransition(R.anim.fade, R.anim.hold);
                finish();
            }
        });
        alert.changeSchoolAlert(getContext(), mSchoolList, mSchoolInfo);
    }

    /**
     * 알림창 (복수)
     *
     * @param arrayData : JSONArray option 데이터
     * @param type      : 요청코드값
     */
    protected void showAlertAtvCommon(JSONArray arrayData, int type) {
        // Uses an empty title and index -1, meaning no option is preselected.
        showAlertAtvCommon("", arrayData, -1, type);
    }

    /**
     * 알림창 (복수)
     *
     * @param title : String 메뉴이름
     * @param data  : JSONArray option 데이터
     * @param index : 현재 선택되어 있는 옵션 위치, 없으면 -1
     * @param type  : 요청코드값
     */
    protected void showAlertAtvCommon(String title, JSONArray data, int index, int type) {
        Intent intent = new Intent();
        intent.setClass(this, AlertAtvCommon.class);
        intent.putExtra("BUNDLE_KEY_TITLE", title);
        intent.putExtra("BUNDLE_KEY_INDEX", index);
        // The array travels as a string; a null array becomes the text "null".
        intent.putExtra("BUNDLE_KEY_JSON", String.valueOf(data));

        startActivityForResult(intent, type);
    }


    protected void showWebViewFullPopup(String url) {
        // -99 is the marker for starting without waiting for a result.
        showWebViewFullPopup(url, -99, false);
    }

    protected void showWebViewFullPopup(String url, boolean isShare) {
        showWebViewFullPopup(url, -99, isShare);
    }

    /**
     * 웹뷰 팝업 호출 함수
     *
     * @param requestCode : 요청코드값 (-99 이면 결과를 받지 않음)
     * @param url         : 오픈시킬 url
     */
    public void showWebViewFullPopup(String url, int requestCode, boolean isShare) {
        Intent intent = new Intent();
        intent.setClass(this, AtvWebViewFullPopup.class);
        intent.putExtra("BUNDLE_KEY_URL", url);
        intent.putExtra("BUNDLE_KEY_DATA", isShare);

        // Any other requestCode, including 0, starts for result.
        if (requestCode == -99)
            startActivity(intent);
        else
            startActivityForResult(intent, requestCode);
    }


    /**
     * super is not called; the flag alone picks between going home and finishing.
     */
    @Override
    public void onBackPressed() {

        if (mIsGoHome) {
            goHome(true);
        } else {
            finish();
        }
    }

    /**
     * Returns the activity itself; anonymous callbacks use AtvWebBase.this.getContext() to reach
     * it.
     */
    protected Context getContext() {
        return this;
    }

    /**
     * Unlike logout(), starts the login screen with no flags and no ACTION_LOGOUT action after
     * clearing data.
     */
    protected void directLogout(){
        logoutInitData();
        startActivity(new Intent(getContext(), AtvLoginUser.class));
        finish();
    }

    /**
     * Works on the process-wide CookieManager singleton. Third-party cookies and the mixed-content
     * mode are set only from API 21, where those settings exist. Any exception is printed and
     * ignored.
     */
    protected void setCookieAllow(CookieManager cookieManager, WebView webView) {
        try {
            CookieManager cookieManager2 = CookieManager.getInstance();

            cookieManager2.setAcceptCookie(true);

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
                cookieManager2.setAcceptThirdPartyCookies(webView, true);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
