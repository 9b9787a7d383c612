package com.dranonia.tonglite.atv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dranonia.tonglite.AppDriver;
import com.dranonia.tonglite.platform.home.AtvWebPlatform;
import com.dranonia.tonglite.util.JSONUtil;
import com.dranonia.tonglite.util.SPUtil;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.StandInServer;

/** Login through the web page's bridge, and auto-login on the next start. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private final AppDriver driver = new AppDriver();
    private final SPUtil sp = SPUtil.getInstance();

    @Before // a fresh server state for each test
    public void server() throws Exception {
        AppDriver.startServer();
    }

    @Test
    public void storedLoginAutoLogsInOnTheNextStart() throws Exception {
        driver.loginHome("teacher01", "teach1234!");
        String firstAccess = JSONUtil.getString(sp.getLoginTokenInfo(driver.app), "accessToken");
        // With the stored user info dropped, the kim_t01 asserted later must come from the new
        // start, not from this login.
        sp.removeInternalUserInfo(driver.app);

        // The old web home is still unfinished, so the wait also needs more than one new screen to
        // avoid passing at once.
        int before = driver.screens.size();
        driver.launch();
        assertTrue(driver.runUntil(() -> driver.screens.size() > before + 1 && driver.reached(AtvWebPlatform.class) != null, 20000));

        assertTrue(sp.getIsLogin(driver.app));
        assertEquals("kim_t01", JSONUtil.getString(sp.getInternalUserInfo(driver.app), "u_userID"));
        // the token's default academy, not the first of the list
        assertEquals(102, JSONUtil.getInteger(sp.getInternalSchoolInfo(driver.app), "s_schoolID"));
        // The access token changed, so the start got a new one rather than reusing the stored one.
        assertNotEquals(firstAccess, JSONUtil.getString(sp.getLoginTokenInfo(driver.app), "accessToken"));
    }

    @Test
    public void expiredAccessTokenIsRegenerated() throws Exception {
        // A negative access lifetime makes login hand out an access token that expired a minute
        // ago, with a fourteen-day refresh token.
        StandInServer.setTokenLifetimes(-60, 14 * 24 * 3600);
        String[] expired = AppDriver.webLogin("parent01", "parent1234!");
        // Normal lifetimes are set back before the app runs, so the token it gets in exchange is
        // valid.
        StandInServer.setTokenLifetimes(30 * 60, 14 * 24 * 3600);

        driver.loginHome(expired);
        JSONObject stored = sp.getLoginTokenInfo(driver.app);
        assertNotEquals(expired[0], JSONUtil.getString(stored, "accessToken"));
        assertEquals("lee_p01", JSONUtil.getString(sp.getInternalUserInfo(driver.app), "u_userID"));
    }

    @Test
    public void memberWithoutLiteAcademyGoesHomeWithoutAcademyUser() throws Exception {
        driver.loginHome("nolite01", "nolite1234!");
        assertTrue(sp.getIsLogin(driver.app));
        // Logged in, yet no academy user info is stored.
        assertNull(sp.getInternalUserInfo(driver.app));
    }
}
