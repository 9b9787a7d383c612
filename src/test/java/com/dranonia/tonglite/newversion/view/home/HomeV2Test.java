package com.dranonia.tonglite.newversion.view.home;

import static java.time.DayOfWeek.FRIDAY;
import static java.time.DayOfWeek.MONDAY;
import static java.time.DayOfWeek.TUESDAY;
import static java.time.DayOfWeek.WEDNESDAY;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dranonia.tonglite.AppDriver;
import com.dranonia.tonglite.R;
import com.dranonia.tonglite.atv.community.AtvDetail;
import com.dranonia.tonglite.atv.manage.AtvManageAttendDetail;
import com.dranonia.tonglite.atv.web.AtvWebHomeFullPopup;
import com.dranonia.tonglite.platform.home.AtvWebPlatform;
import com.dranonia.tonglite.util.JSONUtil;
import com.dranonia.tonglite.util.SPUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.Set;

import server.StandInServer;

/**
 * The native home for parents and students (AtvHomeV2), with the teacher's branches of its class pages. No line of the
 * app starts it, so it is reached as Android reaches it: by an Intent (it reads no extras), after the web login has
 * stored the user and the academy it reads.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeV2Test {

    private final AppDriver driver = new AppDriver();

    @Before // a fresh server; everyone starts in academy 101, where the posts and the teacher's classes are
    public void server() throws Exception {
        AppDriver.startServer();
        for (JsonElement u : StandInServer.data().getAsJsonArray("users"))
            for (JsonElement s : u.getAsJsonObject().getAsJsonArray("schools"))
                s.getAsJsonObject().addProperty("defaultFlag", s.getAsJsonObject().get("s_schoolID").getAsInt() == 101);
    }

    /** A member's native home, once its news feed has loaded and its notice popup was fetched (and opened, if any). */
    static <T extends Activity> T home(AppDriver driver, Class<T> cls, String memId, String password) throws Exception {
        driver.loginHome(memId, password);
        return open(driver, cls);
    }

    static <T extends Activity> T open(AppDriver driver, Class<T> cls) {
        T home = cls.cast(driver.start(new Intent(driver.app, cls)));
        RecyclerView feed = home.findViewById(R.id.recyclerview_newsfeed);
        assertTrue(driver.runUntil(() -> feed.getAdapter().getItemCount() > 0 && SPUtil.getInstance().getPoupInfo(driver.app) != null, 10000));
        return home;
    }

    /** An entry of a list of the stand-in server's data. */
    static JsonObject find(String list, String key, String value) {
        for (JsonElement e : StandInServer.data().getAsJsonArray(list))
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) return e.getAsJsonObject();
        throw new IllegalArgumentException(value);
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String text(Activity screen, int id) {
        return text(screen.getWindow().getDecorView(), id);
    }

    /** A row of a list, scrolled into view. */
    private View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        assertTrue(driver.runUntil(() -> list.findViewHolderForAdapterPosition(position) != null, 5000));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps a view and returns the screen the app asked for, without opening it. */
    static Intent tap(AppDriver driver, View v) {
        v.performClick();
        return shadowOf(driver.app).getNextStartedActivity();
    }

    /** The page of a tab of the class pager (its pages lie side by side), or null before it is laid out. */
    private static View page(Activity home, int tab) {
        ViewGroup tabs = home.findViewById(R.id.viewpager_home_attend_tap);
        for (int i = 0; i < tabs.getChildCount(); i++)
            if (tabs.getWidth() > 0 && tabs.getChildAt(i).getLeft() == tab * tabs.getWidth()) return tabs.getChildAt(i).findViewById(R.id.layout_attend_row1);
        return null;
    }

    /** Taps the academy with this id in the switch alert the title opens; in order mode it is then confirmed. */
    static void switchTo(Activity home, int schoolID, boolean order) {
        home.findViewById(R.id.txt_top_title).performClick();
        ListView list = AppDriver.dialog().findViewById(R.id.listAlert);
        JSONArray schools = SPUtil.getInstance().getInternalSchoolList(home);
        if (order) AppDriver.dialog().findViewById(R.id.btnAlertTop).performClick();
        for (int i = 0; i < list.getCount(); i++)
            if (JSONUtil.getInteger(schools.optJSONObject(i), "s_schoolID") == schoolID) list.performItemClick(list.getAdapter().getView(i, null, list), i, i);
        if (order) AppDriver.dialog().findViewById(R.id.btnAlertOk).performClick();
    }

    /** Picks a day in the date picker the home's date opens. */
    static void pickDay(Activity home, LocalDate day) {
        home.findViewById(R.id.txt_calendar_view).performClick();
        DatePickerDialog picker = (DatePickerDialog) AppDriver.dialog();
        picker.updateDate(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    /** In order mode the chosen academy (102) becomes the default on the server and the first of the stored list; the web home opens. */
    static void orderSwitchStoresTheDefault(AppDriver driver, Activity home) {
        switchTo(home, 102, true);
        assertTrue(driver.runUntil(home::isFinishing, 10000));
        assertEquals(102, JSONUtil.getInteger(SPUtil.getInstance().getInternalSchoolList(driver.app).optJSONObject(0), "s_schoolID"));
        assertEquals(102, JSONUtil.getInteger(SPUtil.getInstance().getInternalSchoolInfo(driver.app), "s_schoolID"));
        assertTrue(find("users", "u_userID", "kim_t01").getAsJsonArray("schools").get(1).getAsJsonObject().get("defaultFlag").getAsBoolean());
        assertTrue(driver.reached(AtvWebPlatform.class) != null);
    }

    @Test
    public void parentsHomeShowsTheirPostsTheBannerAndTheAcademysNotice() throws Exception {
        AtvHomeV2 home = home(driver, AtvHomeV2.class, "parent01", "parent1234!");
        assertEquals("/web/notice/popup.asp?idx=11", driver.reached(AtvWebHomeFullPopup.class).getIntent().getStringExtra("BUNDLE_KEY_DATA"));

        // the posts meant for the parent and the child, newest first; a post opens its detail
        RecyclerView feed = home.findViewById(R.id.recyclerview_newsfeed);
        assertEquals(7, feed.getAdapter().getItemCount());
        View first = row(feed, 0);
        assertEquals("분수 연습 문제", text(first, R.id.txt_newsfeed_title));
        Intent detail = tap(driver, first.findViewById(R.id.row_layout));
        assertEquals(AtvDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals(9401, JSONUtil.getInteger(JSONUtil.createObject(detail.getStringExtra("BUNDLE_KEY_JSON")), "cmt_communityID"));

        // the rolling banner, its links filled with the user's numbers
        assertEquals(View.VISIBLE, home.findViewById(R.id.homeBannerWrap).getVisibility());
        ViewGroup banner = home.findViewById(R.id.homeBannerPager);
        assertTrue(driver.runUntil(() -> banner.getChildCount() > 1, 5000));
        Set<String> links = new HashSet<>();
        for (int i = 0; i < banner.getChildCount(); i++) links.add(tap(driver, banner.getChildAt(i).findViewById(R.id.homeBannerImg)).getDataString());
        assertEquals(Set.of("https://event.example.com/summer?u_appNumber=5002&s_schoolID=101", "https://guide.example.com/lite?u_userNumber=7601"), links);
    }

    @Test
    public void theFeedLoadsItsNextPageAtTheEndUntilTheLastPost() throws Exception {
        for (int id = 9601; id <= 9605; id++) {
            JsonObject post = find("communityPosts", "cmt_communityID", "9101").deepCopy();
            post.addProperty("cmt_communityID", id);
            StandInServer.data().getAsJsonArray("communityPosts").add(post);
        }
        RecyclerView feed = home(driver, AtvHomeV2.class, "parent01", "parent1234!").findViewById(R.id.recyclerview_newsfeed);
        assertEquals(10, feed.getAdapter().getItemCount());

        feed.scrollToPosition(9);
        assertTrue(driver.runUntil(() -> feed.getAdapter().getItemCount() == 12, 10000));
        assertEquals("초5 수학A 교재 안내", text(row(feed, 10), R.id.txt_newsfeed_title));
        assertEquals("5월 휴원 안내", text(row(feed, 11), R.id.txt_newsfeed_title));
        assertFalse(driver.runUntil(() -> feed.getAdapter().getItemCount() > 12, 1000));
    }

    @Test
    public void aPickedDayShowsThatDaysClassesAndAClassOpensItsScheduleAndAttendance() throws Exception {
        AtvHomeV2 home = home(driver, AtvHomeV2.class, "teacher01", "teach1234!");
        // a day whose classes differ from today's: 초5 수학A meets on Mon, Wed and Fri, 중1 수학 on Tue and Thu
        boolean monWedFri = EnumSet.of(MONDAY, WEDNESDAY, FRIDAY).contains(LocalDate.now().getDayOfWeek());
        LocalDate day = LocalDate.now().with(TemporalAdjusters.previous(monWedFri ? TUESDAY : MONDAY));
        String[] classes = monWedFri ? new String[]{"중1 수학", "초5 수학A"} : new String[]{"초5 수학A", "중1 수학"};

        pickDay(home, day);
        // the teacher's tabs: that day's own classes, the other days' classes
        assertTrue(driver.runUntil(() -> page(home, 0) != null && text(page(home, 0), R.id.txt_class_name).equals(classes[0]), 10000));
        assertEquals(classes[1], text(page(home, 1), R.id.txt_class_name));
        assertTrue(text(home, R.id.txt_calendar_view).startsWith(day.format(DateTimeFormatter.ofPattern("yyyy.MM.dd"))));

        page(home, 0).findViewById(R.id.btn_show_class_schedule).performClick();
        assertTrue(AppDriver.dialog().isShowing());
        Intent attendance = tap(driver, page(home, 0).findViewById(R.id.btn_attend_manage));
        assertEquals(AtvManageAttendDetail.class.getName(), attendance.getComponent().getClassName());
        assertEquals(classes[0], JSONUtil.getString(JSONUtil.createObject(attendance.getStringExtra("BUNDLE_KEY_JSON")), "c_className"));
    }

    @Test
    public void theAcademySwitchStoresTheChosenAcademy() throws Exception {
        AtvHomeV2 home = home(driver, AtvHomeV2.class, "teacher01", "teach1234!");
        orderSwitchStoresTheDefault(driver, home);

        // picking one switches to it for the screens, and the home starts again
        home = open(driver, AtvHomeV2.class);
        switchTo(home, 101, false);
        assertEquals(101, JSONUtil.getInteger(SPUtil.getInstance().getInternalSchoolInfo(driver.app), "s_schoolID"));
        assertTrue(home.isFinishing());
        assertEquals(AtvWebPlatform.class.getName(), shadowOf(driver.app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test // order mode checks the first academy, and OK without a tap keeps that one
    public void orderModeConfirmedAsShownKeepsTheFirstAcademy() throws Exception {
        AtvHomeV2 home = home(driver, AtvHomeV2.class, "teacher01", "teach1234!");
        switchTo(home, 0, true);   // no academy has id 0, so none is tapped
        assertTrue(driver.runUntil(home::isFinishing, 10000));
        assertEquals(101, JSONUtil.getInteger(SPUtil.getInstance().getInternalSchoolInfo(driver.app), "s_schoolID"));
    }

    @Test
    public void aHomeWhoseAcademyServiceIsOffGoesBackToTheWebHome() throws Exception {
        find("serviceUse", "s_schoolID", "101").addProperty("isServiceUse", "N");
        StandInServer.data().getAsJsonArray("homePopups").remove(0);
        driver.loginHome("parent01", "parent1234!");
        AtvHomeV2 home = (AtvHomeV2) driver.start(new Intent(driver.app, AtvHomeV2.class));
        assertTrue(driver.runUntil(home::isFinishing, 10000));
        assertTrue(driver.runUntil(() -> driver.reached(AtvWebPlatform.class) != null, 5000));
    }

    @Test
    public void theNoticeClosedForTodayStaysAwayUntilTomorrow() throws Exception {
        home(driver, AtvHomeV2.class, "parent01", "parent1234!");
        AtvWebHomeFullPopup popup = driver.reached(AtvWebHomeFullPopup.class);
        ((CompoundButton) popup.findViewById(R.id.check_close_day)).setChecked(true);
        popup.findViewById(R.id.btn_close_popup).performClick();
        assertTrue(popup.isFinishing());

        open(driver, AtvHomeV2.class);
        assertFalse(driver.runUntil(() -> driver.reached(AtvWebHomeFullPopup.class) != null, 2000));
    }
}
