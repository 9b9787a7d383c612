package com.dranonia.tonglite.atv.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.Gravity;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.dranonia.tonglite.AppDriver;
import com.dranonia.tonglite.R;
import com.dranonia.tonglite.common.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URLEncoder;

import server.StandInServer;

/** The in-app web pages (AtvWebCommon, AtvWebFullUrl): the page's part is done here through their WebViewClient and bridge. */
@RunWith(RobolectricTestRunner.class)
public class AtvWebCommonTest {

    private final AppDriver driver = new AppDriver();

    @Before
    public void server() throws Exception {
        // A fresh server for each test, as in the other screen tests.
        AppDriver.startServer();
    }

    /** The teacher's home opens a student page of the academy server through the bridge. */
    private AtvWebCommon studentPage() throws Exception {
        Activity home = driver.loginHome("teacher01", "teach1234!");
        // A relative path; the screen adds the server URL in front and the user's parameters after
        // it.
        AppDriver.bridge(home).goWebManageStudent("원생관리", "/web/student/student_reg.asp?mode=new");
        assertTrue(driver.runUntil(() -> driver.reached(AtvWebCommon.class) != null, 10000));
        return driver.reached(AtvWebCommon.class);
    }

    static WebView web(Activity a) {
        return a.findViewById(R.id.webView);
    }

    /** The page navigates to a URL, as a link or a script does. */
    static boolean page(Activity a, String url) {
        boolean handled = shadowOf(web(a)).getWebViewClient().shouldOverrideUrlLoading(web(a), url);
        shadowOf(Looper.getMainLooper()).idle();
        return handled;
    }

    static String loaded(Activity a) {
        return shadowOf(web(a)).getLastLoadedUrl();
    }

    static String title(Activity a) {
        return ((TextView) a.findViewById(R.id.txt_top_title)).getText().toString();
    }

    /** Android hands the result a screen finished with to the screen that started it for a result. */
    static void returnResult(Activity parent, Activity child) {
        // A result reaches the parent only after the child has finished, so the child must already
        // be finishing here.
        assertTrue(child.isFinishing());
        AppDriver.returnResult(parent, child);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void relativePageGetsTheUsersParametersAndUploadsAPhotoForThePage() throws Exception {
        AtvWebCommon common = studentPage();
        assertEquals("원생관리", title(common));
        // The path already has a query, so the user's parameters are joined with & after mode=new.
        assertEquals(Constants.SERVER_URL + "/web/student/student_reg.asp?mode=new&u_appVersion=2024&u_appNumber=5001"
                + "&cd_userTypeID=20&s_schoolID=102&cd_prodAppTypeID=LT", loaded(common));

        shadowOf(driver.app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // nextCallJsName names the page function that will receive the uploaded file's path.
        assertTrue(page(common, "native://web?page=goNativeImageUpload&nextCallJsName=setStudentPhoto"));
        Dialog choice = AppDriver.dialog();
        // the plain upload offers camera and album, without a delete button
        assertNull(choice.findViewById(R.id.baseAlertOut).findViewWithTag(3));
        // Tag 2 leads to the gallery pick, as the ACTION_PICK check below shows.
        choice.findViewById(R.id.baseAlertOut).findViewWithTag(2).performClick();

        Intent pick = shadowOf(common).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File photo = new File(driver.app.getCacheDir(), "photo.jpg");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(common).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        Intent crop = shadowOf(common).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        shadowOf(common).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", bitmap));

        // Polled because the upload goes through the server before the app calls the page function
        // with the stored path.
        assertTrue(driver.runUntil(() -> loaded(common).startsWith("javascript:setStudentPhoto('"), 10000));
        // The regex keeps only what sits between the quotes of the call, which is the stored path.
        String path = loaded(common).replaceAll("^javascript:setStudentPhoto\\('(.*)'\\);$", "$1");
        assertTrue(path, path.startsWith("/upload/student/PR102/app/"));
        assertNotNull(StandInServer.file(path));
    }

    @Test
    public void nativeLinksOpenPagesAndCloseWithTheirResult() throws Exception {
        AtvWebCommon common = studentPage();

        // The URL is decoded and, as it already has a query, the user's parameters are added with
        // &.
        page(common, "native://web?page=goNativeOpenBrowser&url=" + URLEncoder.encode("https://www.example.com/guide?x=1", "UTF-8"));
        Intent browser = shadowOf(common).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.example.com/guide?x=1&u_appVersion=2024&u_appNumber=5001&cd_userTypeID=20&s_schoolID=102&cd_prodAppTypeID=LT",
                browser.getDataString());

        page(common, "native://web?page=goNativeOpenAppBrowser&title=" + URLEncoder.encode("출결현황", "UTF-8")
                + "&url=" + URLEncoder.encode("/web/attend/list.asp", "UTF-8"));
        // The in-app browser opens a new AtvWebCommon on top, so the test waits until the current
        // screen is no longer the first one.
        assertTrue(driver.runUntil(() -> driver.current() != common, 10000));
        AtvWebCommon child = driver.reached(AtvWebCommon.class);
        assertEquals("출결현황", title(child));
        // A relative URL here gets the server prefix, and the parameters start with ?.
        assertTrue(loaded(child).startsWith(Constants.SERVER_URL + "/web/attend/list.asp?u_appVersion=2024&u_appNumber=5001"));

        // The function text is URL-encoded because it holds quotes and parentheses; closing sets
        // RESULT_OK on the child.
        page(child, "native://web?page=goNativeCloseWeb&nextCallJsName=goWebRefresh&nextCallJsFunc=" + URLEncoder.encode("showSaved('1')", "UTF-8"));
        assertEquals(Activity.RESULT_OK, shadowOf(child).getResultCode());
        returnResult(common, child);
        // the parent runs the function the child named last
        assertEquals("javascript:showSaved('1')", loaded(common));
        // The parent ends up with RESULT_OK set as its own result too.
        assertEquals(Activity.RESULT_OK, shadowOf(common).getResultCode());
    }

    @Test
    public void bridgeOpensTheFullUrlPageWhoseCloseRefreshesThePage() throws Exception {
        AtvWebCommon common = studentPage();
        // The object registered as callNativeMethod is the inner bridge class, cast so its methods
        // can be called directly.
        AtvWebCommon.InnerAndroidBridge bridge = (AtvWebCommon.InnerAndroidBridge) shadowOf(web(common)).getJavascriptInterface("callNativeMethod");

        bridge.changeNativeTitle("원생등록");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("원생등록", title(common));

        bridge.goNativeOpenBrowser(URLEncoder.encode("https://www.example.com/a b", "UTF-8"));
        shadowOf(Looper.getMainLooper()).idle();
        // The space in the decoded URL is kept as it is, and with no query the parameters start
        // with ?, here beginning at u_appNumber.
        assertEquals("https://www.example.com/a b?u_appNumber=5001&cd_userTypeID=20&s_schoolID=102&cd_prodAppTypeID=LT",
                shadowOf(common).getNextStartedActivity().getDataString());

        String full = "https://pay.example.com/notice/view?id=7&title=" + URLEncoder.encode("공지", "UTF-8");
        // The full URL is passed encoded; the new screen takes its title from the URL's title
        // parameter and loads the URL without user parameters.
        bridge.goNativeOpenAppBrowserFullUrl(URLEncoder.encode(full, "UTF-8"));
        assertTrue(driver.runUntil(() -> driver.reached(AtvWebFullUrl.class) != null, 10000));
        AtvWebFullUrl fullUrl = driver.reached(AtvWebFullUrl.class);
        assertEquals("공지", title(fullUrl));
        assertEquals(full, loaded(fullUrl));
        // AtvBaseNavi's right menu slides open on this screen
        DrawerLayout drawer = fullUrl.findViewById(R.id.drawer_layout);
        assertEquals(DrawerLayout.LOCK_MODE_UNLOCKED, drawer.getDrawerLockMode(Gravity.END));
        drawer.openDrawer(Gravity.END, false);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(drawer.isDrawerOpen(Gravity.END));

        // clearHistory from a page is done when the next page has loaded
        AtvWebFullUrl.InnerAndroidBridge fullBridge = (AtvWebFullUrl.InnerAndroidBridge) shadowOf(web(fullUrl)).getJavascriptInterface("callNativeMethod");
        fullBridge.clearHistory("true");
        shadowOf(Looper.getMainLooper()).idle();
        // The flag is set first; the page-load callbacks followed by the next navigation are what
        // perform the clear, after which the flag is reset.
        shadowOf(web(fullUrl)).performSuccessfulPageLoadClientCallbacks();
        page(fullUrl, "https://pay.example.com/notice/done");
        assertTrue(shadowOf(web(fullUrl)).wasClearHistoryCalled());
        assertFalse(Constants.IS_CLEAR_HISTORY);

        // A close that names only a function makes the parent call it with no arguments.
        page(fullUrl, "native://web?page=goNativeCloseWeb&nextCallJsName=goWebRefresh");
        returnResult(common, fullUrl);
        assertEquals("javascript:goWebRefresh();", loaded(common));
    }

    @Test
    public void unknownNativeCommandIsIgnored() throws Exception {
        AtvWebCommon common = studentPage();
        String before = loaded(common);
        // An unknown command is still taken over (true), but starts nothing, does not finish the
        // screen and loads nothing new.
        assertTrue(page(common, "native://web?page=goNativeSomethingNew&nextCallJsName=cb"));
        assertNull(shadowOf(common).getNextStartedActivity());
        assertFalse(common.isFinishing());
        assertEquals(before, loaded(common));
    }
}
