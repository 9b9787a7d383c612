/*
 * Static helpers that take file names apart, map an extension to a MIME type, check an extension
 * against a fixed list and open a saved file in another app. viewFile calls getContentType for the
 * intent type, and getContentType calls getExtension, so a change to extension parsing reaches all
 * three. DownloadFileAsync2 also sends getContentType's result as a request header.
 */
package com.dranonia.tonglite.util;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.google.android.gms.common.util.ArrayUtils;

import java.io.File;
import java.util.List;

/************************************************
 * 파일링크 관련한 함수들 모음.
 ***********************************************/

public class FileLinkHelper {

    private static Dialog mProgress;

    /**
     * Fourteen lowercase extensions checked by isAllowDownlodExtension.
     */
    private static String[] EXTENSION_LIST = {
            "pdf", "hwp",
            "pptx", "ppt",
            "xlsx", "xls",
            "docx", "doc",
            "txt",
            "jpg", "jpeg", "gif", "png", "bmp"
    };

    public static String getExtension(String path) {
        String ext = "unknown";
        try {
            // Takes everything after the last dot, e.g. "report.pdf" gives "pdf"; with no dot
            // lastIndexOf is -1, so the whole string is returned, and a null path throws and
            // leaves "unknown".
            ext = path.substring(path.lastIndexOf(".") + 1, path.length());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ext;
    }

    public static String getFileNameOnly(String url) {
        String filename = Uri.parse(url).getLastPathSegment();
        // Cuts at the last dot, so "a/file.tar.gz" gives "file.tar"; a segment with no dot makes
        // substring throw.
        return filename.substring(0, filename.lastIndexOf("."));
    }

    public static String getFileName(String url) {
        return Uri.parse(url).getLastPathSegment();
    }

    public static void viewFile(Context ctx, String savePath, String fileName) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_DEFAULT);

        File file = new File(savePath, fileName);
        Uri uri;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(ctx, ctx.getPackageName() + ".fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        else {
            uri = Uri.fromFile(file);
        }

        String contentType = getContentType(fileName);
        intent.setDataAndType(uri, contentType);

        PackageManager pm = ctx.getPackageManager();
        // Checking for a matching activity first avoids the ActivityNotFoundException
        // startActivity would throw when no app can open this type.
        List<ResolveInfo> list = pm.queryIntentActivities(intent, PackageManager.GET_META_DATA);
        int size = list.size();

        if (size == 0) {
            Toast.makeText(ctx, fileName + "을 확인할 수 있는 앱이 설치되지 않았습니다.", Toast.LENGTH_SHORT).show();

        } else {
            ctx.startActivity(intent);
        }
    }

    public static boolean isAllowDownlodExtension(String ext){
        boolean result = false;

        // Exact lookup in EXTENSION_LIST; callers pass just the extension, e.g. the result of
        // getExtension.
        if (ArrayUtils.contains(EXTENSION_LIST, ext)) {
            result = true;
        }

        return  result;
    }

    public static String getContentType(String fileName) {
        try {
            String ext = getExtension(fileName);
            String type = "";

            if (ext.equalsIgnoreCase("mp3")) {
                type = "audio/*";

            } else if (ext.equalsIgnoreCase("mp4")) {
                type = "video/*";

            } else if (ext.equalsIgnoreCase("jpg")
                    || ext.equalsIgnoreCase("jpeg")
                    || ext.equalsIgnoreCase("gif")
                    || ext.equalsIgnoreCase("png")
                    || ext.equalsIgnoreCase("bmp")) {

                type = "image/*";

            } else if (ext.equalsIgnoreCase("txt")) {
                type = "text/*";

            } else if (ext.equalsIgnoreCase("doc")
                    || ext.equalsIgnoreCase("docx")) {

                type = "application/msword";

            } else if (ext.equalsIgnoreCase("xls")
                    || ext.equalsIgnoreCase("xlsx")) {

                type = "application/vnd.ms-excel";

            } else if (ext.equalsIgnoreCase("ppt")
                    || ext.equalsIgnoreCase("pptx")) {

                type = "application/vnd.ms-powerpoint";

            } else if (ext.equalsIgnoreCase("pdf")) {
                type = "application/pdf";

            } else if (ext.equalsIgnoreCase("hwp")) {
                type = "application/haansofthwp";
            }

            if (FormatUtil.isNullorEmpty(type)) {
                // Extensions not listed above fall back to the platform MIME table, which returns
                // null for an extension it does not know.
                type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
            }

            LogUtil.d("FileLinkHelper", "FILE_MIME_TYPE = " + type);
            LogUtil.d("FileLinkHelper", "FILE_NAME = " + fileName);
            return type;

        } catch (Exception e) {
            e.printStackTrace();
            // If anything above throws, the file is treated as an image.
            return "image/*";
        }
    }
}
