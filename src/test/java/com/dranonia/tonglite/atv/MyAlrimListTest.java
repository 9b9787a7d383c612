package com.dranonia.tonglite.atv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.dranonia.tonglite.AppDriver;
import com.dranonia.tonglite.R;
import com.dranonia.tonglite.atv.community.AtvDetail;
import com.dranonia.tonglite.atv.community.AtvList;
import com.dranonia.tonglite.atv.manage.AtvManageAttend;
import com.dranonia.tonglite.atv.user.LoginUserTest;
import com.dranonia.tonglite.atv.web.AtvWebCommon;
import com.dranonia.tonglite.platform.home.AtvWebPlatform;
import com.google.gson.JsonElement;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import server.StandInServer;

/** My notifications (AtvMyAlrimList, reached as Android reaches it: nothing in the app names it) and its all-menu drawer. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LoginUserTest.PlayServices.class)
public class MyAlrimListTest {

    private final AppDriver driver = new AppDriver();

    @Before // a fresh server state for each test
    public void server() throws Exception {
        AppDriver.startServer();
    }

    /** The notifications screen, once its list has loaded. */
    private RecyclerView notifications() {
        AtvMyAlrimList screen = (AtvMyAlrimList) driver.start(new Intent(driver.app, AtvMyAlrimList.class));
        RecyclerView list = screen.findViewById(R.id.recyclerview_notiy);
        assertTrue(driver.runUntil(() -> list.isShown() && list.getChildCount() > 0, 10000));
        return list;
    }

    /** A row of the list, scrolled into view. */
    private View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        assertTrue(driver.runUntil(() -> list.findViewHolderForAdapterPosition(position) != null, 5000));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps a row and returns the screen the app asked for, without opening it (null when none). */
    private Intent tapRow(RecyclerView list, int position) {
        row(list, position).findViewById(R.id.row_layout).performClick();
        return shadowOf(driver.app).getNextStartedActivity();
    }

    /**
     * Taps the all-menu entry with this name in a screen's drawer and returns the screen the app asked for, without
     * opening it (the entries lead to other areas' screens).
     */
    public static Intent tapMenu(AppDriver driver, Activity screen, String name) {
        RecyclerView menu = screen.findViewById(R.id.rnb_menu_recyclerview);
        for (int i = 0; i < menu.getChildCount(); i++) {
            for (int id : new int[]{R.id.txt_single_row, R.id.txt_dual_row_left, R.id.txt_dual_row_right}) {
                View v = menu.getChildAt(i).findViewById(id);
                if (!((TextView) v).getText().toString().equals(name)) continue;
                while (!v.hasOnClickListeners()) v = (View) v.getParent();
                v.performClick();
                shadowOf(Looper.getMainLooper()).idle();
                return shadowOf(driver.app).getNextStartedActivity();
            }
        }
        throw new AssertionError("no menu entry " + name);
    }

    /** Taps a drawer's toolbar button and lets the drawer slide open (it moves as frames are drawn; Robolectric draws none). */
    public static void openDrawer(AppDriver driver, Activity screen, int button, int gravity) {
        screen.findViewById(button).performClick();
        DrawerLayout drawer = screen.findViewById(R.id.drawer_layout);
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        assertTrue(driver.runUntil(() -> {
            screen.getWindow().getDecorView().draw(canvas);
            return drawer.isDrawerOpen(gravity);
        }, 5000));
    }

    @Test
    public void tappingANotificationMarksItReadAndOpensItsPost() throws Exception {
        driver.loginHome("parent01", "parent1234!");
        RecyclerView list = notifications();

        assertEquals(4, list.getAdapter().getItemCount());
        // newest first: the notice of an_notiID 4
        assertEquals("알림장", ((TextView) row(list, 0).findViewById(R.id.txt_notiy_type)).getText().toString());
        Intent detail = tapRow(list, 0);

        assertEquals(AtvDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals(4, detail.getIntExtra("BUNDLE_KEY_TYPE", 0));
        assertTrue(detail.getStringExtra("BUNDLE_KEY_JSON").contains("\"cmt_communityID\":9001"));
        assertTrue(driver.runUntil(() -> row(list, 0).findViewById(R.id.txt_notiy_content).isSelected()
                && notification(4).getAsJsonObject().get("an_isRead").getAsInt() == 1, 5000));
    }

    private JsonElement notification(int id) {
        for (JsonElement n : StandInServer.data().getAsJsonArray("appNotifies"))
            if (n.getAsJsonObject().get("an_notiID").getAsInt() == id) return n;
        return null;
    }

    @Test
    public void commentsOpenTheirPostsTypeDeletedPostsAlertAndAttendanceOpensNothing() throws Exception {
        driver.loginHome("parent01", "parent1234!");
        RecyclerView list = notifications();

        // a comment opens the post it was written on, by that post's type (1, album)
        Intent album = tapRow(list, 1);
        assertEquals(1, album.getIntExtra("BUNDLE_KEY_TYPE", 0));
        assertEquals("앨범", album.getStringExtra("BUNDLE_KEY_TITLE"));

        assertNull(tapRow(list, 2));
        assertEquals("삭제된 글 입니다.", AppDriver.dialogText(AppDriver.dialog()));
        assertNull(tapRow(list, 3));
    }

    @Test
    public void allMenuDrawerListsTheStoredMenusAndRoutesEach() throws Exception {
        // the native login stores the teacher's menus
        LoginUserTest.nativeLogin(driver, "kim_t01", "teach1234!");
        Activity screen = driver.start(new Intent(driver.app, AtvMyAlrimList.class));
        openDrawer(driver, screen, R.id.btn_top_right_img, Gravity.END);

        Intent attend = tapMenu(driver, screen, "출결관리");
        assertEquals(AtvManageAttend.class.getName(), attend.getComponent().getClassName());
        Intent album = tapMenu(driver, screen, "앨범");
        assertEquals(AtvList.class.getName(), album.getComponent().getClassName());
        assertEquals(1, album.getIntExtra("BUNDLE_KEY_TYPE", 0));
        // a menu with a page opens it in the common web screen
        Intent students = tapMenu(driver, screen, "원생관리");
        assertEquals(AtvWebCommon.class.getName(), students.getComponent().getClassName());
        assertEquals("/web/manage/student.asp", students.getStringExtra("BUNDLE_KEY_URL"));
        assertEquals(AtvWebPlatform.class.getName(), tapMenu(driver, screen, "HOME").getComponent().getClassName());
    }
}
