/*
 * Shows a web page whose URL and title come from the intent; getBundle reports false when the URL
 * is null or empty. init configures the WebView, exposes AndroidBridge to scripts as
 * callNativeMethod and shows the app's common dialog from page start to page finish. It then loads
 * the URL. Back moves through the web history before closing, and onDestroy stops and destroys the
 * WebView.
 */
package com.dranonia.tonglite.atv.web;

import android.graphics.Bitmap;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dranonia.tonglite.R;
import com.dranonia.tonglite.atv.AtvBase;
import com.dranonia.tonglite.common.Constants;
import com.dranonia.tonglite.util.CommonUtil;
import com.dranonia.tonglite.util.FormatUtil;
import com.dranonia.tonglite.util.LogUtil;

/**
 * 휴면계정 해제 웹 화면.
 * 페이지가 해제를 마치면 callNativeMethod.wakeUpRestart() 로 앱을 다시 시작한다.
 */
public class AtvWebWakeUp extends AtvBase {

    private WebView mWebView = null;

    private String mUrlPath = "";
    private String mTitle = "";

    @Override
    protected boolean getBundle() {
        LogUtil.intent("AtvWebWakeUp", getIntent());
        mUrlPath = getIntent().getStringExtra("BUNDLE_KEY_URL");
        mTitle = getIntent().getStringExtra("BUNDLE_KEY_TITLE");

        return !FormatUtil.isNullorEmpty(mUrlPath);
    }

    @Override
    protected void setView() {
        setView(R.layout.atv_web_common);
    }

    @Override
    protected void findView() {
        mWebView = (WebView) findViewById(R.id.webView);
    }

    @Override
    protected void init() {
        setTopTitle(mTitle);

        WebSettings webSettings = mWebView.getSettings();
        // Keeps the default user agent and appends " AndroidApp" as a marker the page can read.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + " AndroidApp");
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSaveFormData(false);
        // Fixed at 100 so the system font size does not rescale the page.
        webSettings.setTextZoom(100);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

        mWebView.addJavascriptInterface(new AndroidBridge(this, mWebView), "callNativeMethod");
        mWebView.setWebChromeClient(new MyWebChromeClient(this));
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // Shown at each page start and dismissed in onPageFinished.
                mTongAcaApplication.showCommonDialog(getContext(), true);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                mTongAcaApplication.dismissCommonDialog();
            }
        });

        String initUrl = mUrlPath;
        // Lowercased so "HTTP" also counts as absolute. A path "/wake" becomes SERVER_URL +
        // "/wake?u_appVersion=...", while "/wake?a=1" gets "&u_appVersion=..." appended instead.
        if (!mUrlPath.toLowerCase().startsWith("http")) {
            // mU_AppNumber, mCd_userTypeID and mSchoolID come from the base class; the product
            // type is always "LT".
            String parm = String.format("u_appVersion=%s&u_appNumber=%s&cd_userTypeID=%s&s_schoolID=%s&cd_prodAppTypeID=%s",
                    CommonUtil.getAppVersionNameCode(getContext()), mU_AppNumber, mCd_userTypeID, mSchoolID, "LT");
            initUrl = Constants.SERVER_URL + mUrlPath + (mUrlPath.contains("?") ? "&" : "?") + parm;
        }

        LogUtil.i("initUrl : " + initUrl);
        mWebView.loadUrl(initUrl);
    }

    @Override
    protected void configureListener() {
        // 상단 뒤로가기는 AtvBase 가 onBackPressed 로 연결한다.
    }

    @Override
    public void onBackPressed() {
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // Loading stops before destroy, and the field is nulled so a later onBackPressed just
            // finishes.
            mWebView.stopLoading();
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroy();
    }
}
