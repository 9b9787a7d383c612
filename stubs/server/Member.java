/*
 * Part of the stand-in server (StandInServer): the academy API's member commands. It serves the native login chain
 * (LoginUser, GetTongMenuList with the academy's notices, LoginLog), finding an ID or a temporary password
 * (GetUserJoinInfo, UpdateUserInfo with updateItem PWTEMP), the profile edit (SendAuth_ToSms, UpdateUserInfo,
 * UpdateUserAgree), the user's notifications (GetAppNotifyList, UpdateAppNotifyRead, GetUserNotify_OnlyCount) and the
 * default academy (UpdateUserDefaultSchool). Users and schools come from data.json; menus, notices, notifications and
 * account extras (join date, a password set in the app) are data-member.json's. Codes and temporary passwords the
 * server would text are kept in "smsSent", as the member's phone would receive them.
 */
package server;

import static server.StandInServer.*;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class Member {

    private static final SecureRandom RANDOM = new SecureRandom();

    static void register() {
        CMDS.put("LoginUser", Member::loginUser);
        CMDS.put("GetTongMenuList", Member::tongMenuList);
        CMDS.put("LoginLog", Member::loginLog);
        CMDS.put("GetUserJoinInfo", Member::userJoinInfo);
        CMDS.put("UpdateUserInfo", Member::updateUserInfo);
        CMDS.put("SendAuth_ToSms", Member::sendAuthToSms);
        CMDS.put("UpdateUserAgree", Member::updateUserAgree);
        CMDS.put("GetAppNotifyList", Member::appNotifyList);
        CMDS.put("UpdateAppNotifyRead", Member::appNotifyRead);
        CMDS.put("GetUserNotify_OnlyCount", Member::notifyCount);
        CMDS.put("UpdateUserDefaultSchool", Member::defaultSchool);
    }

    /** The academy asked for (the app sends s_schoolid, s_schoolID or s_schoolId). */
    static String school(Req r) {
        return Community.param(r, "s_schoolID");
    }

    /** The user's entry for an academy, or null when the user does not belong to it. */
    static JsonObject membership(JsonObject u, String schoolID) {
        for (JsonElement s : u == null ? new JsonArray() : u.getAsJsonArray("schools"))
            if (str(s.getAsJsonObject(), "s_schoolID").equals(schoolID)) return s.getAsJsonObject();
        return null;
    }

    /** The asking user's entry for the academy asked, or null. */
    static JsonObject membership(Req r) {
        return membership(user(r.get("u_appNumber")), school(r));
    }

    /** The account extras of a user (join date, a password set in the app), made on first use. */
    static JsonObject account(JsonObject u) {
        JsonObject a = find("accounts", "u_appNumber", str(u, "u_appNumber"));
        if (a == null) {
            a = obj("u_appNumber", u.get("u_appNumber"));
            data().getAsJsonArray("accounts").add(a);
        }
        return a;
    }

    /** A password set in the app (temporary or changed), else the member's own. */
    static String password(JsonObject u) {
        String own = str(account(u), "u_userPWD");
        return own.isEmpty() ? str(find("members", "memNum", str(u, "memNum")), "password") : own;
    }

    static String digits(String phone) { return phone.replaceAll("[^0-9]", ""); }

    /** Texts a message to a phone: kept in smsSent. */
    static void sms(String phone, String text) {
        data().getAsJsonArray("smsSent").add(obj("phone", digits(phone), "text", text, "sentDT", LocalDateTime.now().toString()));
    }

    static String code() { return String.format("%06d", RANDOM.nextInt(1000000)); }

    /** The user as the app stores it (the login chain's entityUser[0]). */
    static JsonObject stored(JsonObject u) { return copy(u, "memNum", "schools"); }

    // ---------------------------------------------------------------- login chain

    /** u_userID + u_userPWD -> the user, and its academies as getUserDataByKey gives them. */
    static JsonObject loginUser(Req r) {
        JsonObject u = find("users", "u_userID", r.get("u_userID"));
        if (u == null || u.has("withdrawn") || !password(u).equals(r.get("u_userPWD")))
            return ret(0, "아이디 또는 비밀번호가 일치하지 않습니다.");
        String ud = jsonArray(obj("userKey", u.get("u_appNumber"), "userID", str(u, "u_userID"))).toString();
        JsonObject userData = getUserDataByKey(new Req(new HashMap<>(Map.of("ud", "{\"userInfo\":" + ud + "}")), null))
                .getAsJsonArray("userData").get(0).getAsJsonObject();
        return ret(1, "", "u_appNumber", u.get("u_appNumber"), "entityUser", userData.get("entityUser"), "entitySchool", userData.get("entitySchool"));
    }

    /** The menus the user's type has in the academy (tmls_useUserType: "" = all, else "20|11|..."), and its notices. */
    static JsonObject tongMenuList(Req r) {
        JsonObject ms = membership(r);
        if (ms == null) return ret(0, "학원 정보가 없습니다.");
        JsonArray menus = new JsonArray(), notices = new JsonArray();
        for (JsonElement e : data().getAsJsonArray("tongMenus")) {
            String types = str(e.getAsJsonObject(), "tmls_useUserType");
            if (types.isEmpty() || Arrays.asList(types.split("\\|")).contains(str(ms, "cd_userTypeID"))) menus.add(e);
        }
        for (JsonElement e : data().getAsJsonArray("notices"))
            if (str(e.getAsJsonObject(), "s_schoolID").equals(school(r))) notices.add(copy(e.getAsJsonObject(), "s_schoolID"));
        return ret(1, "", "entity", menus, "entityNotice", notices);
    }

    /** Logs the device; a dormant user (u_isSleep 1) gets the reactivation page. */
    static JsonObject loginLog(Req r) {
        JsonObject u = user(r.get("u_appNumber"));
        if (u == null) return ret(0, "사용자 정보가 없습니다.");
        JsonObject log = obj("u_appNumber", r.get("u_appNumber"), "u_isTest", r.get("u_isTest"), "modelName", r.get("modelName"),
                "osVersion", r.get("osVersion"), "logDT", LocalDateTime.now().toString());
        data().getAsJsonArray("loginLogs").add(log);
        JsonArray userLog = "1".equals(str(u, "u_isSleep"))
                ? jsonArray(obj("u_isSleep", 1, "reactivateUserURL", url() + "/member/reactivate.asp?u_appNumber=" + str(u, "u_appNumber")))
                : new JsonArray();
        return ret(1, "", "entityUserLog", userLog);
    }

    // ---------------------------------------------------------------- find ID / temporary password

    /** infoType ID: name + phone; PW: and the ID. Texts a 6-digit code to the phone and answers it, for the app compares it. */
    static JsonObject userJoinInfo(Req r) {
        for (JsonElement e : data().getAsJsonArray("users")) {
            JsonObject u = e.getAsJsonObject();
            if (u.has("withdrawn") || !str(u, "u_userName").equals(r.get("u_userName"))
                    || digits(r.get("u_phoneNumber")).isEmpty() || !digits(str(u, "u_phoneNumber")).equals(digits(r.get("u_phoneNumber")))
                    || (r.get("infoType").equals("PW") && !str(u, "u_userID").equals(r.get("u_userID"))))
                continue;
            String code = code();
            sms(str(u, "u_phoneNumber"), "인증번호 [" + code + "]");
            return ret(1, "인증번호가 발송되었습니다.", "entity", jsonArray(obj("authCode", code, "u_appNumber", u.get("u_appNumber"),
                    "u_userID", str(u, "u_userID"), "u_joinDT", str(account(u), "u_joinDT"))));
        }
        return ret(0, "일치하는 회원 정보가 없습니다.");
    }

    /**
     * updateItem PWTEMP: a temporary password, texted to the user. Otherwise the profile edit: name, phone, e-mail,
     * consents, the password when one is given, and the picture (imgFile = a file just uploaded, else u_imgUrl as kept).
     */
    static JsonObject updateUserInfo(Req r) {
        JsonObject u = user(r.get("u_appNumber"));
        if (u == null) return ret(0, "사용자 정보가 없습니다.");
        if (r.get("updateItem").equals("PWTEMP")) {
            String temp = "t" + code();
            account(u).addProperty("u_userPWD", temp);
            sms(str(u, "u_phoneNumber"), "임시 비밀번호 [" + temp + "]");
            return ret(1, "임시 비밀번호가 발송되었습니다.");
        }
        if (r.get("u_userName").trim().isEmpty() || digits(r.get("u_phoneNumber")).length() < 9)
            return ret(0, "이름과 휴대폰 번호를 입력해 주세요.");
        for (String key : new String[]{"u_userName", "u_phoneNumber", "u_email", "adSmsYN", "adEmailYN", "userInfoSaveYear"})
            u.addProperty(key, r.get(key));
        u.addProperty("u_imgUrl", r.p.containsKey("imgFile") ? r.get("imgFile") : r.get("u_imgUrl"));
        if (!r.get("u_userPWD").isEmpty()) account(u).addProperty("u_userPWD", r.get("u_userPWD"));
        return ret(1, "회원정보가 수정되었습니다.", "entity", jsonArray(stored(u)));
    }

    /** Texts a 6-digit code to a mobile number and answers it (the app compares it). */
    static JsonObject sendAuthToSms(Req r) {
        String phone = digits(r.get("phoneNumber"));
        if (user(r.get("u_appNumber")) == null) return ret(0, "사용자 정보가 없습니다.");
        if (!phone.matches("01[016789][0-9]{7,8}")) return ret(0, "휴대폰 번호가 올바르지 않습니다.");
        String code = code();
        sms(phone, "인증번호 [" + code + "]");
        return ret(1, "인증번호가 발송되었습니다.", "authCode", code);
    }

    /** Marketing consents (adSmsYN, adEmailYN: Y/N) or the years personal data is kept (1, 3, 5). */
    static JsonObject updateUserAgree(Req r) {
        JsonObject u = user(r.get("u_appNumber"));
        if (u == null) return ret(0, "사용자 정보가 없습니다.");
        if (r.p.containsKey("userInfoSaveYear")) {
            if (!List.of("1", "3", "5").contains(r.get("userInfoSaveYear"))) return ret(0, "개인정보 유효기간을 선택해 주세요.");
            u.addProperty("userInfoSaveYear", r.get("userInfoSaveYear"));
            return ret(1, "개인정보 유효기간이 변경되었습니다.");
        }
        if (!r.get("adSmsYN").matches("[YN]") || !r.get("adEmailYN").matches("[YN]")) return ret(0, "수신동의 값이 올바르지 않습니다.");
        u.addProperty("adSmsYN", r.get("adSmsYN"));
        u.addProperty("adEmailYN", r.get("adEmailYN"));
        return ret(1, "수신동의가 변경되었습니다.");
    }

    // ---------------------------------------------------------------- notifications, default academy

    /** The user's notifications in an academy, newest first, with the post they point at. */
    static JsonObject appNotifyList(Req r) {
        JsonArray list = new JsonArray();
        for (JsonElement e : data().getAsJsonArray("appNotifies")) {
            JsonObject n = e.getAsJsonObject();
            if (!str(n, "u_appNumber").equals(r.get("u_appNumber")) || !str(n, "s_schoolID").equals(school(r))) continue;
            JsonObject row = copy(n, "u_appNumber", "s_schoolID");
            row.addProperty("an_registDT", LocalDateTime.parse(str(n, "an_registDT"))
                    .format(DateTimeFormatter.ofPattern("yyyy-MM-dd a hh:mm:ss", Locale.getDefault())));
            list.add(row);
        }
        JsonArray newestFirst = new JsonArray();
        for (int i = list.size() - 1; i >= 0; i--) newestFirst.add(list.get(i));
        return ret(1, "", "entity", newestFirst);
    }

    static JsonObject appNotifyRead(Req r) {
        for (JsonElement e : data().getAsJsonArray("appNotifies")) {
            JsonObject n = e.getAsJsonObject();
            if (str(n, "an_notiID").equals(r.get("an_notiID")) && str(n, "u_appNumber").equals(r.get("u_appNumber"))) {
                n.addProperty("an_isRead", 1);
                return ret(1, "");
            }
        }
        return ret(0, "알림 정보가 없습니다.");
    }

    /** Unread notifications: newCount in the academy asked, totalNewCount in all of the user's academies. */
    static JsonObject notifyCount(Req r) {
        int here = 0, total = 0;
        for (JsonElement e : data().getAsJsonArray("appNotifies")) {
            JsonObject n = e.getAsJsonObject();
            if (!str(n, "u_appNumber").equals(r.get("u_appNumber")) || "1".equals(str(n, "an_isRead"))) continue;
            total++;
            if (str(n, "s_schoolID").equals(school(r))) here++;
        }
        return ret(1, "", "newCount", here, "totalNewCount", total);
    }

    /** The academy the user's next login starts in (defaultFlag). */
    static JsonObject defaultSchool(Req r) {
        JsonObject u = user(r.get("u_appNumber"));
        if (membership(u, r.get("defaultSchoolID")) == null) return ret(0, "학원 정보가 없습니다.");
        for (JsonElement s : u.getAsJsonArray("schools"))
            s.getAsJsonObject().addProperty("defaultFlag", str(s.getAsJsonObject(), "s_schoolID").equals(r.get("defaultSchoolID")));
        return ret(1, "기본 학원이 변경되었습니다.");
    }
}
