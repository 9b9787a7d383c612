package com.dranonia.tonglite.atv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.dranonia.tonglite.AppDriver;
import com.dranonia.tonglite.R;
import com.dranonia.tonglite.atv.web.AndroidBridge;
import com.dranonia.tonglite.common.Constants;
import com.dranonia.tonglite.platform.home.AtvWebPlatform;
import com.dranonia.tonglite.util.JSONUtil;
import com.dranonia.tonglite.util.SPUtil;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

/** The terms re-agreement: a native screen's check (checkReAgreePrivacy) opens the page until the user agreed. */
@RunWith(RobolectricTestRunner.class)
public class ReAgreeHomeTest {

    private final AppDriver driver = new AppDriver();

    @Before // a fresh server state for each test
    public void server() throws Exception {
        AppDriver.startServer();
    }

    @Test
    public void aUserAskedToAgreeAgainGetsTheTermsPageUntilAgreeing() throws Exception {
        // the server asks the parent to agree to the terms again
        JsonObject parent = StandInServer.data().getAsJsonArray("users").get(1).getAsJsonObject();
        // Set before logging in, so the login sees the flag.
        parent.addProperty("u_isReAgree", 1);
        driver.loginHome("parent01", "parent1234!");
        driver.start(new Intent(driver.app, AtvMyAlrimList.class));
        assertTrue(driver.runUntil(() -> driver.reached(AtvReAgreeHome.class) != null, 5000));
        AtvReAgreeHome terms = driver.reached(AtvReAgreeHome.class);

        WebView page = terms.findViewById(R.id.reAgreeWebView);
        String url = shadowOf(page).getLastLoadedUrl();
        // Only the address's start and fixed tail of query values are compared; the app version
        // between them is left unchecked.
        assertTrue(url, url.startsWith(Constants.SERVER_URL + "/member/agreement_info.html?u_appVersion=")
                && url.endsWith("&u_appNumber=5002&cd_userTypeID=30&s_schoolID=101&cd_prodAppTypeID=LT"));
        terms.onBackPressed();
        // Back is swallowed: the terms screen stays until the user agrees.
        assertFalse(terms.isFinishing());

        // the page records the agreement, then restarts the app through its bridge
        parent.remove("u_isReAgree");
        // As with login, more than one new screen is required so the existing web home cannot
        // satisfy the wait.
        int before = driver.screens.size();
        ((AndroidBridge) shadowOf(page).getJavascriptInterface("callNativeMethod")).callRestart();
        assertTrue(driver.runUntil(() -> driver.screens.size() > before + 1 && driver.reached(AtvWebPlatform.class) != null, 20000));
        assertTrue(terms.isFinishing());
        // The user info stored after the restart has no re-agree flag; an absent key reads as 0.
        assertEquals(0, JSONUtil.getInteger(SPUtil.getInstance().getInternalUserInfo(driver.app), "u_isReAgree", 0));

        driver.start(new Intent(driver.app, AtvMyAlrimList.class));
        shadowOf(Looper.getMainLooper()).idle();
        // With the flag gone, starting the notifications screen again asks for no other screen.
        assertNull(shadowOf(driver.app).getNextStartedActivity());
    }
}
