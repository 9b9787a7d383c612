package com.dranonia.tonglite.platform.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.webkit.CookieManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.dranonia.tonglite.AppDriver;
import com.dranonia.tonglite.R;
import com.dranonia.tonglite.atv.AtvIntro;
import com.dranonia.tonglite.atv.web.AtvWebViewFullPopup;
import com.dranonia.tonglite.common.Constants;
import com.dranonia.tonglite.util.JSONUtil;
import com.dranonia.tonglite.util.SPUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.fingerpush.android.FingerPushManager;
import com.fingerpush.android.NetworkUtility;
import com.fingerpush.android.dataset.DeviceInfo;
import com.gun0912.tedpermission.TedPermissionActivity;

import org.json.JSONObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Proxy;

import server.StandInServer;

/** The web home: its first run, the URL each move type selects, the session's end and the restarts. */
@RunWith(RobolectricTestRunner.class)
public class AtvWebPlatformTest {

    private final AppDriver driver = new AppDriver();
    /**
     * The app's shared-preferences store, read to check what login and logout leave behind.
     */
    private final SPUtil sp = SPUtil.getInstance();

    @Before // a fresh server state for each test
    public void server() throws Exception {
        AppDriver.startServer();
    }

    private static WebView web(Activity home) {
        return home.findViewById(R.id.homeWebView);
    }

    /** The web engine starts the page the home loaded. */
    private static void pageStarted(Activity home) {
        // Robolectric's WebView runs no page, so the client's onPageStarted is called by hand with
        // the URL the home last loaded.
        shadowOf(web(home)).getWebViewClient().onPageStarted(web(home), shadowOf(web(home)).getLastLoadedUrl(), null);
    }

    /** The web engine's reading of a chooser result (Robolectric's engine has none): the picked or captured uri. */
    private static void engineReadsChooserResults() throws Exception {
        // Both types are hidden framework types, so they are reached by name.
        Class<?> factory = Class.forName("android.webkit.WebViewFactoryProvider"), statics = Class.forName("android.webkit.WebViewFactoryProvider$Statics");
        // The Statics proxy answers only parseFileChooserResult. On RESULT_OK it returns the
        // result Intent's data as a one-element array; for anything else it returns null.
        Object parse = Proxy.newProxyInstance(statics.getClassLoader(), new Class<?>[] {statics}, (p, m, a) ->
                m.getName().equals("parseFileChooserResult") && (int) a[0] == Activity.RESULT_OK ? new Uri[] {((Intent) a[1]).getData()} : null);
        // The provider proxy returns the Statics proxy from getStatics and null from every other
        // method. It is placed in WebViewFactory's cached provider field, so the framework's
        // parsing of a chooser result reaches it.
        ReflectionHelpers.setStaticField(Class.forName("android.webkit.WebViewFactory"), "sProviderInstance", Proxy.newProxyInstance(factory.getClassLoader(),
                new Class<?>[] {factory}, (p, m, a) -> m.getName().equals("getStatics") ? parse : null));
    }

    @After
    public void engineBack() throws Exception {
        // Clears the cached provider so the proxy does not outlive the test that set it.
        ReflectionHelpers.setStaticField(Class.forName("android.webkit.WebViewFactory"), "sProviderInstance", null);
    }

    /** The push SDK's record of this device. */
    private static JSONObject pushDevice() {
        // The one-element array carries the listener's answer out of the anonymous class. It stays
        // null if onError is called.
        JSONObject[] info = new JSONObject[1];
        FingerPushManager.getInstance(RuntimeEnvironment.getApplication()).getDeviceInfo(new NetworkUtility.ObjectListener() {
            public void onComplete(String code, String message, JSONObject data) { info[0] = data; }
            public void onError(String code, String message) { }
        });
        // Runs the main looper until idle so the SDK's callback has fired before the result is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return info[0];
    }

    private String storedAccessToken() {
        // The access token the last login stored, which is compared with the header the WebView
        // sends.
        return JSONUtil.getString(sp.getLoginTokenInfo(driver.app), "accessToken");
    }

    private static JsonObject member(String memNum) {
        for (JsonElement m : StandInServer.data().getAsJsonArray("members"))
            if (m.getAsJsonObject().get("memNum").getAsString().equals(memNum)) return m.getAsJsonObject();
        return null;
    }

    @Test
    public void firstPageOpensThePermissionPageOnceAndItsResultAsksForStorage() throws Exception {
        driver.launch();
        // The outcome is not asserted; current() below must be the web home for the rest to hold.
        driver.runUntil(() -> driver.reached(AtvWebPlatform.class) != null, 20000);
        Activity home = driver.current();

        pageStarted(home);
        // The first page start launches a screen for a result (request code 9992). The launch is
        // kept so its result can be fed back below.
        ShadowActivity.IntentForResult asked = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(9992, asked.requestCode);
        assertTrue(driver.runUntil(() -> driver.reached(AtvWebViewFullPopup.class) != null, 5000));
        String url = driver.current().getIntent().getStringExtra("BUNDLE_KEY_URL");
        assertEquals(Constants.DOMAIN_URL + Constants.PERMISSION_URL, url);

        pageStarted(home);
        // A second page start must start nothing, because the permission page opens only once.
        assertNull(shadowOf(driver.app).peekNextStartedActivity());

        driver.current().finish();
        // Finishing the popup and returning RESULT_OK to the home triggers the storage request,
        // which TedPermission shows.
        shadowOf(home).receiveResult(asked.intent, Activity.RESULT_OK, null);
        assertTrue(driver.runUntil(() -> driver.reached(TedPermissionActivity.class) != null, 5000));
        String[] permissions = shadowOf(driver.current()).getLastRequestedPermission().requestedPermissions;
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, permissions[0]);
    }

    @Test
    public void loginAsksPushConsentOnceAndSendsTheAnswer() throws Exception {
        driver.loginHome("teacher01", "teach1234!");
        assertTrue(AppDriver.dialogText(AppDriver.dialog()).contains("수신동의"));

        AppDriver.dialog().findViewById(R.id.btnAlertCancel).performClick();
        // Cancelling the consent alert must reach the server as pushAlarmFlag "false" for member
        // 100001.
        assertTrue(driver.runUntil(() -> "false".equals(member("100001").get("pushAlarmFlag").getAsString()), 5000));

        int shown = ShadowDialog.getShownDialogs().size();
        int before = driver.screens.size();
        driver.launch();
        // Requiring more than one new screen keeps the wait from passing on the web home reached
        // before the launch.
        assertTrue(driver.runUntil(() -> driver.screens.size() > before + 1 && driver.reached(AtvWebPlatform.class) != null, 20000));
        // No new dialog was shown on the relaunch, so consent is asked only once.
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void fileChooserHandsThePageTheCameraPicture() throws Exception {
        engineReadsChooserResults();
        Activity home = driver.loginHome("parent01", "parent1234!");
        // The permissions are granted beforehand so the chooser goes straight to its Intent.
        shadowOf(driver.app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // The callback stores the uris the home hands to the page.
        Uri[][] given = new Uri[1][];
        WebChromeClient chrome = shadowOf(web(home)).getWebChromeClient();
        chrome.onShowFileChooser(web(home), uris -> given[0] = uris, new WebChromeClient.FileChooserParams() {
            public int getMode() { return MODE_OPEN; }
            public String[] getAcceptTypes() { return new String[] {"image/*"}; }
            public boolean isCaptureEnabled() { return false; }
            public CharSequence getTitle() { return null; }
            public String getFilenameHint() { return null; }
            public Intent createIntent() { return null; }
        });

        ShadowActivity.IntentForResult chooser = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(9991, chooser.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        // The second initial Intent of the chooser is the camera capture, whose output is a
        // FileProvider uri under the app's authority.
        Intent camera = (Intent) chooser.intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[1];
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.dranonia.tonglite.fileprovider", output.getAuthority());

        // RESULT_OK with no data, as a camera capture that wrote to EXTRA_OUTPUT returns. The page
        // must receive that output uri.
        shadowOf(home).receiveResult(chooser.intent, Activity.RESULT_OK, null);
        assertEquals(output, given[0][0]);
    }

    @Test
    public void moveTypeSelectsTheUrlWithCommonParametersAndTheLoginsTokens() throws Exception {
        driver.loginHome("teacher01", "teach1234!");
        // Each case pairs a move type with the URL prefix it must load. The app-link case carries
        // EXTRA_APP_LINK_PARAM into the home URL, and the push case asks for the notice page.
        String[][] cases = {
                {"MOVE_TYPE_APP_LINK", Constants.HOME_URL + "?classId=301&"},
                {"MOVE_TYPE_PUSH", Constants.HOME_URL + "?accessType=notice&"},
                {"MOVE_TYPE_MAIN_DASHBOARD", Constants.DASHBOARD_URL + "?"}};
        for (String[] c : cases) {
            int before = driver.screens.size();
            // Each case starts again from AtvIntro, with the same app-link parameter every time.
            driver.start(new Intent(driver.app, AtvIntro.class).putExtra("EXTRA_MAIN_MOVE_TYPE", c[0]).putExtra("EXTRA_APP_LINK_PARAM", "classId=301"));
            assertTrue(driver.runUntil(() -> driver.screens.size() > before + 1 && driver.reached(AtvWebPlatform.class) != null, 20000));
            WebView web = web(driver.current());
            String url = shadowOf(web).getLastLoadedUrl();
            // Besides the prefix, every URL carries the common osType and appVersion parameters.
            assertTrue(url, url.startsWith(c[1]) && url.contains("osType=A") && url.contains("appVersion=2.0.24"));
            // The token goes as the accessToken request header and must equal the stored one.
            assertEquals(storedAccessToken(), shadowOf(web).getLastAdditionalHttpHeaders().get("accessToken"));
        }
    }

    @Test
    public void aSecondLoginReloadsTheHomeWithItsOwnTokens() throws Exception {
        Activity home = driver.loginHome("teacher01", "teach1234!");
        String first = storedAccessToken();
        AppDriver.bridge(home).logoutProc();
        // The parent's login happens on the web side, and its two results are passed to loginProc
        // as the page would pass them.
        String[] parent = AppDriver.webLogin("parent01", "parent1234!");
        AppDriver.bridge(home).loginProc(parent[0], parent[1], "");

        Intent goHome = driver.nextIntent();
        assertEquals(AtvWebPlatform.class.getName(), goHome.getComponent().getClassName());
        // The Intent the app asked for is delivered to the same home as a new Intent. That reload
        // must send the parent's token, not the teacher's.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(home, goHome);
        String sent = shadowOf(web(home)).getLastAdditionalHttpHeaders().get("accessToken");
        assertEquals(storedAccessToken(), sent);
        assertNotEquals(first, sent);
    }

    @Test
    public void logoutProcEndsTheSessionOnTheHome() throws Exception {
        // Marks the permission popup as already checked before login.
        sp.setIsPermissionPopupCheck(driver.app, true);
        Activity home = driver.loginHome("teacher01", "teach1234!");
        pageStarted(home);
        // A page start leaves an ACCESS_TOKEN cookie on the portal domain, which logout must
        // remove.
        assertTrue(CookieManager.getInstance().getCookie(".academy-portal.example").contains("ACCESS_TOKEN="));
        // Waits for the push key to be registered, so logout has a device to turn off. The wait is
        // not asserted.
        driver.runUntil(() -> !sp.getRegistPushKey(driver.app).isEmpty(), 5000);

        AppDriver.bridge(home).logoutProc();
        // Idles the main looper so the logout work it posts has run before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(sp.getIsLogin(driver.app));
        assertFalse(sp.isAutoLogin(driver.app));
        assertNull(sp.getLoginTokenInfo(driver.app));
        assertNull(sp.getInternalUserInfo(driver.app));
        // The push SDK's record of this device reads "N" once the user has logged out.
        assertEquals("N", pushDevice().optString(DeviceInfo.ACTIVITY));
        assertFalse(String.valueOf(CookieManager.getInstance().getCookie(".academy-portal.example")).contains("ACCESS_TOKEN="));
        // Logout keeps the user on the same home screen.
        assertEquals(home, driver.current());
    }

    @Test
    public void logoutRestartStartsOverLoggedOut() throws Exception {
        Activity home = driver.loginHome("teacher01", "teach1234!");
        AppDriver.bridge(home).logoutRestart();
        assertTrue(driver.runUntil(() -> driver.reached(AtvIntro.class) != null, 5000));
        // The old home is finishing and the app starts over through AtvIntro, ending on the web
        // home logged out.
        assertTrue(home.isFinishing());
        assertTrue(driver.runUntil(() -> driver.reached(AtvWebPlatform.class) != null, 20000));
        assertFalse(sp.getIsLogin(driver.app));
    }

    @Test
    public void callAndWakeUpRestartsLogBackIn() throws Exception {
        Activity home = driver.loginHome("teacher01", "teach1234!");
        String first = storedAccessToken();
        AppDriver.bridge(home).callRestart();
        assertTrue(driver.runUntil(() -> driver.reached(AtvIntro.class) != null, 5000));
        assertTrue(driver.runUntil(() -> driver.reached(AtvWebPlatform.class) != null, 20000));
        Activity again = driver.current();
        assertTrue(home.isFinishing());
        // callRestart logs in again on the way back, so the stored token is a new one.
        assertNotEquals(first, storedAccessToken());

        AppDriver.bridge(again).wakeUpRestart();
        assertTrue(driver.runUntil(() -> driver.reached(AtvIntro.class) != null, 5000));
        assertTrue(driver.runUntil(() -> driver.reached(AtvWebPlatform.class) != null, 20000));
        assertTrue(again.isFinishing());
        // wakeUpRestart also passes through AtvIntro and finishes the current home, and the user
        // is still logged in afterwards.
        assertTrue(sp.getIsLogin(driver.app));
    }
}
