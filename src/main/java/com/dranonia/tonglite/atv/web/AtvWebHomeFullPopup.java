/*
 * Shows a full-screen web popup. The URL passed in the intent is resolved against the server
 * address, tagged with app and user query parameters, and loaded in a WebView with a JavaScript
 * bridge. MyWebViewClient intercepts every navigation: tel and other non-web schemes go to outside
 * apps, document and image links are offered for download through DownloadManager, same-host pages
 * stay in the WebView and other hosts go to an outside viewer. The close button can store a future
 * day through SPUtil, and back presses walk the WebView history before the activity closes.
 */
package com.dranonia.tonglite.atv.web;

import android.app.DownloadManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Environment;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.dranonia.tonglite.R;
import com.dranonia.tonglite.atv.AtvBase;
import com.dranonia.tonglite.common.Constants;
import com.dranonia.tonglite.firebase.FirebaseCrashlyticsUtils;
import com.dranonia.tonglite.util.Alert;
import com.dranonia.tonglite.util.CommonUtil;
import com.dranonia.tonglite.util.FileLinkHelper;
import com.dranonia.tonglite.util.FormatUtil;
import com.dranonia.tonglite.util.LogUtil;
import com.dranonia.tonglite.util.SPUtil;
import com.dranonia.tonglite.util.WebUtil;
import com.pnikosis.materialishprogress.ProgressWheel;

import java.util.Calendar;

/**
 * 홈 전체 팝업 웹 액티비티
 *
 */
public class AtvWebHomeFullPopup extends AtvBase {

	private EditText			mEdtLog					= null;


	private WebView				mWebView				= null;

	private AppCompatCheckBox mCheckCloseDay = null;
	private Button mBtnClosePopup = null;

	private ProgressWheel 		mProgressWheel			= null;

	private MyWebChromeClient	myWebChromeClient		= null;
	private MyWebViewClient 	myWebViewClient			= null;

	private AndroidBridge 		mAndroidBridge			= null;

	/**
	 * Start URL from the intent, later given the server prefix when relative; it is also one of
	 * the two hosts that navigation treats as internal.
	 */
	private String 				mUrl					= "";
	private String 				mTitle					= "";

	// #########################################################################################

	@Override
	protected boolean getBundle() {
		// init calls contains and toLowerCase on mUrl, so this extra has to be present.
		mUrl = getIntent().getStringExtra("BUNDLE_KEY_DATA");

		return true;
	}

	@Override
	protected void setView() {
		setView(R.layout.atv_web_home_popup);
	}

	@Override
	protected void findView() {
		mEdtLog				= (EditText)findViewById(R.id.edtLog);

		mWebView			= (WebView) findViewById(R.id.webView);
		mCheckCloseDay		= findViewById(R.id.check_close_day);
		mBtnClosePopup		= findViewById(R.id.btn_close_popup);
		mProgressWheel 		= (ProgressWheel)findViewById(R.id.homePopupProgress);

	}

	@Override
	protected void init() {

		// 타이틀 및 버튼
		mToolbar.setVisibility(View.GONE);
		mCheckCloseDay.setText("오늘 하루 보지 않기");
		// Holds, as a string, the number of days onClick adds to today; "1" keeps the popup hidden
		// until the next day.
		mCheckCloseDay.setTag(""+ 1);

		// 웹 설정
		initWeb();

		// 초기 URL 설정
		String params = String.format("u_appVersion=%s&u_appNumber=%s&cd_userTypeID=%s&s_schoolID=%s&cd_prodAppTypeID=%s", CommonUtil.getAppVersionNameCode(getContext()), String.valueOf(mU_AppNumber), String.valueOf(mCd_userTypeID), String.valueOf(mSchoolID), "LT");

		// Only relative paths get the server prefix. For example, "/popup/main" becomes SERVER_URL
		// + "/popup/main", while a value already holding SERVER_URL or starting with http is left
		// as it is.
		if(!mUrl.contains(Constants.SERVER_URL) && !mUrl.toLowerCase().startsWith("http") && !mUrl.toLowerCase().startsWith("https") ) {
			mUrl = Constants.SERVER_URL+mUrl;
		}

		String fullUrl = "";
		// Picks the separator so the parameters join an existing query. "page?id=3" gets
		// "&u_appVersion=..." and "page" gets "?u_appVersion=...".
		if(mUrl.contains("?")) fullUrl = mUrl+"&"+params;
		else fullUrl = mUrl+"?"+params;

		LogUtil.i("initUrl : "+fullUrl);

		mWebView.loadUrl(fullUrl);
	}

	@Override
	protected void configureListener() {

		mBtnClosePopup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String nowDate = FormatUtil.FormatCalendarGetString(Calendar.getInstance(), "yyyyMMdd");

				if(mCheckCloseDay.isChecked()) {
					Calendar cal = Calendar.getInstance();
					// Adds the tag's day count through Calendar.add, so month and year ends roll
					// over correctly; the last day of a month plus 1 gives the first of the next
					// month.
					cal.add(Calendar.DAY_OF_MONTH, Integer.parseInt((String) mCheckCloseDay.getTag()) );

					String changeDate = FormatUtil.FormatCalendarGetString(cal, "yyyyMMdd");

					LogUtil.d("[풀팝업] 오늘날짜 : "+nowDate+", 변경된 팝업쇼 날짜 : "+changeDate);
					// The popup-show day is written only when the box is checked; otherwise the
					// activity just closes and the stored value stays as it was.
					SPUtil.getInstance().setPopupShowDay(getContext(), changeDate);
				}

				finish();
			}
		});
	}

	// #############################################################################################
	// LifeCycle

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}


	// #########################################################################################

	private void initWeb() {

		myWebChromeClient = new MyWebChromeClient(this) ;
		myWebViewClient = new MyWebViewClient();

		// 자바스크립트 브릿지
		mAndroidBridge = new AndroidBridge(this, mWebView);
		// Page scripts reach the bridge under the name callNativeMethod.
		mWebView.addJavascriptInterface(mAndroidBridge, "callNativeMethod");
		mWebView.setLongClickable(false);

		// 유저 에이전트
		WebSettings set = mWebView.getSettings();
		// Appends " AndroidApp" to the default agent so the server can tell requests come from the
		// app.
		String customUserAgent = set.getUserAgentString() + " AndroidApp";
		set.setUserAgentString(customUserAgent);

		set.setUseWideViewPort(true);

		set.setSupportZoom(false);
		set.setBuiltInZoomControls(false);
		set.setJavaScriptCanOpenWindowsAutomatically(true);
		set.setJavaScriptEnabled(true);
		set.setLoadWithOverviewMode(true);
		set.setSaveFormData(false);

		if (Build.VERSION.SDK_INT > 14) set.setTextZoom(100);
		// On SDK 11 and above this turns zoom back on with pinch gestures but hides the on-screen
		// controls, overriding the settings made just above.
		if (Build.VERSION.SDK_INT >= 11) {
			initWeb_SDK11();
			set.setSupportZoom(true);
			set.setBuiltInZoomControls(true);
			set.setDisplayZoomControls(false);
		}

		// 5.0 이상 혼합 콘텐츠 허용
		if (Build.VERSION.SDK_INT >= 21) mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);

		mWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
		mWebView.setScrollbarFadingEnabled(true);
		mWebView.setHorizontalScrollBarEnabled(false);
		mWebView.setVerticalScrollBarEnabled(true);
		// Both clients are created in initWeb, and navigation decisions for the popup come only
		// from MyWebViewClient.
		mWebView.setWebChromeClient(myWebChromeClient);
		mWebView.setWebViewClient(myWebViewClient);
	}

	private void initWeb_SDK11() {
		WebSettings set = mWebView.getSettings();
		mWebView.setMotionEventSplittingEnabled(true);
		set.setEnableSmoothTransition(true);
		set.setAllowFileAccess(true);

		if (Build.VERSION.SDK_INT >= 16) set.setAllowFileAccessFromFileURLs(true);
	}



	// ############################################################################

	private class MyWebViewClient extends WebViewClient {

		/**
		 * The String overload is used by older WebView versions and the WebResourceRequest
		 * overload by newer ones, so both feed the same handler.
		 */
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			Uri uri = Uri.parse(url);
			return myShouldOverrideUrlHandling(view, uri);
		}

		@Override
		public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {

			// 인증서 오류는 플랫폼 기본 처리에 맡긴다.
			super.onReceivedSslError(view, handler, error);
		}


		@Override
		public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
			Uri uri = request.getUrl();
			return myShouldOverrideUrlHandling(view, uri);
		}

		@Override
		public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {

			FirebaseCrashlyticsUtils.getInstance().sendCrashlyticsLog("onPageStarted URL : " + url);

			// Shows the wheel for each page start; onPageFinished hides it again.
			mProgressWheel.setVisibility(View.VISIBLE);

			super.onPageStarted(view, url, favicon);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			mProgressWheel.setVisibility(View.GONE);
		}

		/**
		 * Returns true on every branch, so the WebView never navigates by itself. Pages meant to
		 * stay inside are reloaded explicitly with loadUrl.
		 */
		private boolean myShouldOverrideUrlHandling(WebView view, Uri uri) {
			String url = uri.toString();

			//////////////////////////////////////////////////////////////////
			// Custom Url 처리

			if (url.startsWith("tel:")) {
				try {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(intent);
				} catch (Exception e) {
					// When no app handles the intent, the toast says calls can't be made on a
					// tablet.
					Alert.toastLong(getContext(), "테블릿에서는 통화를 할 수 없습니다.");
				}
			}
			// 그 외의 스킴은 외부 앱으로 연다.
			else if (!url.startsWith("http")) {

				try {
					Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			//////////////////////////////////////////////////////////////////
			// WebPage 처리
			else {
				String lowerUrl = url.toLowerCase();
				// Only the lowercased path before '?' is checked for an extension, so query values
				// such as "?name=a.pdf" do not trigger a download.
				String lowerUrlArr[] = lowerUrl.split("[?]");

				////////////////////////////////////////////////////////////////////////////
				// 확장자별 첨부파일 다운로드
				if (lowerUrlArr[0].endsWith(".pdf")
						|| lowerUrlArr[0].endsWith(".hwp")
						|| lowerUrlArr[0].endsWith(".txt")
						|| lowerUrlArr[0].endsWith(".pptx")
						|| lowerUrlArr[0].endsWith(".ppt")
						|| lowerUrlArr[0].endsWith(".xlsx")
						|| lowerUrlArr[0].endsWith(".xls")
						|| lowerUrlArr[0].endsWith(".docx")
						|| lowerUrlArr[0].endsWith(".doc")
						|| lowerUrlArr[0].endsWith(".jpg")
						|| lowerUrlArr[0].endsWith(".jpeg")
						|| lowerUrlArr[0].endsWith(".gif")
						|| lowerUrlArr[0].endsWith(".png")
						|| lowerUrlArr[0].endsWith(".bmp")){

					// The file name is taken from the original-case URL. A URL ending in
					// /files/Report.PDF?v=2 matches ".pdf" and saves as "Report.PDF" in the public
					// Downloads folder.
					String downUrl[] = url.split("[?]")[0].split("/");
					String filename = downUrl[downUrl.length - 1];

					Alert alert = new Alert();
					alert.setOnCloseListener(new Alert.OnCloseListener() {
						@Override
						public void onClose(DialogInterface dialog, int which) {
							// The download is queued only when the dialog reports 2; any other
							// value leaves nothing queued.
							if (which == 2) {
								DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
								request.setMimeType(FileLinkHelper.getContentType(filename));
								request.allowScanningByMediaScanner();
								request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
								request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, filename);
								DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
								dm.enqueue(request);
							}
						}
					});
					alert.showAlert(getContext(), "첨부파일을 다운로드 하시겠습니까?", true, new String[]{"취소", "확인"});

				}
				else if (WebUtil.isSameHost(uri, Constants.SERVER_URL) || WebUtil.isSameHost(uri, mUrl)) {
					// Links to the server host or to the popup's own host open in this WebView,
					// which adds them to the history that onBackPressed walks.
					mWebView.loadUrl(url);
				}
				else {
					// Web links to any other host go to an outside viewer, and if no app handles
					// them the failure is only printed.
					try {
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			return true;
		}

	}

	// #############################################################################################
	// Additional Method

	@Override
	public void onBackPressed() {
		// 웹뷰 히스토리가 있으면 뒤로 이동
		if(mWebView != null && mWebView.canGoBack()) {
			mWebView.getUrl();

			// Steps back through pages opened inside the popup first; the activity closes only
			// once the WebView has no history left.
			mWebView.goBack();
		}

		else super.onBackPressed();
	}
	// #########################################################################################
	// Destroy

	@Override
	protected void onDestroy() {
		if(mWebView != null) {
			// Stops any loading page and clears the history before the base class tears down the
			// activity.
			mWebView.stopLoading();
			mWebView.clearHistory();
		}
		super.onDestroy();
	}

}
