package com.dranonia.tonglite.atv;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.dranonia.tonglite.AppDriver;
import com.dranonia.tonglite.R;
import com.dranonia.tonglite.common.Constants;
import com.dranonia.tonglite.platform.home.AtvWebPlatform;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void newUserReachesWebHome() throws Exception {
        AppDriver.startServer();
        AppDriver driver = new AppDriver();
        driver.launch();
        assertTrue(driver.runUntil(() -> driver.reached(AtvWebPlatform.class) != null, 20000));
        WebView web = driver.reached(AtvWebPlatform.class).findViewById(R.id.homeWebView);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith(Constants.HOME_URL));
    }
}
