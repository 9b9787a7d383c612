package com.dranonia.tonglite.platform.niceauth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.dranonia.tonglite.AppDriver;
import com.dranonia.tonglite.R;
import com.dranonia.tonglite.atv.web.AndroidBridge;
import com.dranonia.tonglite.util.JSONUtil;
import com.dranonia.tonglite.util.SPUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

/** The identity check: the vendor's pages are not rebuilt; the test does their part. */
@RunWith(RobolectricTestRunner.class)
public class AtvWebViewNiceAuthPopupTest {

    @Test
    public void identityCheckPagesGetTheTokensAndTheResultPageClosesThePopup() throws Exception {
        String server = AppDriver.startServer();
        AppDriver driver = new AppDriver();
        Activity home = driver.loginHome("student01", "student1234!");
        AppDriver.bridge(home).showNiceAuthPopup("", "{\"opURL\":\"https://auth.example.com/check\",\"qaURL\":\"https://qa.auth.example.com/check\"}");
        assertTrue(driver.runUntil(() -> driver.reached(AtvWebViewNiceAuthPopup.class) != null, 10000));
        AtvWebViewNiceAuthPopup popup = driver.reached(AtvWebViewNiceAuthPopup.class);
        assertEquals("본인인증", ((TextView) popup.findViewById(R.id.nice_auth_title)).getText().toString());
        WebView web = popup.findViewById(R.id.niece_auth_webView);
        ShadowWebView page = shadowOf(web);
        assertEquals("https://auth.example.com/check?osType=A&osVersion=35&appVersion=2.0.24&loginAppTypeID=TONG", page.getLastLoadedUrl());

        // the vendor's own pages load without the member's tokens
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(web, "https://auth.example.com/step2"));
        assertNull(page.getLastAdditionalHttpHeaders().get("accessToken"));

        // the vendor's page returns to the platform's result page, which is loaded with the member's tokens
        assertTrue(page.getWebViewClient().shouldOverrideUrlLoading(web, server + "/nice/result?enc=AbC"));
        assertTrue(page.getLastLoadedUrl().startsWith(server + "/nice/result?enc=AbC&osType=A"));
        assertEquals(JSONUtil.getString(SPUtil.getInstance().getLoginTokenInfo(driver.app), "accessToken"),
                page.getLastAdditionalHttpHeaders().get("accessToken"));

        // the result page hands the outcome to the bridge, which closes the popup over the home
        ((AndroidBridge) page.getJavascriptInterface("callNativeMethod")).closeWebView();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(popup.isFinishing());
        assertEquals(home, driver.current());
    }
}
