/*
 * Stateless static helpers for images: unit conversion, EXIF rotation, decoding and saving files,
 * and resolving or copying content URIs. Each method works only on its arguments. Most catch I/O
 * failures, log them, and return 0 or null, so callers must check those results. The convertImgUrl
 * pair just forwards to MyImageView.
 */
package com.dranonia.tonglite.util;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.TypedValue;

import com.dranonia.tonglite.view.MyImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 이미지 관련 공용 함수
 */
public class ImageUtil {

    public static float dipToPixel(Context context, int dp) {
        // Scales by the screen density. For example, at density 2.0, 16 dp gives 32 px.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    // 이미지 서버 URL 가공: MyImageView.convertImgUrl 과 같다
    public static String convertImgUrl(String url) {
        return MyImageView.convertImgUrl(url);
    }

    public static String convertImgUrl(String url, int size) {
        return MyImageView.convertImgUrl(url, size);
    }

    // EXIF 방향 → 회전 각도 (0/90/180/270), 읽지 못하면 0
    public static int getPhotoOrientationDegree(String path) {
        try {
            // A missing tag reads as NORMAL and so gives 0. Flips and transposes also fall to 0,
            // because only the three pure rotations are mapped.
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:  return 90;
                case ExifInterface.ORIENTATION_ROTATE_180: return 180;
                case ExifInterface.ORIENTATION_ROTATE_270: return 270;
                default: return 0;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
    }

    // {가로, 세로}, 이미지로 읽을 수 없으면 null
    public static int[] getImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Bounds-only decoding reads the header without allocating pixels. decodeFile then returns
        // null, so success is judged by the out sizes.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) return null;
        return new int[]{options.outWidth, options.outHeight};
    }

    // 확장자가 png 면 PNG, 아니면 JPEG 로 저장
    public static void SaveBitmapToFileCache(Bitmap bitmap, String path) {
        // Lowercasing means ".PNG" also saves as PNG. Any other extension, ".webp" included, gets
        // JPEG.
        Bitmap.CompressFormat format = path.toLowerCase().endsWith(".png") ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            // Quality 100 is the highest JPEG setting and is ignored for PNG. An unopenable path
            // raises FileNotFoundException, which is an IOException and is caught.
            bitmap.compress(format, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static Bitmap getRotatedBitmap(Bitmap bitmap, int degree) {
        Matrix m = new Matrix();
        m.postRotate(degree);
        // For 90 and 270 degrees the result's width and height are swapped relative to the source.
        // Filtering smooths the resampling.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
    }

    // 경로가 없거나 파일이 없으면 FileNotFoundException, 이미지가 아니면 null
    public static Bitmap imgPathConvertBitmap(Context context, String path) throws FileNotFoundException {
        if (path == null) throw new FileNotFoundException("path is null");
        // A missing file makes openInputStream throw FileNotFoundException to the caller. A file
        // that is not an image decodes to null.
        InputStream in = context.getContentResolver().openInputStream(Uri.fromFile(new File(path)));
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            try {
                // The stream is closed even if decoding throws.
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    // content://media URI 의 실제 파일 경로, 찾지 못하면 null
    public static String getRealPathFromURI(Context context, Uri uri) {
        // Asks only for the DATA column. The query itself can return null, for example when
        // nothing can serve this URI.
        Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor == null) return null;
        try {
            // Only the first row is used. An empty cursor gives null.
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        } finally {
            cursor.close();
        }
    }

    public static String getRealImagePath(Activity activity, Uri uri) {
        // An Activity is a Context, so this just delegates.
        return getRealPathFromURI(activity, uri);
    }

    /**
     * 구글 포토 등 원격 content URI 의 이미지를 기기 갤러리에 저장하고 그 content URI 를 돌려준다.
     * 읽지 못하면 null
     */
    public static Uri getImageUrlWithAuthority(Context context, Uri uri) {
        // A null uri, or one with no authority, returns null before any stream is opened.
        if (uri == null || uri.getAuthority() == null) return null;
        InputStream in = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) return null;
            // Writes the decoded bitmap into MediaStore under a time-based title, for example
            // "image_" followed by the current milliseconds. insertImage returns null on failure.
            String url = MediaStore.Images.Media.insertImage(context.getContentResolver(), bitmap, "image_" + System.currentTimeMillis(), null);
            return url == null ? null : Uri.parse(url);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static File toFile(String path) {
        // No existence check is made. The File is only a path wrapper.
        return new File(path);
    }
}
