/*
 * Part of the stand-in server (StandInServer): the community boards — notices (type 4), albums (1), questions (2) and
 * homework (41). The posts are one store, data "communityPosts" (data-community.json, described there); these academy
 * API commands list, show, comment, like, mark as read, check homework, delete and re-notify them, answering from the
 * store and the asking member's place in the academy (users[].schools, students, classes). RetAPI's post, comment and
 * like calls reach the same commands with their query. The files the stored posts carry ("communityFiles") are put
 * on the file server at the first community call after each start.
 */
package server;

import static server.StandInServer.CMDS;
import static server.StandInServer.copy;
import static server.StandInServer.data;
import static server.StandInServer.obj;
import static server.StandInServer.ret;
import static server.StandInServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLConnection;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.TextStyle;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Every command goes through put, which on each call compares the current data() object with the
 * one last seeded and, when they differ, stores the community files again before running the
 * handler. Post commands also go through onPost, which loads the post, finds the asker's
 * membership in the post's academy and refuses anyone sees rejects. Who a post is for is worked
 * out each time, from students (meant students) and members (joined users, minus the author).
 * Visibility, read lists, pushes and SMS invites all build on that. Answers are built fresh by
 * row, face, comments and likes. Commands change the JSON in data() in place.
 */
final class Community {

    /** Rows per page of a board and of a read list; like avatars the detail shows before "+N". */
    static final int PAGE = 10, READ_PAGE = 20, SHOWN_LIKES = 6;
    /**
     * The nineteen Hangul initial consonants in Unicode order, so nameMatches can index this
     * string by (syllable - 0xAC00) / 588, 588 being 21 vowels times 28 finals; for example 0xAC00
     * gives index 0.
     */
    private static final String INITIALS = "ㄱㄲㄴㄷㄸㄹㅁㅂㅃㅅㅆㅇㅈㅉㅊㅋㅌㅍㅎ";
    /**
     * Compared by identity, so when data() returns a different object the files are stored again
     * on the next community call.
     */
    private static JsonObject seeded;

    private Community() {
    }

    /**
     * list and info use put alone; the others use onPost and so answer code 0 with the
     * deleted-post message when the post is missing or not visible to the asker.
     */
    static void register() {
        put("GetCommunityList", Community::list);
        put("GetCommunityInfo", Community::info);
        onPost("GetCommunityTargetList", Community::targetList);
        onPost("ProcCommunityComment", Community::comment);
        onPost("ProcCommunityLike", Community::like);
        onPost("GetCommunityInfoLikeRead", Community::readList);
        onPost("ReSendCommunityPush", Community::resendPush);
        onPost("InsertTongNotifyCommunity", Community::smsInvite);
        onPost("DeleteCommunity", Community::delete);
        onPost("GetClassStudentList_HW", Community::homeworkList);
        onPost("ProcHomeworkCheck", Community::homeworkCheck);
    }

    /**
     * onPost only calls this after sees returned true, so post and asker are both non-null here.
     */
    interface PostHandler { JsonObject run(StandInServer.Req r, JsonObject post, Member asker); }

    /** A command on the post cmt_communityID, refused when the post is gone or hidden from the asker. */
    private static void onPost(String cmd, PostHandler h) {
        put(cmd, r -> {
            JsonObject post = post(num(r, "cmt_communityID"));
            // sees tests m for null before reading the post, so a missing post (m null) never
            // reaches a dereference.
            Member m = post == null ? null : asker(r, num(post, "s_schoolID"));
            return sees(m, post) ? h.run(r, post, m) : ret(0, "삭제된 글입니다.");
        });
    }

    private static void put(String cmd, StandInServer.Handler h) {
        CMDS.put(cmd, r -> {
            if (seeded != data()) {
                seeded = data();
                // Each entry maps a file name to Base64 content; the content type is guessed from
                // the name's extension.
                for (Map.Entry<String, JsonElement> f : data().getAsJsonObject("communityFiles").entrySet())
                    StandInServer.store(f.getKey(), Base64.getDecoder().decode(f.getValue().getAsString()), URLConnection.guessContentTypeFromName(f.getKey()));
            }
            return h.run(r);
        });
    }

    // ---------------------------------------------------------------- who asks, who is meant

    /** A parameter whatever the case of its name (the app sends s_schoolId, s_schoolid, s_schoolID...). */
    static String param(StandInServer.Req r, String key) {
        // The first key matching without regard to case wins; a missing parameter gives "", which
        // num turns into 0.
        for (Map.Entry<String, String> e : r.p.entrySet()) if (e.getKey().equalsIgnoreCase(key)) return e.getValue().trim();
        return "";
    }

    /**
     * Anything missing or not an integer gives 0 (e.g. "abc" gives 0), so callers treat 0 as
     * "none": lastIndex 0 means the first page.
     */
    static int num(StandInServer.Req r, String key) {
        try {
            return Integer.parseInt(param(r, key));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * A null object, an absent key or a JSON null all give 0.
     */
    static int num(JsonObject o, String key) { return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : 0; }

    /** A member of an academy: its users[] entry and that user's schools[] entry. */
    static final class Member {
        final JsonObject user, school;
        Member(JsonObject user, JsonObject school) { this.user = user; this.school = school; }
        int number() { return num(school, "u_userNumber"); }
        int type() { return num(school, "cd_userTypeID"); }
        /**
         * Types 10 and 11 are director and admin (head); 20 is teacher; 30 and anything else are
         * parents or students (see typeName).
         */
        boolean staff() { return type() == 10 || type() == 11 || type() == 20; }
        boolean head() { return type() == 10 || type() == 11; }
        /** The author, or the academy's director or admin. */
        boolean owns(JsonObject post) { return head() || number() == num(post, "u_userNumber"); }
    }

    /** The member with this number in the academy, or null (a student who never joined the app has none). */
    static Member member(int schoolID, int userNumber) {
        // Withdrawn users are skipped, so their posts and comments show an empty name.
        for (JsonElement u : data().getAsJsonArray("users")) {
            if (u.getAsJsonObject().has("withdrawn")) continue;
            for (JsonElement s : u.getAsJsonObject().getAsJsonArray("schools"))
                if (num(s.getAsJsonObject(), "s_schoolID") == schoolID && num(s.getAsJsonObject(), "u_userNumber") == userNumber)
                    return new Member(u.getAsJsonObject(), s.getAsJsonObject());
        }
        return null;
    }

    /** The asking app user in the academy (given, or the post's), or null. */
    static Member asker(StandInServer.Req r, int schoolID) {
        // u_appNumber picks the user; a user with no membership in schoolID gives null, which sees
        // then refuses.
        JsonObject u = StandInServer.user(param(r, "u_appNumber"));
        JsonObject s = server.Member.membership(u, String.valueOf(schoolID));
        return s == null ? null : new Member(u, s);
    }

    static String typeName(int type) {
        switch (type) {
            case 10: return "원장님";
            case 11: return "관리자";
            case 20: return "선생님";
            case 30: return "학부모";
            default: return "학생";
        }
    }

    static JsonObject post(int id) { return StandInServer.find("communityPosts", "cmt_communityID", String.valueOf(id)); }

    static List<JsonObject> inSchool(String key, int schoolID) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : data().getAsJsonArray(key))
            if (num(e.getAsJsonObject(), "s_schoolID") == schoolID) rows.add(e.getAsJsonObject());
        return rows;
    }

    static boolean has(JsonObject o, String arrayKey, int value) {
        for (JsonElement e : o.getAsJsonArray(arrayKey)) if (e.getAsInt() == value) return true;
        return false;
    }

    /** The students a post is meant for: all, those of its classes, or those it names. */
    static List<JsonObject> students(JsonObject post) {
        List<JsonObject> meant = new ArrayList<>();
        boolean question = num(post, "cd_communityTypeID") == 2;
        // A question ignores cmt_targetTypeID: an open one (cmt_isOpen 1) is meant for all
        // students (0), a closed one only for those it names (2); target values other than 0, 1
        // and 2 match no one.
        int target = question ? (num(post, "cmt_isOpen") == 1 ? 0 : 2) : num(post, "cmt_targetTypeID");
        for (JsonObject s : inSchool("students", num(post, "s_schoolID"))) {
            boolean inClass = false;
            // A student counts as in the post's classes when any one of the student's classIDs is
            // among them.
            for (JsonElement c : s.getAsJsonArray("classIDs")) inClass |= has(post, "classIDs", c.getAsInt());
            if (target == 0 || target == 1 && inClass || target == 2 && has(post, "userNumbers", num(s, "u_userNumber"))) meant.add(s);
        }
        return meant;
    }

    /** The joined members a post is meant for: those it names, and each meant student's own and parent's member. */
    static List<Member> members(JsonObject post) {
        // The set drops duplicates (a parent of two meant students is counted once) and keeps the
        // order numbers were added.
        Set<Integer> numbers = new LinkedHashSet<>();
        // A closed question's named numbers are added as they are, so they may name parents or
        // staff as well as students.
        if (num(post, "cd_communityTypeID") == 2 && num(post, "cmt_isOpen") != 1)
            for (JsonElement n : post.getAsJsonArray("userNumbers")) numbers.add(n.getAsInt());
        for (JsonObject s : students(post)) {
            numbers.add(num(s, "u_userNumber"));
            numbers.add(num(s, "parentUserNumber"));
        }
        List<Member> joined = new ArrayList<>();
        for (int n : numbers) {
            Member m = member(num(post, "s_schoolID"), n);
            // The author is left out, so the author never shows in read lists or push recipients.
            if (m != null && n != num(post, "u_userNumber")) joined.add(m);
        }
        return joined;
    }

    /** Meant students with no joined member, themselves or a parent. */
    static List<JsonObject> notJoined(JsonObject post) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonObject s : students(post))
            if (member(num(post, "s_schoolID"), num(s, "u_userNumber")) == null && member(num(post, "s_schoolID"), num(s, "parentUserNumber")) == null)
                rows.add(s);
        return rows;
    }

    /** Staff see every post of their academy; others the posts meant for them and their own. */
    static boolean sees(Member m, JsonObject post) {
        if (m == null || num(m.school, "s_schoolID") != num(post, "s_schoolID")) return false;
        // Staff of the post's academy see all its posts, whatever the target.
        if (m.staff() || m.number() == num(post, "u_userNumber")) return true;
        for (Member meant : members(post)) if (meant.number() == m.number()) return true;
        return false;
    }

    // ---------------------------------------------------------------- answers

    static String nameOf(int schoolID, int userNumber) {
        Member m = member(schoolID, userNumber);
        return m == null ? "" : str(m.user, "u_userName");
    }

    static String studentName(String userNumber) {
        JsonObject s = StandInServer.find("students", "u_userNumber", userNumber);
        return s == null ? "" : str(s, "mus_name");
    }

    static String className(int classID) {
        JsonObject c = StandInServer.find("classes", "c_classID", String.valueOf(classID));
        return c == null ? "" : str(c, "c_className");
    }

    static String targetName(JsonObject post) {
        List<String> names = new ArrayList<>();
        String unit = "명";
        // A closed question shows the member's user name, or the student's name when that number
        // has no joined member.
        if (num(post, "cd_communityTypeID") == 2 && num(post, "cmt_isOpen") == 0) {
            for (JsonElement n : post.getAsJsonArray("userNumbers")) {
                String name = nameOf(num(post, "s_schoolID"), n.getAsInt());
                names.add(name.isEmpty() ? studentName(n.getAsString()) : name);
            }
        } else if (num(post, "cd_communityTypeID") != 2 && num(post, "cmt_targetTypeID") == 1) {
            for (JsonElement c : post.getAsJsonArray("classIDs")) names.add(className(c.getAsInt()));
            unit = "개 반";
        } else if (num(post, "cd_communityTypeID") != 2 && num(post, "cmt_targetTypeID") == 2) {
            for (JsonObject s : students(post)) names.add(str(s, "mus_name"));
        } else {
            return "전체";
        }
        // The first name plus a count of the rest; three classes A, B, C give "A 외 2개 반", and no
        // names gives "".
        return names.isEmpty() ? "" : names.get(0) + (names.size() > 1 ? " 외 " + (names.size() - 1) + unit : "");
    }

    /** Homework counts "done,not done,unchecked" over the students it is meant for. */
    static String hwInfo(JsonObject post) {
        int y = 0, n = 0, all = 0;
        for (JsonObject s : students(post)) {
            // homework maps a student number to "Y" or "N"; a student with no entry counts as
            // unchecked. Five students with two Y and one N give "2,1,2".
            String done = str(post.getAsJsonObject("homework"), str(s, "u_userNumber"));
            y += done.equals("Y") ? 1 : 0;
            n += done.equals("N") ? 1 : 0;
            all++;
        }
        return y + "," + n + "," + (all - y - n);
    }

    static int attachCount(JsonObject post, int type) {
        int count = 0;
        for (JsonElement a : post.getAsJsonArray("entityAttach")) {
            // Attachments of type 3 whose info ends in "wav" are not counted as type 3.
            boolean voice = str(a.getAsJsonObject(), "cmta_attachInfo").toLowerCase().endsWith("wav");
            count += num(a.getAsJsonObject(), "cmta_attachTypeID") == type && !(type == 3 && voice) ? 1 : 0;
        }
        return count;
    }

    static int readCount(JsonObject post) {
        int count = 0;
        // Only reads by the members the post is meant for count; a read stored for anyone else
        // (staff, for example) is ignored.
        for (Member m : members(post)) count += has(post, "reads", m.number()) ? 1 : 0;
        return count;
    }

    /** A post as the list and the detail read it, seen by member m. */
    static JsonObject row(JsonObject post, Member m) {
        // The store's internal arrays are left out of the copy and replaced by the derived fields
        // below.
        JsonObject row = copy(post, "classIDs", "userNumbers", "entityAttach", "reads", "likes", "comments", "homework");
        int school = num(post, "s_schoolID");
        Member author = member(school, num(post, "u_userNumber"));
        int myLike = 0;
        for (JsonElement l : post.getAsJsonArray("likes"))
            if (num(l.getAsJsonObject(), "u_userNumber") == m.number()) myLike = num(l.getAsJsonObject(), "cmtl_likeNumber");
        String firstImage = "", studentClass = "";
        for (JsonElement a : post.getAsJsonArray("entityAttach")) {
            String info = str(a.getAsJsonObject(), "cmta_attachInfo");
            if (firstImage.isEmpty() && num(a.getAsJsonObject(), "cmta_attachTypeID") == 3 && !info.toLowerCase().endsWith("wav")) firstImage = info;
        }
        List<JsonObject> meant = students(post);
        // The student's class name is shown only for student-targeted posts, and only the first
        // class of the first meant student.
        if (num(post, "cmt_targetTypeID") == 2 && !meant.isEmpty() && meant.get(0).getAsJsonArray("classIDs").size() > 0)
            studentClass = className(meant.get(0).getAsJsonArray("classIDs").get(0).getAsInt());
        for (Map.Entry<String, JsonElement> e : obj(
                "teacherName", author == null ? "" : str(author.user, "u_userName"),
                "userType", author == null ? "" : typeName(author.type()),
                "cd_userTypeID", author == null ? "" : String.valueOf(author.type()),
                "targetName", targetName(post), "studentClassName", studentClass,
                "hwInfo", num(post, "cd_communityTypeID") == 41 ? hwInfo(post) : "",
                "isMyLike", myLike, "cmt_readCount", readCount(post),
                "cmt_commentCount", post.getAsJsonArray("comments").size(), "cmt_likeCount", post.getAsJsonArray("likes").size(),
                "cmt_imgUrl", firstImage, "cmt_imgCount", Math.max(0, attachCount(post, 3) - 1),
                "cmt_fileCount", attachCount(post, 2), "cmt_linkCount", attachCount(post, 1)).entrySet())
            row.add(e.getKey(), e.getValue());
        // Posts stored without these fields are answered as open and with no submission date.
        if (!row.has("cmt_isOpen")) row.addProperty("cmt_isOpen", 1);
        if (!row.has("hwSubmitDt")) row.addProperty("hwSubmitDt", "");
        return row;
    }

    /** The fields of a member shown beside a comment, a like or a read. */
    static JsonObject face(int school, int userNumber) {
        Member m = member(school, userNumber);
        // A number with no joined member still gives a row, with empty name, ID, type and image.
        return obj("u_userNumber", userNumber, "userName", m == null ? "" : str(m.user, "u_userName"), "userID", m == null ? "" : str(m.user, "u_userID"),
                "userType", m == null ? "" : typeName(m.type()), "u_imgUrl", m == null ? "" : str(m.user, "u_imgUrl"));
    }

    static JsonArray comments(JsonObject post) {
        JsonArray rows = new JsonArray();
        int school = num(post, "s_schoolID");
        for (JsonElement e : post.getAsJsonArray("comments")) {
            JsonObject c = e.getAsJsonObject(), row = face(school, num(c, "u_userNumber"));
            for (Map.Entry<String, JsonElement> f : c.entrySet()) row.add(f.getKey(), f.getValue());
            // A reply names the replied comment's author; a reply id of 0 or one no longer in the
            // post gives empty reUserName and reUserID.
            JsonObject replied = commentOf(post, num(c, "cmtc_replyCommentID"));
            JsonObject to = replied == null ? null : face(school, num(replied, "u_userNumber"));
            row.addProperty("reUserName", to == null ? "" : str(to, "userName"));
            row.addProperty("reUserID", to == null ? "" : str(to, "userID"));
            String date = str(c, "cmtc_registdt");
            // The date's first ten characters are parsed as yyyy.MM.dd (now() writes that form)
            // into a Korean short weekday; shorter dates give "".
            row.addProperty("dayName", date.length() < 10 ? "" : LocalDate.parse(date.substring(0, 10), DateTimeFormatter.ofPattern("yyyy.MM.dd"))
                    .getDayOfWeek().getDisplayName(TextStyle.SHORT, Locale.KOREAN));
            rows.add(row);
        }
        return rows;
    }

    static JsonObject commentOf(JsonObject post, int id) {
        for (JsonElement c : post.getAsJsonArray("comments")) if (num(c.getAsJsonObject(), "cmtc_commentID") == id) return c.getAsJsonObject();
        return null;
    }

    static JsonArray likes(JsonObject post) {
        JsonArray rows = new JsonArray();
        // Every row carries the same count of likes beyond the six shown: eight likes give 2 on
        // each row.
        int more = Math.max(0, post.getAsJsonArray("likes").size() - SHOWN_LIKES);
        for (JsonElement e : post.getAsJsonArray("likes")) {
            JsonObject row = face(num(post, "s_schoolID"), num(e.getAsJsonObject(), "u_userNumber"));
            row.add("cmtl_likeNumber", e.getAsJsonObject().get("cmtl_likeNumber"));
            row.add("cmt_registDT", e.getAsJsonObject().get("cmt_registDT"));
            row.addProperty("cmt_moreCount", more);
            rows.add(row);
        }
        return rows;
    }

    /** Whether a name holds the query, each query letter matching itself or, as a lone consonant, a syllable's initial. */
    static boolean nameMatches(String name, String query) {
        outer:
        for (int i = 0; i + query.length() <= name.length(); i++) {
            for (int j = 0; j < query.length(); j++) {
                char c = name.charAt(i + j), q = query.charAt(j);
                // A query letter matches a syllable by its initial when the syllable is in
                // 0xAC00..0xD7A3; for example "ㄴ다" matches inside "가나다", since 나 (0xB098) gives
                // (0xB098 - 0xAC00) / 588 = 2, ㄴ.
                if (c != q && !(c >= 0xAC00 && c <= 0xD7A3 && INITIALS.charAt((c - 0xAC00) / 588) == q)) continue outer;
            }
            return true;
        }
        return false;
    }

    static String now() { return LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy.MM.dd HH:mm")); }

    // ---------------------------------------------------------------- commands

    /** A board's page: newest first, after the lastIndex post, filtered by open type, group, class and student name. */
    static JsonObject list(StandInServer.Req r) {
        // The filters use -1 as "any": a missing target or group reads as 0 and so still filters;
        // a class ID of 0 or less means any class.
        int school = num(r, "s_schoolId"), target = num(r, "cmt_targetTypeID"), group = num(r, "cd_classGroupTypeID"), classID = num(r, "c_classID");
        int last = num(r, "lastIndex");
        Member m = asker(r, school);
        if (m == null) return ret(0, "학원 정보가 없습니다.");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject post : inSchool("communityPosts", school)) {
            if (num(post, "cd_communityTypeID") != num(r, "cd_communityTypeID") || !sees(m, post)) continue;
            // Questions skip the target filter, since their target comes from cmt_isOpen.
            if (target >= 0 && num(post, "cd_communityTypeID") != 2 && num(post, "cmt_targetTypeID") != target) continue;
            if (classID > 0 && !has(post, "classIDs", classID)) continue;
            boolean inGroup = group < 0;
            // A class not found reads as group 0 through num(null, ...).
            for (JsonElement c : post.getAsJsonArray("classIDs")) inGroup |= num(StandInServer.find("classes", "c_classID", c.getAsString()), "cd_classGroupTypeID") == group;
            boolean named = param(r, "stName").isEmpty();
            // The name filter only passes student-targeted posts in which a meant student's name
            // matches stName.
            for (JsonObject s : students(post)) named |= num(post, "cmt_targetTypeID") == 2 && nameMatches(str(s, "mus_name"), param(r, "stName"));
            if (inGroup && named) found.add(post);
        }
        found.sort((a, b) -> num(b, "cmt_communityID") - num(a, "cmt_communityID"));
        JsonArray page = new JsonArray();
        for (JsonObject post : found) {
            // Posts are sorted newest first and those with an id at or above lastIndex are
            // skipped, so ids 30..1 with lastIndex 21 give 20..11; totalCount is the count of all
            // matches, not of the rest.
            if (page.size() == PAGE || last > 0 && num(post, "cmt_communityID") >= last) continue;
            JsonObject row = row(post, m);
            row.addProperty("totalCount", found.size());
            page.add(row);
        }
        return ret(1, "", "entity", page);
    }

    /** A post with its comments, likes and attachments; the asker's read is recorded. */
    static JsonObject info(StandInServer.Req r) {
        JsonObject post = post(num(r, "cmt_communityID"));
        Member m = post == null ? null : asker(r, num(post, "s_schoolID"));
        // A hidden or missing post answers code 1 with empty lists here, unlike the onPost
        // commands, which answer 0.
        if (!sees(m, post)) return ret(1, "삭제된 글입니다.", "entity", new JsonArray(), "entityComment", new JsonArray(), "entityLike", new JsonArray(), "entityAttach", new JsonArray());
        // The read is stored before the row is built, so the answer's read count already includes
        // it; the author's own views are never stored.
        if (m.number() != num(post, "u_userNumber") && !has(post, "reads", m.number())) post.getAsJsonArray("reads").add(m.number());
        return ret(1, "", "entity", StandInServer.jsonArray(row(post, m)), "entityComment", comments(post), "entityLike", likes(post),
                "entityAttach", post.getAsJsonArray("entityAttach").deepCopy());
    }

    /** The classes (target 1), students (target 2) or chosen members (question) a post is for. */
    static JsonObject targetList(StandInServer.Req r, JsonObject post, Member m) {
        JsonArray rows = new JsonArray();
        if (num(post, "cd_communityTypeID") == 2) {
            for (JsonElement n : post.getAsJsonArray("userNumbers")) {
                String name = studentName(n.getAsString()).isEmpty() ? nameOf(num(post, "s_schoolID"), n.getAsInt()) : studentName(n.getAsString());
                rows.add(obj("u_userNumber", n, "stName", name, "mus_name", name));
            }
        } else if (num(post, "cmt_targetTypeID") == 1) {
            for (JsonElement c : post.getAsJsonArray("classIDs")) rows.add(obj("c_classID", c, "c_className", className(c.getAsInt())));
        } else {
            for (JsonObject s : students(post))
                rows.add(obj("u_userNumber", s.get("u_userNumber"), "stName", str(s, "mus_name"), "mus_name", str(s, "mus_name"), "c_classID", s.getAsJsonArray("classIDs")));
        }
        // The answer code is the number of rows, 0 when there are none.
        return ret(rows.size(), "", "entity", rows);
    }

    /** procType 1 adds a comment (a reply when replyCommentID names one of the post's), 2 deletes delCommentID. */
    static JsonObject comment(StandInServer.Req r, JsonObject post, Member m) {
        JsonArray comments = post.getAsJsonArray("comments");
        if (num(r, "procType") == 2) {
            // Only the commenter or a head may delete; the whole comment list is answered again
            // after the removal.
            JsonObject c = commentOf(post, num(r, "delCommentID"));
            if (c == null) return ret(0, "삭제된 댓글입니다.");
            if (num(c, "u_userNumber") != m.number() && !m.head()) return ret(0, "댓글을 삭제할 권한이 없습니다.");
            comments.remove(c);
            return ret(1, "댓글이 삭제되었습니다.", "entity", comments(post));
        }
        if (param(r, "cmtc_contents").isEmpty()) return ret(0, "댓글을 입력해 주세요.");
        int id = 0;
        // Comment ids are the highest across all posts plus one, so they stay unique across the
        // whole store.
        for (JsonElement p : data().getAsJsonArray("communityPosts"))
            for (JsonElement c : p.getAsJsonObject().getAsJsonArray("comments")) id = Math.max(id, num(c.getAsJsonObject(), "cmtc_commentID"));
        // A reply id that names no comment of this post is stored as 0, a plain comment.
        int replyTo = commentOf(post, num(r, "replyCommentID")) == null ? 0 : num(r, "replyCommentID");
        comments.add(obj("cmtc_commentID", id + 1, "u_userNumber", m.number(), "cmtc_contents", param(r, "cmtc_contents"), "cmtc_registdt", now(),
                "cmtc_replyCommentID", replyTo, "cmtc_imgUrl", param(r, "imgfile1"), "cmtc_voiceUrl", param(r, "voicefile")));
        return ret(1, "댓글이 등록되었습니다.", "entity", comments(post));
    }

    /** An album sticker 1-5 (replacing the member's earlier one) or -1 to take it back; answers the whole like list. */
    static JsonObject like(StandInServer.Req r, JsonObject post, Member m) {
        int sticker = num(r, "myLikeNumber");
        if (num(post, "cd_communityTypeID") != 1) return ret(0, "앨범에만 좋아요를 남길 수 있습니다.");
        // 0 or a missing value falls outside both -1 and 1..5 and is refused.
        if (sticker != -1 && (sticker < 1 || sticker > 5)) return ret(0, "스티커를 선택해 주세요.");
        JsonArray likes = post.getAsJsonArray("likes");
        // All of the member's earlier likes are removed, walking backwards so a removal does not
        // shift the indexes still to visit.
        for (int i = likes.size() - 1; i >= 0; i--) if (num(likes.get(i).getAsJsonObject(), "u_userNumber") == m.number()) likes.remove(i);
        if (sticker > 0) likes.add(obj("u_userNumber", m.number(), "cmtl_likeNumber", sticker, "cmt_registDT", now()));
        return ret(1, "", "entity", likes(post));
    }

    /** Who read a post (listType 1), who of the joined did not (2), meant students who never joined (3); paged by position. */
    static JsonObject readList(StandInServer.Req r, JsonObject post, Member m) {
        if (!m.owns(post)) return ret(0, "작성자만 확인할 수 있습니다.");
        int school = num(post, "s_schoolID");
        List<JsonObject> read = new ArrayList<>(), unread = new ArrayList<>(), never = new ArrayList<>();
        for (Member meant : members(post)) {
            JsonObject child = null;
            for (JsonObject s : students(post))
                if (num(s, "u_userNumber") == meant.number() || num(s, "parentUserNumber") == meant.number()) child = s;
            JsonObject row = face(school, meant.number());
            row.addProperty("u_userName", str(row, "userName"));
            row.addProperty("mus_name", child == null ? "" : str(child, "mus_name"));
            (has(post, "reads", meant.number()) ? read : unread).add(row);
        }
        for (JsonObject s : notJoined(post)) never.add(obj("u_userNumber", s.get("u_userNumber"), "u_userName", "", "mus_name", str(s, "mus_name"), "u_imgUrl", ""));
        List<JsonObject> rows = num(r, "listType") == 1 ? read : num(r, "listType") == 2 ? unread : never;
        JsonArray page = new JsonArray();
        // lastIndex is a position in the chosen list, and each row answers i + 1 as the next one,
        // so lastIndex 20 gives rows 20 to 39.
        for (int i = num(r, "lastIndex"); i < rows.size() && page.size() < READ_PAGE; i++) {
            rows.get(i).addProperty("lastIndex", i + 1);
            rows.get(i).addProperty("totalRecordCount", rows.size());
            page.add(rows.get(i));
        }
        // The not-read total adds the joined members who have not read the post to the meant
        // students who never joined.
        return ret(1, "", "entity", page, "readTotalCount", read.size(), "notReadTotalCount", unread.size() + never.size());
    }

    /** The author's message pushed again to the joined members who have not read the post. */
    static JsonObject resendPush(StandInServer.Req r, JsonObject post, Member m) {
        if (!m.owns(post)) return ret(0, "작성자만 알림을 보낼 수 있습니다.");
        JsonArray to = new JsonArray();
        // Only joined members who have not read the post are sent the push; the push is stored in
        // communityPushes and its answer code is the count, 0 when all have read it.
        for (Member meant : members(post)) if (!has(post, "reads", meant.number())) to.add(meant.number());
        data().getAsJsonArray("communityPushes").add(obj("cmt_communityID", post.get("cmt_communityID"), "from", m.number(),
                "message", param(r, "message"), "isFavorite", param(r, "isFavorite"), "to", to, "sentDT", now()));
        return ret(to.size(), to.size() + "명에게 알림을 보냈습니다.");
    }

    /** A free SMS inviting the meant students who never joined. */
    static JsonObject smsInvite(StandInServer.Req r, JsonObject post, Member m) {
        if (!m.owns(post)) return ret(0, "작성자만 문자를 보낼 수 있습니다.");
        JsonArray to = new JsonArray();
        for (JsonObject s : notJoined(post)) to.add(s.get("u_userNumber"));
        // Refused when every meant student has a joined member, themselves or a parent.
        if (to.size() == 0) return ret(0, "가입 안내 문자를 보낼 미가입자가 없습니다.");
        data().getAsJsonArray("communitySmsInvites").add(obj("cmt_communityID", post.get("cmt_communityID"), "from", m.number(), "to", to,
                "isAddDefaultString", param(r, "isAddDefaultString"), "sentDT", now()));
        return ret(1, to.size() + "명에게 가입 안내 문자를 보냈습니다.");
    }

    static JsonObject delete(StandInServer.Req r, JsonObject post, Member m) {
        if (!m.owns(post)) return ret(0, "게시물을 삭제할 권한이 없습니다.");
        // The post is removed from the store together with its comments, likes, reads and homework
        // checks.
        data().getAsJsonArray("communityPosts").remove(post);
        return ret(1, "게시물이 삭제되었습니다.");
    }

    /** The students of a homework post in class c_classID ("0": all it is meant for), with their check. */
    static JsonArray homeworkStudents(JsonObject post, int classID) {
        JsonArray rows = new JsonArray();
        for (JsonObject s : students(post)) {
            // Class 0 lists every meant student; otherwise only those with classID among their
            // classes, all answered with that classID.
            boolean inClass = classID == 0;
            for (JsonElement c : s.getAsJsonArray("classIDs")) inClass |= c.getAsInt() == classID;
            if (inClass) rows.add(obj("u_userNumber", s.get("u_userNumber"), "stName", str(s, "mus_name"), "mus_name", str(s, "mus_name"),
                    "c_classID", classID, "finishYN", str(post.getAsJsonObject("homework"), str(s, "u_userNumber"))));
        }
        return rows;
    }

    /** searchType 1: the homework's classes; 2: the students of c_classID with their check. */
    static JsonObject homeworkList(StandInServer.Req r, JsonObject post, Member m) {
        if (num(post, "cd_communityTypeID") != 41) return ret(0, "과제 정보가 없습니다.");
        // Any searchType other than 2 answers the homework's classes.
        if (num(r, "searchType") == 2) {
            JsonArray rows = homeworkStudents(post, num(r, "c_classID"));
            return ret(rows.size(), "", "entity", rows);
        }
        JsonArray rows = new JsonArray();
        for (JsonElement c : post.getAsJsonArray("classIDs")) rows.add(obj("c_classID", c, "c_className", className(c.getAsInt())));
        return ret(rows.size(), "", "entity", rows);
    }

    /** Marks the listed students done (Y), not done (N) or unchecked (""); answers the class's students again. */
    static JsonObject homeworkCheck(StandInServer.Req r, JsonObject post, Member m) {
        if (num(post, "cd_communityTypeID") != 41) return ret(0, "과제 정보가 없습니다.");
        if (!m.staff()) return ret(0, "과제를 검사할 권한이 없습니다.");
        String check = param(r, "checkType");
        // An empty checkType clears the listed students' entries, so they count as unchecked in
        // hwInfo.
        if (!check.isEmpty() && !check.equals("Y") && !check.equals("N")) return ret(0, "검사 결과를 선택해 주세요.");
        JsonObject homework = post.getAsJsonObject("homework");
        for (String n : param(r, "stUserNumberList").split(",")) {
            for (JsonObject s : students(post)) {
                // Numbers that are not students meant by the post are skipped without an error.
                if (!str(s, "u_userNumber").equals(n.trim())) continue;
                if (check.isEmpty()) homework.remove(n.trim());
                else homework.addProperty(n.trim(), check);
            }
        }
        JsonArray rows = homeworkStudents(post, num(r, "c_classID"));
        return ret(rows.size(), "", "entity", rows);
    }
}
