package com.dranonia.tonglite.atv.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.recyclerview.widget.RecyclerView;

import com.dranonia.tonglite.AppDriver;
import com.dranonia.tonglite.R;
import com.dranonia.tonglite.atv.web.AndroidBridge;
import com.dranonia.tonglite.decorators.MyDoteSpan;
import com.dranonia.tonglite.util.AlertAtvPrompt;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prolificinteractive.materialcalendarview.CalendarDay;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import server.StandInServer;

/** The teacher's class list and a class's attendance for a day, opened from the web home's bridge. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1200dp") // a tall screen, so that every student's row is laid out
public class ManageAttendTest {

    private final AppDriver driver = new AppDriver();

    @Before // a fresh server state for each test
    public void server() throws Exception {
        AppDriver.startServer();
    }

    @Test
    public void classListShowsTheTeachersClassesByGroupAndTeacherAndOpensOne() throws Exception {
        // goManageAttend is called on the bridge directly. The list counts as loaded only once a
        // class name appears in it, so the wait covers the screen's loading as well as its start.
        login().goManageAttend();
        assertTrue(driver.runUntil(() -> driver.reached(AtvManageAttend.class) != null
                && text(driver.current().findViewById(R.id.recyclerview_attend_class), "초5 수학A") != null, 10000));
        Activity list = driver.current();
        // The same classes appear in two recycler views: one grouped by class group, one grouped
        // by teacher.
        View byClass = list.findViewById(R.id.recyclerview_attend_class), byTeacher = list.findViewById(R.id.recyclerview_attend_tch);
        assertNotNull(text(byClass, "초등부"));
        assertNull(text(byClass, "중1 수학")); // the second group starts folded
        assertNotNull(text(byTeacher, "김선생"));
        assertNotNull(text(byTeacher, "중1 수학"));

        // Tapping the group header unfolds the group. Its class rows only show after a later
        // layout pass, hence the wait that follows.
        click(text(byClass, "중등부"));
        assertTrue(driver.runUntil(() -> text(byClass, "중1 수학") != null, 5000));
        click(text(byClass, "중1 수학"));
        AtvManageAttendDetail detail = detailLoaded();
        assertNotNull(text(detail.getWindow().getDecorView(), "중1 수학")); // the title
        assertNotNull(row(detail, "최민수"));
        assertNotNull(row(detail, "정하늘"));
    }

    @Test
    public void presentWithMemoAndTimeIsSavedAndShownWithTheDaysDot() throws Exception {
        AtvManageAttendDetail detail = openDetail();
        choose(detail, "이학생", R.id.btn_school);
        Activity prompt = prompt();
        TimePicker picker = prompt.findViewById(R.id.tpAlertTime);
        // The expected time is read from the prompt's picker before answering. Hours are not
        // padded and minutes are padded to two digits, so 9 hours and 5 minutes give 9:05.
        String time = picker.getHour() + ":" + String.format("%02d", picker.getMinute());
        answer(detail, prompt, "일찍 옴", R.id.btnAlertOk);

        assertTrue(driver.runUntil(() -> row(detail, "이학생").findViewById(R.id.wrap_ic_school).getVisibility() == View.VISIBLE, 5000));
        // The row is polled first, so the save has finished before the result dialog's text is
        // read.
        assertEquals("1명의 출결을 처리하였습니다.", AppDriver.dialogText(AppDriver.dialog()));
        View row = row(detail, "이학생");
        assertEquals(time, ((TextView) row.findViewById(R.id.txt_school_time)).getText().toString());
        assertEquals("일찍 옴", row.findViewById(R.id.ic_memo).getTag());
        // After the save, today's calendar cell is expected to carry a MyDoteSpan.
        assertTrue(driver.runUntil(() -> dotted(detail, Calendar.getInstance()), 5000));
    }

    @Test
    public void aPlannedAbsenceNextWeekIsWhatTheDayShowsWhenOpenedAgain() throws Exception {
        AtvManageAttendDetail detail = openDetail();
        // The day a week ahead is computed before the next-week tap, so openDay taps the same date
        // the shown week contains.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, 7);
        click(detail.findViewById(R.id.btn_next_week));
        openDay(detail, day);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.layout_front_contorl).getVisibility());
        choose(detail, "최민수", R.id.btn_noschool_todo);
        Activity prompt = prompt();
        // For a planned absence the prompt hides its time picker; for a present student it shows
        // one, as the memo test checks.
        assertEquals(View.GONE, prompt.findViewById(R.id.tpAlertTime).getVisibility());
        answer(detail, prompt, "가족 여행", R.id.btnAlertOk);
        assertTrue(driver.runUntil(() -> row(detail, "최민수").findViewById(R.id.wrap_ic_noschool).getVisibility() == View.VISIBLE, 5000));

        // The trip to today and back means the later checks see the future day as newly opened,
        // not as left by the save. On today the row shows its default label.
        click(detail.findViewById(R.id.btn_today));
        assertTrue(driver.runUntil(() -> row(detail, "최민수").findViewById(R.id.txt_att_default).getVisibility() == View.VISIBLE, 5000));
        click(detail.findViewById(R.id.btn_next_week));
        openDay(detail, day);
        assertTrue(driver.runUntil(() -> row(detail, "최민수").findViewById(R.id.wrap_ic_noschool).getVisibility() == View.VISIBLE, 5000));
        View row = row(detail, "최민수");
        assertEquals("결석예정", ((TextView) row.findViewById(R.id.ic_noschool)).getText().toString());
        assertEquals("가족 여행", row.findViewById(R.id.ic_memo).getTag());
        assertTrue(dotted(detail, day));
    }

    @Test
    public void memoOfAPresentStudentIsSavedThroughItsIcon() throws Exception {
        // Type 1 is the present state, as this test's name says, with 9:00 as its time. Student
        // 7501 is 이학생: the rows and saved() pair them this way throughout.
        record(7501, 1, "9:00");
        AtvManageAttendDetail detail = openDetail();
        click(row(detail, "이학생").findViewById(R.id.ic_memo));
        Activity prompt = prompt();
        assertEquals(View.VISIBLE, prompt.findViewById(R.id.tpAlertTime).getVisibility());
        answer(detail, prompt, "보충 설명", R.id.btnAlertOk);

        assertTrue(driver.runUntil(() -> "보충 설명".equals(row(detail, "이학생").findViewById(R.id.ic_memo).getTag()), 5000));
        assertTrue(row(detail, "이학생").findViewById(R.id.ic_memo).isSelected());
        // Saving a memo leaves the stored attendance type at 1.
        assertEquals(1, saved(7501).get("cd_attendanceTypeID").getAsInt());
    }

    @Test
    public void anEmptyMemoKeepsThePromptOpenAndItsOtherButtonSavesWithoutMemo() throws Exception {
        AtvManageAttendDetail detail = openDetail();
        choose(detail, "최민수", R.id.btn_late);
        Activity prompt = prompt();
        click(prompt.findViewById(R.id.btnAlertOk));
        assertEquals("사유를 작성해 주세요.", ShadowToast.getTextOfLatestToast());
        assertFalse(prompt.isFinishing());

        // The other button saves with the memo still empty. Student 7502 is 최민수, whose record then
        // holds an empty attMemo.
        answer(detail, prompt, "", R.id.btnAlertCancel);
        assertTrue(driver.runUntil(() -> row(detail, "최민수").findViewById(R.id.wrap_ic_late).getVisibility() == View.VISIBLE, 5000));
        assertFalse(row(detail, "최민수").findViewById(R.id.ic_memo).isSelected());
        assertEquals("", saved(7502).get("attMemo").getAsString());
    }

    @Test
    public void goingHomeIsSavedAndTheServersRefusalShowsItsMessageAndKeepsTheState() throws Exception {
        // Both students of class 301 start with records, so each row starts in a marked state.
        record(7501, 1, "9:00");
        record(7502, 2, "9:10");
        AtvManageAttendDetail detail = openDetail();
        saved(7501).addProperty("cd_attendanceTypeID", 3); // another teacher marks the student absent meanwhile
        // 이학생 is selected as well as 최민수, so the go-home action covers two students. The server
        // refuses the one whose stored type changed, and the result dialog names that student
        // after 제외:.
        click(row(detail, "이학생").findViewById(R.id.row_layout));
        choose(detail, "최민수", R.id.btn_gohome);
        answer(detail, prompt(), "부모님 픽업", R.id.btnAlertOk);

        assertTrue(driver.runUntil(() -> row(detail, "최민수").findViewById(R.id.wrap_ic_home).getVisibility() == View.VISIBLE, 5000));
        assertTrue(AppDriver.dialogText(AppDriver.dialog()).contains("제외: 이학생"));
        // The refused row shows the server's current state, absent and without a go-home mark, and
        // the server keeps ca_isGoHome at 0.
        assertEquals(View.VISIBLE, row(detail, "이학생").findViewById(R.id.wrap_ic_noschool).getVisibility());
        assertEquals(View.GONE, row(detail, "이학생").findViewById(R.id.wrap_ic_home).getVisibility());
        assertEquals(0, saved(7501).get("ca_isGoHome").getAsInt());
    }

    @Test
    public void resetAfterConfirmingClearsTheState() throws Exception {
        record(7501, 2, "9:10");
        AtvManageAttendDetail detail = openDetail();
        choose(detail, "이학생", R.id.btn_reset);
        // Reset asks for confirmation first. After OK the record is gone from the server's array,
        // so saved() returns null.
        click(AppDriver.dialog().findViewById(R.id.btnAlertOk));

        assertTrue(driver.runUntil(() -> row(detail, "이학생").findViewById(R.id.txt_att_default).getVisibility() == View.VISIBLE, 5000));
        assertNull(saved(7501));
    }

    @Test
    public void schedulePopupShowsTheClassDaysAndTime() throws Exception {
        AtvManageAttendDetail detail = openDetail();
        click(detail.findViewById(R.id.layout_time_schedule));
        Dialog popup = AppDriver.dialog();
        assertEquals(View.GONE, popup.findViewById(R.id.no_data_view).getVisibility());
        View schedule = popup.findViewById(R.id.layout_schedule_list);
        // The asserts expect class 301's schedule as Wednesday at 16:00 in the schedule layout
        // found first.
        assertEquals("16:00", ((TextView) schedule.findViewById(R.id.txt_day_time)).getText().toString());
        assertEquals(View.VISIBLE, schedule.findViewById(R.id.txt_day_3).getVisibility()); // 수
        assertEquals(View.GONE, schedule.findViewById(R.id.txt_day_2).getVisibility()); // 화
    }

    // ---------------------------------------------------------------- steps

    /** The teacher's web home, switched to academy 101 through the bridge; returns the bridge. */
    private AndroidBridge login() throws Exception {
        Activity home = driver.loginHome("teacher01", "teach1234!");
        // Academy 101 and user 5001 are passed to changeSchool as strings.
        AppDriver.bridge(home).changeSchool("101", "5001");
        return AppDriver.bridge(home);
    }

    /** Class 301 (초5 수학A: 이학생, 최민수) for today, from the web home. */
    private AtvManageAttendDetail openDetail() throws Exception {
        login().goManageAttendDetail("301", "초5 수학A");
        return detailLoaded();
    }

    private AtvManageAttendDetail detailLoaded() {
        // Both conditions are polled together: the detail is current, and its list has laid out at
        // least one row.
        assertTrue(driver.runUntil(() -> driver.reached(AtvManageAttendDetail.class) != null
                && ((RecyclerView) driver.current().findViewById(R.id.recyclerview)).getChildCount() > 0, 10000));
        return (AtvManageAttendDetail) driver.current();
    }

    /** A record of class 301 for today in the server's data, as another device would have saved it. */
    private static void record(int student, int type, String time) {
        // Today is written as dot-separated year, month and day, the shape of the attDate field in
        // the seeded record.
        String today = new SimpleDateFormat("yyyy.MM.dd", Locale.KOREA).format(Calendar.getInstance().getTime());
        // Gson's JsonParser reads this leniently, so unquoted keys and single-quoted strings
        // parse. ca_tblID reuses the student number, giving each seeded student its own id. The
        // remaining flags start at 0 or empty.
        StandInServer.data().getAsJsonArray("attendance").add(new JsonParser().parse("{ca_tblID: " + student + ", c_classID: 301, u_userNumber: " + student
                + ", attDate: '" + today + "', cd_attendanceTypeID: " + type + ", cd_attendanceTypeTime: '" + time
                + "', ca_isAdd: 0, ca_isGoHome: 0, ca_GoHome_time: '', attMemo: ''}"));
    }

    /** The server's record of a student of class 301, or null. */
    private static JsonObject saved(int student) {
        // Returns the first record for the student in the whole array, and null once a reset has
        // removed it.
        for (JsonElement e : StandInServer.data().getAsJsonArray("attendance"))
            if (e.getAsJsonObject().get("u_userNumber").getAsInt() == student) return e.getAsJsonObject();
        return null;
    }

    /** Selects the student's row and taps the bottom sheet's button. */
    private static void choose(Activity detail, String student, int button) {
        // The row is tapped before the button, so the action applies to the selected rows. Several
        // rows can be selected at once, as the go-home test does.
        click(row(detail, student).findViewById(R.id.row_layout));
        click(detail.findViewById(button));
    }

    private Activity prompt() {
        // The memo prompt is its own activity, not a dialog, so it is awaited through reached()
        // and not dialog().
        assertTrue(driver.runUntil(() -> driver.reached(AlertAtvPrompt.class) != null, 5000));
        return driver.current();
    }

    /** Writes the memo, taps the button and hands the prompt's result back as Android does. */
    private void answer(Activity caller, Activity prompt, String memo, int button) {
        ((EditText) prompt.findViewById(R.id.edtAlertContent)).setText(memo);
        click(prompt.findViewById(button));
        // A finishing prompt means it accepted the answer. Robolectric does not deliver activity
        // results by itself, so returnResult passes the result to the caller.
        assertTrue(prompt.isFinishing());
        AppDriver.returnResult(caller, prompt);
    }

    /** Taps the day in the calendar and waits for its list. */
    private void openDay(Activity detail, Calendar day) {
        // Day cells exist only once the shown week is laid out, so the cell is awaited before it
        // is tapped.
        assertTrue(driver.runUntil(() -> dayView(detail.findViewById(R.id.calendarView), CalendarDay.from(day)) != null, 5000));
        dayView(detail.findViewById(R.id.calendarView), CalendarDay.from(day)).performClick();
        // The false that runUntil returns on timeout is ignored here.
        driver.runUntil(() -> !AppDriver.dialog().isShowing(), 5000); // the loading dialog
    }

    /** Whether the calendar marks the day with a dot. */
    private static boolean dotted(Activity detail, Calendar day) {
        // A day counts as dotted when its cell's label is Spanned and holds at least one
        // MyDoteSpan; a missing cell counts as not dotted.
        View v = dayView(detail.findViewById(R.id.calendarView), CalendarDay.from(day));
        CharSequence label = v == null ? null : ((TextView) v).getText();
        return label instanceof Spanned && ((Spanned) label).getSpans(0, label.length(), MyDoteSpan.class).length > 0;
    }

    private static View dayView(View v, CalendarDay day) {
        // Day cells are matched by the simple class name DayView, and their date is read by
        // reflection through getDate. Any reflection failure is rethrown as an
        // IllegalStateException.
        if (v.getClass().getSimpleName().equals("DayView")) {
            try {
                java.lang.reflect.Method date = v.getClass().getMethod("getDate");
                date.setAccessible(true);
                return day.equals(date.invoke(v)) ? v : null;
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException(e);
            }
        }
        // Depth-first search over children, returning the first cell that matches. The loop's
        // instanceof test stops it at leaf views.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = dayView(((ViewGroup) v).getChildAt(i), day);
            if (found != null) return found;
        }
        return null;
    }

    /** The student row showing the name. */
    private static View row(Activity a, String name) {
        // Walks up from the name's text view to its row_layout ancestor. A name missing from the
        // list fails the test with its name in the message.
        View found = text(a.findViewById(R.id.recyclerview), name);
        while (found != null && found.getId() != R.id.row_layout) found = (View) found.getParent();
        if (found == null) throw new AssertionError("no row " + name);
        return found;
    }

    /** The view under root showing exactly this text, or null. */
    private static TextView text(View v, String s) {
        // Whole-text equality, not containment. The first match in depth-first order wins, so a
        // name that also appears earlier under the root returns that earlier view.
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(s)) return (TextView) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            TextView found = text(((ViewGroup) v).getChildAt(i), s);
            if (found != null) return found;
        }
        return null;
    }

    /** A tap: the view or its nearest parent that listens for clicks. */
    private static void click(View v) {
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
    }
}
