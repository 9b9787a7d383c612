package com.dranonia.tonglite.atv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.webkit.WebView;

import com.airbnb.lottie.LottieAnimationView;
import com.dranonia.tonglite.AppDriver;
import com.dranonia.tonglite.R;
import com.dranonia.tonglite.common.Constants;
import com.dranonia.tonglite.platform.home.AtvWebPlatform;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

/** The start: launcher → version check → web home, and the version gate's branches. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * JUnit builds a new test instance for each test method, so each test gets its own driver and
     * no launched screens carry over.
     */
    private final AppDriver driver = new AppDriver();

    @Before // a fresh server state for each test
    public void server() throws Exception {
        // Tests that change the version answer or stop the server do so after this call and before
        // launch(), so the intro's version request sees the changed state.
        AppDriver.startServer();
    }

    @Test
    public void newUserReachesWebHome() {
        // The launched screen must be the intro with its Lottie progress animation.
        AtvIntro intro = (AtvIntro) driver.launch();
        assertTrue(intro.findViewById(R.id.intro_progressbar) instanceof LottieAnimationView);

        // runUntil's boolean result is asserted, so the test fails if the web home never shows
        // within the limit.
        assertTrue(driver.runUntil(() -> driver.reached(AtvWebPlatform.class) != null, 20000));
        WebView web = driver.current().findViewById(R.id.homeWebView);
        String url = shadowOf(web).getLastLoadedUrl();
        // Only two things are pinned: a query string starts right after HOME_URL, and it carries
        // osType=A. The other parameters and their order are not checked.
        assertTrue(url, url.startsWith(Constants.HOME_URL + "?") && url.contains("osType=A"));
        // Once the web home is reached, the intro must already be finishing.
        assertTrue(intro.isFinishing());
    }

    @Test
    public void newerOptionalVersionAsksThenCancelGoesHome() {
        // The installed version is 2.0.24, so 2.0.25 differs only in the last part. false marks
        // the update as optional.
        StandInServer.setAppVersion("2.0.25", false);
        driver.launch();
        assertTrue(driver.runUntil(() -> AppDriver.dialog() != null && AppDriver.dialog().isShowing(), 20000));
        Dialog d = AppDriver.dialog();
        assertTrue(AppDriver.dialogText(d).contains("업데이트"));

        d.findViewById(R.id.btnAlertCancel).performClick();
        assertTrue(driver.runUntil(() -> driver.reached(AtvWebPlatform.class) != null, 20000));
        // Cancel continues to the web home, and an empty outside list shows no store intent went
        // out.
        assertTrue(driver.outside.isEmpty());
    }

    @Test // versions compare part by part: 2.1.0 is newer than the installed 2.0.24
    public void aNewerVersionWithShorterPartsAsks() {
        // 2.1.0 beats 2.0.24 at the second part (1 > 0). The comparison must decide there, not
        // compare the third parts (0 < 24) or the whole strings.
        StandInServer.setAppVersion("2.1.0", false);
        driver.launch();
        assertTrue(driver.runUntil(() -> AppDriver.dialog() != null && AppDriver.dialog().isShowing(), 20000));
        assertTrue(AppDriver.dialogText(AppDriver.dialog()).contains("업데이트"));
    }

    @Test
    public void mustUpdateLeavesOnlyTheStore() {
        // true makes the update required, so the prompt hides its cancel button and the user
        // cannot skip it.
        StandInServer.setAppVersion("2.0.30", true);
        AtvIntro intro = (AtvIntro) driver.launch();
        assertTrue(driver.runUntil(() -> AppDriver.dialog() != null && AppDriver.dialog().isShowing(), 20000));
        Dialog d = AppDriver.dialog();
        assertEquals(android.view.View.GONE, d.findViewById(R.id.btnAlertCancel).getVisibility());

        d.findViewById(R.id.btnAlertOk).performClick();
        // The result is not asserted here; the get(0) below fails if nothing arrived.
        driver.runUntil(() -> !driver.outside.isEmpty(), 5000);
        assertEquals("market://details?id=com.dranonia.tonglite", driver.outside.get(0).getDataString());
        assertTrue(intro.isFinishing());
        // On this branch the web home is never opened.
        assertNull(driver.reached(AtvWebPlatform.class));
    }

    @Test
    public void failedVersionCallSaysSoAndCloses() {
        // With the server stopped, the intro's version request fails.
        StandInServer.stop();
        AtvIntro intro = (AtvIntro) driver.launch();
        assertTrue(driver.runUntil(() -> AppDriver.dialog() != null && AppDriver.dialog().isShowing(), 20000));
        Dialog d = AppDriver.dialog();
        assertTrue(AppDriver.dialogText(d).contains("버전 체크에 실패"));

        d.findViewById(R.id.btnAlertOk).performClick();
        // OK on the failure dialog closes the intro, and no web home follows.
        driver.runUntil(intro::isFinishing, 5000);
        assertTrue(intro.isFinishing());
        assertNull(driver.reached(AtvWebPlatform.class));
    }
}
