package com.dranonia.tonglite.util;

public class FileUtil {

    // 경로/URL 의 마지막 부분 ("…/a.wav" → "a.wav"), null 이면 null
    public static String getFileName(String path) {
        if (path == null) return null;
        return path.substring(path.lastIndexOf('/') + 1);
    }
}
