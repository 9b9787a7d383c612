/*
 * Part of the stand-in server (StandInServer): writing and editing community posts, and the pickers and profile the
 * write screens use. ProcCommunity (academy API, and RetAPI's getProcCommunity with its query) writes a notice,
 * album, question or homework into Community's post store (data "communityPosts"), with the files the app uploaded
 * to the file server before; the student list of the old pickers (GetStudentList_v2app), the question's recipient
 * lists (GetSchoolStudentList_Only, GetSchoolParentList, GetSchoolTeacherList) and a member's profile
 * (GetUserInfo_Simple) are answered from data.json's users, students and classes.
 */
package server;

import static server.Community.asker;
import static server.Community.num;
import static server.Community.param;
import static server.StandInServer.CMDS;
import static server.StandInServer.data;
import static server.StandInServer.jsonArray;
import static server.StandInServer.obj;
import static server.StandInServer.ret;
import static server.StandInServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

final class Write {

    private Write() {
    }

    static void register() {
        CMDS.put("ProcCommunity", Write::procCommunity);
        CMDS.put("GetStudentList_v2app", Write::studentList);
        CMDS.put("GetSchoolStudentList_Only", r -> members(r, 40));
        CMDS.put("GetSchoolParentList", r -> members(r, 30));
        CMDS.put("GetSchoolTeacherList", r -> members(r, 20));
        CMDS.put("GetUserInfo_Simple", Write::userInfo);
    }

    /** The numbers of a "1,2," list, without blanks and zeros. */
    static JsonArray numbers(String list) {
        JsonArray numbers = new JsonArray();
        for (String n : list.split(","))
            if (n.trim().matches("\\d+") && Integer.parseInt(n.trim()) > 0 && !numbers.contains(new JsonPrimitive(Integer.parseInt(n.trim()))))
                numbers.add(Integer.parseInt(n.trim()));
        return numbers;
    }

    /** A stored file's size as the board shows it: "12KB", "1.5MB". */
    static String size(String path) {
        byte[] file = StandInServer.file(path);
        long bytes = file == null ? 0 : file.length;
        return bytes < 1024 * 1024 ? (bytes + 1023) / 1024 + "KB" : String.format("%.1fMB", bytes / 1048576.0);
    }

    /**
     * A new post (cmt_communityID 0) or the author's edit of one: title, contents, targets, flags, the images
     * (imgFileN uploaded, imgUrlN kept), files (attachFileN, attachUrlN), links (attachLinkN), YouTube key and voice.
     */
    static JsonObject procCommunity(StandInServer.Req r) {
        int type = num(r, "cd_communityTypeID"), id = num(r, "cmt_communityID"), target = num(r, "cmt_targetTypeID");
        JsonObject post = id > 0 ? Community.post(id) : null;
        Community.Member m = asker(r, post != null ? num(post, "s_schoolID") : num(r, "s_schoolid"));
        if (m == null) return ret(0, "학원 정보가 없습니다.");
        if (id > 0 && (post == null || !m.owns(post))) return ret(0, post == null ? "삭제된 글입니다." : "게시물을 수정할 권한이 없습니다.");
        if (type != 2 && !m.staff()) return ret(0, "게시물을 작성할 권한이 없습니다.");
        if (param(r, "cmt_contents").isEmpty()) return ret(0, "내용을 입력해 주세요.");
        if (type != 2 && param(r, "cmt_title").isEmpty()) return ret(0, "제목을 입력해 주세요.");
        JsonArray classes = target == 1 ? numbers(param(r, "c_classIDList")) : new JsonArray();
        JsonArray users = target == 2 || type == 2 ? numbers(param(r, "stUserNumberList")) : new JsonArray();
        if (type != 2 && (target == 1 && classes.size() == 0 || target == 2 && users.size() == 0)) return ret(0, "대상을 선택해 주세요.");
        if (post == null) {
            int last = 0;
            for (JsonElement p : data().getAsJsonArray("communityPosts")) last = Math.max(last, num(p.getAsJsonObject(), "cmt_communityID"));
            post = obj("cmt_communityID", last + 1, "s_schoolID", num(m.school, "s_schoolID"), "cd_communityTypeID", type, "u_userNumber", m.number(),
                    "cmt_registDT", LocalDate.now().format(DateTimeFormatter.ofPattern("yyyy.MM.dd")), "reads", new JsonArray(), "likes", new JsonArray(),
                    "comments", new JsonArray(), "homework", new JsonObject());
            data().getAsJsonArray("communityPosts").add(post);
        }
        JsonArray attach = new JsonArray();
        for (String[] kind : new String[][]{{"imgFile", "imgUrl", "3", "5"}, {"attachFile", "attachUrl", "2", "2"}}) {
            for (int n = 1; n <= Integer.parseInt(kind[3]); n++) {
                String added = param(r, kind[0] + n), kept = param(r, kind[1] + n);
                JsonObject old = null;
                for (JsonElement a : post.has("entityAttach") ? post.getAsJsonArray("entityAttach") : new JsonArray())
                    if (str(a.getAsJsonObject(), "cmta_attachInfo").equals(kept)) old = a.getAsJsonObject();
                if (!kept.isEmpty() && old != null) attach.add(old);
                else if (!added.isEmpty()) attach.add(obj("cmta_attachID", 0, "cmta_attachTypeID", Integer.parseInt(kind[2]), "cmta_attachInfo", added, "cmta_attachSize", size(added)));
            }
        }
        for (int n = 1; n <= 2; n++)
            if (!param(r, "attachLink" + n).isEmpty())
                attach.add(obj("cmta_attachID", 0, "cmta_attachTypeID", 1, "cmta_attachInfo", param(r, "attachLink" + n), "cmta_attachSize", ""));
        int lastAttach = 0;
        for (JsonElement p : data().getAsJsonArray("communityPosts"))
            for (JsonElement a : p.getAsJsonObject().has("entityAttach") ? p.getAsJsonObject().getAsJsonArray("entityAttach") : new JsonArray())
                lastAttach = Math.max(lastAttach, num(a.getAsJsonObject(), "cmta_attachID"));
        for (JsonElement a : attach) if (num(a.getAsJsonObject(), "cmta_attachID") == 0) a.getAsJsonObject().addProperty("cmta_attachID", ++lastAttach);
        String voice = param(r, "voicefile");
        for (java.util.Map.Entry<String, JsonElement> f : obj("cmt_title", param(r, "cmt_title"), "cmt_contents", param(r, "cmt_contents"),
                "cmt_targetTypeID", type == 2 ? 0 : target, "classIDs", classes, "userNumbers", users,
                "alrimImportant", num(r, "alrimImportant"), "cmt_youtubeKey", param(r, "cmt_youtubeKey"), "cmt_voiceUrl", voice,
                "entityAttach", attach).entrySet())
            post.add(f.getKey(), f.getValue());
        if (type == 2) post.addProperty("cmt_isOpen", users.size() > 0 ? 0 : 1);
        if (type == 41) post.addProperty("hwSubmitDt", param(r, "hwSubmitDt"));
        return ret(1, id > 0 ? "게시물이 수정되었습니다." : "게시물이 등록되었습니다.");
    }

    /** The academy's students for the class and student pickers (staff only). */
    static JsonObject studentList(StandInServer.Req r) {
        Community.Member m = asker(r, num(r, "s_schoolId"));
        if (m == null || !m.staff()) return ret(0, "원생 정보를 볼 권한이 없습니다.");
        JsonArray rows = new JsonArray();
        for (JsonObject s : Community.inSchool("students", num(r, "s_schoolId"))) {
            JsonArray classIDs = s.getAsJsonArray("classIDs");
            int classID = classIDs.size() > 0 ? classIDs.get(0).getAsInt() : 0;
            rows.add(obj("u_userNumber", s.get("u_userNumber"), "mus_name", str(s, "mus_name"), "stName", str(s, "mus_name"),
                    "c_classID", classID, "c_className", Community.className(classID), "mus_attNumber", str(s, "mus_attNumber")));
        }
        return ret(rows.size() > 0 ? rows.size() : 1, "", "entity", rows);
    }

    /** The academy's members of one kind a question may be sent to (students 40, parents 30, staff 20), but the asker. */
    static JsonObject members(StandInServer.Req r, int kind) {
        int school = num(r, "s_schoolID");
        Community.Member m = asker(r, school);
        if (m == null) return ret(0, "학원 정보가 없습니다.", "entity", new JsonArray());
        JsonArray rows = new JsonArray();
        if (kind == 40) {
            for (JsonObject s : Community.inSchool("students", school)) {
                Community.Member joined = Community.member(school, num(s, "u_userNumber"));
                rows.add(row(num(s, "u_userNumber"), str(s, "mus_name"), str(s, "mus_name"), 40, joined == null ? null : joined.user));
            }
        } else {
            for (JsonElement u : data().getAsJsonArray("users"))
                for (JsonElement s : u.getAsJsonObject().getAsJsonArray("schools")) {
                    JsonObject ms = s.getAsJsonObject();
                    int type = num(ms, "cd_userTypeID");
                    if (num(ms, "s_schoolID") == school && (kind == 30 ? type == 30 : type <= 20) && !u.getAsJsonObject().has("withdrawn"))
                        rows.add(row(num(ms, "u_userNumber"), str(u.getAsJsonObject(), "u_userName"), child(school, num(ms, "u_userNumber")), type, u.getAsJsonObject()));
                }
        }
        JsonArray found = new JsonArray();
        for (JsonElement row : rows) {
            JsonObject o = row.getAsJsonObject();
            if (num(o, "u_userNumber") != m.number() && Community.nameMatches(str(o, "u_userName"), param(r, "searchValue"))) found.add(o);
        }
        return ret(1, "", "entity", found);
    }

    static JsonObject row(int number, String name, String musName, int type, JsonObject user) {
        return obj("u_userNumber", String.valueOf(number), "u_userName", name, "mus_name", musName, "userType", Community.typeName(type),
                "u_userID", user == null ? "" : str(user, "u_userID"), "u_appNumber", user == null ? "0" : str(user, "u_appNumber"),
                "u_imgUrl", user == null ? "" : str(user, "u_imgUrl"));
    }

    /** The first child's name of a parent, "" for others. */
    static String child(int school, int parent) {
        for (JsonObject s : Community.inSchool("students", school)) if (num(s, "parentUserNumber") == parent) return str(s, "mus_name");
        return "";
    }

    static JsonArray classes(JsonObject student) {
        JsonArray rows = new JsonArray();
        for (JsonElement c : student.getAsJsonArray("classIDs"))
            rows.add(obj("c_classID", c, "c_className", Community.className(c.getAsInt()), "u_userName", str(student, "mus_name")));
        return rows;
    }

    /** A member's (or a student's) profile in the academy: name, ID, phone, and by kind classes, parents or children. */
    static JsonObject userInfo(StandInServer.Req r) {
        int school = num(r, "s_schoolID"), number = num(r, "targetUserNumber");
        if (asker(r, school) == null) return ret(0, "학원 정보가 없습니다.");
        Community.Member target = Community.member(school, number);
        JsonObject student = null;
        for (JsonObject s : Community.inSchool("students", school)) if (num(s, "u_userNumber") == number) student = s;
        if (target == null && student == null) return ret(0, "회원 정보가 없습니다.");
        int type = target == null ? 40 : target.type();
        String name = target == null ? str(student, "mus_name") : str(target.user, "u_userName");
        JsonObject profile = obj("u_UserNumber", number, "u_userName", name, "mus_Name", name, "u_userID", target == null ? "" : str(target.user, "u_userID"),
                "u_imgUrl", target == null ? "" : str(target.user, "u_imgUrl"), "mus_phoneNumber", target == null ? "" : str(target.user, "u_phoneNumber"),
                "cd_userTypeID", type, "userType", Community.typeName(type), "s_schoolID", school);
        JsonArray classStudent = new JsonArray(), teacher = new JsonArray(), parents = new JsonArray(), children = new JsonArray();
        if (student != null) {
            classStudent = classes(student);
            Community.Member parent = Community.member(school, num(student, "parentUserNumber"));
            if (parent != null)
                parents.add(obj("u_userID", str(parent.user, "u_userID"), "u_userName", str(parent.user, "u_userName"), "mus_name", str(parent.user, "u_userName"),
                        "mus_phoneNumber", str(parent.user, "u_phoneNumber"), "u_phoneNumber", str(parent.user, "u_phoneNumber"), "u_appNumber", str(parent.user, "u_appNumber")));
        }
        for (JsonObject c : Community.inSchool("classes", school))
            if (num(c, "teacherUserNumber") == number)
                teacher.add(obj("c_classID", c.get("c_classID"), "description", str(c, "c_className") + " (" + str(c, "c_week") + " " + str(c, "c_time") + ")"));
        for (JsonObject s : Community.inSchool("students", school))
            if (num(s, "parentUserNumber") == number && number > 0) {
                Community.Member joined = Community.member(school, num(s, "u_userNumber"));
                children.add(obj("u_userName", str(s, "mus_name"), "u_userID", joined == null ? "" : str(joined.user, "u_userID"),
                        "u_imgUrl", str(s, "mus_imgUrl"), "entityChildStudent", classes(s)));
            }
        return ret(1, "", "entity", jsonArray(profile), "entityClassStudent", classStudent, "entityClassTeacher", teacher,
                "entityClassTeacherSub", new JsonArray(), "entityParent", parents, "entityChild", children);
    }
}
