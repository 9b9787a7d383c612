/*
 * Part of the stand-in server (StandInServer): the native homes' commands. GetServiceUseInfo (whether an academy's app
 * service is on), GetCommunityList_Newsfeed (the posts of Community's store the user may see, newest first, a page at a
 * time below lastIndex), GetManageInfo_v2 (an academy's day for its staff: takings, refunds and exemptions, the
 * month's sales against the month before and its unpaid bills, students joined, resting and gone, and the day's
 * attendance), and the rolling banner and notice popup the homes fetch through CallApi's ExcuteService
 * (GetHomeBannerInfo, GetFullPopup). Their data is data-home.json's; posts, students, classes and attendance are the
 * other areas'.
 */
package server;

import static server.StandInServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

final class Home {

    private static final DateTimeFormatter YMD = DateTimeFormatter.BASIC_ISO_DATE;

    static void register() {
        CMDS.put("GetServiceUseInfo", Home::serviceUse);
        CMDS.put("GetCommunityList_Newsfeed", Home::newsfeed);
        CMDS.put("GetManageInfo_v2", Home::manageInfo);
        CMDS.put("GetHomeBannerInfo", Home::banner);
        CMDS.put("GetFullPopup", Home::popup);
    }

    static JsonObject serviceUse(Req r) {
        if (Member.membership(r) == null) return ret(-1, "학원 정보가 없습니다.");
        JsonObject use = find("serviceUse", "s_schoolID", Member.school(r));
        return ret(1, "", "isServiceUse", use == null ? "N" : str(use, "isServiceUse"));
    }

    /** A page of the posts the user sees in the academy, each with the number of all of them. */
    static JsonObject newsfeed(Req r) {
        int school = Community.num(r, "s_schoolID"), last = Community.num(r, "lastIndex");
        Community.Member m = Community.asker(r, school);
        if (m == null) return ret(-1, "학원 정보가 없습니다.");
        List<JsonObject> seen = new ArrayList<>();
        for (JsonObject p : Community.inSchool("communityPosts", school)) if (Community.sees(m, p)) seen.add(p);
        seen.sort(Comparator.comparingInt((JsonObject p) -> -Community.num(p, "cmt_communityID")));
        JsonArray page = new JsonArray();
        for (int i = 0; i < seen.size() && page.size() < Community.PAGE; i++) {
            if (last > 0 && Community.num(seen.get(i), "cmt_communityID") >= last) continue;
            JsonObject row = Community.row(seen.get(i), m);
            row.addProperty("totalCount", seen.size());
            row.addProperty("RowNumber", i + 1);
            page.add(row);
        }
        return ret(1, "", "entity", page);
    }

    /** Sales from one day to another: bills paid, less refunds. */
    static int sales(String school, LocalDate from, LocalDate to) {
        int sum = 0;
        for (JsonElement e : data().getAsJsonArray("payments")) {
            JsonObject b = e.getAsJsonObject();
            if (!str(b, "s_schoolID").equals(school)) continue;
            if (between(b, "paidYMD", from, to)) sum += b.get("amount").getAsInt();
            if (between(b, "refundYMD", from, to)) sum -= b.get("refundAmt").getAsInt();
        }
        return sum;
    }

    static boolean between(JsonObject o, String key, LocalDate from, LocalDate to) {
        if (str(o, key).isEmpty()) return false;
        LocalDate d = LocalDate.parse(str(o, key), YMD);
        return !d.isBefore(from) && !d.isAfter(to);
    }

    static int count(String list, String school, String key, LocalDate from, LocalDate to) {
        int n = 0;
        for (JsonElement e : data().getAsJsonArray(list))
            if (str(e.getAsJsonObject(), "s_schoolID").equals(school) && between(e.getAsJsonObject(), key, from, to)) n++;
        return n;
    }

    /** The academy's figures for the day cr_receiveYMD (yyyyMMdd). */
    static JsonObject manageInfo(Req r) {
        JsonObject staff = Attend.staff(r);
        if (staff == null) return ret(-1, "학원 관리 정보를 볼 권한이 없습니다.");
        LocalDate day, month, ever = LocalDate.MIN;
        try {
            day = LocalDate.parse(r.get("cr_receiveYMD"), YMD);
        } catch (RuntimeException e) {
            return ret(-1, "날짜가 올바르지 않습니다.");
        }
        month = day.withDayOfMonth(1);
        String school = str(staff, "s_schoolID");
        int total = sales(school, month, day), unpaid = 0;
        for (JsonElement e : data().getAsJsonArray("payments")) {
            JsonObject b = e.getAsJsonObject();
            if (str(b, "s_schoolID").equals(school) && str(b, "billYM").equals(day.format(YMD).substring(0, 6))
                    && !between(b, "paidYMD", ever, day) && !between(b, "exemptYMD", ever, day)) unpaid += b.get("amount").getAsInt();
        }
        int students = count("studentHistory", school, "joinYMD", ever, day) - count("studentHistory", school, "outYMD", ever, day);
        int[] att = attendance(school, day);
        JsonObject info = obj("todayAmt", sales(school, day, day), "receiptCnt", count("payments", school, "paidYMD", day, day),
                "refundCnt", count("payments", school, "refundYMD", day, day), "exemptionCnt", count("payments", school, "exemptYMD", day, day),
                "totalAmt", total, "pretotalAmtDiff", total - sales(school, month.minusMonths(1), day.minusMonths(1)), "unpaidAmt", unpaid,
                "totalStudentCnt", String.valueOf(students), "newStudentCnt", String.valueOf(count("studentHistory", school, "joinYMD", month, day)),
                "restStudentCnt", String.valueOf(resting(school, day)),
                "outStudentCnt", String.valueOf(count("studentHistory", school, "outYMD", month, day)),
                "attTargetCnt", att[0], "att1Cnt", att[1], "att2Cnt", att[2], "att3Cnt", att[0] - att[1] - att[2]);
        return ret(1, "", "entity", jsonArray(info));
    }

    /** Students resting on the day, who have not left. */
    static int resting(String school, LocalDate day) {
        int n = 0;
        for (JsonElement e : data().getAsJsonArray("studentHistory")) {
            JsonObject h = e.getAsJsonObject();
            if (str(h, "s_schoolID").equals(school) && between(h, "restYMD", LocalDate.MIN, day) && !between(h, "outYMD", LocalDate.MIN, day)) n++;
        }
        return n;
    }

    /** The seats of the academy's classes held that weekday, those attending and those gone home (attendance records). */
    static int[] attendance(String school, LocalDate day) {
        String weekday = Attend.weekday(day);
        int[] att = new int[3];
        for (JsonElement e : data().getAsJsonArray("classes")) {
            JsonObject c = e.getAsJsonObject();
            if (!str(c, "s_schoolID").equals(school) || !Arrays.asList(str(c, "c_week").split(",")).contains(weekday)) continue;
            att[0] += Attend.students(c).size();
            for (JsonObject a : Attend.records(c, day.format(Attend.DOTTED))) {
                if (a.get("ca_isGoHome").getAsInt() == 1) att[2]++;
                else if (a.get("ca_isAdd").getAsInt() == 1 || Arrays.asList(1, 2).contains(a.get("cd_attendanceTypeID").getAsInt())) att[1]++;
            }
        }
        return att;
    }

    /** The banners shown to the user's type in the academy (targetUserType "10|20|..."), with the rolling option. */
    static JsonObject banner(Req r) {
        JsonObject ms = Member.membership(r);
        if (ms == null) return ret(-1, "학원 정보가 없습니다.");
        JsonArray banners = new JsonArray();
        for (JsonElement e : data().getAsJsonArray("homeBanners"))
            if (Arrays.asList(str(e.getAsJsonObject(), "targetUserType").split("\\|")).contains(str(ms, "cd_userTypeID")))
                banners.add(copy(e.getAsJsonObject(), "targetUserType"));
        return ret(1, "", "liteBannerEntity", banners, "liteBannerOption", jsonArray(data().get("homeBannerOption")));
    }

    /** The academy's notice popups (the app checks their dates and user types); returnCode 0 when there is none for the user. */
    static JsonObject popup(Req r) {
        JsonArray popups = new JsonArray();
        String school = Member.membership(r) == null ? null : Member.school(r);
        for (JsonElement e : data().getAsJsonArray("homePopups"))
            if (str(e.getAsJsonObject(), "s_schoolID").equals(school)) popups.add(copy(e.getAsJsonObject(), "s_schoolID"));
        return ret(popups.size() > 0 ? 1 : 0, "", "entity", popups);
    }
}
