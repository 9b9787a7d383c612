package com.dranonia.tonglite.platform.niceauth;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dranonia.tonglite.common.Constants;
import com.dranonia.tonglite.util.Alert;
import com.dranonia.tonglite.util.CommonUtil;
import com.dranonia.tonglite.util.FormatUtil;
import com.dranonia.tonglite.util.JSONUtil;
import com.dranonia.tonglite.util.LogUtil;
import com.dranonia.tonglite.util.SPUtil;
import com.dranonia.tonglite.util.WebUtil;

import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class NiceAuthWebViewClient extends WebViewClient
{

    /**
     * Context used to start external activities, show alerts and read stored login tokens.
     */
    private Context mContext;
    /**
     * WebView that http(s) navigations are reloaded into; the handler loads into this field rather
     * than the callback's view argument.
     */
    private WebView mWebView;

    private final String TAG = "NiceAuthWebViewClient";

    public NiceAuthWebViewClient(Context context, WebView webView)
    {
        mContext = context;
        mWebView = webView;
    }

    /**
     * Older callback that receives a String; both overloads give the same answer for the same URL.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {

        return myShouldOverrideUrlHandling(view, Uri.parse(url));
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {

        return myShouldOverrideUrlHandling(view, request.getUrl());
    }


    /**
     * Records each page start in the shared web log buffer as an HTML-colored entry.
     */
    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        LogUtil.getInstance().setWebLogBuffer("<font color='#3bd580'>LOAD START URL</font> :<br>"+url);
        super.onPageStarted(view, url, favicon);
    }



    /**
     * Records each page finish in the web log buffer.
     */
    @Override
    public void onPageFinished(WebView view, String url)
    {
        LogUtil.getInstance().setWebLogBuffer("<font color='#3bd580'>LOAD FINISH URL</font> :<br>"+url);
    }


    /**
     * The framework's default implementation of this overload forwards main-frame errors to the
     * legacy overload below, so the super call is what makes a failed main page show the retry
     * alert; subresource errors are only logged here.
     */
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        LogUtil.e("onReceivedError errorCode : "+request.getMethod());
        LogUtil.e("onReceivedError errorCode : "+error.getErrorCode());
        LogUtil.e("onReceivedError description : "+error.getDescription());
        LogUtil.e("onReceivedError failingUrl : "+view.getUrl());
    }

    /**
     * Legacy error callback: logs the failure and shows a non-cancelable-flag alert whose close
     * listener does nothing further.
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {

        LogUtil.e("onReceivedError errorCode : "+errorCode);
        LogUtil.e("onReceivedError description : "+description);
        LogUtil.e("onReceivedError failingUrl : "+failingUrl);

        Alert alert = new Alert();
        alert.setOnCloseListener(new Alert.OnCloseListener()
        {
            @Override
            public void onClose(DialogInterface dialog, int which) {

            }
        });
        alert.showAlert(mContext, "다시 시도해 주세요.", false);
    }



    /**
     * Checks the URL's prefix against each scheme in turn; a handled URL returns true so the
     * WebView cancels its own navigation, and any unlisted scheme returns false so the WebView
     * loads it normally.
     */
    private boolean myShouldOverrideUrlHandling(WebView view, Uri uri) {

        String url = uri.toString();
        LogUtil.getInstance().setWebLogBuffer("<font color='#3bd580'>WEBVIEW HANDLING URL</font> :<br>"+url);

        // Native Bridge
        if(url.startsWith("native:")) {

        }

        // 전화번호
        else if (url.startsWith("tel:")) {

            // Any exception from starting the dialer, such as on a device with no call handler,
            // becomes a toast; true is returned either way so the WebView never tries to load the
            // `tel:` URL.
            try {

                mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));

            } catch (Exception e) {

                Alert.toastLong(mContext, "테블릿에서는 통화를 할 수 없습니다.");
            }

            return true;
        }

        // 카카오톡 링크
        else if (url.startsWith("intent:kakaolink:")) {

            // Without a "#Intent;" marker the URL is not in the expected form and is left to the
            // WebView.
            int startIdx = url.indexOf("#Intent;");
            if(startIdx < 0) {

                return false;
            }

            String intentStr = "";
            String packageName = "";

            intentStr = url.substring(7, startIdx);

            Intent kakaoIntent = null;

            // 실제 카카오톡 Intent
            try {

                kakaoIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(intentStr));
                mContext.startActivity(kakaoIntent);

            } catch (ActivityNotFoundException e) {

                // With no ";end;" the package text runs to the end of the URL.
                int endIdx = url.indexOf(";end;");
                if (endIdx < 0) {
                    endIdx = url.length();
                }

                // Skips the 8 characters of "#Intent;", so the example yields
                // "package=com.example.app", then "com.example.app" once the key is removed.
                startIdx = startIdx + 8;
                packageName = url.substring(startIdx, endIdx);

                LogUtil.e("packageName 1 : "+packageName);
                if(!FormatUtil.isNullorEmpty(packageName)) {
                    packageName = packageName.replace("package=", "");
                }

                LogUtil.e("packageName 2 : "+packageName);

                // 미설치시 구글 마켓으로 이동
                CommonUtil.goGoogleMarket(mContext, packageName);
            }

            // Returns true whether the app opened or the store was shown.
            return true;

        }

        // URI 스킴 처리(ex:intent://pay)
        else if (url.startsWith("intent://")) {

            Intent intent;

            try {
                // URI_INTENT_SCHEME parses the `#Intent;...;end` fragment into the Intent's
                // package, data and other fields.
                intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                if (intent != null) {

                    // 앱이 설치되어 있지 않고 패키지명이 있으면 마켓으로 이동합니다.
                    PackageManager packageManager = mContext.getPackageManager();

                    // A null resolution means no installed app can take the intent; if it names a
                    // package, the store page for that package is opened instead.
                    if(packageManager.resolveActivity(intent , 0) == null) {

                        String packagename = intent.getPackage();
                        if (packagename != null) {

                            CommonUtil.goGoogleMarket(mContext, packagename);

                            return true;
                        }
                    }

                    // Relaunches only the parsed data URI as a plain VIEW intent, so the parsed
                    // package and other fields are not carried over.
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(intent.getDataString()));

                    try {

                        mContext.startActivity(intent);

                        return true;

                    } catch (ActivityNotFoundException e) {
                        LogUtil.d("[PayDemoActivity] ActivityNotFoundException=["+e.getMessage()+"]" );
                        // When nothing can open the data URI, false hands the original URL back to
                        // the WebView.
                        return false;
                    }
                }
            } catch (URISyntaxException e) {

                e.printStackTrace();
                return false;
            }

            return false;

        }

        /****
         * URL 에 스토어가 입력되면 해당 App 의 market 으로 이동합니다.
         ****/
        else if (url.startsWith("https://play.google.com/store/apps/details?id=")
                || url.startsWith("market://details?id=")) {

            String returnVal = "";

            Uri uri_app = Uri.parse(url);
            returnVal = uri_app.getQueryParameter("id");
            if (returnVal != null && !returnVal.equals("")) {

                CommonUtil.goGoogleMarket(mContext, returnVal);

            } else {
                return true;
            }

            return true;
        }
        else if(url.startsWith("http://") || url.startsWith("https://")) {

            // 쿼리 스트링을 제외한 경로로 파일 확장자 확인
            String baseUrl = url.toLowerCase();
            if(baseUrl.contains("?")) {

                baseUrl = baseUrl.toLowerCase().split("[?]")[0];
            }

            // These document types open in an external viewer chosen by the system, not in the
            // WebView.
            if(baseUrl.endsWith(".pdf") || baseUrl.endsWith(".hwp") || baseUrl.endsWith(".txt") || baseUrl.endsWith(".pptx") ||
                baseUrl.endsWith(".ppt") || baseUrl.endsWith(".xlsx") || baseUrl.endsWith(".xls") || baseUrl.endsWith(".docx") || baseUrl.endsWith(".doc")) {

                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                mContext.startActivity(intent);

            } else {

                // Missing token fields default to empty strings, so the header values are never
                // null.
                JSONObject loginTokenInfo = SPUtil.getInstance().getLoginTokenInfo(mContext);
                String accessToken = JSONUtil.getString(loginTokenInfo, "accessToken", "");
                String refreshToken = JSONUtil.getString(loginTokenInfo, "refreshToken", "");

                // Only the platform's own pages get the member's tokens, not the vendor's or other sites.
                Map<String, String> extraHeaders = new HashMap<>();
                // Other hosts get an empty header map.
                if (WebUtil.isSameHost(Uri.parse(url), Constants.SERVER_URL)) {
                    extraHeaders.put("accessToken", accessToken); //accessToken 설정
                    extraHeaders.put("refreshToken", refreshToken); //refreshToken 설정
                }

                // Loads the URL with common parameters added; the true returned below cancels the
                // original navigation so this reload replaces it.
                mWebView.loadUrl(WebUtil.addCommonParamUrl(mContext, url), extraHeaders);
            }

            return true;

        } else {
            return false;
        }

        return false;
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {

        // Delegates to the default, leaving every resource request to the WebView's normal
        // loading.
        return super.shouldInterceptRequest(view, request);
    }
}
