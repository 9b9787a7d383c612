/*
 * Logs page console messages and stores them in LogUtil's web log buffer. It also shows JavaScript
 * alert and confirm through the app's Alert dialog, completing the page's JsResult when the dialog
 * closes.
 */
package com.dranonia.tonglite.atv.web;

import android.app.Activity;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.dranonia.tonglite.util.Alert;
import com.dranonia.tonglite.util.LogUtil;

/**
 * 앱 내 웹화면 공통 WebChromeClient (콘솔 로그, JS alert/confirm)
 */
public class MyWebChromeClient extends WebChromeClient {

    private Activity mActivity = null;

    public MyWebChromeClient(Activity activity) {
        mActivity = activity;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // The buffer copy is HTML: its parts are joined with <br>, and a colored label is put in
        // front.
        String consoleLog = consoleMessage.message() + "<br> source : " + consoleMessage.sourceId() + "<br> line : " + consoleMessage.lineNumber();
        LogUtil.d(consoleLog);
        consoleLog = "<font color='#f37800'>CONSOLOE LOG</font> :<br>log : " + consoleLog;
        LogUtil.getInstance().setWebLogBuffer(consoleLog);
        // true marks the message as handled by the app.
        return true;
    }

    //alert
    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        LogUtil.e("onJsAlert : url : " + url);
        LogUtil.e("onJsAlert : message : " + message);

        Alert mAlert = new Alert();
        mAlert.commonAlertNotitle(mActivity, message, false);
        mAlert.setOnCloseListener((alert, which) -> {
            // Button 1 confirms and any other close cancels. The page's alert() call stays blocked
            // until one of them runs.
            if (which == 1) {
                result.confirm();
            } else {
                result.cancel();
            }
        });
        // Returning true tells the WebView that the app shows the dialog itself.
        return true;
    }

    //CONFIRM
    @Override
    public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
        LogUtil.e("onJsConfirm : url : " + url);
        LogUtil.e("onJsConfirm : message : " + message);

        Alert mAlert = new Alert();
        // Button 1 makes the script's confirm() return true; any other close makes it return
        // false.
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
}
