package com.dranonia.tonglite.platform.niceauth;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Message;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dranonia.tonglite.util.Alert;
import com.dranonia.tonglite.util.CommonUtil;
import com.dranonia.tonglite.util.LogUtil;

import java.net.URISyntaxException;

public class NiceAuthWebChromeClient extends WebChromeClient {
    private final String TAG = "NiceAuthWebChromeClient";

    private Activity mActivity = null;
    private Context mContext;

    public ValueCallback<Uri[]> mFilePathCallbackLollipop = null;

    private String mFileAcceptType = "*/*";
    private static Uri mCameraImageUri;

    public NiceAuthWebChromeClient(Activity activity) {
        mActivity = activity;
        mContext = activity;
        mFilePathCallbackLollipop = null;
    }

    /********************************************//************************************************/
    /**
     * alert/console/javascript 관련
     */
    /********************************************//************************************************/

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // Builds one entry from the message, source and line, separated by <br>, then adds a
        // highlighted label for the HTML buffer. Returning true marks the message as handled, so
        // WebView does not log it again.
        String consoleLog = consoleMessage.message() + "<br> source : " + consoleMessage.sourceId() + "<br> line : " + consoleMessage.lineNumber();
        LogUtil.d(consoleLog);
        consoleLog = "<font color='#f37800'>CONSOLOE LOG</font> :<br>log : " + consoleLog;
        LogUtil.getInstance().setWebLogBuffer(consoleLog);
        return true;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
    }

    //alert
    @Override
    public boolean onJsAlert(WebView view, String url, final String message, final JsResult result) {
        LogUtil.e("onJsAlert : url : " + url);
        LogUtil.e("onJsAlert : message : " + message);

        // Returning true keeps the page script blocked until result.confirm or result.cancel is
        // called. Both calls happen only in the close listener, where which == 1 confirms and any
        // other value cancels.
        Alert mAlert = new Alert();
        mAlert.commonAlertNotitle(mActivity, message, false);
        mAlert.setOnCloseListener(new Alert.OnCloseListener() {
            @Override
            public void onClose(DialogInterface alert, int which) {
                if (which == 1) {
                    result.confirm();
                } else {
                    result.cancel();
                }
            }
        });

        return true;
    }

    //CONFIRM
    @Override
    public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
        LogUtil.e("onJsConfirm : url : " + url);
        LogUtil.e("onJsConfirm : message : " + message);

        Alert mAlert = new Alert();
        // The same which == 1 rule applies here, so window.confirm returns true in the page only
        // when the listener reports that value.
        mAlert.commonAlertNotitle(mActivity, message, "확인", "취소", true);
        mAlert.setOnCloseListener((alert, which) -> {
            if (which == 1) {
                result.confirm();
            } else {
                result.cancel();
            }
        });
        return true;
    }


    /********************************************//************************************************/
    /**
     * permission 관련
     */
    /********************************************//************************************************/
    @Override
    public void onPermissionRequest(final PermissionRequest request) {
        super.onPermissionRequest(request);
    }


    /********************************************//************************************************/
    /**
     * 새창 띄우기 관련
     */
    /********************************************//************************************************/
    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        // Gives the page a fresh WebView with JavaScript enabled, shown in a dialog. The new view
        // is delivered through the WebViewTransport in resultMsg. sendToTarget must follow
        // setWebView so the popup's content loads into that view, and returning true accepts the
        // window.
        final WebView mWebView = new WebView(mActivity);
        WebSettings webSetting = mWebView.getSettings();
        webSetting.setJavaScriptEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSetting.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE); //https only 페이지에서 일부 http 리소스(이미지 등) 접근 allow.
        }
        final Dialog dialog = new Dialog(mActivity);
        dialog.setContentView(mWebView);
        // The dialog window's attributes are WindowManager.LayoutParams, so the cast back at
        // setAttributes holds. MATCH_PARENT on both sides fills the screen.
        ViewGroup.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes((WindowManager.LayoutParams) params);
        dialog.show();
        // A window.close call from the popup page dismisses the dialog.
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onCloseWindow(WebView window) {
                dialog.dismiss();
            }
        });
        // Both overloads, the request-based one on newer APIs and the String one on older APIs,
        // pass the URL to the same handler.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest myRequest) {
                Uri myUrl = myRequest.getUrl();
                return myShouldOverrideUrlHandling(view, myUrl);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri myUrl = Uri.parse(url);
                return myShouldOverrideUrlHandling(view, myUrl);
            }
        });
        ((WebView.WebViewTransport)resultMsg.obj).setWebView(mWebView);
        resultMsg.sendToTarget();
        return true;
    }

    /**
     * Returns true when it has handled the URL itself, so the WebView skips it. Returns false to
     * let the WebView load the URL normally.
     */
    private boolean myShouldOverrideUrlHandling(WebView view, Uri myUrl) {
        String myUrlStr = myUrl.toString();
        if (myUrlStr.startsWith("intent://")) {
            Intent intent = null;
            try {
                // If the intent URI cannot be parsed, false is returned, and the WebView tries to
                // load the URL itself.
                intent = Intent.parseUri(myUrlStr, Intent.URI_INTENT_SCHEME);
            } catch (URISyntaxException e) {
                e.printStackTrace();
                return false;
            }
            // If no installed activity can handle the intent and the intent names a package, that
            // package's store page opens instead.
            if (mActivity.getPackageManager().resolveActivity(intent, 0) == null) {
                String packagename = intent.getPackage();
                if (packagename != null) {
                    CommonUtil.goGoogleMarket(mActivity, packagename);
                    return true;
                }
            }
            Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(intent.getDataString()));
            try {
                mActivity.startActivity(myIntent);
            } catch (ActivityNotFoundException e) {
                LogUtil.d("[PayDemoActivity] ActivityNotFoundException=[" + e.getMessage() + "]");
                return false;
            }
            return true;
        } else if (myUrlStr.startsWith("https://play.google.com/store/apps/details?id=") || myUrlStr.startsWith("market://details?id=")) {
            String packagename = myUrl.getQueryParameter("id");
            if (packagename != null) {
                if (!packagename.equals("")) {
                    CommonUtil.goGoogleMarket(mActivity, packagename);
                }
            }
            return true;
        } else if (myUrlStr.startsWith("http://") || myUrlStr.startsWith("https://")) {
            // http and https links load in this same popup WebView. Returning true cancels the
            // original navigation, which loadUrl has already replaced.
            view.loadUrl(myUrlStr);
            return true;
        }

        // For any other scheme, false is returned and the WebView handles the URL itself.
        return false;
    }

}
