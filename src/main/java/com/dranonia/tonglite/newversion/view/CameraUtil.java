/*
 * Starts the camera or an album picker after asking for camera and storage permissions. takeCamera
 * shows an alert instead once the list already holds maxCount entries. Otherwise it builds a
 * timestamped png path under the public Pictures directory, keeps that path and its Uri in fields,
 * and starts capture with request code 6888, so the result handler can read them through the
 * getters. takeAlbum gives AtvAlbumFolderGrid the current upload list and the limit, with request
 * code 1000. Results arrive in the calling Activity's onActivityResult. If permission is denied,
 * either method only shows a toast.
 */
package com.dranonia.tonglite.newversion.view;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.dranonia.tonglite.atv.AtvAlbumFolderGrid;
import com.dranonia.tonglite.model.VoImgInfo;
import com.dranonia.tonglite.util.Alert;
import com.dranonia.tonglite.util.AndroidExceptUtil;
import com.gun0912.tedpermission.PermissionListener;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CameraUtil {
    // 카메라 촬영을 위한 파라미터
    private Uri mCameraPhotoUri = null;
    /**
     * Path of the last file handed to the camera; null until a capture starts, and replaced by
     * each call.
     */
    private String mPicturePath;

    public String getmPicturePath() {
        return mPicturePath;
    }

    public Uri getmCameraPhotoUri() {
        return mCameraPhotoUri;
    }

    /**
     * 카메라 촬영
     */
    public void takeCamera(Activity mCxt, ArrayList<String> mImageList, int maxCount) {
        AndroidExceptUtil.checkPermission(mCxt, "사진을 촬영/첨부하기 위해서 권한 설정이 필요합니다.", new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                // Example: maxCount 5 with 5 images already listed shows the alert, and no capture
                // starts.
                if (mImageList.size() >= maxCount) {
                    Alert alert = new Alert();
                    // Closing the alert does nothing further.
                    alert.setOnCloseListener(new Alert.OnCloseListener() {
                        @Override
                        public void onClose(DialogInterface dialog, int which) {

                        }
                    });
                    alert.commonAlertNotitle(mCxt, "사진은 최대 " + maxCount + "장까지 첨부 가능합니다.", true);
                } else {
                    // Names have one-second resolution, so two captures in the same second target
                    // the same file.
                    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date(System.currentTimeMillis()));
                    String mImageFileName = timeStamp + ".png";

                    File storageDir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "/통통통/");
                    // mkdir creates only the last directory level, and its result is not checked.
                    if (!storageDir.isDirectory()) {
                        storageDir.mkdir();
                    }

                    Intent mIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    File photoFile = new File(storageDir.getAbsolutePath(), mImageFileName);
                    mPicturePath = photoFile.getPath();

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        mCameraPhotoUri = FileProvider.getUriForFile(mCxt, mCxt.getPackageName() + ".fileprovider", photoFile);
                        mIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } else {
                        mCameraPhotoUri = Uri.fromFile(photoFile);
                    }
                    mIntent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraPhotoUri);
                    // The camera writes the image to the EXTRA_OUTPUT Uri. The caller's result
                    // handler must match request code 6888.
                    mCxt.startActivityForResult(mIntent, 6888);
                }
            }

            @Override
            public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                Alert.toastShort(mCxt, "해당 기능을 실행할 수 없습니다.");
            }
        });
    }

    public void takeAlbum(Activity mCxt, ArrayList<VoImgInfo> mUploadImageList, int maxcount) {
        AndroidExceptUtil.checkPermission(mCxt, "사진을 촬영/첨부하기 위해서 권한 설정이 필요합니다.", new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE}, new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                Intent i = new Intent(mCxt, AtvAlbumFolderGrid.class);
                // The picker receives the already chosen images and the limit so it can count
                // against them.
                i.putExtra("UPLOAD_IMAGE_LIST", mUploadImageList);
                i.putExtra("MAX_COUNT", maxcount);
                // The caller's result handler must match request code 1000.
                mCxt.startActivityForResult(i, 1000);
            }

            @Override
            public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                Alert.toastShort(mCxt, "해당 기능을 실행할 수 없습니다.");
            }
        });
    }
}
