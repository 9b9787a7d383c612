/*
 * Tests four web popup screens for a logged-in parent. Each screen is started the way its caller
 * starts it: by an Intent extra, or through the home's JavaScript bridge. Each test checks the URL
 * the popup's WebView loads, with the user or device parameters appended. It also checks that a
 * download reaches the DownloadManager and how the popup closes. The full popup reloads the home
 * when it was opened for a result, the SMS invite answers OK or canceled, the home notice stores a
 * hide-until date, and the reactivation page restarts the app through the intro to the platform
 * home.
 */
package com.dranonia.tonglite.atv.web;

import static com.dranonia.tonglite.atv.web.AtvWebCommonTest.returnResult;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.CheckBox;

import com.dranonia.tonglite.AppDriver;
import com.dranonia.tonglite.R;
import com.dranonia.tonglite.atv.AtvIntro;
import com.dranonia.tonglite.common.Constants;
import com.dranonia.tonglite.platform.home.AtvWebPlatform;
import com.dranonia.tonglite.util.SPUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/** The web popups: full-screen popup, SMS-invite dialog, home notice popup and the reactivation page. */
@RunWith(RobolectricTestRunner.class)
public class WebPopupTest {

    private final AppDriver driver = new AppDriver();
    private Activity home;

    @Before
    public void login() throws Exception {
        AppDriver.startServer();
        home = driver.loginHome("parent01", "parent1234!");
        // Both storage permissions are granted before every test, so the download checks run with
        // them already held.
        shadowOf(driver.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Starts a screen as its caller in the app does, with the extras that caller puts. */
    private <T extends Activity> T open(Class<T> cls, String key, String url) {
        // `driver.current()` must be the started screen; the cast throws if another screen is on
        // top.
        driver.start(new Intent(home, cls).putExtra(key, url));
        return cls.cast(driver.current());
    }

    private static WebView web(Activity a, int id) {
        // The generic `findViewById` infers WebView from the return type, so a wrong id fails only
        // with a cast error at run time.
        return a.findViewById(id);
    }

    private int downloads() {
        // Robolectric resets the shadow DownloadManager between tests, so the count starts at zero
        // and a single download asserts 1.
        return shadowOf((DownloadManager) driver.app.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount();
    }

    @Test
    public void fullPopupForResultReloadsTheHomeWhenClosed() {
        // The JSON argument carries the URL under `opURL`; the second argument asks for the popup
        // to be opened for a result.
        AppDriver.bridge(home).goWebViewFullPopup("{\"opURL\":\"" + Constants.DOMAIN_URL + "/event/view#top\"}", "true");
        assertTrue(driver.runUntil(() -> driver.reached(AtvWebViewFullPopup.class) != null, 10000));
        AtvWebViewFullPopup popup = driver.reached(AtvWebViewFullPopup.class);
        WebView web = web(popup, R.id.webView);
        // The device parameters (os type A, os version 35, app version, login type) go before the
        // `#top` fragment, which stays at the end.
        assertEquals(Constants.DOMAIN_URL + "/event/view?osType=A&osVersion=35&appVersion=2.0.24&loginAppTypeID=TONG#top",
                shadowOf(web).getLastLoadedUrl());

        // a file link of the page is downloaded
        shadowOf(web).getDownloadListener().onDownloadStart(Constants.DOMAIN_URL + "/files/guide.pdf?v=1", "UA",
                "attachment; filename=guide.pdf", "application/pdf", 10);
        // A link served as an attachment is handed to the download listener and ends as exactly
        // one download request.
        assertEquals(1, downloads());

        // The count is read before closing, so the assert below proves the close caused exactly
        // one reload.
        int reloads = shadowOf(web(home, R.id.homeWebView)).getReloadInvocations();
        ((AndroidBridge) shadowOf(web).getJavascriptInterface("callNativeMethod")).closeWebView();
        shadowOf(Looper.getMainLooper()).idle();
        // Delivers the popup's result to the home; the home's result handling is what reloads its
        // WebView.
        returnResult(home, popup);
        assertEquals(reloads + 1, shadowOf(web(home, R.id.homeWebView)).getReloadInvocations());
    }

    @Test
    public void fullPopupWithoutResultJustCloses() {
        // The one-argument call opens the popup without a result.
        AppDriver.bridge(home).goWebViewFullPopup(Constants.DOMAIN_URL + "/notice");
        shadowOf(Looper.getMainLooper()).idle();
        // A request code of -1 is how Robolectric records a plain `startActivity`, confirming that
        // no result was asked for.
        assertEquals(-1, shadowOf(home).peekNextStartedActivityForResult().requestCode);
        assertTrue(driver.runUntil(() -> driver.reached(AtvWebViewFullPopup.class) != null, 10000));
        AtvWebViewFullPopup popup = driver.reached(AtvWebViewFullPopup.class);
        assertTrue(shadowOf(web(popup, R.id.webView)).getLastLoadedUrl().startsWith(Constants.DOMAIN_URL + "/notice?osType=A"));

        popup.onBackPressed();
        assertTrue(popup.isFinishing());
        assertEquals(home, driver.current());
    }

    @Test
    public void smsInvitePopupAnswersSentOrClosed() {
        // This popup appends app version 2024, app number 5002, user type 30, school 101, app type
        // LT, and a `deviceOS` parameter that the notice popup's URL does not get.
        AtvWebPopupDialog popup = open(AtvWebPopupDialog.class, "BUNDLE_KEY_URL", Constants.SERVER_URL + "/web/member/sendJoinFreeSMS.asp");
        WebView web = web(popup, R.id.popup_webview);
        assertEquals(Constants.SERVER_URL + "/web/member/sendJoinFreeSMS.asp?u_appVersion=2024&u_appNumber=5002&cd_userTypeID=30"
                + "&s_schoolID=101&cd_prodAppTypeID=LT&deviceOS=ANDROID", shadowOf(web).getLastLoadedUrl());
        // An empty content disposition and a non-PDF MIME type still lead to a download.
        shadowOf(web).getDownloadListener().onDownloadStart(Constants.SERVER_URL + "/files/join.hwp", "UA", "", "application/x-hwp", 10);
        assertEquals(1, downloads());

        ((AtvWebPopupDialog.InnerAndroidBridge) shadowOf(web).getJavascriptInterface("callNativeMethod")).sendJoinSMS();
        // Runs the bridge's posted work so the finish and the result are set before they are
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(popup.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(popup).getResultCode());

        // A second popup is opened to test the close path, since the first one has already
        // finished.
        AtvWebPopupDialog closed = open(AtvWebPopupDialog.class, "BUNDLE_KEY_URL", Constants.SERVER_URL + "/web/member/sendJoinFreeSMS.asp");
        ((AtvWebPopupDialog.InnerAndroidBridge) shadowOf(web(closed, R.id.popup_webview)).getJavascriptInterface("callNativeMethod")).closeWebview();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(closed).getResultCode());
    }

    @Test
    public void homeNoticePopupHidesForTodayAndDownloadsItsAttachment() {
        // This screen reads `BUNDLE_KEY_DATA`, a path relative to the server URL; its parameters
        // follow the existing `idx=3` with `&`.
        AtvWebHomeFullPopup popup = open(AtvWebHomeFullPopup.class, "BUNDLE_KEY_DATA", "/app/popup/notice.asp?idx=3");
        WebView web = web(popup, R.id.webView);
        assertEquals(Constants.SERVER_URL + "/app/popup/notice.asp?idx=3&u_appVersion=2024&u_appNumber=5002&cd_userTypeID=30"
                + "&s_schoolID=101&cd_prodAppTypeID=LT", shadowOf(web).getLastLoadedUrl());
        assertNotNull(shadowOf(web).getJavascriptInterface("callNativeMethod"));

        // An upload PDF link is not loaded; it raises a dialog, and the negative button is the one
        // that starts the download.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, Constants.SERVER_URL + "/upload/notice/plan.pdf");
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, downloads());

        ((CheckBox) popup.findViewById(R.id.check_close_day)).setChecked(true);
        popup.findViewById(R.id.btn_close_popup).performClick();
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        assertEquals(new SimpleDateFormat("yyyyMMdd", Locale.KOREA).format(tomorrow.getTime()), SPUtil.getInstance().getPopupShowDay(driver.app));
        assertTrue(popup.isFinishing());
    }

    @Test
    public void reactivationPageRestartsTheApp() {
        // The relative path already has a query, so the app parameters are appended after
        // `u=lee_p01` with `&`.
        AtvWebWakeUp wakeUp = open(AtvWebWakeUp.class, "BUNDLE_KEY_URL", "/member/reactivate.asp?u=lee_p01");
        WebView web = web(wakeUp, R.id.webView);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith(Constants.SERVER_URL + "/member/reactivate.asp?u=lee_p01&u_appVersion=2024"));

        ((AndroidBridge) shadowOf(web).getJavascriptInterface("callNativeMethod")).wakeUpRestart();
        // The restart puts the intro last in the driver's screen list.
        assertTrue(driver.runUntil(() -> driver.screens.get(driver.screens.size() - 1) instanceof AtvIntro, 10000));
        assertTrue(wakeUp.isFinishing());
        // The intro goes on to the platform home, which is given the longer wait.
        assertTrue(driver.runUntil(() -> driver.reached(AtvWebPlatform.class) != null, 20000));
    }
}
