package com.dranonia.tonglite.newversion.view.home;

import static com.dranonia.tonglite.newversion.view.home.HomeV2Test.home;
import static com.dranonia.tonglite.newversion.view.home.HomeV2Test.tap;
import static com.dranonia.tonglite.newversion.view.home.HomeV2Test.text;
import static java.time.DayOfWeek.FRIDAY;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dranonia.tonglite.AppDriver;
import com.dranonia.tonglite.R;
import com.dranonia.tonglite.atv.community.AtvDetail;
import com.dranonia.tonglite.atv.manage.AtvManageAttend;
import com.dranonia.tonglite.atv.web.AtvWebCommon;
import com.dranonia.tonglite.util.JSONUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.TemporalAdjusters;

import server.StandInServer;

/**
 * The native home for teachers and admins (AtvHomeAdminV2): an academy's day, its classes and news feed. Reached by an
 * Intent as the parents' home is (HomeV2Test): no line of the app starts it.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeAdminV2Test {

    /**
     * The format the calendar view's tag and the detail URLs use for a day.
     */
    private static final DateTimeFormatter DOTTED = DateTimeFormatter.ofPattern("yyyy.MM.dd");
    private final AppDriver driver = new AppDriver();

    @Before // a fresh server; the teacher works in academy 101
    public void server() throws Exception {
        AppDriver.startServer();
        // Only the user kim_t01 is touched: academy 101 becomes its sole default, so the home
        // opens on 101, whose payments and attendance the tests seed.
        for (JsonElement s : HomeV2Test.find("users", "u_userID", "kim_t01").getAsJsonArray("schools"))
            s.getAsJsonObject().addProperty("defaultFlag", s.getAsJsonObject().get("s_schoolID").getAsInt() == 101);
    }

    /**
     * The shown day lives in the calendar view's tag, and the tests compare its text against
     * DOTTED strings.
     */
    private static String day(AtvHomeAdminV2 home) {
        return home.findViewById(R.id.txt_calendar_view).getTag().toString();
    }

    @Test
    public void teachersHomeShowsThePickedDaysFiguresAndOpensTheirDetails() throws Exception {
        // last Friday (초5 수학A meets, one of its two students came): a bill paid, last month's refunded in part, one unpaid
        LocalDate friday = LocalDate.now().with(TemporalAdjusters.previous(FRIDAY));
        // BASIC_ISO_DATE gives yyyyMMdd. In the JSON below, %1$.6s keeps only the first six
        // characters (yyyyMM) as the bill month, and %1$s is the full paid or refund day.
        String paid = friday.format(DateTimeFormatter.BASIC_ISO_DATE), monthAgo = friday.minusMonths(1).format(DateTimeFormatter.BASIC_ISO_DATE);
        // Gson's JsonParser is lenient, so the single-quoted JSON parses. 7501 pays 200,000 that
        // Friday, 7502's earlier 120,000 has 50,000 refunded that Friday, and 7503's 180,000 stays
        // unpaid.
        StandInServer.data().add("payments", new JsonParser().parse(String.format("["
                + "{'s_schoolID': 101, 'u_userNumber': 7501, 'billYM': '%1$.6s', 'amount': 200000, 'paidYMD': '%1$s'},"
                + "{'s_schoolID': 101, 'u_userNumber': 7502, 'billYM': '%2$.6s', 'amount': 120000, 'paidYMD': '%2$s', 'refundYMD': '%1$s', 'refundAmt': 50000},"
                + "{'s_schoolID': 101, 'u_userNumber': 7503, 'billYM': '%1$.6s', 'amount': 180000}]", paid, monthAgo)));
        // One attendance row, for 7501 in class 301, on the picked day in DOTTED form.
        StandInServer.data().getAsJsonArray("attendance").add(new JsonParser().parse("{'ca_tblID': 1, 'c_classID': 301, 'u_userNumber': 7501, 'attDate': '"
                + friday.format(DOTTED) + "', 'cd_attendanceTypeID': 1, 'ca_isAdd': 0, 'ca_isGoHome': 0}"));
        AtvHomeAdminV2 home = home(driver, AtvHomeAdminV2.class, "teacher01", "teach1234!");

        HomeV2Test.pickDay(home, friday);
        // The figures load after the pick, so this waits up to 10 s. The day's amount is 200,000
        // paid minus 50,000 refunded, which is 150,000.
        assertTrue(driver.runUntil(() -> text(home, R.id.txt_today_amt).equals("150,000"), 10000));
        // Each count text starts with a space, hence " 1/ 1/ 0": one receipt, one refund, no
        // exemption.
        assertEquals(" 1/ 1/ 0", text(home, R.id.txt_receipt_cnt_info) + "/" + text(home, R.id.txt_refund_cnt_info) + "/" + text(home, R.id.txt_exampt_cnt_info));
        assertEquals("150,000 30,000원 180,000", text(home, R.id.txt_month_amt) + " " + text(home, R.id.txt_mon_value) + " " + text(home, R.id.txt_unpaid_amt));
        View students = home.findViewById(R.id.student_status_view), attendance = home.findViewById(R.id.attend_status_view);
        assertEquals("3 0명 1명 0명", text(students, R.id.txt_cnt_value) + " " + text(students, R.id.txt_sub_value_1) + " "
                + text(students, R.id.txt_sub_value_2) + " " + text(students, R.id.txt_sub_value_3));
        assertEquals("2 1명 0명 1명", text(attendance, R.id.txt_cnt_value) + " " + text(attendance, R.id.txt_sub_value_1) + " "
                + text(attendance, R.id.txt_sub_value_2) + " " + text(attendance, R.id.txt_sub_value_3));

        // the details: the receipts page on its unpaid tab and the students page for that day, attendance, a post
        Intent unpaid = tap(driver, home.findViewById(R.id.txt_btn_total_unpaid));
        assertEquals(AtvWebCommon.class.getName(), unpaid.getComponent().getClassName());
        // tabIndex=1 puts the receipts page on its unpaid tab for the picked day.
        assertEquals("/web/manage/receipt.asp?searchDate=" + friday.format(DOTTED) + "&tabIndex=1", unpaid.getStringExtra("BUNDLE_KEY_URL"));
        assertEquals("/web/manage/student.asp?searchDate=" + friday.format(DOTTED),
                tap(driver, students.findViewById(R.id.txt_btn_detail)).getStringExtra("BUNDLE_KEY_URL"));
        assertEquals(AtvManageAttend.class.getName(), tap(driver, attendance.findViewById(R.id.txt_btn_detail)).getComponent().getClassName());
        RecyclerView feed = home.findViewById(R.id.recyclerview_newsfeed);
        assertTrue(driver.runUntil(() -> feed.getChildCount() > 0, 5000));
        Intent post = tap(driver, feed.getChildAt(0).findViewById(R.id.row_layout));
        assertEquals(AtvDetail.class.getName(), post.getComponent().getClassName());
        // The teacher's newest post is 9402, while the parents' feed starts at 9401.
        assertEquals(9402, JSONUtil.getInteger(JSONUtil.createObject(post.getStringExtra("BUNDLE_KEY_JSON")), "cmt_communityID"));
    }

    @Test
    public void theDayStepsBackAndForthUpToToday() throws Exception {
        AtvHomeAdminV2 home = home(driver, AtvHomeAdminV2.class, "teacher01", "teach1234!");
        String today = LocalDate.now().format(DOTTED), yesterday = LocalDate.now().minusDays(1).format(DOTTED);
        assertEquals(today, day(home));

        // Despite its name, this button steps the day back by one.
        home.findViewById(R.id.btn_month_prev).performClick();
        assertTrue(driver.runUntil(() -> day(home).equals(yesterday), 10000));
        home.findViewById(R.id.btn_month_next).performClick();
        assertTrue(driver.runUntil(() -> day(home).equals(today), 10000));
        home.findViewById(R.id.btn_month_next).performClick();
        // Next on today changes nothing, so the day must not leave today within 1 s.
        assertFalse(driver.runUntil(() -> !day(home).equals(today), 1000));
    }

    @Test
    public void itsAcademySwitchStoresTheChosenDefault() throws Exception {
        // Academy 102 becomes the stored and server-side default, the same check the parents' home
        // runs.
        HomeV2Test.orderSwitchStoresTheDefault(driver, home(driver, AtvHomeAdminV2.class, "teacher01", "teach1234!"));
    }
}
