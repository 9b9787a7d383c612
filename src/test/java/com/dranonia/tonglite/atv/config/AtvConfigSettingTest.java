package com.dranonia.tonglite.atv.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.appcompat.widget.SwitchCompat;
import androidx.test.platform.app.InstrumentationRegistry;

import com.dranonia.tonglite.AppDriver;
import com.dranonia.tonglite.R;
import com.dranonia.tonglite.atv.web.AtvWebCommon;
import com.dranonia.tonglite.platform.home.AtvWebPlatform;
import com.dranonia.tonglite.util.SPUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.StandInServer;

/** Settings (the drawer's 설정 button): push on/off, terms, logout and withdrawal, each against the academy server. */
@RunWith(RobolectricTestRunner.class)
public class AtvConfigSettingTest {

    /**
     * JUnit makes a new test instance for each test method, so every test gets its own driver.
     */
    private final AppDriver driver = new AppDriver();
    private final SPUtil sp = SPUtil.getInstance();

    @Before // a fresh server state for each test
    public void server() throws Exception {
        AppDriver.startServer();
    }

    /** teacher01 logged in at the web home, then the settings as the drawer's button opens them (AtvBase.goConfigSetting). */
    private AtvConfigSetting settings() throws Exception {
        Activity home = driver.loginHome("teacher01", "teach1234!");
        return (AtvConfigSetting) driver.start(new Intent(home, AtvConfigSetting.class));
    }

    /**
     * Linear search of the server's users array by u_appNumber, returning null when none matches.
     * pushSwitchOffUpdatesTheAcademyUserConfig keeps an object taken from its result and polls it
     * without looking it up again.
     */
    private static JsonObject user(int appNumber) {
        for (JsonElement u : StandInServer.data().getAsJsonArray("users"))
            if (u.getAsJsonObject().get("u_appNumber").getAsInt() == appNumber) return u.getAsJsonObject();
        return null;
    }

    /** The withdrawal: its confirmation, then its prompt answered with the given word. */
    private AtvConfigSetting withdrawTyping(String word) throws Exception {
        AtvConfigSetting settings = settings();
        // Two dialogs come one after the other: a confirmation, then a prompt with a text field.
        // dialog() is called again after the first OK, so the prompt is used and not the
        // confirmation.
        settings.findViewById(R.id.btn_service_out).performClick();
        AppDriver.dialog().findViewById(R.id.btnAlertOk).performClick();
        Dialog prompt = AppDriver.dialog();
        ((EditText) prompt.findViewById(R.id.confirmTxt)).setText(word);
        prompt.findViewById(R.id.btnAlertOk).performClick();
        return settings;
    }

    /** After logout or withdrawal: the web home, with the local session ended. */
    private void sessionEndsAtHome(Activity settings) {
        // The wait holds only when the settings are no longer current and a web platform home has
        // been reached. The login flag, token and user info are then checked one by one, because
        // each has its own getter.
        assertTrue(driver.runUntil(() -> driver.current() != settings && driver.reached(AtvWebPlatform.class) != null, 10000));
        assertFalse(sp.getIsLogin(driver.app));
        assertNull(sp.getLoginTokenInfo(driver.app));
        assertNull(sp.getInternalUserInfo(driver.app));
    }

    @Test
    public void pushSwitchOffUpdatesTheAcademyUserConfig() throws Exception {
        AtvConfigSetting settings = settings();
        SwitchCompat push = settings.findViewById(R.id.switch_push_onoff);
        // The switch starts on, so setChecked(false) is a real change and fires the switch's
        // listener.
        assertTrue(push.isChecked());

        push.setChecked(false);
        // User 5001 is teacher01, as the logout test's logOuts entry shows. The second school's
        // cd_notiTypeID is expected to drop to 0 once push is switched off.
        JsonObject school = user(5001).getAsJsonArray("schools").get(1).getAsJsonObject();
        assertTrue(driver.runUntil(() -> school.get("cd_notiTypeID").getAsInt() == 0, 10000));
        assertTrue(driver.runUntil(() -> !sp.getConfigPushSetting(driver.app), 2000));
        assertEquals("푸시알림 해제", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void termsAndPrivacyOpenInTheWebScreen() throws Exception {
        AtvConfigSetting settings = settings();
        settings.findViewById(R.id.btn_agree_service).performClick();
        // getNextStartedActivity takes intents off Robolectric's queue, so reading one right after
        // each click pairs terms with the first button and privacy with the second.
        Intent terms = shadowOf(driver.app).getNextStartedActivity();
        settings.findViewById(R.id.btn_privacy).performClick();
        Intent privacy = shadowOf(driver.app).getNextStartedActivity();
        assertEquals(AtvWebCommon.class.getName(), terms.getComponent().getClassName());
        assertEquals("이용약관", terms.getStringExtra("BUNDLE_KEY_TITLE"));
        assertEquals("/member/agreement.html", terms.getStringExtra("BUNDLE_KEY_URL"));
        assertEquals("/member/individual.html", privacy.getStringExtra("BUNDLE_KEY_URL"));
    }

    @Test
    public void logoutTellsTheServerAndTheHomeEndsTheSession() throws Exception {
        AtvConfigSetting settings = settings();
        settings.findViewById(R.id.btn_logout).performClick();
        assertEquals("로그아웃 하시겠습니까?", AppDriver.dialogText(AppDriver.dialog()));
        AppDriver.dialog().findViewById(R.id.btnAlertOk).performClick();

        sessionEndsAtHome(settings);
        // The fresh server state from the @Before method makes this logout the first logOuts
        // entry.
        assertEquals(5001, StandInServer.data().getAsJsonArray("logOuts").get(0).getAsJsonObject().get("u_appNumber").getAsInt());
    }

    /** A member who logs in on the home the logout opened stays logged in when Android creates that home anew (a rotation). */
    @Test
    public void aLoginOnTheHomeTheLogoutOpenedOutlivesTheHomesRecreation() throws Exception {
        AtvConfigSetting settings = settings();
        settings.findViewById(R.id.btn_logout).performClick();
        AppDriver.dialog().findViewById(R.id.btnAlertOk).performClick();
        sessionEndsAtHome(settings);
        // The home reached after the logout; the login intent below is delivered to this same
        // instance.
        Activity home = driver.current();

        // webLogin gets two tokens from the server, and they are passed in that order to the
        // bridge's loginProc.
        String[] tokens = AppDriver.webLogin("teacher01", "teach1234!");
        AppDriver.bridge(home).loginProc(tokens[0], tokens[1], "");
        // CLEAR_TOP | SINGLE_TOP: the home on top gets the login's intent
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(home, driver.nextIntent());
        // The session is in place before recreation, so the checks after recreate() test only that
        // the recreation does not end it.
        assertTrue(sp.getIsLogin(driver.app));
        home.recreate();
        // Idling the main looper lets the recreated home finish its lifecycle callbacks before the
        // checks run.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(sp.getIsLogin(driver.app));
        assertNotNull(sp.getLoginTokenInfo(driver.app));
    }

    @Test
    public void withdrawalConfirmedByTheWordWithdrawsAndTheHomeEndsTheSession() throws Exception {
        // The next test types 탈퇴할래요, which starts with this word and is still refused, so a
        // matching prefix is not enough.
        AtvConfigSetting settings = withdrawTyping("탈퇴");

        sessionEndsAtHome(settings);
        assertTrue(user(5001).has("withdrawn"));
    }

    @Test
    public void withdrawalWithAnotherWordSendsNothing() throws Exception {
        AtvConfigSetting settings = withdrawTyping("탈퇴할래요");
        // Idling runs the click's work on the main looper, so the toast exists before it is read.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("탈퇴 문구를 정확히 입력 바랍니다.", ShadowToast.getTextOfLatestToast());
        // A condition that is never true turns runUntil into a plain 500 ms run of the app. Any
        // request would have time to reach the server before the check that none did; the false
        // result is ignored.
        driver.runUntil(() -> false, 500);
        assertFalse(user(5001).has("withdrawn"));
        assertEquals(settings, driver.current());
        assertTrue(sp.getIsLogin(driver.app));
    }
}
