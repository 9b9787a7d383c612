/*
 * Runs a WebView screen that loads a URL from the launching intent and handles in-app navigation
 * itself: tel:, intent:, native: and other non-http links go to native code or outside apps, while
 * http(s) links reload in the same view. A native: link's query names an action, such as opening a
 * browser, closing with a result, or starting a photo upload. The photo flow is camera or album,
 * then EXIF rotation, crop, saving a temp JPEG and a multipart upload, after which the page's
 * named JavaScript callback receives the uploaded file name. mNativePage and mNextCallJsName carry
 * that callback across the asynchronous activity results. A JavaScript bridge exposed as
 * callNativeMethod lets the page open a browser, open a nested copy of this screen, request a
 * history clear or change the title.
 */
package com.dranonia.tonglite.atv.web;

import android.Manifest;
import android.annotation.SuppressLint;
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
import android.webkit.ValueCallback;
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
import com.dranonia.tonglite.atv.AtvBaseNavi;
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
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONObject;

/**
 * 전달받은 URL을 그대로 로드하는 웹뷰 화면
 */
public class AtvWebFullUrl extends AtvBaseNavi{

    private EditText mEdtLog = null;

    /**
     * The only WebView on the screen; the JavaScript bridge keeps its own reference to the same
     * view.
     */
    private WebView mWebView = null;
    private MyWebChromeClient myWebChromeClient = null;
    private MyWebViewClient myWebViewClient = null;
    private InnerAndroidBridge mAndroidBridge = null;

    /**
     * Loading dialog returned on each onPageStarted; cancelling it stops the load and steps back
     * in history.
     */
    private TongAcaApplication.CustomDialog mCustomDialog = null;

    //file 업로드 관련 시작
    private ValueCallback<Uri> mUploadMessage = null;
    private int REQ_FILE_CHOOSER = 9999;
    //file 업로드 관련 끝

    private String mUrl = "";
    private String mTitle = "";

    /**
     * Action name parsed from the latest native: link; it is cleared when the action is unknown or
     * an upload finishes.
     */
    private String mNativePage = "";
    /**
     * JavaScript function the upload success path calls with the uploaded file name, e.g. setPhoto
     * becomes javascript:setPhoto('a.jpg');. goNativeCloseWeb also hands it to the parent through
     * the result intent.
     */
    private String mNextCallJsName = "";

    private String mTopRightActionCallJsName = "";
    private String mTopRightNextCallJsName = "";

    private String mActionCallJsName = "";

    private boolean mIsPush = false;
    /**
     * mIsGoHome changes what the back button does, and mIsShowRNB picks between the right menu and
     * hiding the top-right button; both are read once in init.
     */
    private boolean mIsGoHome = false;
    private boolean mIsShowRNB = false;

    private String mWrite_UserNumber = "";

    //사진첨부관련 변수 선언 부분 START
    private final int PICK_FROM_CAMERA = 2111; // 카메라 촬영으로 사진 가져오기
    /**
     * The three photo request codes and the 1012 used for nested screens are all distinct, which
     * lets onActivityResult route each result by code alone.
     */
    private final int PICK_FROM_ALBUM = 2112; // 앨범에서 사진 가져오기
    private final int CROP_FROM_IMAGE = 2113; // 가져온 사진을 자르기 위한 변수
    /**
     * Path of the saved, cropped JPEG that callApi_MultipartUplad sends; an empty value means
     * there is nothing to upload, and the delete choice in the photo dialog sets it to empty.
     */
    private String mProfileImagePath = "";
    /**
     * Fixed name, so every crop overwrites the same temp file instead of adding new ones.
     */
    private String mTempJpgName = "TempImage.jpg";

    /**
     * Directory path ending in a slash, because saveBitmap concatenates file names straight onto
     * it; deleteAllFiles removes the whole directory after each upload result.
     */
    private String mTempJpgPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)+"/TempTong/"; // temp 파일 경로
    /**
     * Camera output target or album pick result; rotatePhoto and cropImage both read it after the
     * matching activity result.
     */
    private Uri mImageCaptureUri = null;
    /**
     * Set by rotatePhoto; getBitmap reads this file and saveBitmap(Bitmap) overwrites it.
     */
    private String mCurrentPhotoPath;//회전/저장할 사진 파일 경로
    //사진첨부관련 변수 선언 부분 END

    @Override
    protected boolean getBundle() {
        LogUtil.intent("AtvWebCommon", getIntent());

        // The URL may arrive percent-encoded; init decodes it before loading.
        mUrl = getIntent().getStringExtra("BUNDLE_KEY_URL");
        mTitle = getIntent().getStringExtra("BUNDLE_KEY_TITLE");
        if(mTitle == null) mTitle = "통통통";
        mIsGoHome = getIntent().getBooleanExtra("BUNDLE_KEY_IS_GOHOME", false);
        mIsShowRNB = getIntent().getBooleanExtra("BUNDLE_KEY_IS_SHOW_RNB", false);

        // Returns false only when the URL extra is null or empty; the title has a fixed fallback,
        // but a missing URL has none.
        return !FormatUtil.isNullorEmpty(mUrl);
    }

    @Override
    protected void setView() {
        setView(R.layout.atv_web);
    }

    @Override
    protected void findView() {
        mEdtLog = findViewById(R.id.edtLog);

        mWebView = findViewById(R.id.webView);
    }

    @Override
    protected void init() {
        setTopTitle(mTitle);
        setBackBtnActionGoHome(mIsGoHome);

        setUserInfo();

        initWeb();
        // The cache is cleared after the WebView is configured and before the first load, so the
        // start page is not served from an earlier cached copy.
        mWebView.clearCache(true);

        if(mIsShowRNB) setRNBisMenu();
        else setGoneTopRightImgBtn();

        LogUtil.i("initUrl : " + mUrl);

        try {
            mUrl = URLDecoder.decode(mUrl,"UTF-8");
        } catch (UnsupportedEncodingException e1) {
            e1.printStackTrace();
            Alert.toastLong(getContext(), "페이지를 찾을 수 없습니다.");
        }
        mWebView.loadUrl(mUrl);
    }

    @Override
    protected void configureListener() {
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so the WebView's default selection or
                // context handling never starts; this pairs with setLongClickable(false) in
                // initWeb.
                return true;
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

    @SuppressLint("SetJavaScriptEnabled")
    private void initWeb(){
        myWebChromeClient = new MyWebChromeClient(this);
        myWebViewClient = new MyWebViewClient();
        mAndroidBridge = new InnerAndroidBridge(this, mWebView);

        mWebView.setLongClickable(false);

        WebSettings ws = mWebView.getSettings();

        // The appended token lets the served page tell the app's WebView apart from a normal
        // browser.
        ws.setUserAgentString(ws.getUserAgentString() + " AndroidApp");
        ws.setUseWideViewPort(true);
        ws.setSupportZoom(false);
        ws.setBuiltInZoomControls(false);
        ws.setJavaScriptCanOpenWindowsAutomatically(true);
        ws.setJavaScriptEnabled(true); //자바스크립트 사용 여부
        ws.setLoadWithOverviewMode(true); //메타태그 허용 여부
        ws.setSaveFormData(false);
        // A text zoom of 100 keeps page text at its authored size, whatever the system font scale
        // is.
        if(Build.VERSION.SDK_INT > 14) ws.setTextZoom(100);
        // Zoom was turned off above; on API 11 and later it is turned back on, pinch zoom works,
        // and the on-screen zoom buttons stay hidden.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            initWeb_SDK11();
            // zoom 가능
            ws.setSupportZoom(true);
            ws.setBuiltInZoomControls(true);
            ws.setDisplayZoomControls(false); // zoom icon 숨기기
        }
        // Compatibility mode lets an https page still load some http sub-resources such as images.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)  mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE); //https 페이지에서 일부 http 리소스(이미지 등) 허용

        //세로 Scroll바 추가
        mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        mWebView.setScrollbarFadingEnabled(true);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollBarEnabled(true);

        mWebView.setWebChromeClient(myWebChromeClient);
        mWebView.setWebViewClient(myWebViewClient);
        // The page reaches the bridge as window.callNativeMethod; on API 17 and later only methods
        // annotated with @JavascriptInterface are callable.
        mWebView.addJavascriptInterface(mAndroidBridge, "callNativeMethod");
    }

    @SuppressLint("NewApi")
    private void initWeb_SDK11() {

        WebSettings ws = mWebView.getSettings();
        mWebView.setMotionEventSplittingEnabled(true);
        ws.setEnableSmoothTransition(true);

        // File access is enabled, and on API 16 and later pages loaded from file: URLs may also
        // read other file: URLs.
        ws.setAllowFileAccess(true);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) ws.setAllowFileAccessFromFileURLs(true);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    private void checkTopRightButton(String strUrl){
        if(strUrl.contains("/LiteApp/web/study/exam/examdetailinfo.asp")) { //시험_성적
        }
    }

    private void nativeWeb(String url){
        LogUtil.e("nativeWeb:" + url);
        Uri uri = Uri.parse(url);
        String title = "";
        String baseUrl = "";

        mNativePage = uri.getQueryParameter("page");
        mNextCallJsName = uri.getQueryParameter("nextCallJsName");
        title = uri.getQueryParameter("title");
        baseUrl = uri.getQueryParameter("url");

        // Missing title or url parameters become empty strings before they reach
        // goNativeOpenAppBrowser.
        if(title == null) title = "";
        if(baseUrl == null) baseUrl = "";

        LogUtil.e("nativePage:" + mNativePage);

        if ("goNativeOpenAppBrowser".equals(mNativePage)) { //앱브라우져 사용
            goNativeOpenAppBrowser(title, baseUrl);
        } else if("goNativeOpenBrowser".equals(mNativePage) || "openWebOutApp".equals(mNativePage)) { //외부 브라우져 사용
            // The raw url parameter goes to goWebOut; any exception, for example when no app can
            // open it, is caught and only printed.
            try {
                goWebOut(uri.getQueryParameter("url"));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if("goNativeCloseWeb".equals(mNativePage)) {
            // The parent's onActivityResult for request 1012 receives this name and runs it only
            // when it equals goWebRefresh.
            Intent intent = new Intent();
            intent.putExtra("BUNDLE_KEY_NEXT_CALL_JS_NAME", mNextCallJsName);
            setResult(RESULT_OK, intent);
            finish();
        } else if("goNativeImageUpload".equals(mNativePage)) {
            showCommonAlert(false);
        } else if("goNativeImageUploadDelete".equals(mNativePage)) {
            showCommonAlert(true);
        } else{
            // Unknown actions clear both fields, so a stale callback from an earlier link is not
            // reused.
            mNativePage = "";
            mNextCallJsName = "";
        }
    }

    @Override
    public void goWebOut(String url){
        String addData = String.format("u_appVersion=%s&u_appNumber=%s&cd_userTypeID=%s&s_schoolID=%s&cd_prodAppTypeID=%s", CommonUtil.getAppVersionNameCode(getContext()), mU_AppNumber, mCd_userTypeID, mSchoolID, "LT");

        if(url.contains("?")) url += "&" + addData;
        else url += "?" + addData;

        LogUtil.e("goWebOut url : " + url);

        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public void showCommonAlert(boolean isDelete){
        Alert alert = new Alert();
        alert.setOnCloseListener(new Alert.OnCloseListener() {
            @Override
            public void onClose(DialogInterface dialog, int which)
            {
                // Button indexes 1, 2 and 3 map to camera, album and clearing the selected image;
                // index 3 exists only when isDelete is true.
                switch (which)
                {
                    case 1: // 카메라
                        takeCamera();
                        break;
                    case 2: // 앨범
                        takeAlbum();
                        break;
                    case 3: // 삭제
                        mProfileImagePath = "";
                        break;
                }
            }
        });

        if(isDelete) {
            alert.alertCommonV4(getContext(), "촬영하기", "사진선택", "사진삭제");
        } else {
            alert.alertCommonV4(getContext(), "촬영하기", "사진선택");
        }

        // The temp directory is created here so that it exists when takeCamera names an output
        // file inside it; deleteAllFiles removes it after each upload.
        File mFileDir = new File(mTempJpgPath);

        if(!mFileDir.exists()) {
            mFileDir.mkdirs();
        }
    }

    public void takeCamera() {
        String message = "사진을 촬영/첨부하기 위해서 권한 설정이 필요합니다.";
        String[] permission_list = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        AndroidExceptUtil.checkPermission(getContext(), message, permission_list, new PermissionListener() {
            @Override
            public void onPermissionGranted()
            {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

                // A millisecond timestamp gives each shot its own file name, e.g.
                // tmp_1700000000000.jpg.
                String url = "tmp_" + String.valueOf(System.currentTimeMillis()) + ".jpg";

                File photoFile = new File(mTempJpgPath, url);

                // From API 24 a file: URI cannot be handed to another app, so a FileProvider
                // content URI with a read grant is used; its authority must match a provider the
                // app declares, otherwise getUriForFile throws.
                if (Build.VERSION.SDK_INT >= 24) {
                    mImageCaptureUri = FileProvider.getUriForFile(getApplicationContext(), getPackageName() + ".fileprovider", photoFile);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                } else {
                    mImageCaptureUri = Uri.fromFile(photoFile);
                }

                intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageCaptureUri);
                // mImageCaptureUri is kept in a field because the camera writes to it and
                // onActivityResult reads it back under PICK_FROM_CAMERA.
                startActivityForResult(intent, PICK_FROM_CAMERA);
            }

            @Override
            public void onPermissionDenied(ArrayList<String> deniedPermissions)
            {
                Alert.toastShort(getContext(), "해당 기능을 실행할 수 없습니다.");
            }
        });
    }

    private void takeAlbum() {
        String message = "사진을 촬영/첨부하기 위해서 권한 설정이 필요합니다.";
        String[] permission_list = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
        AndroidExceptUtil.checkPermission(getContext(), message, permission_list, new PermissionListener() {
            @Override
            public void onPermissionGranted()
            {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_PICK);
                intent.setType(android.provider.MediaStore.Images.Media.CONTENT_TYPE);
                intent.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                // The picked image comes back as the result intent's data URI and is handled under
                // PICK_FROM_ALBUM.
                startActivityForResult(intent, PICK_FROM_ALBUM);
            }

            @Override
            public void onPermissionDenied(ArrayList<String> deniedPermissions)
            {
                Alert.toastShort(getContext(), "해당 기능을 실행할 수 없습니다.");
            }
        });
    }

    private void cropImage(Uri mImageUri) {

        // Uses the system crop action. return-data asks for the cropped bitmap in the result
        // extras under data, which the CROP_FROM_IMAGE branch reads first.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(mImageUri, "image/*");

        intent.putExtra("crop", "true");
        intent.putExtra("outputX", 250);
        intent.putExtra("outputY", 250);
        intent.putExtra("aspectX", 10);
        intent.putExtra("aspectY", 9);
        intent.putExtra("return-data", true);


        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        grantUriPermission(getPackageName(), mImageUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        // If no app handles the crop action, only a toast appears and the flow ends without an
        // upload.
        try {
            startActivityForResult(intent, CROP_FROM_IMAGE);
        } catch (ActivityNotFoundException e) {
            Alert.toastLong(getContext(), "이미지를 가져오는데 실패하였습니다.");
        }
    }

    public Bitmap getBitmap()
    {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inInputShareable = true;
        options.inDither = false;
        options.inTempStorage = new byte[32 * 1024];
        options.inPurgeable = true;
        options.inJustDecodeBounds = false;

        // mCurrentPhotoPath must already have been set by rotatePhoto; the method returns null
        // when the file cannot be opened or decoded.
        File f = new File(mCurrentPhotoPath);

        FileInputStream fs = null;

        try
        {
            fs = new FileInputStream(f);
        }
        catch (FileNotFoundException e1)
        {
            e1.printStackTrace();
        }

        Bitmap mBitmap = null;

        try
        {
            // The bitmap is decoded through the file descriptor of an open stream, and that stream
            // is closed in the finally block whether or not decoding succeeds.
            if (fs != null) mBitmap = BitmapFactory.decodeFileDescriptor(fs.getFD(), null, options);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (fs != null)
            {
                try
                {
                    fs.close();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }
        }
        return mBitmap;
    }

    public void rotatePhoto()
    {
        try
        {
            // If there is no URI, mCurrentPhotoPath keeps whatever value it had from an earlier
            // call.
            if (mImageCaptureUri != null)
            {
                mCurrentPhotoPath = mImageCaptureUri.getPath();
                // MediaStore content URIs carry no file path, so ImageUtil resolves one; for other
                // URIs the path part of the URI is used as it stands.
                if (mImageCaptureUri.toString().startsWith("content://media"))
                {
                    mCurrentPhotoPath = ImageUtil.getRealPathFromURI(getContext(), mImageCaptureUri);
                }
            }

            ExifInterface exif = new ExifInterface(mCurrentPhotoPath);
            // A missing orientation tag defaults to 1, the normal orientation, which maps to 0
            // degrees and leaves the file untouched.
            int exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
            int exifDegree = exifOrientationToDegrees(exifOrientation);

            int r = exifDegree;
            // The file is rewritten only when a rotation is needed: ORIENTATION_ROTATE_90 gives
            // 90, so the bitmap is decoded, rotated and saved back over the same path.
            if (r != 0)
            {
                Bitmap b = getBitmap();
                b = rotate(b, r);

                saveBitmap(b);
            }
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    public static Bitmap rotate(Bitmap src, int r)
    {
        // A null bitmap or a zero angle returns the input unchanged.
        if (r == 0 || src == null) return src;

        Matrix matrix = new Matrix();
        matrix.setRotate(r, src.getWidth(), src.getHeight());

        try
        {
            Bitmap dst = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), matrix, true);

            // createBitmap fits the output to the rotated bounds, so a w by h image turned 90
            // degrees comes out h by w. Once a new bitmap exists the source is recycled, so
            // callers must use only the returned reference.
            if (src != dst)
            {
                src.recycle();
                src = dst;
            }
        }
        catch (OutOfMemoryError e)
        {
            e.printStackTrace();
            // Out of memory 오류를 처리한다.
        }

        // On OutOfMemoryError the original, unrotated bitmap is returned.
        return src;
    }

    public void saveBitmap(Bitmap bitmap)
    {
        // Overwrites the file at mCurrentPhotoPath as a quality-100 JPEG; if the file cannot be
        // opened, the method returns without writing.
        File f = new File(mCurrentPhotoPath);

        OutputStream out = null;
        try
        {
            out = new FileOutputStream(f);
        }
        catch (FileNotFoundException e1)
        {
            e1.printStackTrace();
            return;
        }
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        try
        {
            out.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
    }

    public String saveBitmap(Bitmap bitmap, String dirPath)
    {
        String filePath = "";
        boolean bSuccess = false;
        // Missing directories are created first, because opening the output stream below would
        // fail without them.
        File mFile = new File(dirPath);

        if(!mFile.exists())
        {
            mFile.mkdirs();
        }

        OutputStream out = null;

        try
        {
            // dirPath must end in a separator: mTempJpgPath plus TempImage.jpg gives
            // .../TempTong/TempImage.jpg.
            filePath = dirPath + mTempJpgName;
            out = new FileOutputStream(filePath);
            mFile = new File(filePath);
            // The existence check runs after FileOutputStream has created the file, so it reports
            // whether the file could be created.
            bSuccess = mFile.exists();
        }
        catch (FileNotFoundException e1)
        {
            filePath = "";
            e1.printStackTrace();
            return filePath;
        }
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);

        try
        {
            out.close();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }

        // Returns the saved path, or an empty string on failure; the caller passes an empty value
        // straight into callApi_MultipartUplad, which then stops early.
        filePath = bSuccess ? filePath : "";

        LogUtil.i("save bitmap path : " + filePath);

        return filePath;
    }

    public void deleteTempJPG()
    {// 파일 삭제
        try{
            // Deletes only when the stored path is non-empty, contains the temp file name and the
            // file exists; any exception is printed and ignored.
            if (!FormatUtil.isNullorEmpty(mTempJpgPath))
            { // 파일 경로가 있으면
                if (mTempJpgPath.contains(mTempJpgName))
                {
                    File delteFile = new File(mTempJpgPath);
                    if (!delteFile.exists()) return;

                    delteFile.delete();
                    LogUtil.i("delete bitmap path : " + mTempJpgPath);
                }
            }
        } catch(Exception e){ e.printStackTrace(); }
    }


    private void callApi_MultipartUplad(){

        mTongAcaApplication.showCommonDialog(getContext(), true);

        if(FormatUtil.isNullorEmpty(mProfileImagePath)) return;

        MultiPartUploader multi = new MultiPartUploader(this);
        // The request carries the file type, the school code and, under st_mus_imgUrl, the image
        // file, which is added only if it exists on disk.
        multi.addFileType("student");
        multi.addParameter("s_schoolCode", mSchoolCode);

        File file = ImageUtil.toFile(mProfileImagePath);
        if (file.exists()) multi.addParameter("st_mus_imgUrl", file);
        multi.HttpConnectionCallback(new InterfaceSet.HttpConnectionCallback() {
            @Override
            public void resultSuccess(int code, String type, JSONObject jLResult) {

                mTongAcaApplication.dismissCommonDialog();

                // The temp directory is removed on both success and failure, so the next photo
                // flow starts with a recreated directory.
                deleteAllFiles(mTempJpgPath);

                LogUtil.d("resultSuccess = " + jLResult);

                String message = JSONUtil.getString(jLResult, "message", "");

                // A response counts as success only when it is non-empty and its message does not
                // contain error; otherwise a network-failure alert appears.
                if(!FormatUtil.isNullorEmpty(jLResult) && !message.contains("error"))
                {
                    // The server's file name sits inside a nested st_mus_imgUrl object. An empty
                    // name also shows the failure alert, and every branch here clears the native
                    // state.
                    JSONObject st_mus_imgUrl = JSONUtil.getJSONObject(jLResult, "st_mus_imgUrl");
                    String filename = JSONUtil.getString(st_mus_imgUrl, "filename");

                    if (!FormatUtil.isNullorEmpty(filename)) {
                        // Calls the page function chosen by the native: link, e.g. nextCallJsName
                        // setPhoto and filename a.jpg give javascript:setPhoto('a.jpg');.
                        mWebView.loadUrl("javascript:" + mNextCallJsName + "('" + filename + "');");

                        mNativePage = "";
                        mNextCallJsName = "";
                        deleteTempJPG();
                    } else {
                        new Alert().commonAlertNotitle(getContext(), getResources().getString(R.string.network_connect_fail));
                        mNativePage = "";
                        mNextCallJsName = "";
                        deleteTempJPG();
                    }
                }
                else
                {
                    new Alert().commonAlertNotitle(getContext(), getResources().getString(R.string.network_connect_fail));
                    mNativePage = "";
                    mNextCallJsName = "";
                    deleteTempJPG();
                }
            }

            @Override
            public void resultFailure(JSONObject jLResult, String message) {
                LogUtil.d("resultFailure = " + jLResult);
                mTongAcaApplication.dismissCommonDialog();

                // On failure mNativePage and mNextCallJsName are left as they are, unlike the
                // success path.
                deleteAllFiles(mTempJpgPath);
            }
        });
        // Both callbacks above dismiss the dialog shown at the start of this method.
        multi.execute();
    }

    private void goNativeOpenDatePicker(final String nextCallJsName, String selectDate, String minDate, String maxDate) {
        mNextCallJsName = "";
        mNativePage = "";

        if(!FormatUtil.isNullorEmpty(selectDate)) selectDate = selectDate.replaceAll("\\.","-");
        if(!FormatUtil.isNullorEmpty(minDate)) minDate = minDate.replaceAll("\\.","-");
        if(!FormatUtil.isNullorEmpty(maxDate)) maxDate = maxDate.replaceAll("\\.","-");

        Calendar calendar = FormatUtil.FormatStringGetCalendar(selectDate, "yyyy-MM-dd");

        final String fMinDate = minDate;
        final String fMaxDate = maxDate;

        DatePickerDialog dialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int y, int m, int d) {
                Calendar selectCalendar = Calendar.getInstance();

                selectCalendar.set(y, m, d);

                String selectDate = FormatUtil.FormatCalendarGetString(selectCalendar, "yyyy-MM-dd");

                //지정해준 범위 벗어나면 달력 선택 불가
                if(!FormatUtil.isNullorEmpty(fMinDate) && fMinDate.compareTo(selectDate) > 0) {
                    LogUtil.e("날짜 걸림 fMinDate.compareTo(selectDate=" + fMinDate.compareTo(selectDate));
                    new Alert().commonAlertNotitle(getContext(), "날짜를 다시 확인해 주세요.");
                    return;
                }
                if(!FormatUtil.isNullorEmpty(fMaxDate) && fMaxDate.compareTo(selectDate) < 0) {
                    LogUtil.e("날짜 걸림 fMaxDate.compareTo(selectDate=" + fMaxDate.compareTo(selectDate));
                    new Alert().commonAlertNotitle(getContext(), "날짜를 다시 확인해 주세요.");
                    return;
                }

                mWebView.loadUrl("javascript:"+nextCallJsName+"('"+FormatUtil.FormatCalendarGetString(selectCalendar, "yyyy-MM-dd")+"')");
            }
        }
                , calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        dialog.show();
    }

    /**
     * Routes every navigation through myShouldOverrideUrlHandling and manages the loading dialog,
     * certificate errors and load failures.
     */
    private class MyWebViewClient extends WebViewClient
    {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // The string overload serves older APIs, and the WebResourceRequest overload below
            // serves newer ones; both lead to the same handler.
            return myShouldOverrideUrlHandling(view, Uri.parse(url));
        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            // Every path calls handler.cancel(), so a page with a certificate error is never
            // shown. On API 20 and later a dialog appears first, and its close listener cancels
            // whichever button closed it.
            if(Build.VERSION.SDK_INT > 19){
                Alert alert = new Alert();
                alert.setOnCloseListener(new Alert.OnCloseListener() {
                    @Override
                    public void onClose(DialogInterface dialog, int which) {
                        handler.cancel(); //인증서 오류가 있는 페이지는 진행하지 않음
                    }
                });
                alert.showAlert(getContext(), "다음 페이지로 이동하시겠습니까?", false, new String[]{"확인", "취소"});
            } else {
                handler.cancel();
            }
        }

        @SuppressLint("NewApi")
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return myShouldOverrideUrlHandling(view, request.getUrl());
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Each started URL is sent to Crashlytics as a log line.
            FirebaseCrashlyticsUtils.getInstance().sendCrashlyticsLog("onPageStarted URL : " + url);

            mCustomDialog = mTongAcaApplication.showCommonDialog(getContext(), true);
            // Cancelling the loading dialog stops the current load and returns to the previous
            // history entry.
            mCustomDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialogInterface) {
                    mWebView.stopLoading();
                    mWebView.goBack();
                }
            });

            checkTopRightButton(url);

            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            try {
                mTongAcaApplication.dismissCommonDialog();

                // The flag is set through the bridge's clearHistory and used up by the next page
                // that finishes, so pages before it cannot be reached with back; resetting it
                // limits the effect to one page.
                if(Constants.IS_CLEAR_HISTORY) {
                    mWebView.clearHistory();
                    Constants.IS_CLEAR_HISTORY = false;
                }

            } catch(Exception e){
                e.printStackTrace();
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // Any error reported through this older callback replaces the page with a blank one
            // and closes the screen after the alert.
            mWebView.clearCache(true);
            mWebView.loadUrl("about:blank();");

            Alert alert = new Alert();
            alert.setOnCloseListener(new Alert.OnCloseListener() {
                @Override
                public void onClose(DialogInterface dialog, int which) {
                    finish();
                }
            });
            alert.commonAlertNotitle(getContext(), "다시 시도해 주세요.", false);
        }

        @SuppressLint("NewApi")
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Only main-frame failures are handled, so a failing image or script does not close
            // the screen.
            if (!request.isForMainFrame()) return;
            mWebView.clearCache(true);
            mWebView.loadUrl("about:blank();");

            Alert alert = new Alert();
            alert.setOnCloseListener(new Alert.OnCloseListener() {
                @Override
                public void onClose(DialogInterface dialog, int which) {
                    finish();
                }
            });
            alert.commonAlertNotitle(getContext(), "다시 시도해 주세요.", false);
        }

        private boolean myShouldOverrideUrlHandling(WebView view, Uri uri) {
            // True means the WebView should not load the URL itself. The only false result is an
            // intent: URL without a #Intent; marker, which is left to the WebView.
            boolean rtn = true;
            String url = uri.toString();

            // tel: links open the dialer; on a device with no app that can handle them, a toast
            // appears instead.
            if(url.startsWith("tel:" )) { //전화통화 연결
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch(Exception e){
                    Alert.toastLong(getContext(), "테블릿에서는 통화를 할 수 없습니다.");
                }
            } else if(url.startsWith("intent:")) {
                int idx = url.indexOf("#Intent;");
                if(idx < 0) {
                    rtn = false;
                } else {
                    String loadUrl = url.substring(7, idx);
                    String scheme = WebUtil.getIntentField(url, idx, "scheme");
                    if (!FormatUtil.isNullorEmpty(scheme)) loadUrl = scheme + ":" + loadUrl;

                    try{ //장터오픈식
                        getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(loadUrl)));
                    } catch(ActivityNotFoundException e) { //앱이 없으면 마켓의 해당 패키지 페이지로 이동
                        // When no installed app handles the target, the store page for the package
                        // field is opened.
                        String packageName = WebUtil.getIntentField(url, idx, "package");

                        LogUtil.e("packageName : " + packageName);

                        CommonUtil.goGoogleMarket(getContext(), packageName);
                    }
                }
            } else if(url.startsWith("native:")) { //nativemode용 화면 이동
                // native: links never load in the WebView; nativeWeb turns them into native
                // actions.
                nativeWeb(url);
            } else if (!url.startsWith("http")) { //외부 오픈
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch(Exception e){ e.printStackTrace(); }
            } else {
                // http and https links are loaded explicitly and reported as handled, so they stay
                // in this WebView.
                mWebView.loadUrl(url);
            }

            return rtn;
        }
    }

    /**
     * Methods the page calls through window.callNativeMethod. The user and school values are read
     * once, when the bridge is built in initWeb.
     */
    public class InnerAndroidBridge
    {
        Context mContext;
        WebView mWebView;

        Handler handler;

        JSONObject mUserInfo;
        JSONObject mSchoolInfo;
        int mU_AppNumber = -1;
        int mCd_userTypeID = 20;
        int mSchoolID = -1;

        public InnerAndroidBridge(Context context, View view)
        {
            mContext = context;

            mWebView = (WebView) view;

            // The Handler is created on the thread that builds the bridge, which is the UI thread
            // in initWeb. Bridge calls arrive on a WebView background thread, so UI work is posted
            // through this handler.
            handler = new Handler();

            mUserInfo = SPUtil.getInstance().getInternalUserInfo(mContext);
            mSchoolInfo = SPUtil.getInstance().getInternalSchoolInfo(mContext);

            // A missing key gives -1 for each value; this also replaces the field initializer of
            // 20 for the user type.
            mU_AppNumber = JSONUtil.getInteger(mUserInfo, "u_appNumber", -1);
            mCd_userTypeID = JSONUtil.getInteger(mUserInfo, "cd_userTypeID", -1);
            mSchoolID = JSONUtil.getInteger(mSchoolInfo, "s_schoolID", -1);
        }

        @JavascriptInterface
        public void goNativeOpenBrowser(final String url) { //외부 브라우져 사용

            handler.post(new Runnable() {
                @Override
                public void run() {
                    // Like goWebOut, but the URL is decoded first, the app version is left out,
                    // and the bridge's own copies of the user values are used.
                    String addData = String.format("u_appNumber=%s&cd_userTypeID=%s&s_schoolID=%s&cd_prodAppTypeID=%s", mU_AppNumber, mCd_userTypeID, mSchoolID, "LT");
                    String decodeURL = WebUtil.getURLDecode(url);

                    if(decodeURL.contains("?")) decodeURL += "&" + addData;
                    else decodeURL += "?" + addData;

                    LogUtil.e("goWebOut decodeURL : " + decodeURL);

                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(decodeURL)));
                }
            });
        }

        /**
         * 자기 자신(AtvWebFullUrl)을 startActivityForResult의 형태로 call
         */
        @JavascriptInterface
        public void goNativeOpenAppBrowserFullUrl(String callUrl){ //앱브라우져 사용

            Intent intent = new Intent();
            intent.setClass(getContext(), AtvWebFullUrl.class);
            intent.putExtra("BUNDLE_KEY_TITLE", mTxtTopTitle.getText().toString());
            intent.putExtra("BUNDLE_KEY_URL", callUrl);
            intent.putExtra("BUNDLE_KEY_IS_GOHOME", false);
            intent.putExtra("BUNDLE_KEY_IS_SHOW_RNB", false);

            // Opens a new instance of this screen with the current title; when it finishes, its
            // result comes back under request code 1012.
            startActivityForResult(intent, 1012);
        }

        @JavascriptInterface
        public void clearHistory(final String arg) {
            handler.post(new Runnable() {
                @Override
                public void run() {

                    LogUtil.e("CLEAR_HISTORY = " + arg);

                    // Only the exact string true sets the flag, and onPageFinished acts on it
                    // once.
                    if(arg.equals("true")) {
                        Constants.IS_CLEAR_HISTORY = true;
                    }
                }
            });
        }

        @JavascriptInterface
        public void changeNativeTitle(final String title) {
            // The title changes on the UI thread through the posted runnable.
            handler.post(new Runnable() {
                @Override
                public void run() {
                    LogUtil.e("changeNativeTitle = " + title);
                    setTopTitle(title);
                }
            });
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        LogUtil.intent(data);

        switch(requestCode){
            // A nested screen's result triggers a refresh only when its callback name is
            // goWebRefresh. Passing the same intent on with setResult lets this screen's own
            // parent refresh as well when this screen finishes.
            case 1012 : // goNativeOpenAppBrowserFullUrl로 띄운 화면의 결과
                if (resultCode == RESULT_OK && data != null){
                    String actionJS = data.getStringExtra("BUNDLE_KEY_NEXT_CALL_JS_NAME");
                    if (!FormatUtil.isNullorEmpty(actionJS)) {
                        if(actionJS.equals("goWebRefresh")){
                            mWebView.loadUrl("javascript:" + actionJS + "();");
                            setResult(RESULT_OK, data);
                        }
                    }
                }
                break;

            case PICK_FROM_CAMERA:

                if (resultCode == RESULT_OK)
                {
                    // The photo is rotated before cropping, so the crop app sees it upright.
                    rotatePhoto();
                    cropImage(mImageCaptureUri);
                }

                break;

            case PICK_FROM_ALBUM:

                if (resultCode == RESULT_OK){

                    LogUtil.intent(data);

                    if (data != null)
                    {
                        mImageCaptureUri = data.getData();

                        //구글 포토 등 content provider의 Uri는 별도로 변환
                        if (FormatUtil.isNullorEmpty("" + mImageCaptureUri) || mImageCaptureUri.toString().contains("com.google.android.apps.photos.contentprovider"))
                        {
                            // An empty data URI, or one from the specific photos content-provider
                            // authority checked above, is converted by ImageUtil into a URI the
                            // later steps can resolve.
                            mImageCaptureUri = ImageUtil.getImageUrlWithAuthority(getContext(), data.getData());
                        }
                    }

                    rotatePhoto();
                    cropImage(mImageCaptureUri);
                }

                break;

            case CROP_FROM_IMAGE:

                // A cancelled crop ends the flow with no upload and leaves mNativePage and
                // mNextCallJsName set.
                if(resultCode != RESULT_OK) {
                    return;
                }

                final Bundle extras = data.getExtras();

                LogUtil.intent(data);

                if(extras != null)
                {
                    try
                    {
                        // The bitmap requested through return-data arrives under the data extra;
                        // if it is absent, the method returns without uploading.
                        Bitmap photo = extras.get("data") != null ? (Bitmap) extras.get("data") : null;
                        if (photo == null) return;

                        // The bitmap is saved to the fixed temp JPEG and uploaded at once; its
                        // path is the value callApi_MultipartUplad reads.
                        mProfileImagePath = saveBitmap(photo, mTempJpgPath);
                        callApi_MultipartUplad();

                    }
                    catch (Exception e)
                    {
                        Alert.toastLong(getContext(), "이미지를 가져오는데 실패하였습니다.");
                    }


                }
                else
                {
                    Bitmap bm_Photo = null;

                    try
                    {
                        // Without extras, the crop result's data URI is used: file URIs are read
                        // by their path, and other URIs are first resolved to a real image path.
                        Uri thumbnailUri = data.getData();

                        if (thumbnailUri.getScheme().equals("file"))
                        {

                            bm_Photo = ImageUtil.imgPathConvertBitmap(getContext(), thumbnailUri.getPath());

                        }
                        else
                        {
                            Uri mImageUri = Uri.parse(thumbnailUri.toString());
                            bm_Photo = ImageUtil.imgPathConvertBitmap(getContext(), ImageUtil.getRealImagePath(AtvWebFullUrl.this, mImageUri));


                        }


                        if (bm_Photo == null)
                        {
                            Alert.toastLong(getContext(), "이미지를 가져오는데 실패하였습니다.");
                            return;
                        }

                        mProfileImagePath = saveBitmap(bm_Photo, mTempJpgPath);
                        callApi_MultipartUplad();
                    }
                    catch (FileNotFoundException e)
                    {
                        Alert.toastLong(getContext(), "이미지를 가져오는데 실패하였습니다.");
                        e.printStackTrace();
                    }

                }

                break;

            default :
                break;
        }
    }


    @Override
    public void onBackPressed() {
        // Web history comes first; the activity closes only when the WebView has no earlier page.
        if (mWebView != null){
            if (mWebView.canGoBack()){
                String url = mWebView.getUrl();
                mWebView.goBack();
                return;
            }
        }

        super.onBackPressed();
    }


    public void deleteAllFiles(String path) {

        File file = new File(path);
        // A path that is not an existing directory is ignored.
        if(!file.isDirectory()) return;

        File[] childFileList = file.listFiles();
        // For TempTong holding TempImage.jpg and tmp_1.jpg, both files are deleted, then the
        // directory itself; subdirectories are emptied recursively before they are deleted.
        if(childFileList.length > 0) {
            LogUtil.e("deleteAllFiles -> " + path);

            for (int i = 0; i< childFileList.length; i++){
                if(childFileList[i].isFile()) {
                    childFileList[i].delete(); //파일 삭제
                } else {
                    deleteAllFiles(childFileList[i].getPath());
                }
                childFileList[i].delete();
            }

            //부모 폴더 삭제
            file.delete();
        }
        // Deletes the directory when it was empty from the start and so skipped the block above.
        if(file.exists()) file.delete(); //부모 폴더 삭제
    }

    @Override
    protected void onDestroy()
    {
        // Loading stops and history is cleared before the activity is destroyed, and the temp JPEG
        // is removed after that.
        if (mWebView != null)
        {
            mWebView.stopLoading();
            mWebView.clearHistory();
        }

        deleteTempJPG();
        super.onDestroy();
    }

    /**
     * Only the three plain rotation tags map to degrees; normal, mirrored or unknown values give
     * 0, which rotatePhoto treats as no rotation.
     */
    public int exifOrientationToDegrees(int exifOrientation)
    {
        if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_90)
        {
            return 90;
        }
        else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_180)
        {
            return 180;
        }
        else if (exifOrientation == ExifInterface.ORIENTATION_ROTATE_270)
        {
            return 270;
        }
        return 0;
    }
}
