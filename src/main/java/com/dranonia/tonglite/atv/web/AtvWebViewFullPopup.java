/*
 * Shows a URL from the launching intent in a full-screen WebView driven by the shared platform
 * clients. onCreate sets up the WebView through initWebSetting, adds the common query parameters
 * with WebUtil, loads the page and then passes the final user agent to the application's debug
 * view. The page reaches native code through an AndroidBridge registered as "callNativeMethod".
 * File chooser results come back through onActivityResult and are handed to the pending callback
 * held by PlatformWebChromeClient. The back key walks the WebView history before leaving the
 * activity.
 */
package com.dranonia.tonglite.atv.web;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.dranonia.tonglite.R;
import com.dranonia.tonglite.TongAcaApplication;
import com.dranonia.tonglite.platform.home.PlatformWebChromeClient;
import com.dranonia.tonglite.platform.home.PlatformWebViewClient;
import com.dranonia.tonglite.util.Alert;
import com.dranonia.tonglite.util.LogUtil;
import com.dranonia.tonglite.util.WebUtil;

public class AtvWebViewFullPopup extends AppCompatActivity {

    private Context mContext;
    private WebView mWebView=null;

    // APPLICATION
    private TongAcaApplication mTongAcaApplication;
    // PROGRESS
    private LottieAnimationView mLoadingProgressbarPopup;

    private PlatformWebChromeClient mPlatformWebChromeClient=null;
    private PlatformWebViewClient mPlatformWebViewClient=null;
    private AndroidBridge mAndroidBridge=null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.atv_web_popup);
        mContext = this;

        mLoadingProgressbarPopup = findViewById(R.id.loading_progressbar_popup);
        mWebView = (WebView)findViewById(R.id.webView);

        initWebSetting();
        String initUrl = getIntent().getStringExtra("BUNDLE_KEY_URL");
        LogUtil.i("initUrl : "+initUrl);

        // The intent URL is not used directly; WebUtil adds the app's common parameters before
        // loading.
        String url = WebUtil.addCommonParamUrl(mContext, initUrl);

        mWebView.loadUrl(url);

        // debug_view setting
        mTongAcaApplication = (TongAcaApplication) getApplication();
        // Called after initWebSetting so the user agent it receives already ends with "
        // AndroidApp".
        mTongAcaApplication.debugViewSetting(mContext, mWebView.getSettings().getUserAgentString());
    }

    @Override
    protected void onResume(){
        super.onResume();
        // Below API 21 the sync manager created in initWebSetting is started while visible and
        // stopped in onPause; from API 21 no cookie work happens here.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.getInstance().startSync();
        }
    }

    @Override
    protected void onPause(){
        super.onPause();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.getInstance().stopSync();
        }
    }

    private void initWebSetting() {
        // MyWebChromeClient
        mPlatformWebChromeClient = new PlatformWebChromeClient(AtvWebViewFullPopup.this);
        // MyWebViewClient
        mPlatformWebViewClient = new PlatformWebViewClient(AtvWebViewFullPopup.this ,mWebView);
        // AndroidBridge
        mAndroidBridge = new AndroidBridge(AtvWebViewFullPopup.this, mWebView);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            //API 19
            mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        final WebSettings settings = mWebView.getSettings();
        //userAgent 정의
        settings.setUserAgentString(settings.getUserAgentString() + " AndroidApp");
        settings.setUseWideViewPort(true);
        // Zoom is switched off here but turned back on from API 11 below, so on those devices
        // pinch zoom works with built-in gestures and no on-screen buttons.
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSaveFormData(false);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            cookieManager.setAcceptThirdPartyCookies(mWebView, true);
        } else {
            CookieSyncManager.createInstance(this);
        }

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            settings.setTextZoom(100);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            //API 11
            mWebView.setMotionEventSplittingEnabled(true);
            settings.setAllowFileAccess(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                settings.setAllowFileAccessFromFileURLs(true);
            }
            mWebView.getSettings().setSupportZoom(true);
            mWebView.getSettings().setBuiltInZoomControls(true);
            mWebView.getSettings().setDisplayZoomControls(false);
        }
        //스크롤바가 컨텐츠 밖에 겹쳐 보이다가 스크롤 될때만 잠시 표시 후 사라지게
        mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        mWebView.setScrollbarFadingEnabled(true);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(true);
        mWebView.setWebChromeClient(mPlatformWebChromeClient);
        mWebView.setWebViewClient(mPlatformWebViewClient);
        // Same JavaScript object name as the popup dialog, so pages call callNativeMethod in both
        // screens.
        mWebView.addJavascriptInterface(mAndroidBridge, "callNativeMethod");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        LogUtil.d("requestCode : "+requestCode);
        LogUtil.d("resultCode : "+resultCode);
        LogUtil.intent("AtvWebViewFullPopup", data);

        // 9991 carries file chooser results and 9993 only shows a toast; other request codes are
        // logged and ignored.
        switch (requestCode) {
            // File chooser
            case 9991:
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    if(resultCode == RESULT_OK) {
                        try {
                            // Nothing is delivered when no file chooser callback is waiting.
                            if(mPlatformWebChromeClient.mFilePathCallbackLollipop == null) return;
                            if(data == null) data = new Intent();
                            // An empty result, as from a camera capture, is filled with the camera
                            // image URI held by the chrome client so the page still gets the
                            // photo.
                            if(data.getData() == null) {
                                data.setData(mPlatformWebChromeClient.getCameraImageUri());
                            }
                            mPlatformWebChromeClient.mFilePathCallbackLollipop.onReceiveValue(
                                    WebChromeClient.FileChooserParams.parseResult(resultCode, data));
                            // Cleared after delivery so the same callback is never answered twice.
                            mPlatformWebChromeClient.mFilePathCallbackLollipop = null;
                        } catch(Exception ex) {
                            // Failures and cancellations are handed to initFilePath; below API 21
                            // this request code is not acted on.
                            mPlatformWebChromeClient.initFilePath();
                        }
                    } else {
                        mPlatformWebChromeClient.initFilePath();
                    }
                }
                break;
            case 9993:
                if(resultCode == RESULT_OK) {
                    Alert.toastLong(mContext, "refresh");
                } else {
                    Alert.toastLong(mContext, "close");
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Steps back through WebView history first; only at the first page does back close the
        // activity.
        if(mWebView != null && mWebView.canGoBack()) {
            mWebView.getUrl();
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
