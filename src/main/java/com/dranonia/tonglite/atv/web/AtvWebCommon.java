/*
 * Hosts a WebView that loads one server page and lets that page reach native features through
 * "native:" links and a JavaScript bridge. The URL and title come from intent extras in getBundle,
 * and init appends app, user and school query parameters before loading. MyWebViewClient
 * intercepts each navigation and sends native: links to nativeWeb, which dispatches on the "page"
 * query parameter and stores the JS callback name in mNextCallJsName. The image upload runs across
 * activity results: showCommonAlert, then the camera or album, then rotatePhoto and cropImage,
 * then saveBitmap into a temp folder, then callApi_MultipartUplad, which passes the returned file
 * name to that callback. mImageCaptureUri, mCurrentPhotoPath and the native-page fields carry
 * state between these steps and are reset when a flow ends.
 */
package com.dranonia.tonglite.atv.web;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.DatePicker;
import android.widget.EditText;

import androidx.core.content.FileProvider;

import com.dranonia.tonglite.InterfaceSet;
import com.dranonia.tonglite.R;
import com.dranonia.tonglite.TongAcaApplication;
import com.dranonia.tonglite.atv.AtvBase;
import com.dranonia.tonglite.common.Constants;
import com.dranonia.tonglite.firebase.FirebaseCrashlyticsUtils;
import com.dranonia.tonglite.net.MultiPartUploader;
import com.dranonia.tonglite.util.Alert;
import com.dranonia.tonglite.util.AndroidExceptUtil;
import com.dranonia.tonglite.util.CommonUtil;
import com.dranonia.tonglite.util.FormatUtil;
import com.dranonia.tonglite.util.ImageUtil;
import com.dranonia.tonglite.util.JSONUtil;
import com.dranonia.tonglite.util.LogUtil;
import com.dranonia.tonglite.util.SPUtil;
import com.dranonia.tonglite.util.WebUtil;
import com.gun0912.tedpermission.PermissionListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONObject;

/**
 * Fills the AtvBase hooks getBundle, setView, findView, init and configureListener. init needs
 * mTitle and mUrlPath from getBundle and mWebView from findView, so it can only work after both
 * have run.
 */
public class AtvWebCommon extends AtvBase {

    private EditText mEdtLog = null;
    private WebView mWebView = null;
    /**
     * The chrome client, the view client and the bridge are built together in initWeb; the bridge
     * keeps its own reference to mWebView.
     */
    private MyWebChromeClient myWebChromeClient = null;
    private MyWebViewClient myWebViewClient = null;
    private InnerAndroidBridge mAndroidBridge = null;

    /**
     * Holds the loading dialog returned in onPageStarted so that its cancel listener can dismiss
     * that same instance.
     */
    private TongAcaApplication.CustomDialog mCustomDialog = null;

    private String mUrlPath = "";
    private String mTitle = "";

    /**
     * Set from the native: link in nativeWeb. mNextCallJsName is the page function that receives
     * the uploaded image name or an empty string, and mNextCallJsFunc is only handed back to the
     * caller on goNativeCloseWeb.
     */
    private String mNativePage = "";
    private String mNextCallJsName = "";
    private String mNextCallJsFunc = "";

    /**
     * Taken from the writeUserNumber query parameter of the start URL, and "" when the URL has no
     * such parameter.
     */
    private String mWrite_UserNumber = "";

    //profile
    private final int PICK_FROM_CAMERA	= 2111;
    /**
     * With the camera code above, these request codes pick the branch in onActivityResult, so they
     * must not collide with 1012 or 1013, which that method also handles.
     */
    private final int PICK_FROM_ALBUM	= 2112;
    private final int CROP_FROM_IMAGE	= 2113;
    /**
     * Path of the cropped JPEG waiting for upload. The delete choice sets it to "" and passes that
     * empty value to the page.
     */
    private String mProfileImagePath	= "";
    private String mTempJpgName			= "TempImage.jpg";
    /**
     * Folder path ending in a separator, so saveBitmap(bmp, path) can concatenate path +
     * mTempJpgName into ".../TempTong/TempImage.jpg". deleteAllFiles removes the folder after each
     * upload, and showCommonAlert or saveBitmap create it again.
     */
    private String mTempJpgPath			= Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)+"/TempTong/";

    /**
     * Camera output URI (set before launching the camera) or the URI the album returned.
     * rotatePhoto and cropImage read it after the result arrives.
     */
    private Uri mImageCaptureUri = null;

    /**
     * Filesystem path that rotatePhoto derives from mImageCaptureUri. getBitmap and the
     * one-argument saveBitmap read and overwrite this file.
     */
    private String 			mCurrentPhotoPath;

    /**
     * Returns true only when a non-empty URL extra is present. The title falls back to a fixed
     * string when no title extra is given.
     */
    @Override
    protected boolean getBundle() {
        LogUtil.intent("AtvWebCommon",getIntent());
        mUrlPath         		= getIntent().getStringExtra("BUNDLE_KEY_URL");
        mTitle                  = getIntent().getStringExtra("BUNDLE_KEY_TITLE");
        if (mTitle==null) {
            mTitle = "통합플랫폼";
        }

        if (FormatUtil.isNullorEmpty(mUrlPath)==false) {
            // Uri.getQueryParameter returns null when the key is absent, hence the reset to ""
            // below.
            mWrite_UserNumber           = Uri.parse(mUrlPath).getQueryParameter("writeUserNumber");
            if (mWrite_UserNumber==null) {
                mWrite_UserNumber = "";
            }
        }

        return !FormatUtil.isNullorEmpty(mUrlPath);
    }

    @Override
    protected void setView() {
        setView(R.layout.atv_web_common);
    }

    @Override
    protected void findView() {
        mEdtLog = (EditText) findViewById(R.id.edtLog);
        mWebView = (WebView) findViewById(R.id.webView);
    }

    @Override
    protected void init() {
        // The slide_up entry is paired with slide_down in the close button and in onBackPressed.
        overridePendingTransition(R.anim.slide_up, R.anim.stay);

        setTopTitle(mTitle);
        // The parm string below uses mU_AppNumber, mCd_userTypeID and mSchoolID, inherited fields
        // that setUserInfo is called before.
        setUserInfo();

        initWeb();

        // Passing true also clears the disk cache, so the first page is fetched from the network.
        mWebView.clearCache(true);

        // The result looks like
        // "u_appVersion=<ver>&u_appNumber=<n>&cd_userTypeID=<t>&s_schoolID=<id>&cd_prodAppTypeID=LT".
        String parm = String.format("u_appVersion=%s&u_appNumber=%s&cd_userTypeID=%s&s_schoolID=%s&cd_prodAppTypeID=%s",
                CommonUtil.getAppVersionNameCode(getContext()), mU_AppNumber, mCd_userTypeID, mSchoolID, "LT");

        String initUrl="";
        // A "https" URL also starts with "http", so any absolute URL is loaded unchanged and
        // without parm. A relative path such as "/list?id=3" becomes SERVER_URL + "/list?id=3&" +
        // parm, while "/list" gets "?" + parm.
        if(mUrlPath.toLowerCase().startsWith("http") || mUrlPath.toLowerCase().startsWith("https")){
            initUrl = mUrlPath;
        }else{
            if (mUrlPath.contains("?")) {
                initUrl = Constants.SERVER_URL + mUrlPath + "&" + parm;
            } else {
                initUrl = Constants.SERVER_URL + mUrlPath + "?" + parm;
            }
        }

        LogUtil.i("initUrl : " + initUrl);
        mWebView.loadUrl(initUrl);
    }

    @Override
    protected void configureListener() {
        // The top-left button closes the screen with the same exit animation as the back key.
        mBtnTopLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                overridePendingTransition(R.anim.stay, R.anim.slide_down);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Configures the WebView found in findView, so it must run after findView. Zoom starts
     * disabled and is re-enabled below on API 11 and up, with the on-screen buttons hidden.
     */
    private void initWeb() {
        myWebChromeClient = new MyWebChromeClient(this);
        myWebViewClient = new MyWebViewClient();
        mAndroidBridge = new InnerAndroidBridge(this,mWebView);

        mWebView.setLongClickable(false);

        WebSettings webSettings = mWebView.getSettings();
        // Appends the " AndroidApp" marker to the default user agent, so every request from this
        // WebView carries it.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + " AndroidApp");
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);

        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSaveFormData(false);

        // A fixed text zoom of 100 keeps the system font-size setting from rescaling page text.
        if(Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH)
            webSettings.setTextZoom(100);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            initWeb_SDK11();

            webSettings.setSupportZoom(true);
            webSettings.setBuiltInZoomControls(true);
            webSettings.setDisplayZoomControls(false);
        }

        // Compatibility mode lets an https page load some http subresources on API 21+.
        if(Build.VERSION.SDK_INT >= 21){
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        mWebView.setScrollbarFadingEnabled(true);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(true);
        mWebView.setWebChromeClient(myWebChromeClient);
        mWebView.setWebViewClient(myWebViewClient);
        // Pages reach the bridge as window.callNativeMethod, for example
        // callNativeMethod.changeNativeTitle('...'). Only its @JavascriptInterface methods are
        // callable from script.
        mWebView.addJavascriptInterface(mAndroidBridge, "callNativeMethod");
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void initWeb_SDK11() {
        WebSettings webSettings = mWebView.getSettings();

        mWebView.setMotionEventSplittingEnabled(true);
        webSettings.setEnableSmoothTransition(true);

        webSettings.setAllowFileAccess(true);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowFileAccessFromFileURLs(true);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    private void nativeWeb(String url){
        LogUtil.e("nativeWeb:" + url);

        Uri nativeUri	    = Uri.parse(url);
        mNativePage 		= nativeUri.getQueryParameter("page");
        mNextCallJsName 	= nativeUri.getQueryParameter("nextCallJsName");
        mNextCallJsFunc 	= nativeUri.getQueryParameter("nextCallJsFunc");

        String tijtle       = nativeUri.getQueryParameter("title");
        String url_in       = nativeUri.getQueryParameter("url");

        // Missing title or url parameters become "" so the in-app browser call never receives
        // null.
        tijtle = (tijtle==null)?"":tijtle;
        url_in = (url_in==null)?"":url_in;

        LogUtil.e("nativePage:" + mNativePage);

        if("goNativeOpenAppBrowser".equals(mNativePage)){//웹창을 새로 띄우기

            goNativeOpenAppBrowser(tijtle,url_in);

        }else if("goNativeOpenBrowser".equals(mNativePage) ||
                "openWebOutApp".equals(mNativePage)) { // 인터넷 - 외부 웹창 뛰우기

            // This branch reads the raw url parameter again, so a missing one reaches goWebOut as
            // null. That exception, like one from having no app to open the link, is caught and
            // only printed.
            try {
                String targetUrl = nativeUri.getQueryParameter("url");

                goWebOut(targetUrl);

            } catch (Exception e) {
                e.printStackTrace();
            }

        }else if("goNativeCloseWeb".equals(mNativePage)){ //창닫기


            // Hands the callback name and function back to the opener under the same keys
            // onActivityResult reads for codes 1012 and 1013. A parent screen of this class then
            // runs them in its own page.
            Intent intent = new Intent();
            intent.putExtra("BUNDLE_KEY_NEXT_CALL_JS_NAME", mNextCallJsName);
            intent.putExtra("BUNDLE_KEY_NEXT_CALL_JS_FUNCTION", mNextCallJsFunc);
            setResult(Activity.RESULT_OK, intent);
            finish();

        }else if("goNativeImageUpload".equals(mNativePage)){ // 웹창 이미지 업로드. 네이티브 galllery, camera 를 사용해서 이미지를 업로드 한다.

            showCommonAlert(false);

        }else if("goNativeImageUploadDelete".equals(mNativePage)){ // 웹창 이미지 업로드. 네이티브 galllery, camera 를 사용해서 이미지를 업로드 한다. 삭제 버튼 추가

            showCommonAlert(true);

        }else{
            // An unknown page value clears the stored page and callback name, so a later upload
            // result has no callback to call.
            mNativePage 		= "";
            mNextCallJsName 	= "";
        }
    }

    @Override
    public void goWebOut(String targetUrl) {
        String parm = String.format("u_appVersion=%s&u_appNumber=%s&cd_userTypeID=%s&s_schoolID=%s&cd_prodAppTypeID=%s",
                CommonUtil.getAppVersionNameCode(getContext()), String.valueOf(mU_AppNumber), String.valueOf(mCd_userTypeID), String.valueOf(mSchoolID), "LT");

        if(targetUrl.contains("?")){
            targetUrl += "&" + parm;
        }else{
            targetUrl += "?" + parm;
        }

        LogUtil.e("goWebOut url : " + targetUrl);

        Intent intent = new Intent(Intent.ACTION_VIEW,Uri.parse(targetUrl));
        startActivity(intent);
    }

    /**
     * Alert buttons map to 1 for camera, 2 for album and 3 for delete; the delete button is only
     * offered when isShowDelete is true. Delete skips the upload and runs
     * javascript:<callback>('') so the page clears its image, then resets the native state.
     */
    public void showCommonAlert(boolean isShowDelete) {

        Alert alert = new Alert();
        alert.setOnCloseListener((dialog, which) -> {
            switch (which) {
                case 1:
                    takeCamera();
                    break;
                case 2:
                    takeAlbum();
                    break;
                case 3:
                    mProfileImagePath = "";

                    mWebView.loadUrl("javascript:" +
                            mNextCallJsName +
                            "('" +
                            mProfileImagePath +
                            "');");

                    mNativePage 		= "";
                    mNextCallJsName 	= "";
                    break;
            }
        });

        if (isShowDelete) {
            alert.alertCommonV4(getContext(),"촬영하기", "사진선택", "사진삭제");
        } else {
            alert.alertCommonV4(getContext(),"촬영하기", "사진선택");
        }

        // Ensures the temp folder exists before the camera is told to write its capture file into
        // it.
        File passFolder = new File(mTempJpgPath);
        if (!passFolder.exists()) {
            passFolder.mkdirs();
        }
    }

    public void takeCamera() {
        String[]        permissions = { android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE };
        PermissionListener listener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                String url = "tmp_" + String.valueOf(System.currentTimeMillis()) + ".jpg";
                File mCaptureFile = new File(mTempJpgPath, url);

                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    mImageCaptureUri = FileProvider.getUriForFile(getApplicationContext(),
                            getPackageName() + ".fileprovider", mCaptureFile);
                } else {
                    mImageCaptureUri = Uri.fromFile(mCaptureFile);
                }

                intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
                startActivityForResult(intent, PICK_FROM_CAMERA);
            }

            @Override
            public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                Alert.toastShort(getContext(),"해당 기능을 실행할 수 없습니다.");
            }
        };

        AndroidExceptUtil.checkPermission(getContext(), "사진을 촬영/첨부하기 위해서 권한 설정이 필요합니다.", permissions, listener);

    }

    /**
     * Asks for the same permission set as the camera, then opens the system image picker over
     * external media. The chosen URI comes back under PICK_FROM_ALBUM.
     */
    private void takeAlbum() {
        //Permission check
        String[] permissions = {android.Manifest.permission.CAMERA, android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE};
        PermissionListener listener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_PICK);
                intent.setType(android.provider.MediaStore.Images.Media.CONTENT_TYPE);
                intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                startActivityForResult(intent, PICK_FROM_ALBUM);
            }
            @Override
            public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                Alert.toastShort(getContext(),"해당 기능을 실행할 수 없습니다.");
            }
        };
        AndroidExceptUtil.checkPermission(getContext(), "사진을 촬영/첨부하기 위해서 권한 설정이 필요합니다.", permissions, listener);

    }

    /**
     * Sends the image to an app that handles the crop action, asking for a 250x250 result with a
     * 10:9 aspect ratio. With return-data set, the crop app is asked to put the bitmap in the
     * "data" extra; onActivityResult reads that first and falls back to the result URI. The grant
     * flags let the crop app open a FileProvider URI.
     */
    private void cropImage(Uri src) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(src, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("outputX", 250);
        intent.putExtra("outputY", 250);
        intent.putExtra("aspectX", 10);
        intent.putExtra("aspectY", 9);
        intent.putExtra("return-data", true);

        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        grantUriPermission(getPackageName(), src, Intent.FLAG_GRANT_WRITE_URI_PERMISSION|Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(intent, CROP_FROM_IMAGE);
    }

    /**
     * Decodes mCurrentPhotoPath at full size through a file descriptor with a 32 KB decode buffer.
     * It returns null when the file cannot be opened or decoded, and the stream is closed in every
     * case.
     */
    public Bitmap getBitmap() {
        BitmapFactory.Options option	= new BitmapFactory.Options();
        option.inInputShareable			= true;
        option.inDither					= false;
        option.inTempStorage 			= new byte[32768];
        option.inPurgeable				= true;
        option.inJustDecodeBounds		= false;

        FileInputStream	fd				= null;
        Bitmap mBitmap					= null;
        File imgFile = new File(mCurrentPhotoPath);
        try {
            fd = new FileInputStream(imgFile);
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        }

        try {
            if (fd != null) {
                mBitmap = BitmapFactory.decodeFileDescriptor(fd.getFD(), null, option);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (fd != null) {
                    fd.close();
                }
            } catch (IOException e2) {
                e2.printStackTrace();
            }
        }

        return mBitmap;
    }

    public void rotatePhoto() {
        try {
            if (mImageCaptureUri != null) {
                mCurrentPhotoPath = mImageCaptureUri.getPath();

                if (mImageCaptureUri.toString().startsWith("content://media")) {
                    mCurrentPhotoPath = ImageUtil.getRealPathFromURI(getContext(), mImageCaptureUri);
                }
            }

            ExifInterface imgExif = new ExifInterface(mCurrentPhotoPath);
            int rotate = exifOrientationToDegrees(imgExif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL));

            if (rotate != 0) {
                Bitmap mBitmap = getBitmap();
                mBitmap = rotate(mBitmap, rotate);
                saveBitmap(mBitmap);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns src unchanged for angle 0 and null for a null source. createBitmap sizes the output
     * to the rotated bounds, so a 4000x3000 image turned 90 degrees comes back 3000x4000. When a
     * new bitmap is made, the source is recycled and must not be used again. On OutOfMemoryError
     * the unrotated source is returned.
     */
    public static Bitmap rotate(Bitmap src, int angle) {

        if (angle == 0) {
            return src;
        }

        if (src == null)
            return null;

        Bitmap bmp = null;

        Matrix matrix = new Matrix();
        matrix.setRotate(angle, src.getWidth(), src.getHeight());

        try {
            bmp = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);

            if (src != bmp) {
                src.recycle();
                src = bmp;
            }

            return bmp;

        } catch (OutOfMemoryError e) {
            e.printStackTrace();
            return src;
        }

    }

    /**
     * Overwrites mCurrentPhotoPath with bmp as a quality-100 JPEG, so bmp must not be null. If the
     * file cannot be opened, the method returns without writing.
     */
    public void saveBitmap(Bitmap bmp) {
        FileOutputStream pb = null;
        File f = new File(mCurrentPhotoPath);

        try {
            pb = new FileOutputStream(f);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        }

        bmp.compress(Bitmap.CompressFormat.JPEG, 100, pb);

        try {
            pb.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the folder if needed and writes bmp to path + mTempJpgName, so path must end with a
     * separator. Each call overwrites the same TempImage.jpg.
     */
    public String saveBitmap(Bitmap bmp, String path) {
        // 임시 이미지 저장용
        FileOutputStream 	pb = null;
        String 				tempPath = "";
        boolean             isExists = false;

        File passFolder = new File(path);
        if (!passFolder.exists()){
            passFolder.mkdirs();
        }

        try {
            tempPath = path + mTempJpgName;
            pb = new FileOutputStream(tempPath);
            // FileOutputStream has just created the file, so isExists is false only when opening
            // failed. In that case the method returns "", which makes callApi_MultipartUplad skip
            // the upload.
            isExists = new File(tempPath).exists();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        bmp.compress(Bitmap.CompressFormat.JPEG, 100, pb);

        try {
            pb.close();
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (isExists == false) {
            tempPath = "";
        }

        LogUtil.i("save bitmap path : " + tempPath);

        return tempPath;
    }

    /**
     * Deletes mTempJpgPath only when that path names the temp file itself (contains mTempJpgName)
     * and the file exists. Any exception is printed and ignored.
     */
    public void deleteTempJPG(){
        try {
            if (FormatUtil.isNullorEmpty(mTempJpgPath)) {
                return;
            }
            if (mTempJpgPath.contains(mTempJpgName)) {
                File mFile = new File(mTempJpgPath);
                if (!mFile.exists()) {
                    return;
                }
                mFile.delete();
                LogUtil.i("delete bitmap path : " + mTempJpgPath);
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Uploads mProfileImagePath with the school code and does nothing past the dialog when the
     * path is empty. The type and field name follow mUrlPath: staff_view or staff_reg gives
     * "staff" and sf_mus_imgUrl, and student_view or student_reg gives "student" and
     * st_mus_imgUrl. Other pages send neither. The callbacks dismiss the dialog and empty the temp
     * folder.
     */
    private void callApi_MultipartUplad() {
        mTongAcaApplication.showCommonDialog(getContext(), true);

        if (FormatUtil.isNullorEmpty(mProfileImagePath) == false) {
            MultiPartUploader multipartAsyncTask = new MultiPartUploader(AtvWebCommon.this);
            if (mUrlPath.contains("staff_view") || mUrlPath.contains("staff_reg")) {
                multipartAsyncTask.addFileType("staff");
            } else if (mUrlPath.contains("student_view") || mUrlPath.contains("student_reg")) {
                multipartAsyncTask.addFileType("student");
            }

            multipartAsyncTask.addParameter("s_schoolCode", mSchoolCode);

            File img_cover_file = ImageUtil.toFile(mProfileImagePath);
            if (img_cover_file.exists()) {
                if (mUrlPath.contains("staff_view") || mUrlPath.contains("staff_reg")) {
                    multipartAsyncTask.addParameter("sf_mus_imgUrl", img_cover_file);
                } else if (mUrlPath.contains("student_view") || mUrlPath.contains("student_reg")) {
                    multipartAsyncTask.addParameter("st_mus_imgUrl", img_cover_file);
                }
            }

            multipartAsyncTask.HttpConnectionCallback(new InterfaceSet.HttpConnectionCallback() {
                @Override
                public void resultSuccess(int req, String methodType, JSONObject recvData) {
                    mTongAcaApplication.dismissCommonDialog();
                    deleteAllFiles(mTempJpgPath);

                    LogUtil.d("resultSuccess = " + recvData);
                    // For example, a response
                    // {"message":"ok","sf_mus_imgUrl":{"filename":"a.jpg"}} on a staff page runs
                    // javascript:<callback>('a.jpg'). A message containing "error", an empty
                    // response or an empty filename shows the network-failure alert instead. Every
                    // success branch clears mNativePage and mNextCallJsName.
                    String message = JSONUtil.getString(recvData, "message", "");
                    if (!FormatUtil.isNullorEmpty(recvData)) {
                        if (!message.contains("error")) {
                            JSONObject imgData = null;
                            if (mUrlPath.contains("staff_view") || mUrlPath.contains("staff_reg")) {
                                imgData = JSONUtil.getJSONObject(recvData, "sf_mus_imgUrl");
                            } else if (mUrlPath.contains("student_view") || mUrlPath.contains("student_reg")) {
                                imgData = JSONUtil.getJSONObject(recvData, "st_mus_imgUrl");
                            }

                            String img_path = JSONUtil.getString(imgData, "filename");

                            if (!FormatUtil.isNullorEmpty(img_path)) {
                                mWebView.loadUrl("javascript:" +
                                        mNextCallJsName +
                                        "('" +
                                        img_path +
                                        "');");

                                mNativePage 		= "";
                                mNextCallJsName 	= "";

                                deleteTempJPG();
                            } else {
                                Alert alert = new Alert();
                                alert.commonAlertNotitle(AtvWebCommon.this, getResources().getString(R.string.network_connect_fail));

                                mNativePage 		= "";
                                mNextCallJsName 	= "";

                                deleteTempJPG();
                            }
                        } else {
                            Alert alert = new Alert();
                            alert.commonAlertNotitle(AtvWebCommon.this, getResources().getString(R.string.network_connect_fail));

                            mNativePage 		= "";
                            mNextCallJsName 	= "";

                            deleteTempJPG();
                        }
                    } else {
                        Alert alert = new Alert();
                        alert.commonAlertNotitle(AtvWebCommon.this, getResources().getString(R.string.network_connect_fail));

                        mNativePage 		= "";
                        mNextCallJsName 	= "";

                        deleteTempJPG();
                    }
                }

                @Override
                public void resultFailure(JSONObject recvData, String errorCode) {
                    LogUtil.d("resultFailure = " + recvData);
                    mTongAcaApplication.dismissCommonDialog();
                    // The failure path only dismisses the dialog and removes the temp folder,
                    // leaving the stored page and callback name as they were.
                    deleteAllFiles(mTempJpgPath);
                }
            });
            multipartAsyncTask.execute();
        }
    }

    /**
     * Normalises "yyyy.MM.dd" inputs to "yyyy-MM-dd" and opens the picker at initDate. It clears
     * the stored native state first because the result goes straight to nextCallJsName.
     */
    private void goNativeOpenDatePicker(String nextCallJsName, String initDate, String minDate, String maxDate) {
        mNextCallJsName 		= "";
        mNativePage 			= "";

        if(!FormatUtil.isNullorEmpty(initDate)){
            initDate = initDate.replaceAll("\\.","-");
        }

        if(!FormatUtil.isNullorEmpty(minDate)){
            minDate = minDate.replaceAll("\\.","-");
        }


        if(!FormatUtil.isNullorEmpty(maxDate)){
            maxDate = maxDate.replaceAll("\\.","-");
        }

        Calendar myCalendar 	= FormatUtil.FormatStringGetCalendar(initDate, "yyyy-MM-dd");
        final String fMinDate = minDate;
        final String fMaxDate = maxDate;

        DatePickerDialog dlg = new DatePickerDialog(
                getContext(),
                new DatePickerDialog.OnDateSetListener(){
                    @Override
                    public void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                        Calendar myCalendar = Calendar.getInstance();
                        // monthOfYear from the picker is 0-based, the same as Calendar.set, so no
                        // adjustment is needed.
                        myCalendar.set(year, monthOfYear , dayOfMonth);
                        // Both the bounds and flag_date are fixed-width yyyy-MM-dd strings, so
                        // String.compareTo orders them the same way as the calendar. A pick before
                        // minDate or after maxDate shows an alert and returns without calling the
                        // page.
                        String flag_date = FormatUtil.FormatCalendarGetString(myCalendar, "yyyy-MM-dd");
                        if(!FormatUtil.isNullorEmpty(fMinDate)){
                            if (fMinDate.compareTo(flag_date) > 0) {
                                LogUtil.e("날짜 걸림 fMinDate.compareTo(selectDate="+fMinDate.compareTo(flag_date));
                                (new Alert()).commonAlertNotitle(AtvWebCommon.this, "날짜를 다시 확인해 주세요.");
                                return;
                            }
                        }
                        if(!FormatUtil.isNullorEmpty(fMaxDate)){
                            if (fMaxDate.compareTo(flag_date) < 0) {
                                LogUtil.e("날짜 걸림 fMaxDate.compareTo(selectDate="+fMaxDate.compareTo(flag_date));
                                (new Alert()).commonAlertNotitle(AtvWebCommon.this, "날짜를 다시 확인해 주세요.");
                                return;
                            }
                        }
                        mWebView.loadUrl("javascript:" +
                                nextCallJsName +
                                "('" +
                                FormatUtil.FormatCalendarGetString(myCalendar, "yyyy-MM-dd") +
                                "')");
                    }
                },
                myCalendar.get(Calendar.YEAR),
                myCalendar.get(Calendar.MONTH),
                myCalendar.get(Calendar.DAY_OF_MONTH)
        );

        dlg.show();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        LogUtil.intent(data);

        switch(requestCode) {
            case PICK_FROM_CAMERA:
                if (resultCode != Activity.RESULT_OK)
                {
                    return;
                }
                // The camera wrote to the EXTRA_OUTPUT file, so the result intent is not read. The
                // saved file is rotated upright before it is cropped.
                rotatePhoto();
                cropImage(mImageCaptureUri);
                break;

            case PICK_FROM_ALBUM:
                if (resultCode != Activity.RESULT_OK)
                {
                    return;
                }

                LogUtil.intent(data);
                if(data != null) {
                    // If data is null, mImageCaptureUri keeps its earlier value. An empty URI, or
                    // one from the photos content provider named in the check, is resolved through
                    // ImageUtil instead.
                    mImageCaptureUri = data.getData();

                    if(FormatUtil.isNullorEmpty(mImageCaptureUri+"") == true
                            || mImageCaptureUri.toString().contains("com.google.android.apps.photos.contentprovider") == true) {
                        mImageCaptureUri = ImageUtil.getImageUrlWithAuthority(getContext(), data.getData());
                    }
                }

                rotatePhoto();
                cropImage(mImageCaptureUri);
                break;

            case CROP_FROM_IMAGE:
                if (resultCode != Activity.RESULT_OK)
                {
                    return;
                }
                // Prefers the bitmap in the "data" extra. If extras exist but hold no bitmap, a
                // toast is shown and the flow stops. Without extras, the crop result URI is read
                // as a file path or resolved to a real path. Either way the image is saved as
                // TempImage.jpg and uploaded.
                final Bundle extras = data.getExtras();
                LogUtil.intent(data);

                if(extras != null) {
                    try {
                        Bitmap photo = extras.get("data") == null ? null : (Bitmap) extras.get("data");
                        if (photo == null) {
                            Alert.toastLong(this, "이미지를 가져오는데 실패하였습니다.");
                            return;
                        }

                        String temp_path = saveBitmap(photo, mTempJpgPath);
                        mProfileImagePath = temp_path;

                        callApi_MultipartUplad();
                    } catch (Exception e) {
                        Alert.toastLong(this, "이미지를 가져오는데 실패하였습니다.");
                    }
                    break;
                }
                try {
                    Uri selectedImageUri = data.getData();
                    Bitmap photo = null;

                    if(selectedImageUri.getScheme().equals("file") == true) {
                        photo = ImageUtil.imgPathConvertBitmap(getContext(), selectedImageUri.getPath());
                    } else {
                        Uri googleGallryImgUri = Uri.parse(selectedImageUri.toString());
                        String imgPath = ImageUtil.getRealImagePath(AtvWebCommon.this, googleGallryImgUri);
                        photo = ImageUtil.imgPathConvertBitmap(getContext(), imgPath);
                    }

                    if (photo == null) {
                        Alert.toastLong(this, "이미지를 가져오는데 실패하였습니다.");
                        return;
                    }

                    String temp_path = saveBitmap(photo, mTempJpgPath);
                    mProfileImagePath = temp_path;
                    callApi_MultipartUplad();

                } catch (Exception e) {
                    Alert.toastLong(getContext(), "이미지를 가져오는데 실패하였습니다.");
                }
                break;

            case 1012: // result of a child web page: run the requested JS callback
            case 1013: // AtvWebFullUrl opened by goNativeOpenAppBrowserFullUrl
                // A child result is acted on only when it is OK and carries data. The name
                // "goWebRefresh" runs javascript:goWebRefresh();, and any function string is run
                // as raw script, for example "reload()" becomes javascript:reload(). setResult
                // forwards the same data so this screen's own opener receives it as well.
                if (resultCode == Activity.RESULT_OK && data != null) {

                    String nextCallJsName 		= data.getStringExtra("BUNDLE_KEY_NEXT_CALL_JS_NAME");
                    String nextCallJsFunction	= data.getStringExtra("BUNDLE_KEY_NEXT_CALL_JS_FUNCTION");

                    if(!FormatUtil.isNullorEmpty(nextCallJsName) && nextCallJsName.equals("goWebRefresh")) {
                        mWebView.loadUrl("javascript:" + nextCallJsName + "();");
                        setResult(Activity.RESULT_OK, data);
                    }

                    if(!FormatUtil.isNullorEmpty(nextCallJsFunction)) {
                        mWebView.loadUrl("javascript:" + nextCallJsFunction);
                        setResult(Activity.RESULT_OK, data);
                    }
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // The back key steps back through page history first and closes the screen only when there
        // is no history left.
        if(mWebView!=null && mWebView.canGoBack()) {
            mWebView.goBack();
        }else {
            finish();
            overridePendingTransition(R.anim.stay, R.anim.slide_down);
        }
    }

    /**
     * Deletes a folder tree depth-first: files directly, subfolders by recursion, then each entry
     * and the folder itself. A path that is not a directory returns at once. Because the temp
     * folder itself is removed, the save and alert paths recreate it before the next write.
     */
    public void deleteAllFiles(String path) {
        File 	file = new File(path);

        if(file.isDirectory() == false){
            return;
        }

        File[] files = file.listFiles();
        if(files.length > 0) {
            LogUtil.e("deleteAllFiles -> " + path);
            for(int i=0; i<files.length; i++){
                if(files[i].isFile()){
                    files[i].delete();
                }else {
                    deleteAllFiles(files[i].getPath());
                }

                files[i].delete();
            }
            file.delete();
        }

        if(file.exists()){
            file.delete();
        }
    }

    @Override
    protected void onDestroy() {

        // The WebView is destroyed and nulled here, which is why onBackPressed checks it for null.
        if(mWebView != null){
            mWebView.stopLoading();
            mWebView.clearHistory();
            mWebView.destroy();
            mWebView = null;
        }

        deleteTempJPG();

        super.onDestroy();
    }

    /**
     * Object exposed to page script as callNativeMethod. Its user, type and school fields shadow
     * the activity's fields of the same name. They are read once from stored user and school info
     * at construction and fall back to -1 when a key is missing, replacing the 20 default.
     * Interface methods run on a WebView thread, so UI work is posted to the handler made on the
     * thread that ran initWeb.
     */
    public class InnerAndroidBridge {

        Context mContext;
        WebView mWebView;
        int mU_AppNumber = -1;
        int mCd_userTypeID = 20;
        int mSchoolID = -1;
        Handler handler;
        JSONObject mUserInfo;
        JSONObject mSchoolInfo;

        public InnerAndroidBridge(Context context, View view) {
            mContext = context;
            mWebView = (WebView)view;
            handler = new Handler();

            mUserInfo = SPUtil.getInstance().getInternalUserInfo(context);
            mSchoolInfo = SPUtil.getInstance().getInternalSchoolInfo(context);

            mU_AppNumber = JSONUtil.getInteger(mUserInfo, "u_appNumber", -1);
            mCd_userTypeID = JSONUtil.getInteger(mUserInfo, "cd_userTypeID", -1);
            mSchoolID = JSONUtil.getInteger(mSchoolInfo, "s_schoolID", -1);
        }

        @JavascriptInterface
        public void goNativeOpenBrowser(String url) {
            handler.post(() -> {
                String parm = String.format("u_appNumber=%s&cd_userTypeID=%s&s_schoolID=%s&cd_prodAppTypeID=%s",
                        String.valueOf(mU_AppNumber), String.valueOf(mCd_userTypeID), String.valueOf(mSchoolID), "LT");


                String targetUrl = WebUtil.getURLDecode(url);
                if(targetUrl.contains("?")){
                    targetUrl += "&" + parm;
                }else{
                    targetUrl += "?" + parm;
                }

                LogUtil.e("goNativeOpenBrowser : " + targetUrl);

                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(targetUrl));
                mContext.startActivity(intent);
            });
        }

        /**
         * The title comes from the decoded URL's query, but the still-encoded url is what
         * AtvWebFullUrl receives. Its result returns under code 1013 and is handled with 1012 in
         * onActivityResult.
         */
        @JavascriptInterface
        public void goNativeOpenAppBrowserFullUrl(String url) {
            LogUtil.e("goNativeOpenAppBrowserFullUrl : " + WebUtil.getURLDecode(url));
            String tijtle       = Uri.parse(WebUtil.getURLDecode(url)).getQueryParameter("title");

            Intent i = new Intent();
            i.setClass(getContext(), AtvWebFullUrl.class);
            i.putExtra("BUNDLE_KEY_TITLE", tijtle);
            i.putExtra("BUNDLE_KEY_URL", url);
            i.putExtra("BUNDLE_KEY_IS_GOHOME", false);
            i.putExtra("BUNDLE_KEY_IS_SHOW_RNB", false);

            startActivityForResult(i, 1013);
        }

        /**
         * Only the exact value "true" sets the shared flag. onPageFinished then clears the history
         * once and resets the flag, so the page after this call becomes the bottom of the back
         * stack.
         */
        @JavascriptInterface
        public void clearHistory(final String value) {

            handler.post(new Runnable() {
                @Override
                public void run() {
                    LogUtil.e("CLEAR_HISTORY = " + value);

                    if(value.equals("true")){
                        Constants.IS_CLEAR_HISTORY = true;
                    }
                }
            });
        }

        /**
         * Posted to the handler because setTopTitle changes a view, which may only be done on the
         * UI thread.
         */
        @JavascriptInterface
        public void changeNativeTitle(final String title) {

            handler.post(new Runnable() {
                @Override
                public void run() {

                    LogUtil.e("changeNativeTitle = " + title);

                    setTopTitle(title);
                }
            });
        }
    }

    /**
     * Both shouldOverrideUrlLoading overloads (string for older versions, request for API 24+) use
     * the same routing. Loading and error dialogs are also handled here.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url)
        {
            return myShouldOverrideUrlHandling(view, Uri.parse(url));
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // On API 19 and below the load is cancelled at once; on later versions an alert is
            // shown first.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                Alert alert = new Alert();
                alert.setOnCloseListener(new Alert.OnCloseListener() {
                    @Override
                    public void onClose(DialogInterface dialog, int which) {
                        handler.cancel();
                    }
                });
                alert.showAlert(getContext(),"다음 페이지로 이동하시겠습니까?", false, new String[]{"확인", "취소"});
            } else {
                handler.cancel();
            }
        }

        @TargetApi(Build.VERSION_CODES.N)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return myShouldOverrideUrlHandling(view, request.getUrl());
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon)
        {
            // Logs each page start to Crashlytics and shows a cancelable loading dialog, which
            // onPageFinished dismisses.
            FirebaseCrashlyticsUtils.getInstance().sendCrashlyticsLog("onPageStarted URL : " + url);

            mCustomDialog = mTongAcaApplication.showCommonDialog(getContext(), true);
            mCustomDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    mCustomDialog.dismiss();
                }
            });
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url)
        {
            try {
                mTongAcaApplication.dismissCommonDialog();

                if(Constants.IS_CLEAR_HISTORY){
                    // Clears the history after the page has finished so that the page just loaded
                    // stays as the only entry.
                    mWebView.clearHistory();
                    Constants.IS_CLEAR_HISTORY = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * This older callback reports main-frame load failures. It blanks the view, and closing
         * the alert finishes the screen.
         */
        @Override
        public void onReceivedError(WebView view,  int errorCode, String description, String failingUrl)
        {
            mWebView.clearCache(true);
            mWebView.loadUrl("about:blank();");

            Alert alert = new Alert();
            alert.setOnCloseListener(new Alert.OnCloseListener() {
                @Override
                public void onClose(DialogInterface dialog, int which) {
                    finish();
                }
            });
            alert.commonAlertNotitle(getContext(),"다시 시도해 주세요.", false);
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error)
        {
            // Failed images or scripts inside a page are ignored; only a main-frame failure blanks
            // the view and ends the screen.
            if (!request.isForMainFrame()) {
                return;
            }
            mWebView.clearCache(true);
            mWebView.loadUrl("about:blank();");

            Alert alert = new Alert();
            alert.setOnCloseListener(new Alert.OnCloseListener() {
                @Override
                public void onClose(DialogInterface dialog, int which) {
                    finish();
                }
            });
            alert.commonAlertNotitle(getContext(),"다시 시도해 주세요.", false);
        }

        /**
         * Returns true, so the WebView does not load the link itself, for every case except an
         * intent: link without "#Intent;". That case returns false and the WebView tries the link.
         * Same-host http links are still loaded, explicitly through mWebView.loadUrl, so they stay
         * in this view, while other hosts open outside.
         */
        private boolean myShouldOverrideUrlHandling(WebView view, Uri nativeUri) {

            boolean isOverrideUrl   = true;
            String url=nativeUri.toString();

            if (url.startsWith("tel:")) {
                try {
                    // A tel: link opens the dialer; on a device without one, the exception is
                    // turned into a toast.
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                } catch (Exception e) {
                    Alert.toastLong(getContext(), "테블릿에서는 통화를 할 수 없습니다.");
                }
            }
            else if (url.startsWith("intent:")) {

                int intentPrefixIndex   = url.indexOf("#Intent;");

                if(intentPrefixIndex < 0) {
                    isOverrideUrl = false;
                } else {

                    String targetUrl = url.substring("intent:".length(), intentPrefixIndex);
                    String scheme = WebUtil.getIntentField(url, intentPrefixIndex, "scheme");
                    if (!FormatUtil.isNullorEmpty(scheme)) targetUrl = scheme + ":" + targetUrl;

                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(targetUrl));
                        getContext().startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // no app handles it: open the store page of the link's package field
                        String packageName = WebUtil.getIntentField(url, intentPrefixIndex, "package");

                        LogUtil.e("packageName : " + packageName);
                        CommonUtil.goGoogleMarket(getContext(), packageName);
                    }

                }

            }  else if (url.startsWith("native:")) {

                // native: links never load. They run the native action named by their query and
                // leave the current page in place.
                nativeWeb(url);

            } else if(!url.startsWith("http")) {

                try {
                    // Any other non-http scheme, such as mailto:, goes to whatever app handles it,
                    // and a missing handler is only logged.
                    startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if(!WebUtil.isSameHost(nativeUri, Constants.SERVER_URL)) {

                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, nativeUri));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {

                mWebView.loadUrl(url);

            }

            return isOverrideUrl;
        }
    }

    /**
     * Maps the three EXIF rotation constants to degrees. Any other value, including mirrored or
     * undefined orientations, gives 0, so rotatePhoto leaves the file untouched.
     */
    public int exifOrientationToDegrees(int rotate) {
        if (rotate == ExifInterface.ORIENTATION_ROTATE_90) {
            return 90;
        } else if (rotate == ExifInterface.ORIENTATION_ROTATE_180) {
            return 180;
        } else if (rotate == ExifInterface.ORIENTATION_ROTATE_270) {
            return 270;
        }
        return 0;
    }

}
