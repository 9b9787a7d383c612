/*
 * Shows a web page in a WebView inside its own activity. The URL and title arrive as intent
 * extras; the URL is extended by WebUtil.addCommonParamUrl and then loaded, and the close and back
 * buttons both finish the activity. initWebSetting must run before loadUrl, because it installs
 * the chrome client, the view client and the AndroidBridge object that page scripts reach as
 * callNativeMethod. The hardware back key first steps back through the WebView history and closes
 * the activity only when there is no history left.
 */
package com.dranonia.tonglite.platform.niceauth;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;
import com.dranonia.tonglite.R;
import com.dranonia.tonglite.atv.web.AndroidBridge;
import com.dranonia.tonglite.util.LogUtil;
import com.dranonia.tonglite.util.WebUtil;

public class AtvWebViewNiceAuthPopup extends AppCompatActivity {

    private Context mContext;

    private LottieAnimationView mLoadingProgressbarPopup;

    private ImageButton mNiceAuthBackBtn;

    private WebView mNiceAuthWebView = null;
    private ImageButton mNiceAuthCloseBtn = null;

    private TextView mNiceAuthTitle = null;

    private NiceAuthWebChromeClient mNiceAuthWebChromeClient = null;
    private NiceAuthWebViewClient mNiceAuthWebViewClient = null;
    private AndroidBridge mAndroidBridge = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.atv_web_nice_auth_popup);

        mContext = this;

        mLoadingProgressbarPopup = (LottieAnimationView)findViewById(R.id.loading_progressbar_popup);
        mNiceAuthBackBtn = (ImageButton)findViewById(R.id.nice_auth_back_btn);
        mNiceAuthCloseBtn = (ImageButton)findViewById(R.id.nice_auth_close_btn);

        mNiceAuthTitle = (TextView)findViewById(R.id.nice_auth_title);

        mNiceAuthWebView = (WebView)findViewById(R.id.niece_auth_webView);
        // Runs after findViewById because every setting is applied to the WebView found there, and
        // before loadUrl so the first page already uses them.
        initWebSetting();

        String initUrl = getIntent().getStringExtra("BUNDLE_KEY_URL");
        String title = getIntent().getStringExtra("BUNDLE_KEY_TITLE");

        String addUrl = WebUtil.addCommonParamUrl(mContext, initUrl);

        LogUtil.i("initUrl : " + addUrl);

        // A missing title extra is null here, which TextView shows as empty text.
        mNiceAuthTitle.setText(title);

        mNiceAuthWebView.loadUrl(addUrl);

        mNiceAuthCloseBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mNiceAuthBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    /**
     * Before Lollipop, cookies are synced through CookieSyncManager, so syncing runs only while
     * the activity is in the foreground. Later versions use the CookieManager set up in
     * initWebSetting.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.getInstance().startSync();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.getInstance().stopSync();
        }
    }

    private void initWebSetting() {
        mNiceAuthWebChromeClient = new NiceAuthWebChromeClient(AtvWebViewNiceAuthPopup.this);
        mNiceAuthWebViewClient = new NiceAuthWebViewClient(AtvWebViewNiceAuthPopup.this, mNiceAuthWebView);
        mAndroidBridge = new AndroidBridge(AtvWebViewNiceAuthPopup.this, mNiceAuthWebView);

        // On API 19 and up the WebView renders on a hardware layer; older versions render in
        // software.
        if (Build.VERSION.SDK_INT >= 19) {
            mNiceAuthWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            mNiceAuthWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }
        WebSettings webSetting = mNiceAuthWebView.getSettings();
        // Appends " AndroidApp" to the system user agent string, which servers then see on every
        // request from this view.
        String NewAgent = webSetting.getUserAgentString() + " AndroidApp";
        webSetting.setUserAgentString(NewAgent);

        webSetting.setUseWideViewPort(true);
        // Zoom is turned off here, but on API 11 and up the block further down turns built-in zoom
        // back on with the on-screen controls hidden.
        webSetting.setSupportZoom(false);
        webSetting.setBuiltInZoomControls(false);

        webSetting.setJavaScriptEnabled(true); // enable javascript

        webSetting.setLoadWithOverviewMode(true);
        webSetting.setSaveFormData(false);

        webSetting.setDomStorageEnabled(true);
        // Lets scripts call window.open without a user gesture. The chrome client answers those
        // calls with a WebView hosted in a dialog.
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);

        webSetting.setCacheMode(WebSettings.LOAD_DEFAULT);

        // Before Lollipop, the CookieSyncManager instance is created here, before onResume calls
        // startSync. From Lollipop on, third-party cookies are accepted for this view, and HTTPS
        // pages may load some HTTP content.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.createInstance(this);
        } else {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
            cookieManager.setAcceptThirdPartyCookies(mNiceAuthWebView, true);
        }

        if(Build.VERSION.SDK_INT > 14) {
            webSetting.setTextZoom(100); // text size 100% 고정
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // These settings apply only on API 11 and up. File URL access is widened further on
            // API 16 and up.
            mNiceAuthWebView.setMotionEventSplittingEnabled(true);
            webSetting.setAllowFileAccess(true);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                webSetting.setAllowFileAccessFromFileURLs(true);
            }
            webSetting.setSupportZoom(true);
            webSetting.setBuiltInZoomControls(true);
            webSetting.setDisplayZoomControls(false);
        }
        mNiceAuthWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        mNiceAuthWebView.setScrollbarFadingEnabled(true);
        mNiceAuthWebView.setHorizontalScrollBarEnabled(false);
        mNiceAuthWebView.setVerticalScrollBarEnabled(true);

        mNiceAuthWebView.setWebChromeClient(mNiceAuthWebChromeClient);
        mNiceAuthWebView.setWebViewClient(mNiceAuthWebViewClient);
        // Page scripts reach the bridge's exposed methods through the global object
        // callNativeMethod.
        mNiceAuthWebView.addJavascriptInterface(mAndroidBridge, "callNativeMethod");
    }

    private void initWeb_SDK11() {
        WebSettings webSetting = mNiceAuthWebView.getSettings();

        mNiceAuthWebView.setMotionEventSplittingEnabled(true);
        webSetting.setEnableSmoothTransition(true);

        webSetting.setAllowFileAccess(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSetting.setAllowFileAccessFromFileURLs(true);
        }
    }

    /**
     * Web history takes priority over closing the activity, so a multi-step flow can be stepped
     * back one page at a time.
     */
    @Override
    public void onBackPressed() {
        if (mNiceAuthWebView != null && mNiceAuthWebView.canGoBack()) {
            mNiceAuthWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}
