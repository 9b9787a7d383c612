/*
 * Tests push handling from registration to the tap. Login registers the device with FingerPush and
 * logs its token to the server. A message is delivered by starting FingerIntentService with the
 * Intent Android would hand it, and the tests read the notification it posts. They check the
 * notification's tap and delete Intents, send the tap, or start FCMActivity with the tap Intent's
 * extras to check how the alert routes each community type. Whether any screen is open decides the
 * tap's target: AtvWebPlatform while the app runs, AtvIntro after `closeApp` has finished every
 * screen.
 */
package com.dranonia.tonglite.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.dranonia.tonglite.AppDriver;
import com.dranonia.tonglite.R;
import com.dranonia.tonglite.atv.AtvIntro;
import com.dranonia.tonglite.atv.community.AtvDetail;
import com.dranonia.tonglite.atv.web.AtvWebCommon;
import com.dranonia.tonglite.common.Constants;
import com.dranonia.tonglite.platform.home.AtvWebPlatform;
import com.dranonia.tonglite.util.SPUtil;
import com.fingerpush.android.FingerPushManager;
import com.fingerpush.android.NetworkUtility;
import com.fingerpush.android.dataset.DeviceInfo;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;

import server.StandInServer;

/** Push: registration after login, a push arriving through FingerPush, and its tap. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private final AppDriver driver = new AppDriver();

    @Before
    public void server() throws Exception {
        AppDriver.startServer();
    }

    /** The user closes every screen; the device's task list no longer shows the app. */
    private void closeApp() {
        // `runUntil` with an always-true condition is used only to let the driver process the
        // finishes.
        for (Activity a : driver.screens) a.finish();
        driver.runUntil(() -> true, 1000);
    }

    /** A FingerPush message as it reaches the listener service: extra2 is URL-encoded JSON without braces. */
    private static Intent push(String extra2) {
        // The badge extra of "3" is not what the notification shows: the tests expect the server's
        // unread count, 2 for teacher01 and 1 for parent01.
        return new Intent().putExtra("data.title", "새 알림장")
                .putExtra("data.message", URLEncoder.encode("내일 준비물을 확인하세요.", StandardCharsets.UTF_8))
                .putExtra("data.extra1", "TONG:5501")
                .putExtra("data.extra2", URLEncoder.encode(extra2, StandardCharsets.UTF_8))
                .putExtra("data.badge", "3");
    }

    /**
     * Community type 4 in school 102, post 9001; the alert test below turns these into a detail
     * screen with those values.
     */
    private static final String NOTICE = "\"cd_communityTypeID\":\"4\",\"s_schoolID\":\"102\",\"cmt_communityID\":\"9001\",\"isNotOverNotify\":\"0\",";

    private NotificationManager notifications() {
        return (NotificationManager) driver.app.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Android hands the message to the app's FingerPush listener service; returns the notification it posts. */
    private Notification deliver(Intent message) {
        // Runs `onCreate` and then `onStartCommand` with flags 0 and start id 1, as the system
        // would for one delivered message.
        Robolectric.buildService(FingerIntentService.class, message).create().startCommand(0, 1);
        assertTrue(driver.runUntil(() -> shadowOf(notifications()).getAllNotifications().size() > 0, 10000));
        // Robolectric clears notifications between tests, so the first posted one is this
        // message's.
        return shadowOf(notifications()).getAllNotifications().get(0);
    }

    private static Intent tapIntent(Notification n) {
        // The Intent the PendingIntent would start, read without sending it.
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    @Test
    public void loginRegistersTheDeviceAndLogsItsPushToken() throws Exception {
        // Push is disabled first, so the `Y` activity flag read at the end shows that login turned
        // it back on.
        new FingerPushApi().setPushEnable(driver.app, false); // as an earlier logout left it
        driver.loginHome("teacher01", "teach1234!");
        String token = FingerPushManager.getToken(driver.app);
        JsonArray logs = StandInServer.data().getAsJsonArray("appLogs");
        // Waits for the server to record a log entry after login; the latest entry is the one
        // checked.
        assertTrue(driver.runUntil(() -> logs.size() > 0, 10000));
        JsonObject log = logs.get(logs.size() - 1).getAsJsonObject();
        assertEquals(token, log.get("pushToken").getAsString());
        // The member number 100001 also appears in the device identity, with a `T_` prefix.
        assertEquals("100001", log.get("memNum").getAsString());
        assertEquals(token, SPUtil.getInstance().getRegistPushKey(driver.app));

        // A one-element array lets the anonymous listener store its result in a local.
        JSONObject[] device = new JSONObject[1];
        FingerPushManager.getInstance(driver.app).getDeviceInfo(new NetworkUtility.ObjectListener() {
            @Override
            public void onComplete(String code, String message, JSONObject data) {
                device[0] = data;
            }

            @Override
            public void onError(String code, String message) {
            }
        });
        // The callback runs on the main looper; if `onError` ran instead, `device[0]` stays null
        // and the next line throws.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("T_100001", device[0].getString(DeviceInfo.IDENTITY));
        assertEquals("Y", device[0].getString(DeviceInfo.ACTIVITY));
    }

    @Test
    public void pushPostsANotificationBadgedWithTheUnreadCountAndItsTapOpensTheHome() throws Exception {
        driver.loginHome("teacher01", "teach1234!");
        Notification n = deliver(push(NOTICE));
        assertEquals(Constants.NOTIFICATION_DEFAULT_CHANNEL_ID, n.getChannelId());
        assertEquals("새 알림장", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("내일 준비물을 확인하세요.", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // teacher01 has two unread alarms on the server
        assertEquals(2, n.number);

        // dismissing it is told to OnCancelBroadcastReceiver
        Intent delete = shadowOf(n.deleteIntent).getSavedIntent();
        assertTrue(shadowOf(n.deleteIntent).isBroadcast());
        List<ResolveInfo> receivers = driver.app.getPackageManager().queryBroadcastReceivers(delete, 0);
        // Resolves the delete broadcast against the manifest's receivers; the first match must be
        // OnCancelBroadcastReceiver.
        assertEquals(OnCancelBroadcastReceiver.class.getName(), receivers.get(0).activityInfo.name);

        // the home runs: the tap goes to it with the push
        Intent tap = tapIntent(n);
        assertEquals(AtvWebPlatform.class.getName(), tap.getComponent().getClassName());
        assertEquals(FingerIntentService.ACTION_NOTIFY, tap.getAction());
        assertEquals("MOVE_TYPE_PUSH", tap.getStringExtra("EXTRA_MAIN_MOVE_TYPE"));
        // The fields of `extra2` reach the tap Intent as separate string extras, for example
        // `cmt_communityID` = "9001".
        assertEquals("9001", tap.getStringExtra("cmt_communityID"));
        // Capturing the screen first makes the wait require a new screen, not the home that was
        // already open.
        Activity before = driver.current();
        n.contentIntent.send();
        assertTrue(driver.runUntil(() -> driver.current() != before && driver.reached(AtvWebPlatform.class) != null, 10000));
        // The home opened by the push loads the home URL with `accessType=notice`.
        assertTrue(shadowOf((android.webkit.WebView) driver.current().findViewById(R.id.homeWebView)).getLastLoadedUrl()
                .startsWith(Constants.HOME_URL + "?accessType=notice"));
    }

    @Test
    public void tapWithTheAppClosedGoesThroughTheIntroToThePushPage() throws Exception {
        driver.loginHome("parent01", "parent1234!");
        closeApp();
        // A parent's message: type 41 in the parent's school 101, post 77.
        Notification n = deliver(push("\"cd_communityTypeID\":\"41\",\"s_schoolID\":\"101\",\"cmt_communityID\":\"77\""));
        assertEquals(AtvIntro.class.getName(), tapIntent(n).getComponent().getClassName());
        assertEquals(1, n.number);

        n.contentIntent.send();
        // The longer limit covers the intro's own start-up before it reaches the platform home.
        assertTrue(driver.runUntil(() -> driver.reached(AtvWebPlatform.class) != null, 20000));
        // The push extras are carried through the intro to the home's Intent.
        assertEquals("MOVE_TYPE_PUSH", driver.current().getIntent().getStringExtra("EXTRA_MAIN_MOVE_TYPE"));
        assertEquals("77", driver.current().getIntent().getStringExtra("cmt_communityID"));
    }

    /** The push alert over the running app, opened with the push's extras; OK is pressed when it shows. */
    private FCMActivity alert(String extra2) {
        Notification n = deliver(push(extra2));
        // Cancelling first means any later notification check starts from none.
        notifications().cancelAll();
        // The alert gets every extra of the tap Intent, just as a tap would deliver them.
        return (FCMActivity) driver.start(new Intent(driver.app, FCMActivity.class).putExtras(tapIntent(n)));
    }

    private Intent pressOk(FCMActivity alert) {
        alert.findViewById(R.id.btnAlertOk).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(alert.isFinishing());
        // Read from the application's shadow, so an Activity started from any of the app's
        // contexts is seen; null if none was started.
        return shadowOf(driver.app).getNextStartedActivity();
    }

    @Test
    public void pushAlertRoutesByTypeToThePostOrTheWebPage() throws Exception {
        driver.loginHome("teacher01", "teach1234!");
        FCMActivity notice = alert(NOTICE);
        assertEquals("알림장", ((TextView) notice.findViewById(R.id.txtAlertTitle)).getText().toString());
        assertEquals("내일 준비물을 확인하세요.", ((TextView) notice.findViewById(R.id.txtAlertContent)).getText().toString());
        Intent post = pressOk(notice);
        assertEquals(AtvDetail.class.getName(), post.getComponent().getClassName());
        assertEquals("알림장", post.getStringExtra("BUNDLE_KEY_TITLE"));
        // The string fields of the push arrive here as int extras: school 102, type 4 and post
        // 9001.
        assertEquals(102, post.getIntExtra("BUNDLE_KEY_SCHOOL_ID", 0));
        assertEquals(4, post.getIntExtra("BUNDLE_KEY_TYPE", 0));
        assertEquals(9001, post.getIntExtra("cmt_communityID", 0));

        // a comment opens the post it was written on, by the original type
        Intent comment = pressOk(alert("\"cd_communityTypeID\":\"11\",\"cd_communityTypeID_origin\":\"1\",\"s_schoolID\":\"102\",\"cmt_communityID\":\"9002\""));
        assertEquals(AtvDetail.class.getName(), comment.getComponent().getClassName());
        // Type 11 with origin 1 opens a detail screen titled and typed by origin 1.
        assertEquals("앨범", comment.getStringExtra("BUNDLE_KEY_TITLE"));
        assertEquals(1, comment.getIntExtra("BUNDLE_KEY_TYPE", 0));

        // Type 44 has no post id; `pressOk` only returns the Intent, so `driver.start` is needed
        // to open the web page and check its title and URL.
        driver.start(pressOk(alert("\"cd_communityTypeID\":\"44\",\"s_schoolID\":\"102\"")));
        AtvWebCommon page = driver.reached(AtvWebCommon.class);
        assertNotNull(page);
        assertEquals("회원가입현황", ((TextView) page.findViewById(R.id.txt_top_title)).getText().toString());
        assertTrue(shadowOf((android.webkit.WebView) page.findViewById(R.id.webView)).getLastLoadedUrl()
                .startsWith(Constants.SERVER_URL + "/app/web/index.asp?index=98"));
    }

    @Test
    public void pushAlertWithTheAppClosedStartsTheIntro() throws Exception {
        driver.loginHome("teacher01", "teach1234!");
        Notification n = deliver(push(NOTICE));
        closeApp();
        // The alert is opened after every screen is closed, with the extras of a notification
        // posted while the app ran.
        FCMActivity alert = (FCMActivity) driver.start(new Intent(driver.app, FCMActivity.class).putExtras(tapIntent(n)));
        Intent intro = pressOk(alert);
        assertEquals(AtvIntro.class.getName(), intro.getComponent().getClassName());
        // The alert's Intent to the intro uses FCMActivity's own action constant, not the
        // service's.
        assertEquals(FCMActivity.ACTION_NOTIFY, intro.getAction());
        assertEquals("MOVE_TYPE_PUSH", intro.getStringExtra("EXTRA_MAIN_MOVE_TYPE"));
        // the alert's OK takes the notification away
        assertEquals(0, shadowOf(notifications()).getAllNotifications().size());
    }

    @Test
    public void pushAlertOfAnotherAcademyOffersNoWayInAndOneWithoutTypeCloses() throws Exception {
        driver.loginHome("teacher01", "teach1234!");
        FCMActivity other = alert("\"cd_communityTypeID\":\"4\",\"s_schoolID\":\"999\",\"cmt_communityID\":\"5\"");
        // School 999 is not the teacher's, so the OK button is hidden and the alert stays open.
        assertEquals(View.GONE, other.findViewById(R.id.btnAlertOk).getVisibility());
        assertFalse(other.isFinishing());

        FCMActivity untyped = alert("\"s_schoolID\":\"102\"");
        // Without a community type, the alert finishes at once.
        assertTrue(untyped.isFinishing());
    }
}
