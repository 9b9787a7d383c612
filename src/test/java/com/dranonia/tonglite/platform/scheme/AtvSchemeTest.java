/*
 * Feeds links into the app the way Android delivers them and checks which home screen ends up
 * showing and which URL its web view loaded. Before each test, a parent account logs in against
 * the local test server, and the driver field keeps the screens it has started. Each test builds
 * an intent and passes it to follow, which starts the intent, waits for a home to be reached,
 * checks that the AtvScheme screen finished itself and returns the current screen. The page helper
 * then reads the home web view's last loaded URL, which the tests match by prefix.
 */
package com.dranonia.tonglite.platform.scheme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.dranonia.tonglite.AppDriver;
import com.dranonia.tonglite.R;
import com.dranonia.tonglite.atv.AtvIntro;
import com.dranonia.tonglite.common.Constants;
import com.dranonia.tonglite.platform.home.AtvWebPlatform;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

/** The app's links, as Android delivers them to AtvScheme through the manifest's intent filters. */
@RunWith(RobolectricTestRunner.class)
public class AtvSchemeTest {

    private final AppDriver driver = new AppDriver();

    @Before
    public void login() throws Exception {
        AppDriver.startServer();
        driver.loginHome("parent01", "parent1234!");
    }

    /** Android opens the link; returns the home the app then shows. */
    private Activity follow(Intent link) {
        Activity before = driver.current();
        Activity scheme = driver.start(link);
        assertTrue(scheme instanceof AtvScheme);
        // The wait ends only when the current screen differs from the one before the link and an
        // AtvWebPlatform has been reached; the 20-second limit turns a redirect that never arrives
        // into a failed assertion rather than a hung test.
        assertTrue(driver.runUntil(() -> driver.current() != before && driver.reached(AtvWebPlatform.class) != null, 20000));
        assertTrue(scheme.isFinishing());
        return driver.current();
    }

    private static Intent view(String uri) {
        return new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
    }

    private static String page(Activity home) {
        return shadowOf((WebView) home.findViewById(R.id.homeWebView)).getLastLoadedUrl();
    }

    @Test
    public void deepLinkOpensTheRunningHomeOnTheLinkedPage() {
        Activity home = follow(view("dranonia://com.dranonia.tonglite/event?eventId=5&accessType=event"));
        // straight to the home that runs, not through the intro
        assertTrue(driver.screens.get(driver.screens.size() - 2) instanceof AtvScheme);
        assertEquals("MOVE_TYPE_APP_LINK", home.getIntent().getStringExtra("EXTRA_MAIN_MOVE_TYPE"));
        // The link's query parameters, eventId=5 and accessType=event, are carried onto the home
        // URL ahead of the app's own osType parameter.
        assertTrue(page(home), page(home).startsWith(Constants.HOME_URL + "?eventId=5&accessType=event&osType=A"));
    }

    @Test
    public void dynamicLinkWithTheAppClosedGoesThroughTheIntro() {
        // Finishing every screen started so far leaves no running home, so the link must take the
        // path that starts the app from scratch.
        for (Activity a : driver.screens) a.finish();
        driver.runUntil(() -> true, 1000); // the device's task list no longer shows the app
        String link = "https://app.example.com/notice?noticeId=12";
        // Screens are appended in start order, so index before holds the AtvScheme this link
        // starts and before + 1 holds the next screen it opened, which must be the intro.
        int before = driver.screens.size();
        // The web link is URL-encoded into the link parameter; only its own query, noticeId=12,
        // reaches the home URL.
        Activity home = follow(view("dranonia://com.dranonia.tonglite/?link=" + URLEncoder.encode(link, StandardCharsets.UTF_8)));
        assertTrue(driver.screens.get(before + 1) instanceof AtvIntro);
        assertTrue(page(home), page(home).startsWith(Constants.HOME_URL + "?noticeId=12&osType=A"));
    }

    @Test
    public void linkWithoutParametersAndTheInstallLinkOpenThePlainHome() {
        Activity plain = follow(view("dranonia://com.dranonia.tonglite"));
        assertTrue(page(plain), page(plain).startsWith(Constants.HOME_URL + "?osType=A"));

        // The install link's campaign parameter is dropped, so the home opens with nothing before
        // osType, the same as the link without parameters.
        String install = "https://app.example.com/appInstall?campaign=spring";
        Activity installed = follow(view("dranonia://com.dranonia.tonglite/?link=" + URLEncoder.encode(install, StandardCharsets.UTF_8)));
        assertTrue(page(installed), page(installed).startsWith(Constants.HOME_URL + "?osType=A"));
    }

    @Test
    public void notifyActionOpensTheHomeOnTheNotices() {
        // The intent carries only an action and no data URI, yet it still reaches AtvScheme and
        // lands on the notices.
        Activity home = follow(new Intent("ACTION_NOTIFY"));
        assertEquals("MOVE_TYPE_PUSH", home.getIntent().getStringExtra("EXTRA_MAIN_MOVE_TYPE"));
        assertTrue(page(home), page(home).startsWith(Constants.HOME_URL + "?accessType=notice"));
    }
}
