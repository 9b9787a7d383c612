package com.dranonia.tonglite.util;

/**
 * 초성 검색
 */
public class HangulUtils {

    private static final char HANGUL_BEGIN = 0xAC00;   // '가'
    private static final char HANGUL_END = 0xD7A3;     // '힣'
    private static final String INITIAL_SOUNDS = "ㄱㄲㄴㄷㄸㄹㅁㅂㅃㅅㅆㅇㅈㅉㅊㅋㅌㅍㅎ";

    /**
     * value 에서 search 와 맞는 첫 자리를 찾아, 그 구간의 글자 중 search 가 초성으로 쓴 음절을 초성으로 바꾼 문자열.
     * 길이는 value 와 같아서 indexOf(search) 위치가 value 의 위치와 같다.
     * 맞는 자리가 없으면 value 그대로, value 가 null 이면 "".
     */
    public static String getHangulInitialSound(String value, String search) {
        if (value == null) return "";
        if (search == null || search.length() == 0) return value;

        for (int start = 0; start + search.length() <= value.length(); start++) {
            if (matchAt(value, search, start)) {
                return value.substring(0, start) + search + value.substring(start + search.length());
            }
        }
        return value;
    }

    private static boolean matchAt(String value, String search, int start) {
        for (int i = 0; i < search.length(); i++) {
            char v = value.charAt(start + i);
            char s = search.charAt(i);
            if (v != s && !(isInitialSound(s) && getInitialSound(v) == s)) {
                return false;
            }
        }
        return true;
    }

    private static boolean isInitialSound(char c) {
        return INITIAL_SOUNDS.indexOf(c) >= 0;
    }

    // 한글 음절의 초성, 음절이 아니면 0
    private static char getInitialSound(char c) {
        if (c < HANGUL_BEGIN || c > HANGUL_END) return 0;
        return INITIAL_SOUNDS.charAt((c - HANGUL_BEGIN) / (21 * 28));
    }
}
