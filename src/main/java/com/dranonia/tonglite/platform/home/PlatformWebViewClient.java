/*
 * Routes a WebView's navigations. Some the WebView loads itself; some go to other apps, the phone
 * dialer or the app market; some are reloaded with extra query parameters and login-token headers.
 * Page callbacks inject the login cookie, clear one-time navigation cookies on the first page of a
 * run, open a permission page once, and clear back history when a flag asks. Both
 * shouldOverrideUrlLoading overloads use one private handler. The constructor attaches a download
 * listener that saves files through the system download manager once storage permission is
 * granted. Other state is shared through static flags on Constants, TongAcaApplication and
 * AtvWebBase.
 */
package com.dranonia.tonglite.platform.home;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.dranonia.tonglite.TongAcaApplication;
import com.dranonia.tonglite.common.Constants;
import com.dranonia.tonglite.firebase.FirebaseCrashlyticsUtils;
import com.dranonia.tonglite.platform.AtvWebBase;
import com.dranonia.tonglite.util.Alert;
import com.dranonia.tonglite.util.AndroidExceptUtil;
import com.dranonia.tonglite.util.CommonUtil;
import com.dranonia.tonglite.util.FormatUtil;
import com.dranonia.tonglite.util.JSONUtil;
import com.dranonia.tonglite.util.LogUtil;
import com.dranonia.tonglite.util.SPUtil;
import com.dranonia.tonglite.util.WebUtil;
import com.gun0912.tedpermission.PermissionListener;

import java.net.URISyntaxException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public class PlatformWebViewClient extends WebViewClient {

    private String TAG                      = "PlatFormWebViewClient";

    /**
     * Used for starting activities, alerts and preferences. onPageStarted casts it to
     * AtvWebPlatform, so the client must be built with that activity.
     */
    private Context mContext                = null;
    /**
     * The WebView that http(s) navigations are reloaded into with extra headers, separate from the
     * view passed to each callback.
     */
    private WebView mWebView                = null;

    /**
     * Registers the download listener at construction, so downloads are handled as soon as the
     * client is created.
     */
    public PlatformWebViewClient(final Context context, final WebView webview) {
        mContext    = context;
        mWebView    = webview;
        setDownloadListener(webview);
    }

    /**
     * Older string-based callback, converted to a Uri so both API levels share the same routing.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return myShouldOverrideUrlHandling(view, Uri.parse(url));
    }

    /**
     * Returning true from this handler means the app took the URL over; false lets the WebView
     * load it normally.
     */
    @TargetApi(Build.VERSION_CODES.N)
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return myShouldOverrideUrlHandling(view, request.getUrl());
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        FirebaseCrashlyticsUtils.getInstance().sendCrashlyticsLog("onPageStarted URL : " + url);
        LogUtil.getInstance().setWebLogBuffer("<font color='#3bd580'>LOAD START URL</font> :<br>" + url);

        // The permission page is shown at most once per install, because the preference flag is
        // saved right after the popup opens.
        if(!SPUtil.getInstance().IsPermissionPopupCheck(mContext)) {
            String permUrl = Constants.DOMAIN_URL + Constants.PERMISSION_URL;

            ((AtvWebPlatform)mContext).showWebViewFullPopup(permUrl, 9992, true);
            SPUtil.getInstance().setIsPermissionPopupCheck(mContext, true);
        }

        // 계정토큰 쿠키에 주입
        TongAcaApplication.setLoginCookie(mContext);

        // 첫 페이지 진입시 FIRST_PAGE_MOVE, APP_LINK_MOVE 쿠키를 삭제 한다
        if(TongAcaApplication.IS_FIRST_ENTER) {
            String cookieBefor = CookieManager.getInstance().getCookie(".learnhub.example");

            LogUtil.d("onPageStarted >> cookieBefor IS_FIRST_ENTER : " + TongAcaApplication.IS_FIRST_ENTER);
            TongAcaApplication.IS_FIRST_ENTER = false;

            LogUtil.d("onPageStarted >> cookieBefor : " + cookieBefor);

            // Setting an empty value with max-age=0 expires the cookie at once; both are removed
            // when either name is present.
            if(!FormatUtil.isNullorEmpty(cookieBefor) && (cookieBefor.contains("FIRST_PAGE_MOVE") || cookieBefor.contains("APP_LINK_MOVE"))) {
                CookieManager.getInstance().setCookie(".learnhub.example", "FIRST_PAGE_MOVE=; max-age=0");
                CookieManager.getInstance().setCookie(".learnhub.example", "APP_LINK_MOVE=; max-age=0");

                LogUtil.getInstance().setWebLogBuffer("<font color='red'>COOKIE FIRST_PAGE_MOVE REMOVE</font>");
                LogUtil.getInstance().setWebLogBuffer("<font color='red'>COOKIE APP_LINK_MOVE REMOVE</font>");
            }

            LogUtil.d("onPageStarted >> cookieAfter : " + CookieManager.getInstance().getCookie(".learnhub.example"));
        }

        // Persists the injected and expired cookies right away, using CookieSyncManager only below
        // API 21 where CookieManager.flush is unavailable.
        if(Build.VERSION.SDK_INT < 21) {
            CookieSyncManager.getInstance().sync() ;
        } else {
            CookieManager.getInstance().flush();
        }

        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView webView, String url) {
        LogUtil.getInstance().setWebLogBuffer("<font color='#3bd580'>LOAD FINISH URL</font> :<br>" + url);

        // 웹이 clearHistory("true")로 요청한 히스토리 삭제
        if (Constants.IS_CLEAR_HISTORY) {
            webView.clearHistory();
            Constants.IS_CLEAR_HISTORY = false;
        }
    }

    /**
     * Only logs. The superclass forwards main-frame errors to the deprecated overload below, which
     * is where the retry alert is shown.
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);

        LogUtil.e("onReceivedError errorCode : " + request.getMethod());
        LogUtil.e("onReceivedError errorCode : " + error.getErrorCode());
        LogUtil.e("onReceivedError description : " + error.getDescription());
        LogUtil.e("onReceivedError failingUrl : " + view.getUrl());
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        LogUtil.e("onReceivedError errorCode : " + errorCode);
        LogUtil.e("onReceivedError description : " + description);
        LogUtil.e("onReceivedError failingUrl : " + failingUrl);

        // The close listener is empty, so dismissing the alert only closes it and does not reload
        // the page.
        final Alert alert = new Alert();
        alert.setOnCloseListener(new Alert.OnCloseListener() {
            @Override
            public void onClose(DialogInterface dialog, int resultCode) {
            }
        });

        alert.showAlert(mContext, "다시 시도해 주세요.", false);
    }

    /**
     * Tests URL prefixes in order and stops at the first match. Unmatched schemes return false and
     * are left to the WebView. The login cookie is injected before each decision so any load the
     * WebView then makes carries it.
     */
    private boolean myShouldOverrideUrlHandling(WebView view, Uri uri) {
        String url = uri.toString();

        LogUtil.getInstance().setWebLogBuffer("<font color='#3bd580'>WEBVIEW HANDLING URL</font> :<br>" + url);


        // 계정토큰 쿠키에 주입
        TongAcaApplication.setLoginCookie(mContext);

        if (url.startsWith("native:")) {
            return false;
        } else if (url.startsWith("tel:")) {
            // 전화걸기
            try {
                // Any failure to start the dialer, such as a device without telephony, shows a
                // toast and still consumes the URL.
                mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e) {
                Alert.toastLong(mContext, "테블릿에서는 통화를 할 수 없습니다.");
            }
            return true;
        } else if (url.startsWith("intent:kakaolink:")) {
            String result;
            int start = url.indexOf("#Intent;");
            if (start < 0) {
                return false;
            }
            result = url.substring(7, start);

            try {
                mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(result)));
            } catch (ActivityNotFoundException e) {
                // If no app handles the link, the package is read from just after "#Intent;" (8
                // characters) up to ";end;". In the example above this gives "package=x.y", then
                // "x.y" once the key is removed.
                int end = url.indexOf(";end;");
                String packageName = end < 0 ? url.substring(start + 8, url.length()) : url.substring(start + 8, end);

                LogUtil.e("packageName 1 : " + packageName);

                if (!FormatUtil.isNullorEmpty(packageName)) {
                    packageName = packageName.replace("package=", "");
                }

                LogUtil.e("packageName 2 : " + packageName);

                CommonUtil.goGoogleMarket(mContext, packageName);
            }

            return true;
        } else if (url.startsWith("intent://")) {
            Intent intent = null;
            try {
                // A malformed intent URI returns false and is not redirected to the market.
                intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            } catch (URISyntaxException e) {
                e.printStackTrace();
                return false;
            }

            // When an activity resolves, nothing happens here and the code falls through to the
            // data-URI view below. When none resolves but a package is named, the market page for
            // that package opens instead.
            if (mContext.getPackageManager().resolveActivity(intent, 0) != null) {
            } else {
                String packagename = intent.getPackage();
                if (packagename != null) {
                    CommonUtil.goGoogleMarket(mContext, packagename);
                    return true;
                }
            }

            // Opens the intent's data part as a plain VIEW intent, not the parsed intent. If
            // nothing can handle it, false hands the URL back to the WebView.
            Intent excepIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(intent.getDataString()));
            try {
                mContext.startActivity(excepIntent);
                return true;
            } catch (ActivityNotFoundException e) {
                LogUtil.d("[PayDemoActivity] ActivityNotFoundException=[" + e.getMessage() + "]");
                return false;
            }
        }

        // Store links open through CommonUtil.goGoogleMarket with the id parameter and are always
        // consumed, even when the id is missing or empty.
        if (url.startsWith("https://play.google.com/store/apps/details?id=") || url.startsWith("market://details?id=")) {
            Uri marketUri = Uri.parse(url);
            String packageName = marketUri.getQueryParameter("id");
            if (packageName != null && !packageName.equals("")) {
                CommonUtil.goGoogleMarket(mContext, packageName);
            }
            return true;
        }

        if (url.startsWith("http://") || url.startsWith("https://")) {
            String target_url = url;

            // The query is dropped and the URL lowercased only for the extension test. For
            // example, "…/File.PDF?x=1" becomes "…/file.pdf" and counts as a document.
            if (target_url.contains("?")) {
                String urlArr[] = target_url.toLowerCase().split("[?]");
                target_url = urlArr[0];
            }

            // Non-document pages are reloaded in mWebView with common parameters added by WebUtil.
            // Returning true stops the original, unmodified load.
            if (!target_url.endsWith(".pdf") && !target_url.endsWith(".hwp") && !target_url.endsWith(".txt") && !target_url.endsWith(".pptx") && !target_url.endsWith(".ppt") && !target_url.endsWith(".xlsx") && !target_url.endsWith(".xls") && !target_url.endsWith(".docx") && !target_url.endsWith(".doc")) {
                JSONObject jsonObject = SPUtil.getInstance().getLoginTokenInfo(mContext);
                String accessToken  = JSONUtil.getString(jsonObject, "accessToken", "");
                String refreshToken = JSONUtil.getString(jsonObject, "refreshToken", "");

                Map<String, String> header = new HashMap<String, String>() ;
                // The access and refresh tokens are sent only to the service's own host or its
                // subdomains. Other hosts get an empty header map.
                if (isServiceHost(uri)) {
                    header.put("accessToken", accessToken);
                    header.put("refreshToken", refreshToken);
                }

                mWebView.loadUrl(WebUtil.addCommonParamUrl(mContext, url), header);
            } else {
                // Document files are handed to whatever external app handles VIEW for that URL,
                // not loaded in the WebView.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                mContext.startActivity(intent);
            }

            return true;
        }

        return false;
    }

    /**
     * Matching is case-insensitive and on whole host labels, so a host that only ends with the
     * same letters without a dot before them does not match.
     */
    private boolean isServiceHost(Uri uri) {
        String host = uri.getHost();
        if (host == null) {
            return false;
        }
        host = host.toLowerCase(Locale.ROOT);
        return host.equals("learnhub.example") || host.endsWith(".learnhub.example");
    }

    // 모바일 홈페이지 인덱스 여부를 표시한다
    @SuppressLint("NewApi")
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {

        // Only the host and path are checked here, and the request itself is never replaced: every
        // branch returns the superclass response.
        String url = request.getUrl().toString();
        String path = request.getUrl().getLastPathSegment();

        // A last path segment with no dot is treated as a page rather than a static file. A null
        // segment, as for a bare host, skips the check.
        if (path != null && !path.contains(".")) {
            if (url.contains("main.learnhub.example") || url.contains("qam.learnhub.example") || url.contains("devm.learnhub.example")) {
                List<String> urlFileterList = Arrays.asList(
                        "https://main.learnhub.example/new/mobile/"
                        , "http://main.learnhub.example/new/mobile/"
                        , "https://qam.learnhub.example/new/mobile/"
                        , "http://qam.learnhub.example/new/mobile/"
                        , "https://devm.learnhub.example/new/mobile/"
                        , "http://devm.learnhub.example/new/mobile/"
                );

                // The query is removed so the exact-match list below recognises the mobile index
                // with any parameters.
                if(url.contains("?")) {
                    url = url.split("[?]")[0];
                }

                if(url.startsWith("https://www.google-analytics.com")) {

                } else if (urlFileterList.contains(url)) {
                    // Marks that the current page is the mobile homepage index. Any other page on
                    // these hosts resets the flag to false.
                    AtvWebBase.IS_MOBILE_HOMEPAGE_INDEX = true;

                    return super.shouldInterceptRequest(view, request);
                } else {
                    AtvWebBase.IS_MOBILE_HOMEPAGE_INDEX = false;
                }
            }
        }

        return super.shouldInterceptRequest(view, request);
    }

    private void setDownloadListener(final WebView w) {
        w.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(final String url, final String userAgent, final String contentDisposition, final String mimetype, long contentLength) {

                // 권한체크
                final String[] permissions = {
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                        , Manifest.permission.READ_EXTERNAL_STORAGE
                };

                PermissionListener permissionlistener = new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        try {
                            String target_url = url;

                            // The query string is stripped only to take a file name from the last
                            // path segment. The download itself still uses the full URL.
                            if (target_url.contains("?")) {
                                String urlArr[] = target_url.split("[?]");
                                target_url = urlArr[0];
                            }

                            Uri uriForDownloadFile = Uri.parse(target_url);
                            DownloadManager.Request req = new DownloadManager.Request(Uri.parse(url));

                            DownloadManager dm = (DownloadManager) mContext.getSystemService(Context.DOWNLOAD_SERVICE);

                            String fileName = uriForDownloadFile.getLastPathSegment();
                            // A Content-Disposition header overrides the path-derived name after
                            // URL decoding. For example, "attachment; filename=a%2Fb.pdf" decodes
                            // to "attachment; filename=a/b.pdf" and ends as "a_b.pdf", so
                            // separators cannot form a directory path.
                            if (!FormatUtil.isNullorEmpty(contentDisposition)) {
                                fileName = URLDecoder.decode(contentDisposition, "UTF-8");
                                fileName = fileName.replace("attachment; filename=", "");
                                fileName = fileName.replace("/", "_").replace("\\", "_").replace("..", "_");
                            }

                            req.setMimeType(mimetype);
                            // The WebView's user agent is passed on so the server sees the same
                            // client for the file request.
                            req.addRequestHeader("User-Agent", userAgent);
                            req.setDescription("Downloading File");
                            req.setAllowedOverMetered(true);
                            req.setAllowedOverRoaming(true);
                            req.setTitle(fileName);

                            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                req.setRequiresCharging(false);
                            }

                            req.allowScanningByMediaScanner();
                            req.setAllowedOverMetered(true);
                            req.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                            // The file is saved under the public Downloads directory, and a
                            // notification stays visible after completion.
                            req.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);

                            dm.enqueue(req);

                            Toast.makeText(mContext, "파일이 다운로드됩니다.", Toast.LENGTH_LONG).show();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                    }
                };

                // The download logic runs only from onPermissionGranted, after both storage
                // permissions are granted through this helper.
                AndroidExceptUtil.checkPermission(mContext, "다운로드를 위해 권한이 필요합니다.", permissions, permissionlistener);
            }
        });
    }

}
