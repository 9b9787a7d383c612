package com.dranonia.tonglite.atv.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.dranonia.tonglite.AppDriver;
import com.dranonia.tonglite.R;
import com.dranonia.tonglite.newversion.view.home.AtvHomeV2;
import com.dranonia.tonglite.platform.home.AtvWebPlatform;
import com.dranonia.tonglite.util.JSONUtil;
import com.dranonia.tonglite.util.SPUtil;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.gson.JsonArray;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.StandInServer;

/** The native login (reached from a native home's logout), and finding an ID or a temporary password from it. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LoginUserTest.PlayServices.class)
public class LoginUserTest {

    /** Google Play services as a device has them (Robolectric lists no such package); the login checks for them. */
    @Implements(GoogleApiAvailability.class)
    public static class PlayServices {
        @Implementation
        public int isGooglePlayServicesAvailable(Context context) {
            return ConnectionResult.SUCCESS;
        }
    }

    private final AppDriver driver = new AppDriver();

    @Before // a fresh server state for each test
    public void server() throws Exception {
        AppDriver.startServer();
    }

    /** The login screen as the app opens it: a signed-in member's native home told to log out (ACTION_LOGOUT) starts it. */
    static AtvLoginUser loginScreen(AppDriver driver) throws Exception {
        driver.loginHome("parent01", "parent1234!");
        driver.start(new Intent(driver.app, AtvHomeV2.class).setAction("ACTION_LOGOUT"));
        driver.runUntil(() -> driver.reached(AtvLoginUser.class) != null, 10000);
        return driver.reached(AtvLoginUser.class);
    }

    /** Logs in with an academy ID on the login screen; returns the screen the app shows next. */
    public static Activity nativeLogin(AppDriver driver, String id, String password) throws Exception {
        return login(driver, loginScreen(driver), id, password);
    }

    static Activity login(AppDriver driver, AtvLoginUser login, String id, String password) {
        type(login, R.id.txt_login_id, id);
        type(login, R.id.txt_login_pw, password);
        login.findViewById(R.id.btn_login).performClick();
        driver.runUntil(() -> login.isFinishing() || alert() != null, 20000);
        return driver.current();
    }

    static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    /** The app's alert on screen, if one shows. */
    public static Dialog alert() {
        Dialog d = AppDriver.dialog();
        return d != null && d.isShowing() && d.findViewById(R.id.txtAlertContent) != null ? d : null;
    }

    /** Waits for an alert and closes it with its OK button; returns its text. */
    public static String closeAlert(AppDriver driver) {
        assertTrue(driver.runUntil(() -> alert() != null, 10000));
        Dialog d = alert();
        String text = AppDriver.dialogText(d);
        d.findViewById(R.id.btnAlertOk).performClick();
        driver.runUntil(() -> true, 100);
        return text;
    }

    /** The code in the last text the server sent (what the member's phone shows). */
    public static String lastSms() {
        JsonArray sent = StandInServer.data().getAsJsonArray("smsSent");
        Matcher m = Pattern.compile("\\[(\\w+)]").matcher(sent.get(sent.size() - 1).getAsJsonObject().get("text").getAsString());
        assertTrue(m.find());
        return m.group(1);
    }

    @Test
    public void loginStoresUserAcademyAndMenusLogsTheDeviceAndGoesHome() throws Exception {
        Activity home = nativeLogin(driver, "lee_p01", "parent1234!");

        assertTrue(home instanceof AtvWebPlatform);
        SPUtil sp = SPUtil.getInstance();
        assertTrue(sp.getIsLogin(driver.app));
        assertEquals(5002, JSONUtil.getInteger(sp.getInternalUserInfo(driver.app), "u_appNumber"));
        assertEquals(101, JSONUtil.getInteger(sp.getInternalSchoolInfo(driver.app), "s_schoolID"));
        // the parent's menus: the academy's boards, not the staff's attendance
        String menus = sp.getTotalMenuList(driver.app).toString();
        assertTrue(menus, menus.contains("ML004") && !menus.contains("ML021"));
        assertEquals("5002", StandInServer.data().getAsJsonArray("loginLogs").get(0).getAsJsonObject().get("u_appNumber").getAsString());
        // push registered under the academy user
        assertEquals("T_5002", driver.app.getSharedPreferences("fingerpush", Context.MODE_PRIVATE).getString("identity", ""));
    }

    @Test
    public void refusedLoginShowsTheServersMessageAndStays() throws Exception {
        Activity screen = nativeLogin(driver, "lee_p01", "wrong-password");

        assertTrue(screen instanceof AtvLoginUser);
        assertEquals("아이디 또는 비밀번호가 일치하지 않습니다.", AppDriver.dialogText(alert()));
        assertFalse(SPUtil.getInstance().getIsLogin(driver.app));
    }

    @Test
    public void findIdThenATemporaryPasswordThatLogsIn() throws Exception {
        AtvLoginUser login = loginScreen(driver);
        AtvFindIdPwd findId = findScreen(login, R.id.txt_find_id);
        confirmWithTextedCode(findId);
        String result = ((android.widget.TextView) findId.findViewById(R.id.txt_find_result)).getText().toString();
        assertTrue(result, result.contains("lee_p01") && result.contains("2022년 01월 15일"));

        // "비밀번호 찾기" carries the ID, name and phone into the password form
        findId.findViewById(R.id.btn_find_pwd).performClick();
        driver.runUntil(() -> driver.current() != findId, 5000);
        AtvFindIdPwd findPwd = driver.reached(AtvFindIdPwd.class);
        assertEquals("lee_p01", ((EditText) findPwd.findViewById(R.id.edt_user_id)).getText().toString());
        confirmWithTextedCode(findPwd);
        driver.runUntil(() -> findPwd.findViewById(R.id.layout_result_wrap).isShown(), 10000);
        String temporary = lastSms();
        assertTrue(temporary.startsWith("t"));

        findPwd.findViewById(R.id.btn_go_login).performClick();
        assertTrue(login(driver, login, "lee_p01", temporary) instanceof AtvWebPlatform);
    }

    /** The find screen a login screen's link opens, with the parent's name and phone typed in. */
    private AtvFindIdPwd findScreen(AtvLoginUser login, int link) {
        login.findViewById(link).performClick();
        driver.runUntil(() -> driver.reached(AtvFindIdPwd.class) != null, 5000);
        AtvFindIdPwd find = driver.reached(AtvFindIdPwd.class);
        type(find, R.id.edt_user_name, "이부모");
        type(find, R.id.edt_user_phone, "01033334444");
        return find;
    }

    /** Asks for a code, types the one texted and confirms. */
    private void confirmWithTextedCode(AtvFindIdPwd find) {
        find.findViewById(R.id.btn_phone_send_sign_num).performClick();
        closeAlert(driver);
        type(find, R.id.edt_sign_num, lastSms());
        find.findViewById(R.id.btn_find_id_pwd).performClick();
    }

    @Test
    public void passwordSearchAsksForTheIdBeforeSendingACode() throws Exception {
        AtvFindIdPwd findPwd = findScreen(loginScreen(driver), R.id.txt_find_pwd);
        findPwd.findViewById(R.id.btn_phone_send_sign_num).performClick();

        assertEquals("아이디를 입력해 주세요.", closeAlert(driver));
        assertEquals(0, StandInServer.data().getAsJsonArray("smsSent").size());
        assertNotNull(driver.reached(AtvFindIdPwd.class));
    }
}
