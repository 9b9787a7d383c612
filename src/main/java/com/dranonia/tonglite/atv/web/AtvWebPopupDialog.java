/*
 * Shows a web page inside a popup activity and closes itself when the page reports it is done.
 * onCreate reads the target URL from the launching intent and the stored user and school records,
 * appends their IDs as query parameters, and loads the result into a WebView set up by
 * initWebSetting. The page can call back through the "callNativeMethod" JavaScript object, whose
 * two methods finish the activity with RESULT_OK or RESULT_CANCELED. MyWebViewClient routes every
 * navigation: phone, intent and native schemes are handled natively, the server's and the popup
 * URL's own hosts load in place, and anything else goes to an external app. Downloads go through
 * DownloadManager, with a runtime storage permission check on API 23 and later.
 */
package com.dranonia.tonglite.atv.web;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import com.dranonia.tonglite.R;
import com.dranonia.tonglite.common.Constants;
import com.dranonia.tonglite.firebase.FirebaseCrashlyticsUtils;
import com.dranonia.tonglite.util.Alert;
import com.dranonia.tonglite.util.AndroidExceptUtil;
import com.dranonia.tonglite.util.CommonUtil;
import com.dranonia.tonglite.util.FormatUtil;
import com.dranonia.tonglite.util.JSONUtil;
import com.dranonia.tonglite.util.LogUtil;
import com.dranonia.tonglite.util.SPUtil;
import com.dranonia.tonglite.util.WebUtil;
import com.gun0912.tedpermission.PermissionListener;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.ArrayList;

import org.json.JSONObject;

public class AtvWebPopupDialog extends Activity {

    // LOG
    private static final String TAG = "AtvWebPopupDialog";

    // THIS-SCREEN
    private Context              mContext;

    // [ WEB VIEW ]
    private InnerAndroidBridge mAndroidBridge;
    private WebView mPopupWebview;
    private MyWebChromeClient  myWebChromeClient;
    private MyWebViewClient  myWebViewClient;

    // [ PRG ]
    private ProgressWheel mLoadingProgress;

    /**
     * Stored user and school records read from SPUtil in onCreate; they feed only the three IDs
     * below.
     */
    JSONObject mUserInfo, mSchoolInfo;

    private EditText mEdtLog;

    /**
     * Base URL from the intent; besides building the first request, its host decides which links
     * stay inside this WebView.
     */
    private String      mUrl = "";
    private String      mTitle = "";
    int mU_AppNumber = -1;
    /**
     * These starting values are always overwritten in onCreate, where a key missing from the
     * stored JSON yields -1, not 20.
     */
    int mCd_userTypeID = 20;
    int mSchoolID = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.atv_web_popup_dialog);

        LogUtil.intent(TAG, getIntent());
        mContext = this;

        mUrl = getIntent().getStringExtra("BUNDLE_KEY_URL");
        mTitle = getIntent().getStringExtra("BUNDLE_KEY_TITLE");

        mLoadingProgress = (ProgressWheel) this.findViewById(R.id.loadingProgress);
        mEdtLog = (EditText) this.findViewById(R.id.edtLog);
        mPopupWebview = (WebView) this.findViewById(R.id.popup_webview);

        mUserInfo = SPUtil.getInstance().getInternalUserInfo(mContext);
        mSchoolInfo = SPUtil.getInstance().getInternalSchoolInfo(mContext);

        // Each ID falls back to -1 when the record lacks the key, and that -1 is still sent as a
        // query value.
        mU_AppNumber = JSONUtil.getInteger(mUserInfo, "u_appNumber", -1);
        mCd_userTypeID = JSONUtil.getInteger(mUserInfo, "cd_userTypeID", -1);
        mSchoolID = JSONUtil.getInteger(mSchoolInfo, "s_schoolID", -1);

        initWebSetting();

        // Query string added to every initial load; cd_prodAppTypeID is always "LT" and deviceOS
        // always ANDROID.
        String param = "u_appVersion=%s&u_appNumber=%s&cd_userTypeID=%s&s_schoolID=%s&cd_prodAppTypeID=%s&deviceOS=ANDROID";
        param = String.format(param, CommonUtil.getAppVersionNameCode(mContext), String.valueOf(mU_AppNumber),
                String.valueOf(mCd_userTypeID), String.valueOf(mSchoolID), "LT");

        String initUrl = "";
        // Picks the separator so an existing query survives, e.g. "page?a=1" becomes
        // "page?a=1&u_appVersion=…" while "page" becomes "page?u_appVersion=…".
        if(mUrl.contains("?")) {
            initUrl = mUrl + "&" + param;
        } else {
            initUrl = mUrl + "?" + param;
        }
        LogUtil.d("initUrl : " + initUrl);
        mPopupWebview.loadUrl(initUrl);

        // Stays visible until MyWebViewClient.onPageFinished hides it.
        mLoadingProgress.setVisibility(View.VISIBLE);
    }

    /**
     * Must run after mPopupWebview is looked up and before loadUrl, so clients, bridge and cookie
     * policy are in place for the first request.
     */
    private void initWebSetting() {
        // MyWebChromeClient
        myWebChromeClient = new MyWebChromeClient(AtvWebPopupDialog.this);
        // MyWebViewClient
        myWebViewClient = new MyWebViewClient();
        // AndroidBridge
        mAndroidBridge = new InnerAndroidBridge(this, mPopupWebview);

        WebSettings settings = mPopupWebview.getSettings();
        // Older layout and render tuning applies only up to API 26; render priority and smooth
        // transition are set only below API 18.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O)
        {
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2)
            {
                settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
                settings.setEnableSmoothTransition(true);
            }
        }
        settings.setUseWideViewPort(true);
        settings.setSupportZoom(true);
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setAllowFileAccess(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setSupportMultipleWindows(true);
        settings.setAppCacheEnabled(true);

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            settings.setTextZoom(100);
        }
        // Below API 21 cookies need a CookieSyncManager instance; from API 21 CookieManager also
        // accepts third-party cookies and mixed content is allowed in compatibility mode.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(AtvWebPopupDialog.this);
        } else {
            final CookieManager cookieManager = CookieManager.getInstance();
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            cookieManager.setAcceptCookie(true);
            cookieManager.acceptCookie();
            //API 21
            cookieManager.setAcceptThirdPartyCookies(mPopupWebview, true);
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //API 19
            mPopupWebview.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            mPopupWebview.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        //스크롤바가 컨텐츠 밖에 겹쳐 보이다가 스크롤 될때만 잠시 표시 후 사라지게
        mPopupWebview.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        mPopupWebview.setScrollbarFadingEnabled(true);
        mPopupWebview.setHorizontalScrollBarEnabled(false);
        mPopupWebview.setVerticalScrollBarEnabled(true);
        mPopupWebview.setWebChromeClient(myWebChromeClient);
        mPopupWebview.setWebViewClient(myWebViewClient);
        // Pages reach InnerAndroidBridge as window.callNativeMethod, e.g.
        // callNativeMethod.closeWebview().
        mPopupWebview.addJavascriptInterface(mAndroidBridge, "callNativeMethod");

        // Hands any download the page starts to the system DownloadManager, keeping the page's
        // user agent and a file name guessed from the URL, Content-Disposition and MIME type.
        mPopupWebview.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                Uri source = Uri.parse(url);
                final String filename = URLUtil.guessFileName(url, contentDisposition, mimetype);
                // Make new request using DownloadManager
                final DownloadManager.Request request = new DownloadManager.Request(source);
                request.setMimeType(mimetype);
                request.addRequestHeader("User-Agent", userAgent);
                request.allowScanningByMediaScanner();
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                // Saves into the public Downloads folder under the guessed name, with a
                // notification that stays after completion.
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);
                // Storage permission is required before enqueueing on API 23+
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    String permissions[] = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                    AndroidExceptUtil.checkPermission(mContext, "파일을 다운로드 하기 위해서 권한 설정이 필요합니다.",
                            permissions, new PermissionListener() {
                        @Override
                        public void onPermissionGranted() {
                            // Download
                            DownloadManager manager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
                            manager.enqueue(request);
                        }

                        @Override
                        public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                            Alert.toastShort(mContext, "파일을 다운로드 할 수 없습니다.");
                        }
                    });
                } else {
                    // Download
                    DownloadManager manager = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);
                    manager.enqueue(request);
                }
            }
        });

    }

    /**
     * Returns false only for touches outside the window and consumes every other touch event.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) //다른 영역 선택 방지
    {
        if (event.getAction() == MotionEvent.ACTION_OUTSIDE) { return false; }
        return true;
    }

    /**
     * Object exposed to page JavaScript; its constructor arguments are not kept.
     */
    public class InnerAndroidBridge {
        /**
         * Created while the activity is being set up on the main thread, so posting to it moves
         * the bridge calls, which WebView invokes off the main thread, back to the UI thread
         * before finishing.
         */
        Handler handler = new Handler();

        public InnerAndroidBridge(Context context, View targetView) {
            // nothing. just make it.
        }

        @JavascriptInterface
        public void sendJoinSMS() {
            handler.post(new Runnable() {
                public void run() {
                    // Reports success to the caller; overridePendingTransition(0, 0) closes
                    // without an exit animation.
                    setResult(RESULT_OK);
                    overridePendingTransition(0, 0);
                    finish();
                }
            });
        }

        @JavascriptInterface
        public void closeWebview() {
            handler.post(new Runnable() {
                public void run() {
                    // Same close path as sendJoinSMS but reports RESULT_CANCELED.
                    setResult(RESULT_CANCELED);
                    overridePendingTransition(0, 0);
                    finish();
                }
            });
        }
    }

    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Both overloads funnel into myShouldOverrideUrlHandling, so routing rules live in one
            // place.
            return myShouldOverrideUrlHandling(view, Uri.parse(url));
        }

        @TargetApi(Build.VERSION_CODES.N_MR1)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return myShouldOverrideUrlHandling(view, request.getUrl());
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Every page start is recorded in the Crashlytics log.
            FirebaseCrashlyticsUtils.getInstance().sendCrashlyticsLog("onPageStarted URL : "+url);
            super.onPageStarted(view, url, favicon);
        }

        public void onPageFinished(WebView view, String url) {
            // Runs for every finished load, error pages included, so the spinner never stays up.
            mLoadingProgress.setVisibility(View.GONE);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Older callback: any load error shows a non-cancelable retry alert and closing it
            // ends the activity.
            Alert alert = new Alert();
            alert.setOnCloseListener(new Alert.OnCloseListener() {
                @Override
                public void onClose(DialogInterface dialog, int which) {
                    finish();
                }
            });
            alert.commonAlertNotitle(mContext, "다시 시도해 주세요.", false);
        }

        @TargetApi(android.os.Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Errors in images, scripts or frames are ignored; only a failed main page triggers
            // the closing alert.
            if (!request.isForMainFrame()) {
                return;
            }
            Alert alert = new Alert();
            alert.setOnCloseListener(new Alert.OnCloseListener() {
                @Override
                public void onClose(DialogInterface dialog, int which) {
                    finish();
                }
            });
            alert.commonAlertNotitle(mContext, "다시 시도해 주세요.", false);
        }

        /**
         * Returns true when the URL was handled here (including by reloading it manually) and
         * false only to let WebView load it itself.
         */
        private boolean myShouldOverrideUrlHandling(WebView view, Uri uri) {
            String uriStr = uri.toString();
            boolean overrideUriLoading = true;

            // PhoneCall
            if (uriStr.startsWith("tel:")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uriStr));
                    startActivity(intent);
                } catch (Exception e) {
                    Alert.toastLong(mContext, "태블릿에서는 통화를 할 수 없습니다.");
                }

                // Intent
            } else if (uriStr.startsWith("intent:")) {
                int appUriIdx = uriStr.indexOf("#Intent;");
                if (appUriIdx < 0) {
                    // Without an "#Intent;" section the URL is left for WebView to load as is.
                    overrideUriLoading = false;
                } else {
                    String appUrl = uriStr.substring("intent:".length(), appUriIdx);
                    String scheme = WebUtil.getIntentField(uriStr, appUriIdx, "scheme");
                    if (!FormatUtil.isNullorEmpty(scheme)) appUrl = scheme + ":" + appUrl;
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(appUrl)));
                    } catch (ActivityNotFoundException e) {
                        // When no installed app handles the URL, the package field from the
                        // fragment is sent to the store page.
                        String packageName = WebUtil.getIntentField(uriStr, appUriIdx, "package");
                        LogUtil.e("packageName : " + packageName);
                        CommonUtil.goGoogleMarket(AtvWebPopupDialog.this, packageName);
                    }
                }
            } else if (uriStr.startsWith("native:")) {
                // Native scheme is consumed without any action
            } else if (uriStr.startsWith("http")
                    && (WebUtil.isSameHost(uri, Constants.SERVER_URL) || WebUtil.isSameHost(uri, mUrl))) {
                // Load in this WebView: the server's and the popup page's own host only, since
                // the page holds the native bridge. Other sites open outside.
                mPopupWebview.loadUrl(uriStr);
            } else {
                // Non-http schemes and http links to other hosts open in an external app; if none
                // can handle them the failure is only printed.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uriStr)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return overrideUriLoading;
        }
    }
}
