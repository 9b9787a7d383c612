/*
 * Calls the web home's JavaScript bridge methods straight from Java, as the page would, and checks
 * what the app did: the screens opened and their extras, intents sent outside the app, toasts,
 * notifications and the stored session. Each test restarts the server, logs in through the driver
 * and gets the home's bridge from AppDriver.bridge. The opened helper records how many screens the
 * driver had before a call and returns the first one added after it, so a test can make several
 * calls in a row and check each new screen. Where a call opens nothing, idle runs the work queued
 * on the main looper before the assertions.
 */
package com.dranonia.tonglite.atv.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.webkit.WebView;

import androidx.core.app.NotificationCompat;

import com.dranonia.tonglite.AppDriver;
import com.dranonia.tonglite.R;
import com.dranonia.tonglite.atv.community.AtvDetail;
import com.dranonia.tonglite.atv.community.AtvList;
import com.dranonia.tonglite.atv.manage.AtvManageAttend;
import com.dranonia.tonglite.atv.manage.AtvManageAttendDetail;
import com.dranonia.tonglite.common.Constants;
import com.dranonia.tonglite.newversion.view.commnunity.alrim.AlrimWriteActivity;
import com.dranonia.tonglite.newversion.view.commnunity.homework.HomeWorkWriteActivity;
import com.dranonia.tonglite.platform.AtvWebBase;
import com.dranonia.tonglite.platform.niceauth.AtvWebViewNiceAuthPopup;
import com.dranonia.tonglite.util.JSONUtil;
import com.dranonia.tonglite.util.SPUtil;
import com.dranonia.tonglite.util.WebUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;
import java.util.function.BiConsumer;

import server.StandInServer;

/** The web page's calls into the app through the bridge (window.callNativeMethod) of the web home. */
@RunWith(RobolectricTestRunner.class)
public class AndroidBridgeTest {

    /**
     * Records the screens started (screens) and the intents sent outside the app (outside), both
     * read by the tests below.
     */
    private final AppDriver driver = new AppDriver();
    /**
     * The stored user, school and token info read through this instance is what the app keeps for
     * the session.
     */
    private final SPUtil sp = SPUtil.getInstance();

    @Before // a fresh server state for each test
    public void server() throws Exception {
        AppDriver.startServer();
    }

    /** Runs the page's call and returns the first screen the app opened for it. */
    private Activity opened(Runnable call) {
        // The first screen started by the call will be found at this index.
        int before = driver.screens.size();
        call.run();
        // Fails the test if no screen has been added within 10000 ms.
        assertTrue(driver.runUntil(() -> driver.screens.size() > before, 10000));
        return driver.screens.get(before);
    }

    private static void idle() {
        // Runs everything queued on the main looper, so work the bridge posted there has been done
        // before the next check.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** teacher01's second academy account (a director at 101), as the academy server holds it. */
    private static JsonObject secondAccount() {
        // Adds a second user with app number 5004 and a single school, 101; switching to 5004 then
        // has to load this member. The object is returned so a test can change it on the server
        // after login.
        JsonObject user = new JsonParser().parse("{'u_appNumber': 5004, 'memNum': '100001', 'u_userID': 'kim_d01', 'u_userName': '김원장', 'cd_userTypeID': 10,"
                + " 'schools': [{'s_schoolID': 101, 'cd_userTypeID': 10, 'u_userNumber': 7002, 'cd_notiTypeID': 1, 'defaultFlag': false}]}").getAsJsonObject();
        StandInServer.data().getAsJsonArray("users").add(user);
        return user;
    }

    private String internal(String key) {
        // Joins the key's value from the stored user info and the stored school info with "/", so
        // one assertion checks both copies, for example "5004/5004" after a switch.
        return JSONUtil.getString(sp.getInternalUserInfo(driver.app), key) + "/" + JSONUtil.getString(sp.getInternalSchoolInfo(driver.app), key);
    }

    @Test
    public void changeSchoolToAnotherAccountLoadsThatMember() throws Exception {
        secondAccount();
        Activity home = driver.loginHome("teacher01", "teach1234!");
        // teacher01 starts on academy 102.
        assertEquals("102", JSONUtil.getString(sp.getInternalSchoolInfo(driver.app), "s_schoolID"));

        // 5004 belongs to the second account, not the logged-in one, so the app has to load that
        // member from the server.
        AppDriver.bridge(home).changeSchool("101", "5004");
        // Polled because the member arrives only after a server round trip.
        assertTrue(driver.runUntil(() -> "kim_d01".equals(JSONUtil.getString(sp.getInternalUserInfo(driver.app), "u_userID")), 10000));
        assertEquals("5004/5004", internal("u_appNumber"));
        assertEquals("101", JSONUtil.getString(sp.getInternalSchoolInfo(driver.app), "s_schoolID"));
        // The switch reloads data in place; no new screen is started.
        assertEquals(home, driver.current());
    }

    @Test
    public void changeSchoolWithinTheAccountSwitchesOnlyTheAcademy() throws Exception {
        Activity home = driver.loginHome("teacher01", "teach1234!");
        // 5001 is the account already logged in, so only the academy changes; the test runs only
        // the main looper before checking.
        AppDriver.bridge(home).changeSchool("101", "5001");
        idle();
        assertEquals("5001/5001", internal("u_appNumber"));
        assertEquals("101", JSONUtil.getString(sp.getInternalSchoolInfo(driver.app), "s_schoolID"));
    }

    @Test
    public void changeSchoolWithoutAnAcademyChangesNothing() throws Exception {
        Activity home = driver.loginHome("teacher01", "teach1234!");
        // An empty academy id leaves the stored school at 102.
        AppDriver.bridge(home).changeSchool("", "5001");
        idle();
        assertEquals("102", JSONUtil.getString(sp.getInternalSchoolInfo(driver.app), "s_schoolID"));
    }

    @Test
    public void refusedUserDataEndsTheSession() throws Exception {
        JsonObject second = secondAccount();
        Activity home = driver.loginHome("teacher01", "teach1234!");
        // Marked withdrawn after login, so the server refuses this member only at switch time.
        second.addProperty("withdrawn", "2024-01-01");

        AppDriver.bridge(home).changeSchool("101", "5004");
        // A refused load logs out: the login flag clears, a dialog shows the refusal, and the
        // stored user info is removed.
        assertTrue(driver.runUntil(() -> !sp.getIsLogin(driver.app), 10000));
        assertTrue(AppDriver.dialogText(AppDriver.dialog()).contains("사용자 정보가 없습니다"));
        assertEquals(null, sp.getInternalUserInfo(driver.app));
    }

    @Test
    public void boardCallsOpenTheListOfTheirType() throws Exception {
        AndroidBridge bridge = AppDriver.bridge(driver.loginHome("teacher01", "teach1234!"));
        // The calls, types and titles match by position: the i-th call must open AtvList with the
        // i-th type and title.
        List<Runnable> calls = Arrays.asList(bridge::goAlrimList, bridge::goAlbumList, bridge::goHelpList, bridge::goHomeWorkList);
        int[] types = {4, 1, 2, 41};
        String[] titles = {"알림장", "앨범", "궁금해요", "과제"};
        for (int i = 0; i < types.length; i++) {
            Activity list = opened(calls.get(i));
            assertTrue(list instanceof AtvList);
            assertEquals(types[i], list.getIntent().getIntExtra("BUNDLE_KEY_TYPE", 0));
            assertEquals(titles[i], list.getIntent().getStringExtra("BUNDLE_KEY_TITLE"));
        }
    }

    @Test
    public void boardsNeedAnAcademyUser() throws Exception {
        // nolite01 has no academy user, so a board call shows a toast and starts no screen.
        Activity home = driver.loginHome("nolite01", "nolite1234!");
        AppDriver.bridge(home).goAlrimList();
        idle();
        assertEquals("사용자 정보가 없습니다.\n재로그인 바랍니다.", ShadowToast.getTextOfLatestToast());
        // An empty queue of started intents shows that nothing was opened.
        assertEquals(null, shadowOf(driver.app).peekNextStartedActivity());
    }

    @Test
    public void classAndPostCallsOpenTheirScreensWithWhatThePageGave() throws Exception {
        AndroidBridge bridge = AppDriver.bridge(driver.loginHome("teacher01", "teach1234!"));
        assertTrue(opened(bridge::goManageAttend) instanceof AtvManageAttend);

        Activity detail = opened(() -> bridge.goManageAttendDetail("301", "초5 수학A"));
        assertTrue(detail instanceof AtvManageAttendDetail);
        // The page's class id and name reach the screen as one JSON string with those two keys.
        assertEquals("{\"c_classID\":\"301\",\"c_className\":\"초5 수학A\"}", detail.getIntent().getStringExtra("BUNDLE_KEY_JSON"));

        // Each write type is paired with the screen it must open: 4 with AlrimWriteActivity, 41
        // with HomeWorkWriteActivity.
        Object[][] writes = {{"4", AlrimWriteActivity.class}, {"41", HomeWorkWriteActivity.class}};
        for (Object[] w : writes) {
            Activity write = opened(() -> bridge.goCommunityClassWrite((String) w[0], "301", "초5 수학A"));
            assertEquals(w[1], write.getClass());
            // Direct write is flagged with 1 and the class arrives as a one-element JSON array.
            assertEquals(1, write.getIntent().getIntExtra("IS_DIRECT_WRITE", 0));
            assertEquals("[{\"c_classID\":\"301\",\"c_className\":\"초5 수학A\"}]", write.getIntent().getStringExtra("DIRECT_WRITE_CLASS_INFO"));
        }

        // a comment's push opens the post it belongs to
        Activity post = opened(() -> bridge.goCommunityDetail("{\"communityType\":11,\"commentParentType\":41,\"schoolId\":102,\"communityId\":9}"));
        // The push JSON has communityType 11 and commentParentType 41, and the detail opens with
        // type 41, the parent's type; schoolId and communityId become their own extras.
        assertTrue(post instanceof AtvDetail);
        assertEquals(41, post.getIntent().getIntExtra("BUNDLE_KEY_TYPE", 0));
        assertEquals(102, post.getIntent().getIntExtra("BUNDLE_KEY_SCHOOL_ID", 0));
        assertEquals(9, post.getIntent().getIntExtra("cmt_communityID", 0));
    }

    @Test
    public void webCallsOpenTheirWebScreens() throws Exception {
        Activity home = driver.loginHome("teacher01", "teach1234!");
        AndroidBridge bridge = AppDriver.bridge(home);
        // All eight calls take a title and a path, and each must open AtvWebCommon with both
        // passed through unchanged.
        List<BiConsumer<String, String>> calls = Arrays.asList(bridge::goWebCommon, bridge::goWebManageStudent, bridge::goWebManageGrade,
                bridge::goWebManageCounsel, bridge::goWebManagePayment, bridge::goWebPaidStatus, bridge::goWebUnpaidStatus, bridge::goWebStudentStatus);
        for (BiConsumer<String, String> call : calls) {
            Activity web = opened(() -> call.accept("원생관리", "/web/manage/student.asp"));
            assertTrue(web instanceof AtvWebCommon);
            assertEquals("원생관리", web.getIntent().getStringExtra("BUNDLE_KEY_TITLE"));
            assertEquals("/web/manage/student.asp", web.getIntent().getStringExtra("BUNDLE_KEY_URL"));
        }
        // An empty title falls back to this default.
        assertEquals("통합플랫폼", opened(() -> bridge.goWebCommon("", "/web/a.asp")).getIntent().getStringExtra("BUNDLE_KEY_TITLE"));

        // A JSON of URLs keyed op, qa and dev; the popup and the auth screen below are both
        // expected to use the op one.
        String urls = "{\"opURL\":\"" + Constants.DOMAIN_URL + "/event\",\"qaURL\":\"q\",\"devURL\":\"d\"}";
        Activity popup = opened(() -> bridge.goWebViewFullPopup(urls, "true"));
        assertTrue(popup instanceof AtvWebViewFullPopup);
        assertEquals(Constants.DOMAIN_URL + "/event", popup.getIntent().getStringExtra("BUNDLE_KEY_URL"));
        // With the "true" argument the popup is started for a result with request code 9993; the
        // one-argument form below starts it plainly, which Robolectric records as -1.
        assertEquals(9993, shadowOf(home).peekNextStartedActivityForResult().requestCode);
        popup = opened(() -> bridge.goWebViewFullPopup(Constants.DOMAIN_URL + "/notice"));
        assertEquals(Constants.DOMAIN_URL + "/notice", popup.getIntent().getStringExtra("BUNDLE_KEY_URL"));
        assertEquals(-1, shadowOf(home).peekNextStartedActivityForResult().requestCode);

        Activity auth = opened(() -> bridge.showNiceAuthPopup("", urls));
        assertTrue(auth instanceof AtvWebViewNiceAuthPopup);
        // The auth popup gets a fixed title, whatever the first argument holds, here empty.
        assertEquals("본인인증", auth.getIntent().getStringExtra("BUNDLE_KEY_TITLE"));
        assertEquals(Constants.DOMAIN_URL + "/event", auth.getIntent().getStringExtra("BUNDLE_KEY_URL"));
    }

    @Test
    public void launchDranoniaAppGivesANewTokenToTheSiblingAppOrOpensItsStorePage() throws Exception {
        Activity home = driver.loginHome("teacher01", "teach1234!");
        // The token from before the launch, kept to show that the launch issues a new one.
        String first = JSONUtil.getString(sp.getLoginTokenInfo(driver.app), "accessToken");
        AppDriver.bridge(home).launchDranoniaApp("TONG_PRO", "m.example", "/class/301");
        // With the sibling app not installed, the only outside intent is its store page.
        assertTrue(driver.runUntil(() -> driver.outside.size() == 1, 10000));
        assertEquals("market://details?id=com.dranonia.tongpro", driver.outside.get(0).getDataString());

        ComponentName sibling = new ComponentName("com.dranonia.tongpro", "com.dranonia.tongpro.Main");
        // Registering a launcher activity for the sibling package makes the package manager report
        // the app as installed.
        shadowOf(driver.app.getPackageManager()).addActivityIfNotPresent(sibling);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(driver.app.getPackageManager()).addIntentFilterForActivity(sibling, launcher);
        AppDriver.bridge(home).launchDranoniaApp("TONG_PRO", "m.example", "/class/301");
        assertTrue(driver.runUntil(() -> driver.outside.size() == 2, 10000));
        // The second outside intent is the deep link, which carries the redirect path and the
        // token.
        Intent link = driver.outside.get(1);
        assertEquals("dranonia://com.dranonia.tongpro", link.getDataString());
        assertEquals("/class/301", link.getStringExtra("redirectURL"));
        String given = link.getStringExtra("accessToken");
        assertEquals(JSONUtil.getString(sp.getLoginTokenInfo(driver.app), "accessToken"), given);
        // The token handed over equals the newly stored one and differs from the login token.
        assertNotEquals(first, given);
    }

    @Test
    public void openBrowserSendsTheDecodedUrlOutsideAndRefusesAnEmptyOne() throws Exception {
        AndroidBridge bridge = AppDriver.bridge(driver.loginHome("teacher01", "teach1234!"));
        // The page passes a URL-encoded string; the outside intent carries it decoded.
        bridge.goNativeOpenBrowser("https%3A%2F%2Fwww.example.com%2Fguide%3Fpage%3D2");
        assertTrue(driver.runUntil(() -> !driver.outside.isEmpty(), 5000));
        assertEquals("https://www.example.com/guide?page=2", driver.outside.get(0).getDataString());

        bridge.goNativeOpenBrowser("");
        idle();
        assertEquals("URL이 올바르지 않습니다.", ShadowToast.getTextOfLatestToast());
        // An empty URL shows the toast and sends nothing: the outside count stays at 1.
        assertEquals(1, driver.outside.size());
    }

    @Test
    public void toastAndBadgeCalls() throws Exception {
        AndroidBridge bridge = AppDriver.bridge(driver.loginHome("teacher01", "teach1234!"));
        bridge.showToast("저장되었습니다.");
        idle();
        assertEquals("저장되었습니다.", ShadowToast.getTextOfLatestToast());

        NotificationManager notifications = (NotificationManager) driver.app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Posts one notification, id 7, first, so the badge reset has something to clear.
        notifications.notify(7, new NotificationCompat.Builder(driver.app, "tong").setSmallIcon(R.drawable.tongsmalicon).build());
        bridge.initBadgeCount();
        idle();
        assertEquals(0, shadowOf(notifications).size());
        // The last broadcast sent is the badge update; -1 as the default tells a missing extra
        // apart from 0.
        Intent badge = shadowOf(driver.app).getBroadcastIntents().get(shadowOf(driver.app).getBroadcastIntents().size() - 1);
        assertEquals(0, badge.getIntExtra("badge_count", -1));
    }

    @Test
    public void pageCallsActOnTheHomesWebView() throws Exception {
        Activity home = driver.loginHome("teacher01", "teach1234!");
        AndroidBridge bridge = AppDriver.bridge(home);
        WebView web = home.findViewById(R.id.homeWebView);

        bridge.setPopup(Constants.DOMAIN_URL + "/notice/3");
        idle();
        // setPopup loads the given URL into the home's own web view.
        assertEquals(Constants.DOMAIN_URL + "/notice/3", shadowOf(web).getLastLoadedUrl());

        bridge.clearHistory("true");
        idle();
        // clearHistory only sets a flag; the clear happens in onPageFinished, which the test calls
        // itself, and the flag is reset afterwards.
        shadowOf(web).getWebViewClient().onPageFinished(web, Constants.DOMAIN_URL + "/notice/3");
        assertTrue(shadowOf(web).wasClearHistoryCalled());
        assertFalse(Constants.IS_CLEAR_HISTORY);

        bridge.historyBackHome();
        idle();
        // With the flag set by historyBackHome, back loads the home URL with the common parameters
        // instead of going back a page, then resets the flag.
        home.onBackPressed();
        assertEquals(WebUtil.addCommonParamUrl(home, Constants.HOME_URL), shadowOf(web).getLastLoadedUrl());
        assertFalse(AtvWebBase.IS_HISTORY_BACK_HOME);
    }

    @Test
    public void closeWebViewClosesThePopupItsPageIsIn() throws Exception {
        AndroidBridge bridge = AppDriver.bridge(driver.loginHome("teacher01", "teach1234!"));
        Activity popup = opened(() -> bridge.goWebViewFullPopup(Constants.DOMAIN_URL + "/event"));
        // The popup's web view has its own bridge under the same name, and closeWebView on that
        // one finishes the popup rather than the home.
        AndroidBridge popupBridge = (AndroidBridge) shadowOf((WebView) popup.findViewById(R.id.webView)).getJavascriptInterface("callNativeMethod");
        popupBridge.closeWebView();
        idle();
        assertTrue(popup.isFinishing());
    }
}
