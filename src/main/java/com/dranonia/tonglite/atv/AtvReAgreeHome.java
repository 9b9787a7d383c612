/*
 * Shows the terms-agreement page from the server in a WebView and keeps its navigation under
 * control. onCreate reads the stored user and school JSON, builds the page's query string, calls
 * initWeb to set up the settings, both clients and the JavaScript bridge, and then loads the URL.
 * MyWebViewClient sends every navigation through myShouldOverrideUrlHandling. That method reloads
 * http(s) links in the same view and exposes the "callNativeMethod" bridge only while the target's
 * scheme and host match Constants.SERVER_URL. The client also toggles the progress bar and turns
 * SSL and main-frame load errors into dialogs.
 */
package com.dranonia.tonglite.atv;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.RequiresApi;
import androidx.databinding.DataBindingUtil;

import com.dranonia.tonglite.R;
import com.dranonia.tonglite.atv.web.AndroidBridge;
import com.dranonia.tonglite.atv.web.MyWebChromeClient;
import com.dranonia.tonglite.common.Constants;
import com.dranonia.tonglite.databinding.AtvReAgreeHomeBinding;
import com.dranonia.tonglite.firebase.FirebaseCrashlyticsUtils;
import com.dranonia.tonglite.util.Alert;
import com.dranonia.tonglite.util.CommonUtil;
import com.dranonia.tonglite.util.JSONUtil;
import com.dranonia.tonglite.util.SPUtil;

import org.json.JSONObject;

//약관 동의 화면.
public class AtvReAgreeHome extends Activity {
    /**
     * These three helpers are created in initWeb; mAndroidBridge is added again on each navigation
     * to a server URL, so it must exist before any link is followed.
     */
    private MyWebChromeClient myWebChromeClient = null;
    private MyWebViewClient myWebViewClient = null;
    private AndroidBridge mAndroidBridge = null;

    //사용자 정보
    private JSONObject mUserInfo ;

    /**
     * Holds reAgreeWebView and reAgreePgb, which every client callback reaches into; it is
     * assigned in onCreate before initWeb runs.
     */
    protected AtvReAgreeHomeBinding mViewBinding;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mViewBinding = DataBindingUtil.inflate(LayoutInflater.from(getApplicationContext()), R.layout.atv_re_agree_home,null ,true);
        View v = mViewBinding.getRoot();
        setContentView(v);

        // If a key is missing from either stored object, its value falls back to -1, so the page
        // receives -1 rather than the screen failing.
        mUserInfo	= SPUtil.getInstance().getInternalUserInfo(getApplicationContext());
        JSONObject mSchoolInfo	= SPUtil.getInstance().getInternalSchoolInfo(getContext());

        int admMemberID = JSONUtil.getInteger(mUserInfo, "u_appNumber", -1);
        int cdUserTypeID = JSONUtil.getInteger(mSchoolInfo, "cd_userTypeID", -1);
        int schoolID = JSONUtil.getInteger(mSchoolInfo, "s_schoolID", -1);

        // Example: with u_appNumber 123, cd_userTypeID 2 and s_schoolID 45 the query ends
        // "u_appNumber=123&cd_userTypeID=2&s_schoolID=45&cd_prodAppTypeID=LT", and the version
        // value comes first from CommonUtil.
        String strPram = String.format("u_appVersion=%s&u_appNumber=%s&cd_userTypeID=%s&s_schoolID=%s&cd_prodAppTypeID=%s", CommonUtil.getAppVersionNameCode(getContext()),String.valueOf(admMemberID),String.valueOf(cdUserTypeID),String.valueOf(schoolID),"LT");
        String strUrl = Constants.SERVER_URL + "/member/agreement_info.html?" + strPram;
        // 웹뷰를 구성한다.
        initWeb();
        //로드할 사이트의 주소를 지정한다.
        mViewBinding.reAgreeWebView.loadUrl(strUrl);
    }

    /**
     * Must run before the first loadUrl, so that the clients and the bridge are attached when the
     * initial page starts loading.
     */
    private void initWeb(){
        //웹브라우저 이벤트에 대한 오버라이딩을 위해 WebViewClient변수를 미리 만든다.
        myWebChromeClient = new MyWebChromeClient(this);
        myWebViewClient     = new MyWebViewClient();
        mAndroidBridge = new AndroidBridge(this, mViewBinding.reAgreeWebView);
        //WebView의 셋팅을 구성한다.
        mViewBinding.reAgreeWebView.setLongClickable(false);

        // Passing true also deletes disk-cached files, so the agreement page is fetched fresh
        // rather than served from an earlier copy.
        mViewBinding.reAgreeWebView.clearCache(true);
        WebSettings mWebSettings = mViewBinding.reAgreeWebView.getSettings();
        // Appends " AndroidApp" to the platform's default agent string, so every request made by
        // this view carries that marker.
        mWebSettings.setUserAgentString(mWebSettings.getUserAgentString() + " AndroidApp");

        mWebSettings.setUseWideViewPort(true);
        mWebSettings.setSupportZoom(false);
        mWebSettings.setBuiltInZoomControls(false);
        mWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        mWebSettings.setJavaScriptEnabled(true);
        mWebSettings.setLoadWithOverviewMode(true);
        mWebSettings.setSaveFormData(false);

        if (Build.VERSION.SDK_INT > 14) {
            mWebSettings.setTextZoom(100);
        }

        // Zoom is switched off above, but on API 11 and up this branch turns it back on with the
        // on-screen buttons hidden, leaving pinch zoom available.
        if (Build.VERSION.SDK_INT >= 11) {
            initWeb_SDK11();
            mWebSettings.setSupportZoom(true);
            mWebSettings.setBuiltInZoomControls(true);
            mWebSettings.setDisplayZoomControls(false);
        }

        if (Build.VERSION.SDK_INT >= 21) {
            // Compatibility mode lets a secure page load some plain-http subresources instead of
            // blocking all of them.
            mViewBinding.reAgreeWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        }
        mViewBinding.reAgreeWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        mViewBinding.reAgreeWebView.setScrollbarFadingEnabled(true);
        mViewBinding.reAgreeWebView.setHorizontalScrollBarEnabled(false);
        mViewBinding.reAgreeWebView.setVerticalScrollBarEnabled(true);
        mViewBinding.reAgreeWebView.setWebChromeClient(myWebChromeClient);
        mViewBinding.reAgreeWebView.setWebViewClient(myWebViewClient);
        // This name must match the name used by the add and remove calls in
        // myShouldOverrideUrlHandling; otherwise the bridge would not be toggled per host.
        mViewBinding.reAgreeWebView.addJavascriptInterface(mAndroidBridge, "callNativeMethod");
    }

    /**
     * Allows file access in general but, from API 16, keeps file URLs from reading other file
     * URLs.
     */
    private void initWeb_SDK11(){
        WebSettings mWebSettings = mViewBinding.reAgreeWebView.getSettings();
        mViewBinding.reAgreeWebView.setMotionEventSplittingEnabled(true);
        mWebSettings.setEnableSmoothTransition(true);
        mWebSettings.setAllowFileAccess(true);
        if(Build.VERSION.SDK_INT >= 16){
            mWebSettings.setAllowFileAccessFromFileURLs(false);
        }
    }

    /**
     * Routes both shouldOverrideUrlLoading overloads into one handler, shows the progress bar
     * while a page loads, and answers errors with dialogs.
     */
    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Uri uUrl = Uri.parse(url);
            return myShouldOverrideUrlHandling(view, uUrl);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // The dialog's listener ignores which button was pressed and always calls cancel, so
            // proceed is never reached; on API 19 and below the load is cancelled without a
            // dialog.
            if(Build.VERSION.SDK_INT > 19) {
                // 인증서 오류가 있으면 사용자의 선택과 관계없이 진행하지 않는다.
                Alert alert = new Alert();
                alert.setOnCloseListener(new Alert.OnCloseListener() {
                    @Override
                    public void onClose(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });
                alert.showAlert(getContext(), "다음 페이지로 이동하시겠습니까?", false, new String[]{"확인", "취소"});
            }
            else{
                handler.cancel();
            }
        }

        /**
         * Newer overload taking a request object; it yields the same Uri to the shared handler as
         * the string version does.
         */
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Uri uUrl = request.getUrl();
            return myShouldOverrideUrlHandling(view, uUrl);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Each started URL is sent as a Crashlytics log line before the progress bar is shown.
            FirebaseCrashlyticsUtils.getInstance().sendCrashlyticsLog("onPageStarted URL : " + url);
            mViewBinding.reAgreePgb.setVisibility(View.VISIBLE);
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            mViewBinding.reAgreePgb.setVisibility(View.GONE);
        }

        /**
         * Older error callback: it blanks the view and shows a retry message whose closing
         * finishes the activity.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode,
                                    String description, String failingUrl) {

            mViewBinding.reAgreeWebView.clearCache(true);
            mViewBinding.reAgreeWebView.loadUrl("about:blank();");
            Alert alert = new Alert();
            alert.setOnCloseListener(new Alert.OnCloseListener() {
                @Override
                public void onClose(DialogInterface dialog, int which) {
                    finish();
                }
            });
            alert.commonAlertNotitle(getContext(),"다시 시도해 주세요.",false);
        }

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Failures of subresources such as images or scripts are ignored; only a main-frame
            // failure blanks the view and shows the closing dialog.
            if (!request.isForMainFrame()) {
                return;
            }

            mViewBinding.reAgreeWebView.clearCache(true);
            mViewBinding.reAgreeWebView.loadUrl("about:blank();");
            Alert alert = new Alert();
            alert.setOnCloseListener(new Alert.OnCloseListener() {
                @Override
                public void onClose(DialogInterface dialog, int which) {
                    finish();
                }
            });
            alert.commonAlertNotitle(getContext(),"다시 시도해 주세요.",false);
        }

        /**
         * Always returns true, so the WebView never navigates on its own; every load is either
         * issued here or handed off.
         */
        private boolean myShouldOverrideUrlHandling(WebView view, Uri uUrl) {
            String sUrl = uUrl.toString();
            // "native:" links are consumed with no action at all.
            if (sUrl.startsWith("native:")) {
                return true;
            }

            // The "http" prefix also matches https. The bridge is attached before loading a server
            // link and detached for any other host, so outside pages cannot call it.
            if (sUrl.startsWith("http")) {
                if (isServerUrl(uUrl)) {
                    mViewBinding.reAgreeWebView.addJavascriptInterface(mAndroidBridge, "callNativeMethod");
                } else {
                    mViewBinding.reAgreeWebView.removeJavascriptInterface("callNativeMethod");
                }
                mViewBinding.reAgreeWebView.loadUrl(sUrl);
            } else {
                // Other schemes, such as tel: or mailto:, go to an ACTION_VIEW intent; if no app
                // can take it, the exception is only printed.
                try {
                    // Otherwise allow the OS to handle it
                    Intent nIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(sUrl));
                    startActivity(nIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return true;
        }
    }

    private Context getContext(){
        return this;
    }

    /**
     * Compares scheme and host with Constants.SERVER_URL, ignoring case. A link on the same host
     * but using http when the server URL uses https returns false, and a null host on either side
     * also gives false.
     */
    private boolean isServerUrl(Uri uri) {
        Uri base = Uri.parse(Constants.SERVER_URL);
        String host = base.getHost();
        String scheme = base.getScheme();
        return host != null && host.equalsIgnoreCase(uri.getHost())
                && scheme != null && scheme.equalsIgnoreCase(uri.getScheme());
    }

    // 뒤로가기를 막는다.
    @Override
    public void onBackPressed() {
    }
}
