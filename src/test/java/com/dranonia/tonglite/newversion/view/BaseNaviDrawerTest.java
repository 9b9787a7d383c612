/*
 * Tests the drawers of the native home. `home(driver)` logs in a parent, starts AtvHomeV2 and
 * waits until the menu list has rows; AtvDebugViewTest uses it too. Drawer opening and menu taps
 * come from MyAlrimListTest's helpers. `tap` here clicks a view and returns the Intent the app
 * asked for, so no target screen is actually started. The tests cover right-drawer routing by menu
 * label, the left drawer's user and notice fields with their buttons, and the dialog shown instead
 * of a screen when no academy is stored.
 */
package com.dranonia.tonglite.newversion.view;

import static com.dranonia.tonglite.atv.MyAlrimListTest.openDrawer;
import static com.dranonia.tonglite.atv.MyAlrimListTest.tapMenu;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dranonia.tonglite.AppDriver;
import com.dranonia.tonglite.R;
import com.dranonia.tonglite.atv.community.AtvList;
import com.dranonia.tonglite.atv.config.AtvConfigSetting;
import com.dranonia.tonglite.atv.user.AtvProfile;
import com.dranonia.tonglite.atv.web.AtvWebCommon;
import com.dranonia.tonglite.newversion.view.home.AtvHomeV2;
import com.dranonia.tonglite.platform.home.AtvWebPlatform;
import com.dranonia.tonglite.util.SPUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The native home's drawers (BaseNaviActivity): the all-menu on the right, profile and notice on the left. */
@RunWith(RobolectricTestRunner.class)
public class BaseNaviDrawerTest {

    private final AppDriver driver = new AppDriver();

    @Before // a fresh server state for each test
    public void server() throws Exception {
        AppDriver.startServer();
    }

    /** The parent's native home once its menu call has filled the drawers. */
    public static Activity home(AppDriver driver) throws Exception {
        driver.loginHome("parent01", "parent1234!");
        // The native home is started explicitly after login, since login ends on the web home.
        Activity home = driver.start(new Intent(driver.app, AtvHomeV2.class));
        RecyclerView menu = home.findViewById(R.id.rnb_menu_recyclerview);
        // The menu list fills only after its server call returns, so the wait ensures the drawers
        // have content.
        assertTrue(driver.runUntil(() -> menu.getChildCount() > 0, 10000));
        return home;
    }

    /** Taps a view and returns the screen the app asked for, without opening it. */
    private Intent tap(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // Returns null when the tap starts nothing, which the no-academy test relies on.
        return shadowOf(driver.app).getNextStartedActivity();
    }

    @Test
    public void rightDrawerListsTheAcademysMenusAndRoutesEach() throws Exception {
        Activity home = home(driver);
        openDrawer(driver, home, R.id.btn_top_right_img, Gravity.END);

        Intent notices = tapMenu(driver, home, "알림장");
        assertEquals(AtvList.class.getName(), notices.getComponent().getClassName());
        // The notice menu opens the community list with type 4.
        assertEquals(4, notices.getIntExtra("BUNDLE_KEY_TYPE", 0));
        Intent page = tapMenu(driver, home, "공지사항");
        assertEquals(AtvWebCommon.class.getName(), page.getComponent().getClassName());
        // Web menus pass a path relative to the server, not a full URL.
        assertEquals("/web/notice/list.asp", page.getStringExtra("BUNDLE_KEY_URL"));
        assertEquals(AtvWebPlatform.class.getName(), tapMenu(driver, home, "HOME").getComponent().getClassName());
    }

    @Test
    public void leftDrawerShowsTheUserAndTheNoticeAndOpensProfileNoticeSettingsAndKeypad() throws Exception {
        Activity home = home(driver);
        openDrawer(driver, home, R.id.btn_top_left, Gravity.START);

        assertEquals("이부모", ((TextView) home.findViewById(R.id.txtNameLM)).getText().toString());
        assertEquals("lee_p01", ((TextView) home.findViewById(R.id.txtIdLM)).getText().toString());
        assertEquals("5월 휴원 안내", ((TextView) home.findViewById(R.id.txt_notiy_title)).getText().toString());
        // The new icon is shown for this notice.
        assertEquals(View.VISIBLE, home.findViewById(R.id.img_notiy_new_icon).getVisibility());

        Intent notice = tap(home, R.id.btn_notiy_detail);
        assertEquals(AtvWebCommon.class.getName(), notice.getComponent().getClassName());
        assertEquals("/web/notice/view.asp?idx=11", notice.getStringExtra("BUNDLE_KEY_URL"));
        assertEquals(AtvConfigSetting.class.getName(), tap(home, R.id.btn_setting).getComponent().getClassName());
        // The keypad opens by a data URI; its path ends with the parent's parameters: app number
        // 5002, user type 30, school 101, app type LT.
        String keypad = tap(home, R.id.btn_keypad).getDataString();
        assertTrue(keypad, keypad.endsWith("/web/keypad/mkeypad.asp?s_schoolid&u_appNumber=5002&cd_userTypeID=30&s_schoolID=101&cd_prodAppTypeID=LT"));
        assertEquals(AtvProfile.class.getName(), tap(home, R.id.imgFaceLM).getComponent().getClassName());
    }

    @Test
    public void withoutAnAcademyTheMessengerEntryAsksToAddOne() throws Exception {
        // the web home switches to an academy the user is no longer in: no academy is stored
        AppDriver.bridge(driver.loginHome("parent01", "parent1234!")).changeSchool("999", "5002");
        // Waits until the stored school info no longer has a school id, so the home built next
        // sees no academy.
        assertTrue(driver.runUntil(() -> !SPUtil.getInstance().getInternalSchoolInfo(driver.app).has("s_schoolID"), 5000));
        Activity home = driver.start(new Intent(driver.app, AtvHomeV2.class));
        openDrawer(driver, home, R.id.btn_top_left, Gravity.START);

        // Nothing is started; a dialog is shown instead, and its text names the add-academy menu
        // in quotes.
        assertNull(tap(home, R.id.btn_kakao_qna));
        assertTrue(AppDriver.dialogText(AppDriver.dialog()).contains("'내학원 추가'"));
    }
}
