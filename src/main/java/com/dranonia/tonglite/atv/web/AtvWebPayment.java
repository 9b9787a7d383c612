/*
 * Hosts a payment web page in a WebView and turns what the page does into an activity result for
 * the caller. init builds the start URL from the intent extra plus user identifiers kept by the
 * base class, and initWeb configures the WebView, attaches the URL-handling client and three
 * JavaScript bridges. Every navigation the client intercepts goes through
 * myShouldOverrideUrlHandling: http(s) pages stay in the WebView, native: URLs go to nativeWeb,
 * and other schemes go to url_scheme_intent. mIsSuccessPayment is shared state, set when a
 * paysuccess page is loaded and read when the page asks to close, and it chooses RESULT_OK or
 * RESULT_CANCELED. The KCP bridge methods post their work to the handler so it runs on the thread
 * that built the activity, not on the JavaScript interface thread.
 */
package com.dranonia.tonglite.atv.web;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import com.dranonia.tonglite.R;
import com.dranonia.tonglite.atv.AtvBase;
import com.dranonia.tonglite.common.Constants;
import com.dranonia.tonglite.firebase.FirebaseCrashlyticsUtils;
import com.dranonia.tonglite.util.Alert;
import com.dranonia.tonglite.util.FormatUtil;
import com.dranonia.tonglite.util.JSONUtil;
import com.dranonia.tonglite.util.LogUtil;
import com.dranonia.tonglite.util.SPUtil;

import java.net.URISyntaxException;

import kr.co.kcp.util.PackageState;

public class AtvWebPayment extends AtvBase
{
	/**
	 * Public request code for starting this screen for a result; the result code itself comes from
	 * mIsSuccessPayment when the page closes the screen.
	 */
	public final static int REQ_CODE_PAYMENT = 987456;

    /* KCP 브릿지 처리용 핸들러 */
	private final Handler handler = new Handler();
	
	/* 에디트텍스트(접속로그) */
	private EditText mEdtLog = null;

    /* WebView */
    private WebView mWebView = null;

    /* WebChromeClient */

    private MyWebChromeClient myWebChromeClient = null;
    /* WebViewClient */
    private MyWebViewClient myWebViewClient = null;

    /* 브릿지  */
    private AndroidBridge mAndroidBridge = null;

    /* 카드사 관련 */
    public static String CARD_CD = "";
    /**
     * Static, so values written by getCardInfo outlive this instance and can be read from other
     * classes; both stay empty strings until the page reports card data.
     */
    public static String QUOTA = "";

    /**
     * 파일 선택창 구현부분
     */
    // 웹뷰에서 인풋타입==file 인 값을 가져오기위해.. 사용되는 변수 선언
    private ValueCallback<Uri> mUploadMessage = null;
    private int REQ_FILE_CHOOSER = 9999;

    /* URL */
    private String mUrl = "";
    /* Title */
    private String mTitle = "";

    /* 결제완료 */
    private int mIsSuccessPayment = 0;
    
    /* 호출타입 */		/** 0 : 서버, 1 : 로컬 */
    private int callRootType = 0;

    /* 웹페이지 메인여부 */
	private boolean mIsIndex = false;
	

    /**
     * Activity Life Cycle --------------------------------------------------------------
     */
    /**
     * 기본정보 얻기
     *
     * @return boolean
     */
    @Override
    protected boolean getBundle(){

        // Logs the incoming extras before the URL and title are read from them.
        LogUtil.intent(getIntent());
        /* URL */
        mUrl = getIntent().getStringExtra("BUNDLE_KEY_URL");
        /* TITLE */
        mTitle = getIntent().getStringExtra("BUNDLE_KEY_TITLE");

        // A missing title becomes an empty string so setTopTitle and later code never receive
        // null.
        if(mTitle == null) mTitle = "";
        // Returns the negation of FormatUtil.isNullorEmpty on the URL extra, so only the URL
        // decides the result; the title may be absent.
        return !FormatUtil.isNullorEmpty(mUrl);
    }

    @Override
    protected void setView() {
        setView(R.layout.atv_web);
    }

    @Override
    protected void findView() {
		mEdtLog = (EditText) findViewById(R.id.edtLog);
        mWebView = (WebView) findViewById(R.id.webView);
    }

    @Override
    protected void init() {
    	mTxtTopTitle.setVisibility(View.VISIBLE);
        setTopTitle(mTitle);
        // The bridge must exist before initWeb, because initWeb registers it as the
        // callNativeMethod JavaScript interface.
        mAndroidBridge = new AndroidBridge(this, mWebView);
    	
        /* initWeb() */
        initWeb();
        
        // callRootType starts at 0 and nothing shown changes it, so this server branch is the one
        // that normally runs.
        if (callRootType ==0){	/** 0 : 서버, 1 : 로컬 */
			String initUrl="";
			
			
			// Example: with app number 5, user type 2 and school 7 this builds
			// "u_appNumber=5&cd_userTypeID=2&s_schoolID=7".
			initUrl = String.format("u_appNumber=%s&cd_userTypeID=%s&s_schoolID=%s", String.valueOf(mU_AppNumber),String.valueOf(mCd_userTypeID), String.valueOf(mSchoolID));
			
			// The separator depends on whether mUrl already carries a query: "pay.asp" becomes
			// "pay.asp?u_appNumber=5&..." while "pay.asp?a=1" becomes
			// "pay.asp?a=1&u_appNumber=5&...".
			if(mUrl.contains("?"))
			{
				initUrl = mUrl +"&"+ initUrl;
			}
			else
			{
				initUrl = mUrl +"?" + initUrl;
			}
			LogUtil.i("initUrl : "+ initUrl);
			
			// After the previous step the URL always contains "?", so cd_prodAppTypeID=LT is
			// joined with "&" here.
			if(initUrl.contains("?"))
			{
				initUrl = initUrl + "&cd_prodAppTypeID=LT";
			}
			else
			{
				initUrl = initUrl + "?cd_prodAppTypeID=LT";
			}

			mWebView.loadUrl(initUrl);
        }else{
        	// Joins the marker with "&" directly, so this branch expects mUrl to already contain a
        	// query string.
        	mWebView.loadUrl(mUrl + "&cd_prodAppTypeID=LT");
        }
    }

    @Override
    protected void configureListener() {
    }

    /**
     * Method ---------------------------------------------------------------
     */
    private void initWeb() {
        /* WebChromeClient */
        myWebChromeClient = new MyWebChromeClient(this);

        /* WebViewClient */
        myWebViewClient = new MyWebViewClient();
        // Wide viewport plus overview mode makes the page fit the screen width, with zoom turned
        // off.
        WebSettings settings = mWebView.getSettings();
        
        settings.setUseWideViewPort(true);
		settings.setSupportZoom(false);
		settings.setBuiltInZoomControls(false);
		settings.setJavaScriptEnabled(true);
		settings.setLoadWithOverviewMode(true);
		// Fixing text zoom at 100 keeps page text from scaling with the system font size.
		if (Build.VERSION.SDK_INT > 14){
			settings.setTextZoom(100);
		}

        // initWeb_SDK11 uses calls that only exist from API 11 onward, hence the version gate.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
        	 initWeb_SDK11();
        }
        
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
        {
        	// Compatibility mode lets an https page load some http subresources instead of
        	// blocking all of them.
        	mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        	
        	CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            // Third-party cookies are accepted only for this WebView, so frames from other domains
            // can keep their cookies.
            cookieManager.setAcceptThirdPartyCookies(mWebView, true);
        }

        // scrollbar 
        mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        mWebView.setScrollbarFadingEnabled(true);
        mWebView.setHorizontalScrollBarEnabled(false); // 가로 방향 스크롤 비활성

        mWebView.setVerticalScrollBarEnabled(true); // 세로 방향 스크롤 활성화
        mWebView.setWebChromeClient(myWebChromeClient);
        mWebView.setWebViewClient(myWebViewClient);
        // Page scripts reach the three bridges as window.callNativeMethod, window.KCPPayApp and
        // window.KCPPayCardInfo; they are added before init calls loadUrl, so the first page
        // already sees them.
        mWebView.addJavascriptInterface(mAndroidBridge, "callNativeMethod");

        /* 패스워드 저장 */
        mWebView.getSettings().setSavePassword(false);

        /* 자바스크립트 허용 */
        mWebView.getSettings().setJavaScriptEnabled(true);

        /* 새창 */
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        /* html5 스토리지 지원 */
        mWebView.getSettings().setDomStorageEnabled(true);
        
        /* kcp Javascript Interface */
        mWebView.addJavascriptInterface(new KCPPayBridge(), "KCPPayApp");
        mWebView.addJavascriptInterface(new KCPPayCardInfoBridge(), "KCPPayCardInfo");
    }

    private void initWeb_SDK11() {
    	WebSettings settings = mWebView.getSettings();
        // Lets touch events be split across child views of the WebView.
        mWebView.setMotionEventSplittingEnabled(true);
        settings.setEnableSmoothTransition(true);
        settings.setAllowFileAccess(true);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
        {
            // Reading other file: URLs from a file: page needs this separate switch from API 16
            // onward.
            settings.setAllowFileAccessFromFileURLs(true);
        }
	}

	@Override
    protected void onActivityResult (int requestCode, int resultCode, Intent intent){
        // Only logs the request and result codes; no result is forwarded to the page.
        super.onActivityResult(requestCode, resultCode, intent);

        LogUtil.e("REQ_FILE_CHOOSER : " + REQ_FILE_CHOOSER);
        LogUtil.e("requestCode : " + requestCode);
        LogUtil.e("RESULT_OK : " + RESULT_OK);
        LogUtil.e("resultCode : " + resultCode);
    }

    @Override
    public void onBackPressed() {
        // Back walks the WebView history first and leaves the activity only when there is nothing
        // to go back to or the WebView is null.
        if (mWebView != null){
            if (mWebView.canGoBack()) mWebView.goBack();
            else super.onBackPressed();
        }else super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        if (mWebView != null) {
            // Stops any pending load before history is dropped and the base class tears down the
            // activity.
            mWebView.stopLoading();
            mWebView.clearHistory();
        }
        super.onDestroy();
    }

    /**
     * Inner Class ----------------------------------------------------------
     */

    /**
     * 웹클라이언트
     */
    private class MyWebViewClient extends WebViewClient {
        /**
         * 웹 - url_scheme_intent
         * @param url
         * @return boolean
         */
        @SuppressWarnings("unused")
		private boolean url_scheme_intent(String url) {
            // Returns true when the URL was handed to another app or the market, so the WebView
            // does not load it; the failure paths that return false let the WebView handle the URL
            // itself.
            Intent intent = null;

            LogUtil.d("[AtvWebCommon] called__test" + " - url=[" + url + "]");

            // intent scheme(Native앱 Call)
            if (url.startsWith("intent")) {
                // LotteCard 안심클릭(ISP)
                if (url.contains("com.lotte.lottesmartpay")) {
                    try {
                        // Parsed with URI_INTENT_SCHEME, then restricted by toBrowsableIntent
                        // before launching.
                        startActivity(toBrowsableIntent(Intent.parseUri(url, Intent.URI_INTENT_SCHEME)));
                    }
                    catch (URISyntaxException e) {
                        LogUtil.d("[PayDemoActivity] URISyntaxException=[" + e.getMessage() + "]");
                        return false;
                    }
                    catch (ActivityNotFoundException e) {
                        LogUtil.d("AtvWebPayment", "[PayDemoActivity] ActivityNotFoundException=[" + e.getMessage() + "]");
                        return false;
                    }
                    // AhnLab V3
                } else if (url.contains("com.ahnlab.v3mobileplus")) {
                    try {
                        // Unlike the other intent branches this parses with flags 0, then
                        // restricts and launches through the context.
                        intent = toBrowsableIntent(Intent.parseUri(url, 0));
                        getContext().startActivity(intent);
                    }
                    catch (URISyntaxException e) {
                        LogUtil.d("[PayDemoActivity] URISyntaxException=[" + e.getMessage() + "]");
                        return false;
                    }
                    catch (ActivityNotFoundException e) {
                        LogUtil.d("[PayDemoActivity] ActivityNotFoundException=[" + e.getMessage() + "]");
                        return false;
                    }
                } else {
                    try {
                        intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    }
                    catch (URISyntaxException e) {
                        LogUtil.d("[PayDemoActivity] URISyntaxException=[" + e.getMessage() + "]");
                        return false;
                    }

                    // If no activity resolves the intent but it names a package, the user is sent
                    // to a market search for that package and the URL counts as handled.
                    if (getPackageManager().resolveActivity(intent, 0) == null) { // 설치되어 있지 않은 App
                        String packageName = intent.getPackage();
                        if (packageName != null) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pname:" + packageName)));

                            return true; // Market 검색으로 이동
                        }
                    }

                    // When the intent carries a data URI, only that URI is kept in a fresh VIEW
                    // intent, dropping the parsed component and extras; otherwise the parsed
                    // intent is restricted instead.
                    if (intent.getDataString() != null) {
                        Uri uri = Uri.parse(intent.getDataString());
                        intent = new Intent(Intent.ACTION_VIEW, uri);
                    } else {
                        intent = toBrowsableIntent(intent);
                    }
                    try {
                        startActivity(intent);
                    }
                    catch (ActivityNotFoundException e) {
                        LogUtil.d("[PayDemoActivity] ActivityNotFoundException=[" + e.getMessage() + "]");
                        return false;
                    }
                }
            }
            // ETC
			else {
				// Non-intent schemes are opened with a plain VIEW intent; any failure shows a
				// toast asking the user to install the app, and the URL is still reported as
				// handled.
				try {
					startActivity(new Intent(Intent.ACTION_VIEW,
							Uri.parse(url)));
				}
				catch (Exception e) {
					Alert.toastLong(getContext(), "해당 어플을 설치해 주세요.");
					e.printStackTrace();
				}
			}
            return true;
        }

        /**
         * 웹에서 전달된 intent 를 외부 앱 호출용으로 제한
         * @param intent
         * @return Intent
         */
        private Intent toBrowsableIntent(Intent intent) {
            // Adding BROWSABLE and clearing the component and selector means only activities that
            // accept browsable links can be launched, not an explicit component named by the page.
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                intent.setSelector(null);
            }
            return intent;
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            // API 24+ entry point; both overloads funnel into myShouldOverrideUrlHandling so old
            // and new devices share one set of rules.
            return myShouldOverrideUrlHandling(view, request.getUrl());
        }

        /* Android 7 이전 버전 */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return myShouldOverrideUrlHandling(view, Uri.parse(url));
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Records every started URL in the Crashlytics log so a later crash report shows the
            // navigation trail.
            FirebaseCrashlyticsUtils.getInstance().sendCrashlyticsLog("onPageStarted URL : "+url);
        super.onPageStarted(view,url,favicon);
        }

        /**
         * 웹 - onPageFinished
         *
         * @param view
         * @param url
         */
        @Override
        public void onPageFinished(WebView view, String url) {

			// mIsIndex set by an earlier index.asp page is consumed here: the next finished page
			// clears history, so back from it leaves the activity instead of returning to the
			// index.
			if (mIsIndex) 
			{
				mWebView.clearHistory();
				mIsIndex = false;
			}

			try {
				// One-shot global flag; it is reset right after use so only one page load clears
				// history.
				if (Constants.IS_CLEAR_HISTORY) 
				{
					mWebView.clearHistory();
					Constants.IS_CLEAR_HISTORY = false;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			
			// Marks the current page so the history clear happens when the following page
			// finishes.
			if (url.contains("index.asp")) 
			{
				mIsIndex = true;
			}
		}

        /**
         * 웹 - Error처리
         *
         * @param view
         * @param errorCode
         * @param description
         * @param failingUrl
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Older callback: any load error, including subresources, shows the retry alert.
            new Alert().commonAlertNotitle(getContext(), "다시 시도해 주세요.", false);
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Only a main-frame failure alerts, so a broken image or script does not interrupt the
            // user.
            if (request.isForMainFrame()) new Alert().commonAlertNotitle(getContext(), "다시 시도해 주세요.", false);
        }

        /**
         * 웹 - shouldOverrideUrlHandling
         *
         * @param view
         * @param uri
         * @return boolean
         */
        private boolean myShouldOverrideUrlHandling(WebView view, Uri uri){
            // Returning false lets the WebView load the URL; returning true means it was handled
            // here.
            String webUrl = uri.toString();

            if(!FormatUtil.isNullorEmpty(webUrl) || webUrl.contains("about:blank")){
                // 웹 http 통신
                if(webUrl.startsWith("http://") || webUrl.startsWith("https://")){
                    // Google Play
                    if((webUrl.contains("http://market.android.com") || webUrl.contains("http://m.ahnlab.com/kr/site/download")) || webUrl.endsWith(".apk")){
                        return url_scheme_intent(webUrl);
                    }
                    // 결제완료
                    else if(webUrl.contains("/payment/paysuccess")){
                        // Example: a URL containing "/payment/paysuccess" sets the flag to 1, so a
                        // later goNativeCloseWeb request yields RESULT_OK; without it the result
                        // is RESULT_CANCELED.
                        mIsSuccessPayment = 1;
                        view.loadUrl(webUrl);
                        return false;
                    }
                    // Web
                    else{
                        view.loadUrl(webUrl);
                        return false;
                    }
                }
                //mailto
                else if(webUrl.startsWith("mailto:")) return false;

                //Tel
                else if(webUrl.startsWith("tel:")) return false;
                
                // jsBridge
                else if(webUrl.startsWith("native:")){
                    nativeWeb(webUrl);
                    // For goNativeCloseWeb, nativeWeb has already set the result and finished; the
                    // result is set again from the same flag and the URL is consumed.
                    if("goNativeCloseWeb".equals(uri.getQueryParameter("page"))){
                        if(mIsSuccessPayment == 1) AtvWebPayment.this.setResult(RESULT_OK);
                        else AtvWebPayment.this.setResult(RESULT_CANCELED);
                        return true;
                    }
                }
                // App
                else{
                    // Any other scheme, such as intent: or an app scheme, is treated as an
                    // external app launch.
                    return url_scheme_intent(webUrl);
                }
            }
            // Reached for native: requests other than close and for URLs failing the guard, so the
            // WebView never loads them.
            return true;
        }

		/**
         * 웹 - native 요청 처리
         *
         * @param webUrl
         */
        private void nativeWeb(String webUrl){
            LogUtil.e("WEB_Payment", "nativeWeb:" + webUrl);
            Uri uri = Uri.parse(webUrl);

            /* 웹에서 전송하는 파라미터들 */
            String nativePage = uri.getQueryParameter("page");

            LogUtil.e("WEB_Payment", "nativePage:" + nativePage);
            LogUtil.e("WEB_Payment", "nativePage:" + nativePage);
            LogUtil.e("WEB_Payment", "nativePage:" + nativePage);
            LogUtil.e("WEB_Payment", "nativePage:" + nativePage);
            LogUtil.e("WEB_Payment", "nativePage:" + nativePage);
            
            if("goNativeCloseWeb".equals(nativePage)){
                // Stops loading and sets the result from mIsSuccessPayment before finish, so the
                // caller sees success only if a paysuccess page was loaded.
                mWebView.stopLoading();
                LogUtil.e("fail!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!!");
                if(mIsSuccessPayment == 1) AtvWebPayment.this.setResult(RESULT_OK);
                else AtvWebPayment.this.setResult(RESULT_CANCELED);
                finish();
            }
            else if("goNativeOpenBrowser".equals(nativePage) || "openWebOutApp".equals(nativePage)){
                String NewNativeUrl = "";
                try {
					NewNativeUrl = uri.getQueryParameter("url");
					String u_appNumberNum = "";
					// The stored user info supplies u_appNumber, with -1 when it is missing.
					u_appNumberNum += JSONUtil.getInteger(SPUtil.getInstance().getInternalUserInfo(getContext()), "u_appNumber", -1);
					// Example: "notice.asp" becomes "notice.asp?&u_appNumber=12" and
					// "notice.asp?a=1" becomes "notice.asp?a=1&u_appNumber=12"; a missing url
					// parameter throws on contains and is swallowed by the catch, as is a failure
					// to launch.
					String param = NewNativeUrl.contains("?") ? "" : "?";
					param += "&" + "u_appNumber" + "=" +u_appNumberNum;
					NewNativeUrl += param;
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(NewNativeUrl)));
				} catch (Exception e) {
					e.printStackTrace();
				}
            }
            else if("changeNativeTitle".equals(nativePage)){
                String changeTitle = uri.getQueryParameter("title");
                // A missing title clears the header instead of passing null.
                if(changeTitle == null) changeTitle = "";
                setTopTitle(changeTitle);
            }
        }
    }

    private class KCPPayBridge {
        @JavascriptInterface
        public void launchMISP(final String action) {
            // JavaScript interface calls arrive on a background thread, so the launch is posted to
            // the handler's thread.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    String intentUrl = action;

                    PackageState packageState = new PackageState(AtvWebPayment.this);
                    // An action other than "Install" is replaced by "Install" when PackageState
                    // reports the checked package as not installed; otherwise the action is used
                    // as the URI to open.
                    if (!action.equals("Install") && !packageState.getPackageDownloadInstallState("kvp.jjy.MispAndroid"))
                        intentUrl = "Install";

                    // "Install" maps to a market details URI; no ActivityNotFoundException is
                    // caught around the launch that follows.
                    if (intentUrl.equals("Install")) {
                        // Install
                        intentUrl = "market://details?id=kvp.jjy.MispAndroid320";
                    }

                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(intentUrl));

                    startActivity(intent);
                }
            });
        }

    }

    private class KCPPayCardInfoBridge {
        @JavascriptInterface
        public void getCardInfo(final String card_cd, final String quota) {
            // JavaScript에서 전달한 카드 정보 저장
            handler.post(new Runnable() {
                @Override
                public void run() {
                    CARD_CD = card_cd;
                    QUOTA = quota;
                }
            });
        }

        private void alertToNext() {

            // Builds a dialog that cannot be cancelled by back or outside taps, so the user must
            // pick one of the two buttons.
            final AlertDialog.Builder builder = new AlertDialog.Builder(AtvWebPayment.this);
            builder.setMessage("HANA SK \uBAA8\uB4C8\uC774 \uC124\uC774 \uB418\uC5B4\uC788\uC9C0 \uC54A\uC2B5\uB2C8\uB2E4.\n\uC124\uCE58 \uD558\uC2DC\uaca0\uC2B5\uB2C8\uAE4C?");
            builder.setCancelable(false);
            builder.setPositiveButton("\uC608", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    // The positive button closes the dialog and opens a download link through a
                    // VIEW intent.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://cert.hanaskcard.com/Ansim/HanaSKPay.apk"));
                    startActivity(intent);
                }
            });
            builder.setNegativeButton("\uC544\uB2C8\uC624", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The negative button only closes the dialog; nothing else happens.
                    dialog.dismiss();
                }
            });
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
    }
}
