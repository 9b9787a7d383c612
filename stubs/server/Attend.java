/*
 * Part of the stand-in server (StandInServer): the academy API's attendance commands. It serves the teacher's class
 * list (AtvManageAttend, and the same GetTeacherClassList for the native home's class pages and the write screens'
 * class pickers), a class's students, and a class's attendance for a day (AtvManageAttendDetail): the calendar's
 * dates, the day's list and the saving of states, memos and times. Classes, class groups, students and users come
 * from data.json; the attendance records are data-attend.json's "attendance", kept as the app writes them.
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
import java.util.TreeSet;

final class Attend {

    /** Day names in the order of the apps' day labels txt_day_1..7 (classDayCode 1 = Monday). */
    private static final String DAYS = "월화수목금토일";
    /** The app's attendance dates (attDate). */
    static final DateTimeFormatter DOTTED = DateTimeFormatter.ofPattern("yyyy.MM.dd");

    /** The day name of a date, as the classes' c_week holds it. */
    static String weekday(LocalDate day) {
        return String.valueOf(DAYS.charAt(day.getDayOfWeek().getValue() - 1));
    }

    static void register() {
        CMDS.put("GetTeacherClassList", Attend::teacherClassList);
        CMDS.put("GetClassStudentList", Attend::classStudentList);
        CMDS.put("GetClassAttSliderDate", Attend::sliderDates);
        CMDS.put("GetClassAttendanceList", Attend::attendanceList);
        CMDS.put("ProcStudentAttendance", Attend::procAttendance);
    }

    /** The user's entry for the academy asked when the user is its staff (10, 11, 20). */
    static JsonObject staff(Req r) {
        JsonObject ms = Member.membership(r);
        return ms != null && ms.get("cd_userTypeID").getAsInt() <= 20 ? ms : null;
    }

    /** A class of the staff member's academy. */
    static JsonObject classOf(JsonObject staff, String classID) {
        JsonObject c = find("classes", "c_classID", classID);
        return staff == null || c == null || !str(c, "s_schoolID").equals(str(staff, "s_schoolID")) ? null : c;
    }

    static String teacherName(String userNumber) {
        for (JsonElement u : data().getAsJsonArray("users"))
            for (JsonElement s : u.getAsJsonObject().getAsJsonArray("schools"))
                if (str(s.getAsJsonObject(), "u_userNumber").equals(userNumber)) return str(u.getAsJsonObject(), "u_userName");
        return "";
    }

    /** The class's students, by attendance number. */
    static List<JsonObject> students(JsonObject c) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data().getAsJsonArray("students"))
            if (e.getAsJsonObject().getAsJsonArray("classIDs").contains(c.get("c_classID"))) list.add(e.getAsJsonObject());
        list.sort(Comparator.comparingInt(s -> s.get("mus_attNumber").getAsInt()));
        return list;
    }

    static JsonObject student(JsonObject c, JsonObject s) {
        return obj("u_userNumber", s.get("u_userNumber"), "cs_classStudentID", c.get("c_classID").getAsInt() * 10000 + s.get("u_userNumber").getAsInt(),
                "mus_name", str(s, "mus_name"), "mus_attNumber", str(s, "mus_attNumber"), "mus_imgUrl", str(s, "mus_imgUrl"));
    }

    /** The class's attendance records, of one day or (date null) of all days. */
    static List<JsonObject> records(JsonObject c, String date) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data().getAsJsonArray("attendance")) {
            JsonObject a = e.getAsJsonObject();
            if (str(a, "c_classID").equals(str(c, "c_classID")) && (date == null || str(a, "attDate").equals(date))) list.add(a);
        }
        return list;
    }

    static JsonObject record(JsonObject c, String userNumber, String date) {
        for (JsonObject a : records(c, date)) if (str(a, "u_userNumber").equals(userNumber)) return a;
        return null;
    }

    /** Classes of the academy (a teacher's own only), with their groups, teachers, days and times; isToday for attDate's weekday (the native home's date), else today's. */
    static JsonObject teacherClassList(Req r) {
        JsonObject ms = staff(r);
        if (ms == null) return ret(-1, "수업 정보를 볼 권한이 없습니다.");
        String today = weekday(r.get("attDate").isEmpty() ? LocalDate.now() : LocalDate.parse(r.get("attDate"), DOTTED));
        JsonArray groups = new JsonArray(), classes = new JsonArray(), teachers = new JsonArray(), days = new JsonArray(), times = new JsonArray();
        for (JsonElement g : data().getAsJsonArray("classGroups"))
            if (str(g.getAsJsonObject(), "s_schoolID").equals(str(ms, "s_schoolID"))) groups.add(copy(g.getAsJsonObject(), "s_schoolID"));
        for (JsonElement e : data().getAsJsonArray("classes")) {
            JsonObject c = e.getAsJsonObject(), group = find("classGroups", "topGroupID", str(c, "cd_classGroupTypeID"));
            boolean mine = str(c, "teacherUserNumber").equals(str(ms, "u_userNumber"));
            if (!str(c, "s_schoolID").equals(str(ms, "s_schoolID")) || !mine && ms.get("cd_userTypeID").getAsInt() == 20) continue;
            int isToday = Arrays.asList(str(c, "c_week").split(",")).contains(today) ? 1 : 0;
            String teacher = teacherName(str(c, "teacherUserNumber"));
            JsonObject row = copy(c, "s_schoolID", "teacherUserNumber", "c_week", "c_time");
            for (java.util.Map.Entry<String, JsonElement> f : obj("cd_classGroupName", group == null ? "" : str(group, "topGroupName"), "isToday", isToday,
                    "teacherName", teacher, "totalTeacherName", teacher, "isMyClass", mine ? 1 : 0, "nReg", students(c).size()).entrySet())
                row.add(f.getKey(), f.getValue());
            classes.add(row);
            teachers.add(obj("u_userNumber", c.get("teacherUserNumber"), "teacherName", teacher, "isToday", isToday, "c_classID", c.get("c_classID"), "c_className", str(c, "c_className")));
            for (String d : str(c, "c_week").split(","))
                if (!d.isEmpty() && DAYS.contains(d)) days.add(obj("c_classID", c.get("c_classID"), "classDayName", d, "classDayCode", DAYS.indexOf(d) + 1));
            times.add(obj("c_classID", c.get("c_classID"), "c_week", str(c, "c_week"), "c_time", str(c, "c_time")));
        }
        return ret(1, "", "entityClassGroup", groups, "entityClass", classes, "entityClassTeacher", teachers, "entityClassDay", days, "entityClassDayTime", times);
    }

    static JsonObject classStudentList(Req r) {
        JsonObject c = classOf(staff(r), r.get("c_classID"));
        if (c == null) return ret(-1, "수업 정보가 없습니다.");
        JsonArray list = new JsonArray();
        for (JsonObject s : students(c)) list.add(student(c, s));
        return ret(1, "", "entity", list);
    }

    /** The class's teachers and days, its times, and the days that hold attendance records. */
    static JsonObject sliderDates(Req r) {
        JsonObject c = classOf(staff(r), r.get("c_classID"));
        if (c == null) return ret(-1, "수업 정보가 없습니다.");
        JsonArray dates = new JsonArray();
        TreeSet<String> days = new TreeSet<>();
        for (JsonObject a : records(c, null)) days.add(str(a, "attDate"));
        for (String d : days) dates.add(obj("attDate", d, "isAttInfo", 1));
        return ret(1, "", "entityClassInfo", jsonArray(obj("c_classID", c.get("c_classID"), "c_className", str(c, "c_className"),
                        "teacherNameList", teacherName(str(c, "teacherUserNumber")), "dayNameList", str(c, "c_week"))),
                "entityAttSliderDate", dates, "entityClassDayTime", jsonArray(obj("c_classID", c.get("c_classID"), "c_week", str(c, "c_week"), "c_time", str(c, "c_time"))));
    }

    /** Each student of the class with the day's record (ca_tblID 0 when none). */
    static JsonObject attendanceList(Req r) {
        JsonObject c = classOf(staff(r), r.get("c_classID"));
        if (c == null) return ret(-1, "수업 정보가 없습니다.");
        int dayInfo = records(c, r.get("attDate")).isEmpty() ? 0 : 1;
        JsonArray list = new JsonArray();
        for (JsonObject s : students(c)) {
            JsonObject row = student(c, s), a = record(c, str(s, "u_userNumber"), r.get("attDate"));
            for (java.util.Map.Entry<String, JsonElement> f : (a == null ? newRecord(0, c, s, "") : a).entrySet())
                if (!f.getKey().equals("attDate") && !f.getKey().equals("c_classID")) row.add(f.getKey(), f.getValue());
            row.addProperty("isAttInfo", dayInfo);
            list.add(row);
        }
        return ret(1, "", "entityAttendanceList", list);
    }

    static JsonObject newRecord(int id, JsonObject c, JsonObject s, String date) {
        return obj("ca_tblID", id, "c_classID", c.get("c_classID"), "u_userNumber", s.get("u_userNumber"), "attDate", date, "cd_attendanceTypeID", 0,
                "cd_attendanceTypeTime", "", "ca_isAdd", 0, "ca_isGoHome", 0, "ca_GoHome_time", "", "attMemo", "");
    }

    /**
     * Sets the listed students' state for the day: 1 present, 2 late, 3 absent, 12 late and 13 absent as planned
     * (with attTime as the state's time), 101 gone home (only a present, late or make-up student; the others keep
     * their state and are named in the answer), 102 make-up, 100 reset (the record is deleted). The memo goes on
     * each record written.
     */
    static JsonObject procAttendance(Req r) {
        JsonObject c = classOf(staff(r), r.get("c_classID"));
        if (c == null) return ret(-1, "수업 정보가 없습니다.");
        int type = r.get("attTypeID").matches("\\d+") ? Integer.parseInt(r.get("attTypeID")) : 0;
        if (!Arrays.asList(1, 2, 3, 12, 13, 100, 101, 102).contains(type)) return ret(-1, "출결 유형이 올바르지 않습니다.");
        try {
            LocalDate.parse(r.get("attDate"), DOTTED);
        } catch (RuntimeException e) {
            return ret(-1, "날짜가 올바르지 않습니다.");
        }
        List<JsonObject> targets = new ArrayList<>();
        for (String n : r.get("stUserNumberList").split(",")) {
            if (n.isEmpty()) continue;
            JsonObject s = find("students", "u_userNumber", n);
            if (s == null || !s.getAsJsonArray("classIDs").contains(c.get("c_classID"))) return ret(-1, "수업의 원생이 아닙니다. (" + n + ")");
            targets.add(s);
        }
        if (targets.isEmpty()) return ret(-1, "출결 처리할 원생이 없습니다.");
        JsonArray all = data().getAsJsonArray("attendance");
        List<String> refused = new ArrayList<>();
        for (JsonObject s : targets) {
            JsonObject a = record(c, str(s, "u_userNumber"), r.get("attDate"));
            if (type == 100) {
                if (a != null) all.remove(a);
                continue;
            }
            int state = a == null ? 0 : a.get("cd_attendanceTypeID").getAsInt();
            if (type == 101 && (a == null || state != 1 && state != 2 && a.get("ca_isAdd").getAsInt() != 1)) {
                refused.add(str(s, "mus_name"));
                continue;
            }
            if (a == null) {
                int id = 0;
                for (JsonElement e : all) id = Math.max(id, e.getAsJsonObject().get("ca_tblID").getAsInt());
                all.add(a = newRecord(id + 1, c, s, r.get("attDate")));
            }
            if (type == 101) {
                a.addProperty("ca_isGoHome", 1);
                a.addProperty("ca_GoHome_time", r.get("attTime"));
            } else if (type == 102) {
                a.addProperty("ca_isAdd", 1);
            } else {
                a.addProperty("cd_attendanceTypeID", type);
                a.addProperty("cd_attendanceTypeTime", r.get("attTime"));
            }
            a.addProperty("attMemo", r.get("memo"));
        }
        String done = (targets.size() - refused.size()) + "명의 출결을 처리하였습니다.";
        return ret(1, refused.isEmpty() ? done : done + "<br>하원은 등원·지각한 원생만 처리됩니다. (제외: " + String.join(", ", refused) + ")");
    }
}
