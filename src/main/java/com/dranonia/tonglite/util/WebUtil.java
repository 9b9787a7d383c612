package com.dranonia.tonglite.util;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class WebUtil {

    /**
     * url 에 공통 정보를 추가한다.
     */
    public static String addCommonParamUrl(Context context, String url) {
        String v_newUrl;
        String v_hashTag = "";

        // hash 태그 값을 가져온다.
        if (url.contains("#")) {
            // The fragment is taken off first so the parameters land in the query string, and it
            // is put back at the end.
            int v_hashIndex = url.indexOf('#');

            v_hashTag = url.substring(v_hashIndex + 1);
            url = url.substring(0, v_hashIndex);
        }

        // 디바이스 정보
        int v_osVersionInt = Build.VERSION.SDK_INT;
        String v_osVersionTxt = (String.valueOf(v_osVersionInt));
        String v_appVersionName = CommonUtil.getAppVersionNameTxt(context);

        // os 타입 추가
        v_newUrl = replaceParam(url, "osType", "A");
        // os 버전 추가
        v_newUrl = replaceParam(v_newUrl, "osVersion", v_osVersionTxt);
        // app 버전 추가
        v_newUrl = replaceParam(v_newUrl, "appVersion", v_appVersionName);
        // app 구분 정보 추가
        v_newUrl = replaceParam(v_newUrl, "loginAppTypeID", "TONG");

        if (!FormatUtil.isNullorEmpty(v_hashTag)) {
            v_newUrl += "#" + v_hashTag;
        }

        return v_newUrl;
    }

    /**
     * 파라메터 값을 추가한다.
     */
    public static String replaceParam(String url, String keyword, String value) {
        Uri v_uri = Uri.parse(url);


        // Presence is a lookup of the parameter name in the query string.
        if (!v_uri.isHierarchical() || v_uri.getQueryParameter(keyword) == null) {
            // 키워드 추가
            if (url.contains("?")) {
                url = url + "&" + keyword + "=" + value;
            } else {
                url = url + "?" + keyword + "=" + value;
            }
        } else {
            // 기존 온 파라미터 값 체크
            String v_uriValue = v_uri.getQueryParameter(keyword);
            if (FormatUtil.isNullorEmpty(v_uriValue)) {
                // 값이 공백일경우 교체해준다.
                url = url.replace(keyword + "=", keyword + "=" + value);
            } else {
                // 이미 값이 있으므로 기존값과 같지않다면 변환한다.
                if (!v_uriValue.equals(value)) {
                    url = url.replace(keyword + "=" + v_uriValue, keyword + "=" + value);
                }
            }
        }
        return url;
    }

    /**
     * intent: 링크의 "#Intent;" 이후(fromIdx)에서 key 필드 값을 가져온다. 없으면 "".
     */
    public static String getIntentField(String url, int fromIdx, String key) {
        int start = url.indexOf(";" + key + "=", fromIdx);
        if (start < 0) return "";
        start += key.length() + 2;
        int end = url.indexOf(';', start);
        return end < 0 ? url.substring(start) : url.substring(start, end);
    }

    /**
     * uri 의 host 가 url 의 host 와 같은지 확인한다.
     */
    public static boolean isSameHost(Uri uri, String url) {
        String host = Uri.parse(url).getHost();
        return host != null && host.equalsIgnoreCase(uri.getHost());
    }

    public static String getURLDecode(String p_url) {
        // Stays null only if the charset is rejected. A '+' decodes to a space.
        String v_return = null;

        try {
            v_return = URLDecoder.decode(p_url, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return v_return;
    }
}
