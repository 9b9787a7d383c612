/*
 * Pages through a list of image URLs passed in the intent, shows the position as "n/total" in the
 * header, and saves the current image to a folder under the public Pictures directory. The save
 * button reads the image's size string: KB sizes, and MB or bare numbers up to 2, are loaded
 * through Glide as a bitmap and written straight away. Larger or unknown sizes first ask for
 * confirmation, then download through DownloadFileAsync2. After either save, a broadcast and a
 * MediaScannerConnection scan of the folder make the file visible to gallery apps. init and
 * configureListener use the binding created in setView, so setView must run before them.
 */
package com.dranonia.tonglite.atv.community.photo;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.dranonia.tonglite.InterfaceSet;
import com.dranonia.tonglite.R;
import com.dranonia.tonglite.atv.AtvBase;
import com.dranonia.tonglite.databinding.ActivityShowPhotoV2Binding;
import com.dranonia.tonglite.util.Alert;
import com.dranonia.tonglite.util.CommonUtil;
import com.dranonia.tonglite.util.DownloadFileAsync2;
import com.dranonia.tonglite.util.FormatUtil;
import com.dranonia.tonglite.util.ImageUtil;
import com.dranonia.tonglite.util.LogUtil;

import java.io.File;
import java.util.ArrayList;

public class AtvShowPhotoV2 extends AtvBase {

    /**
     * Required, because getBundle returns false without it.
     */
    private ArrayList<String> mImageList;
    private ActivityShowPhotoV2Binding mViewBinding;
    private String mFilePath = "";
    private ShowPageAdpaterV2 mAdapter;
    private RequestManager mGlideRequestManager;
    private int mCurrentIndex = 0;
    /**
     * Optional size strings such as "850KB" or "3.2MB", read at the same index as mImageList.
     */
    private ArrayList<String> mImageSizeList;
    /**
     * Connected only after a save. It scans mFilePath and disconnects when the scan completes, so
     * the next save connects again.
     */
    private MediaScannerConnection mediaScanner;


    @Override
    protected boolean getBundle() {
        LogUtil.intent(getIntent());
        mImageList = getIntent().getStringArrayListExtra("BUNDLE_KEY_IMAGE_LIST");
        mImageSizeList = getIntent().getStringArrayListExtra("BUNDLE_KEY_DATA");
        mCurrentIndex = getIntent().getIntExtra("BUNDLE_KEY_POSITION", 0);
        // Only the image list is checked; a missing size list stays null and a missing position
        // falls back to 0.
        if (mImageList == null) {
            Alert.toastShort(AtvShowPhotoV2.this, "이미지가 없습니다.");
            return false;
        }


        return true;
    }

    @Override
    protected void init() {
        mGlideRequestManager = Glide.with(this);
        mToolbar.setVisibility(View.GONE);
        // Both save routes and the media scanner use this folder, stored in mFilePath.
        File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + "/통통통");
        if (!f.isDirectory() && !f.exists()) {
            f.mkdirs();
        }

        mFilePath = f.getPath();

        mAdapter = new ShowPageAdpaterV2(getApplicationContext(), mGlideRequestManager, mImageList);

        mViewBinding.viewPager.setAdapter(mAdapter);
        int pageLimit = mImageList.size();
        // The offscreen limit equals the image count, so every page stays loaded on each side of
        // the current one.
        mViewBinding.viewPager.setOffscreenPageLimit(pageLimit);
        mViewBinding.viewPager.setCurrentItem(mCurrentIndex, true);

        // Positions are shown 1-based; index 0 of 5 images shows "1/5".
        setTopTitle((mCurrentIndex + 1) + "/" + mImageList.size());

        mediaScanner = new MediaScannerConnection(getBaseContext(), new MediaScannerConnection.MediaScannerConnectionClient() {
            public void onScanCompleted(String path, Uri uri) {
                LogUtil.i("MediaScanner", "MediaScannerConnection onScanCompleted path = " + path + " / uri = " + uri);
                mediaScanner.disconnect();
            }

            public void onMediaScannerConnected() {
                LogUtil.i("MediaScanner", "MediaScannerConnection onMediaScannerConnected called.");
                // The scan covers the folder path, not the single saved file.
                mediaScanner.scanFile(mFilePath, null);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Disconnects here only if a scan left the connection open.
        if (mediaScanner != null && mediaScanner.isConnected()) {
            mediaScanner.disconnect();
        }
        super.onDestroy();
    }

    @Override
    protected void findView() {

    }

    @Override
    protected void setView() {
        mViewBinding = DataBindingUtil.inflate(getLayoutInflater(), R.layout.activity_show_photo_v2, null, false);

        setViewBinding(mViewBinding.getRoot());
    }

    @Override
    protected void setTopTitle(String title) {
        // An empty title falls back to the app name.
        if (FormatUtil.isNullorEmpty(title)) title = "통통통";
        LogUtil.d("title = " + title);
        mViewBinding.tvHeaderTitle.setText(title);

    }

    @Override
    protected void configureListener() {
        mViewBinding.btnHeaderBack.setOnClickListener(v -> {
            CommonUtil.hideKeyPad(getCurrentFocus(), true);
            onBackPressed();
        });
        mViewBinding.viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                mCurrentIndex = position;
                setTopTitle((mCurrentIndex + 1) + "/" + mImageList.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Route examples: "850KB" takes the normal save. "1.5MB" becomes 1.5, which is 2 or less,
        // so it also takes the normal save. "3.2MB" and an empty size take the confirmed big
        // download, and the empty size is shown as "알 수 없음". A bare "2" is compared as a number
        // and takes the normal save.
        mViewBinding.tvHeaderSave.setOnClickListener(v -> {
            String curImageSize = "";
            if (mImageSizeList != null) {
                curImageSize = mImageSizeList.get(mCurrentIndex);
                LogUtil.i("viewpager curntIndex SIZE= " + curImageSize);
            }
            LogUtil.i("viewpager Image Full URL = " + mAdapter.getSaveImageFullUrl(mCurrentIndex));

            // A millisecond timestamp keeps each saved file name distinct from earlier saves.
            String fileName = "TONG_" + System.currentTimeMillis() + ".jpg";
            String imgUrl = mAdapter.getSaveImageFullUrl(mCurrentIndex);
            String imageSize = mImageSizeList != null ? mImageSizeList.get(mCurrentIndex) : "";
            if (FormatUtil.isNullorEmpty(imgUrl)) {
                Alert.toastShort(getApplicationContext(), "저장에 실패하였습니다.");
            } else {
                if (FormatUtil.isNullorEmpty(imageSize)) {
                    imageSize = "알 수 없음";
                    downLoadBigSize(imgUrl, imageSize, fileName);
                } else {
                    imageSize = imageSize.toUpperCase();
                    if (imageSize.contains("MB") || imageSize.contains("KB")) {
                        // Both units are stripped before parsing. For KB the number is not used,
                        // because any KB size takes the normal route.
                        double mbSize = Double.parseDouble(imageSize.replace("KB", "").replace("MB", ""));
                        LogUtil.d("mbSize = " + mbSize);

                        if (imageSize.contains("KB")) {
                            downloadNormalsize(imgUrl, fileName);
                        } else {
                            if (mbSize <= 2) {
                                downloadNormalsize(imgUrl, fileName);
                            } else {
                                downLoadBigSize(imgUrl, imageSize, fileName);
                            }
                        }
                    } else {
                        double mbSize = Double.parseDouble(imageSize);
                        if (mbSize <= 2) {
                            downloadNormalsize(imgUrl, fileName);
                        } else {
                            downLoadBigSize(imgUrl, imageSize, fileName);
                        }
                    }
                }
            }
        });
    }

    /**
     * Only result 1 starts the download; any other result closes the dialog without saving. The
     * async task gets the URL, folder and file name in that order.
     */
    private void downLoadBigSize(String imgUrl, String imageSize, String fileName) {
        Alert alert = new Alert();
        alert.setOnCloseListener(new Alert.OnCloseListener() {
            @Override
            public void onClose(DialogInterface dialog, int result) {
                switch (result) {
                    case 1:
                        try {
                            new DownloadFileAsync2(AtvShowPhotoV2.this, true, new InterfaceSet.AsyncCallback() {
                                @Override
                                public void onTaskDone(Object... results) {
                                    if (Build.VERSION.SDK_INT < 19) {
                                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + mFilePath)));
                                    } else {
                                        // On API 19 and above, results[0] is used as the saved
                                        // file's path for the scan broadcast. Below 19, the whole
                                        // folder is announced as mounted instead.
                                        String updatePath = (String) results[0];
                                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + updatePath)));
                                    }
                                    if (!mediaScanner.isConnected()) {
                                        mediaScanner.connect();
                                    }
                                    Alert.toastShort(AtvShowPhotoV2.this, "저장되었습니다.");
                                }
                            }).execute(imgUrl, mFilePath, fileName);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        });
        alert.showAlert(AtvShowPhotoV2.this, "이미지 사이즈 : " + imageSize + "\n다운로드 하시겠습니까?", true, new String[]{"확인", "취소"});
    }

    /**
     * Glide decodes the whole image into memory before ImageUtil writes it out, which is why this
     * route is used only for small sizes. If a file with that name already exists, nothing is
     * written but the saved toast still shows.
     */
    private void downloadNormalsize(String imgUrl, String fileName) {
        Glide.with(getApplicationContext())
            .load(imgUrl)
            .asBitmap()
            .into(new SimpleTarget<Bitmap>() {
                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    super.onLoadFailed(e, errorDrawable);
                    Alert.toastShort(AtvShowPhotoV2.this, "저장에 실패하였습니다.");
                }

                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    Bitmap bitmap = resource;
                    if (bitmap != null) {
                        File file = new File(mFilePath, fileName);
                        if (!file.isFile()) {
                            ImageUtil.SaveBitmapToFileCache(bitmap, file.getAbsolutePath());
                            if (Build.VERSION.SDK_INT < 19) {
                                sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + file.getAbsolutePath())));
                            } else {
                                sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + file.getAbsolutePath())));
                            }
                            if (!mediaScanner.isConnected()) {
                                mediaScanner.connect();
                            }
                            Alert.toastShort(AtvShowPhotoV2.this, "저장되었습니다.");
                        } else {
                            Alert.toastShort(AtvShowPhotoV2.this, "저장되었습니다.");
                        }
                    } else {
                        Alert.toastShort(AtvShowPhotoV2.this, "저장에 실패하였습니다.");
                    }
                }
            });
    }
}
