/*
 * Validates user input held in Android views. Each check reads the view's text and picks the first
 * rule that fails, in a fixed order. On failure it passes the matching message to
 * Alert.commonAlertNotitle with the view's context, requests focus and returns false; on success
 * it returns true with no alert. Length rules count bytes from FormatUtil.getByteLength in EUC-KR
 * and fall back to the character count when that returns a negative value. The methods share only
 * the constant limits and messages, so callers can chain them in any order and stop at the first
 * false.
 */
package com.dranonia.tonglite.util;

import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

/**
 * @Class Name : ValidateUtil
 * @Description : 유효성 검증
 */
public class ValidateUtil {

    /**
     * Minimum and maximum ID lengths; checkID compares both against the measured length, so 6 to
     * 12 inclusive passes.
     */
    public static final int LENGTH_ID = 6;
    public static final int LENGTH_ID_MAX = 12;
    public static final int LENGTH_PWD = 6;
    /**
     * Minimum name length, in the same byte-or-character measure that checkID uses.
     */
    public static final int LENGTH_Name = 2;
    public static final int LENGTH_PHONE = 10;


    public static final String MSG_PWD_1 = "비밀번호를 입력해주세요.";
    /**
     * The %d receives LENGTH_PWD; both the password and its confirmation use this message.
     */
    public static final String MSG_PWD_2 = "비밀번호를  %d자이상 입력해주세요.";

    public static final String MSG_PWD_3 = "비밀번호가 일치하지 않습니다.";

    public static final String MSG_ID_1 = "아이디를 입력해주세요.";
    public static final String MSG_ID_2 = "아이디를 %d자이상 입력해주세요.";
    /**
     * Formatted with LENGTH_ID then LENGTH_ID_MAX, which gives the 6 ~ 12 range in the text.
     */
    public static final String MSG_ID_4 = "아이디를 %d ~ %d 자로 입력해주세요.";

    public static final String MSG_ID_3 = "아이디를 정확히 입력해주세요.";

    public static final String MSG_NAME_1 = "이름을 입력해주세요.";
    public static final String MSG_NAME_2 = "이름을 %d자이상 입력해주세요.";

    /**
     * The 9~11 range here is written out by hand and matches the literals in checkPhone, not
     * LENGTH_PHONE, so changing one means changing the other.
     */
    public static final String MSG_PHONE_3 = "전화번호는 9~11자 내로 입력해주세요.";
    public static final String MSG_PHONE_1 = "전화번호를 입력해주세요.";
    public static final String MSG_PHONE_2 = "전화번호를 정확히 입력해주세요.";

    public static final String MSG_EMIL_1 = "이메일을 입력해주세요.";
    public static final String MSG_EMIL_2 = "이메일을 정확히 입력해주세요.";

    
    /**
     * 아이디 검증
     */
    public static boolean checkID(final EditText view) {
        int idLength = 0;
        boolean result = false;
        String msg = "";

        String tmpID = view.getText().toString();
        // A negative return means the byte length could not be found, and the check below then
        // falls back to String.length().
        idLength = FormatUtil.getByteLength(tmpID, "EUC-KR");

        // 바이트 길이를 구하지 못하면 문자 수를 사용한다.
        if (idLength < 0) {
            idLength = tmpID.length();
        }

        // Emptiness is tested before length so an empty field gets MSG_ID_1 rather than the
        // too-short message. Example: "abc12" measures 5, fails 5 < 6 and gets MSG_ID_2; a
        // 13-letter ASCII ID gets MSG_ID_4.
        if (FormatUtil.isNullorEmpty(tmpID)) {
            msg = MSG_ID_1;
        } else if (idLength < LENGTH_ID) {
            msg = String.format(MSG_ID_2, LENGTH_ID);
        } else if (idLength > LENGTH_ID_MAX) {
            // 6 ~ 12자 로 입력해주세요
            msg = String.format(MSG_ID_4, LENGTH_ID, LENGTH_ID_MAX);
        } else {
            result = true;
        }
        // Focus moves back to the field only on failure, so the user lands where editing is
        // needed.
        if (!result) {
            new Alert().commonAlertNotitle(view.getContext(), msg);
            view.requestFocus();
        }
        return result;
    }

    /**
     * 이름  검증
     */
    public static boolean checkName(final EditText view) {
        int nameLength = 0;
        boolean result = false;
        String msg = "";

        String tmpName = view.getText().toString();
        nameLength = FormatUtil.getByteLength(tmpName, "EUC-KR");

        // 바이트 길이를 구하지 못하면 문자 수를 사용한다.
        if (nameLength < 0) {
            nameLength = tmpName.length();
        }

        // Same order as checkID but with only a lower bound; no maximum name length is enforced.
        if (FormatUtil.isNullorEmpty(tmpName)) {
            msg = MSG_NAME_1;
        } else if (nameLength < LENGTH_Name) {
            msg = String.format(MSG_NAME_2, LENGTH_Name);
        } else {
            result = true;
        }
        if (!result) {
            new Alert().commonAlertNotitle(view.getContext(), msg);
            view.requestFocus();
        }
        return result;
    }

    /**
     * 이메일 검증
     */
    public static boolean checkEmail(final EditText view) {
        boolean result = false;
        String msg = "";

        String email = view.getText().toString();

        // An empty email is accepted, which makes the field optional; only non-empty text must
        // match FormatUtil.isEmailPattern.
        if (FormatUtil.isNullorEmpty(email)) {
            msg = "";
            result = true;
        } else if (!FormatUtil.isEmailPattern(email)) {
            msg = MSG_EMIL_2;
        } else {
            result = true;
        }

        if (!result) {
            new Alert().commonAlertNotitle(view.getContext(), msg);
            view.requestFocus();
        }
        return result;
    }

    /**
     * 비밀번호 검증
     */
    public static boolean checkPassword(final EditText targetpwd, final EditText newpwd) {
        boolean result = false;
        String pwd = targetpwd.getText().toString();
        String confirm = newpwd.getText().toString();

        String msg = "";
        int tmpPwdLength = 0;
        int tmpConfirmLength = 0;

        tmpPwdLength = FormatUtil.getByteLength(pwd, "EUC-KR");
        tmpConfirmLength = FormatUtil.getByteLength(confirm, "EUC-KR");

        // 바이트 길이를 구하지 못하면 문자 수를 사용한다.
        if (tmpPwdLength < 0) {
            tmpPwdLength = pwd.length();
        }
        if (tmpConfirmLength < 0) {
            tmpConfirmLength = confirm.length();
        }

        // Checks run in order: password empty, password short, confirmation empty, confirmation
        // short, then mismatch. The first rule that fails sets the message and focuses the field
        // it concerns, and a mismatch moves no focus. Example: "abc123" and "abc124" both pass the
        // length rules and fail equals, giving MSG_PWD_3.
        if (FormatUtil.isNullorEmpty(pwd)) {
            msg = MSG_PWD_1;
            targetpwd.requestFocus();
        } else if (tmpPwdLength < LENGTH_PWD) {
            msg = String.format(MSG_PWD_2, LENGTH_PWD);
            targetpwd.requestFocus();
        } else if (FormatUtil.isNullorEmpty(confirm)) {
            msg = MSG_PWD_1;
            newpwd.requestFocus();
        } else if (tmpConfirmLength < LENGTH_PWD) {
            msg = String.format(MSG_PWD_2, LENGTH_PWD);
            newpwd.requestFocus();
        } else if(!pwd.equals(confirm)) {
            msg = MSG_PWD_3;
        } else {
            result = true;
        }
        if (!result) {
            // The alert uses the context of targetpwd even when the confirmation field is the one
            // at fault.
            new Alert().commonAlertNotitle(targetpwd.getContext(), msg);
        }
        return result;
    }

    /**
     * 비밀번호 검증
     * 두 칸 모두 비어 있으면 검증 없이 통과한다.
     */
    public static boolean checkPasswordIsNotNull(final EditText targetpwd, final EditText newpwd) {
        boolean result = false;
        String pwd = targetpwd.getText().toString();
        String confirm = newpwd.getText().toString();

        String msg = "";
        int tmpPwdLength = 0;
        int tmpConfirmLength = 0;

        tmpPwdLength = FormatUtil.getByteLength(pwd, "EUC-KR");
        tmpConfirmLength = FormatUtil.getByteLength(confirm, "EUC-KR");

        // 바이트 길이를 구하지 못하면 문자 수를 사용한다.
        if (tmpPwdLength < 0) {
            tmpPwdLength = pwd.length();
        }
        if (tmpConfirmLength < 0) {
            tmpConfirmLength = confirm.length();
        }

        // Two empty fields pass, so the password can be left untouched. Filling only one of them
        // still fails the emptiness rule for the other.
        if (FormatUtil.isNullorEmpty(pwd) && FormatUtil.isNullorEmpty(confirm)) {
            result = true;//내용이 없는경우 그냥실행시킨다..
        } else if (FormatUtil.isNullorEmpty(pwd)) {
            msg = MSG_PWD_1;
            targetpwd.requestFocus();
        } else if (tmpPwdLength < LENGTH_PWD) {
            msg = String.format(MSG_PWD_2, LENGTH_PWD);
            targetpwd.requestFocus();
        } else if (FormatUtil.isNullorEmpty(confirm)) {
            msg = MSG_PWD_1;
            newpwd.requestFocus();
        } else if (tmpConfirmLength < LENGTH_PWD) {
            msg = String.format(MSG_PWD_2, LENGTH_PWD);
            newpwd.requestFocus();
        } else if(!pwd.equals(confirm)) {
            msg = MSG_PWD_3;
        } else {
            result = true;
        }
        if (!result) {
            new Alert().commonAlertNotitle(targetpwd.getContext(), msg);
        }
        return result;
    }


    /**
     * 전화번호 검증
     */
    public static boolean checkPhone(final EditText view) {
        boolean result = false;
        String msg = "";
        String phone = view.getText().toString();
        if (FormatUtil.isNullorEmpty(phone)) {
            msg = MSG_PHONE_1;
        } else if (phone.replace("-", "").length() > 11 || phone.replace("-", "").length() < 9) {
            msg = MSG_PHONE_3;
        } else {
            result = true;
        }
        if (!result) {
            new Alert().commonAlertNotitle(view.getContext(), msg);
            view.requestFocus();
        }
        return result;
    }

    /**
     * 기타:TextView, EditText 검증
     */
    public static boolean checkNull(final TextView view, final String message) {
        boolean result = false;
        String msg = "";
        String param = view.getText().toString();
        // Any non-empty text passes, and on failure the caller's message is shown as given.
        if (!FormatUtil.isNullorEmpty(param)) {
            result = true;
        } else {
            msg = message;
        }
        if (!result) {
            new Alert().commonAlertNotitle(view.getContext(), msg);
            view.requestFocus();
        }
        return result;
    }

    /*
     * Button 검증
     */
    public static boolean checkNull(final Button view, final String message) {
        // Same rule as the TextView overload; Java picks this one for a Button argument because
        // Button is the more specific subclass of TextView.
        boolean result = false;
        String msg = "";
        String param = view.getText().toString();
        if (!FormatUtil.isNullorEmpty(param)) {
            result = true;
        } else {
            msg = message;
        }
        if (!result) {
            new Alert().commonAlertNotitle(view.getContext(), msg);
            view.requestFocus();
        }
        return result;
    }


    /*
     *필수체크 검증
     */
    public static boolean checkNull(final EditText view, final String message) {
        // Chosen over the TextView overload for EditText arguments; its behaviour is identical.
        boolean result = false;
        String msg = "";
        String param = view.getText().toString();
        if (!FormatUtil.isNullorEmpty(param)) {
            result = true;
        } else {
            msg = message;
        }
        if (!result) {
            new Alert().commonAlertNotitle(view.getContext(), msg);
            view.requestFocus();
        }
        return result;
    }


}
