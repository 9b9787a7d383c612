/*
 * Bridges a WebView's browser-chrome events to the host activity: console output goes to the app
 * log, JavaScript alert and confirm dialogs become native dialogs, file inputs open a
 * permission-gated chooser, and pages that open new windows get a full-screen dialog WebView. For
 * file input, onShowFileChooser stores the page's callback, and runCamera fires a chooser whose
 * result returns to the activity under request code 9991. The activity then answers
 * mFilePathCallbackLollipop and can read getCameraImageUri for the capture target. URLs loaded
 * inside popup windows go through myShouldOverrideUrlHandling, which routes intent, store and web
 * links to external apps.
 */
package com.dranonia.tonglite.platform.home;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Message;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.content.FileProvider;

import com.dranonia.tonglite.util.Alert;
import com.dranonia.tonglite.util.AndroidExceptUtil;
import com.dranonia.tonglite.util.CommonUtil;
import com.dranonia.tonglite.util.LogUtil;
import com.dranonia.tonglite.util.WebUtil;
import com.gun0912.tedpermission.PermissionListener;

import java.io.File;
import java.net.URISyntaxException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class PlatformWebChromeClient extends WebChromeClient {
    private Activity mActivity = null;
    private Context mContext;
    /**
     * Pending file-chooser callback, public so the activity can answer it with the picked URIs;
     * WebView expects each callback to be answered exactly once.
     */
    public ValueCallback<Uri[]> mFilePathCallbackLollipop = null;
    /**
     * First MIME type the page requested; it decides which chooser runCamera builds.
     */
    private String mFileAcceptType = "*/*";
    /**
     * Static, so the most recent capture target is shared by every instance and survives the
     * client being recreated.
     */
    private static Uri mCameraImageUri;

    public PlatformWebChromeClient(Activity activity) {
        mActivity = activity;
        mContext = activity;
        mFilePathCallbackLollipop = null;
    }

    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        String temp = consoleMessage.message() + "<br>"
                + " source : " + consoleMessage.sourceId() + "<br>"
                + " line : " + consoleMessage.lineNumber();
        LogUtil.d(temp);

        String _msg = "<font color='#f37800'>CONSOLOE LOG</font> :<br>"
                + "log : " + temp;
        LogUtil.getInstance().setWebLogBuffer(_msg);
        // Returning true tells WebView the message was handled, so it does not log it again
        // itself.
        return true;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        LogUtil.e("onJsAlert : url : " + url);
        LogUtil.e("onJsAlert : message : " + message);

        Alert alertUtil = new Alert();
        // The non-null message is shown as a native dialog rather than WebView's default alert.
        alertUtil.commonAlertNotitle(mActivity, message, false);
        alertUtil.setOnCloseListener(new Alert.OnCloseListener() {
            @Override
            public void onClose(DialogInterface dialog, int which) {
                // A close with which equal to 1 confirms the result and any other value cancels
                // it, so the waiting script is released either way.
                if (which == 1) {
                    result.confirm();
                } else {
                    result.cancel();
                }
            }
        });

        // True means this client owns the dialog and will complete the JsResult later.
        return true;
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, final JsResult result) {
        LogUtil.e("onJsConfirm : url : " + url);
        LogUtil.e("onJsConfirm : message : " + message);

        Alert alertUtil = new Alert();
        // Same flow as onJsAlert, but with two buttons, so a page's confirm() returns true only
        // for the which value 1.
        alertUtil.commonAlertNotitle(mActivity, message, "확인", "취소", true);
        alertUtil.setOnCloseListener((dialog, which) -> {
            if (which == 1) {
                result.confirm();
            } else {
                result.cancel();
            }
        });


        return true;
    }

    public void openFileChooser(ValueCallback<Uri> valueCallback) {
    }

    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType) {
        // The three overloads funnel into the one-argument form, which takes no action.
        openFileChooser(valueCallback);
    }

    public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
        openFileChooser(valueCallback, "");
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        String[] acceptTypes = fileChooserParams.getAcceptTypes();
        if (acceptTypes != null && acceptTypes.length > 0) {
            mFileAcceptType = acceptTypes[0];
        } else {
            mFileAcceptType = "*/*";
        }

        // Answers any callback still pending from an earlier chooser with null before a new one is
        // stored.
        initFilePath();

        String rationaleMsg = "사진을 촬영/첨부하기 위해서 권한 설정이 필요합니다.";
        String[] permissions = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA
        };

        AndroidExceptUtil.checkPermission(mActivity
                , rationaleMsg
                , permissions
                , new PermissionListener() {
                    @Override
                    public void onPermissionGranted() {
                        // The callback is stored only once permissions are granted, so the
                        // activity result has something to answer.
                        mFilePathCallbackLollipop = filePathCallback;

                        boolean isCapture = fileChooserParams.isCaptureEnabled();
                        runCamera(isCapture);
                    }

                    @Override
                    public void onPermissionDenied(ArrayList<String> deniedPermissions) {
                        initFilePath();
                        // On denial the new callback was never stored, so it is answered here with
                        // null directly.
                        filePathCallback.onReceiveValue(null);
                    }
                });

        // True tells WebView the callback will be answered later, whichever path the permission
        // check takes.
        return true;
    }


    public void initFilePath() {
        if (mFilePathCallbackLollipop != null) {
            mFilePathCallbackLollipop.onReceiveValue(null);
            mFilePathCallbackLollipop = null;
        }
    }

    /**
     * Builds the target file for a camera capture, then launches a chooser offering gallery,
     * document and camera sources.
     */
    private void runCamera(boolean isCapture) {
        // Create the storage directory if it does not exist
        File mediaStorageDir = new File(Environment.getExternalStorageDirectory().getPath() + "/"
                + Environment.DIRECTORY_DCIM + "/TONG/");

        if (!mediaStorageDir.exists()) {
            mediaStorageDir.mkdirs();
        }

        // Names follow TONG_yyyyMMdd_HHmmss.png, so two captures in the same second get the same
        // file name.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date(System.currentTimeMillis()));
        String prefix = "TONG_";
        File imageFile = new File(mediaStorageDir, prefix + timeStamp + ".png");


        // From Android N a content URI from FileProvider is needed to share the file with the
        // camera app; the authority must match a provider declared by this package.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N)
            mCameraImageUri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".fileprovider", imageFile);
        else
            mCameraImageUri = Uri.fromFile(imageFile);

        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera writes the full image to mCameraImageUri.
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, mCameraImageUri);

        Intent i = new Intent(Intent.ACTION_PICK);
        i.setType(MediaStore.Images.Media.CONTENT_TYPE);
        i.setData(MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        if (mFileAcceptType.equals("image/*")) {
            String title = "이미지첨부 방법을 선택하세요.";
            Intent documentIntent = Intent.createChooser(i, title);

            Intent fo = new Intent(Intent.ACTION_CHOOSER);
            fo.addCategory(Intent.CATEGORY_OPENABLE);
            fo.setType(mFileAcceptType);

            // The picker and camera intents are added as extra choices beside the gallery picker.
            documentIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[]{fo, cameraIntent});

            mActivity.startActivityForResult(documentIntent, 9991);
        } else {
            String title = "파일첨부 방법을 선택하세요.";
            Intent filebrowserIntent = Intent.createChooser(i, title);
            // 파일 브라우저
            Intent fileBrowserIntent = new Intent(Intent.ACTION_GET_CONTENT);
            fileBrowserIntent.addCategory(Intent.CATEGORY_OPENABLE);
            fileBrowserIntent.setType("application/*");


            Intent fileBrowserChooser = new Intent(Intent.ACTION_CHOOSER);
            fileBrowserChooser.putExtra(Intent.EXTRA_INTENT, fileBrowserIntent);

            // Offers a GET_CONTENT browser for application types, plain and wrapped in a chooser,
            // beside the gallery picker.
            filebrowserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Parcelable[]{fileBrowserChooser, fileBrowserIntent});

            mActivity.startActivityForResult(filebrowserIntent, 9991);
        }
    }

    public Uri getCameraImageUri() {
        LogUtil.e("getCameraImageUri : " + mCameraImageUri);
        return mCameraImageUri;
    }


    @Override
    public void onPermissionRequest(PermissionRequest request) {
        super.onPermissionRequest(request);
    }


    @Override
    public boolean onCreateWindow(WebView view, boolean isDialog, boolean isUserGesture, Message resultMsg) {
        // A new WebView for a window the page opened, shown full-screen in a dialog.
        WebView newWebView = new WebView(mActivity);

        WebSettings webSettings = newWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        final Dialog dialog = new Dialog(mActivity);
        dialog.setContentView(newWebView);
        // Destroying the popup WebView when the dialog closes releases it.
        dialog.setOnDismissListener(d -> newWebView.destroy());

        ViewGroup.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        // Width and height must be forced to MATCH_PARENT after setContentView, or the dialog
        // wraps its content.
        dialog.getWindow().setAttributes((WindowManager.LayoutParams) params);
        dialog.show();

        newWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onCloseWindow(WebView window) {
                // A script calling window.close() in the popup closes the dialog.
                dialog.dismiss();
            }
        });

        newWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Uri url = request.getUrl();

                // Both overloads parse the URL and pass it to the same handler, covering old and
                // new WebView versions.
                return myShouldOverrideUrlHandling(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Uri uri = Uri.parse(url);
                return myShouldOverrideUrlHandling(view, uri);
            }
        });

        WebView.WebViewTransport transport = (WebView.WebViewTransport) resultMsg.obj;
        transport.setWebView(newWebView);
        // Handing the new WebView back through the transport and sending the message lets WebView
        // load the popup's content into it.
        resultMsg.sendToTarget();

        return true;
    }

    /**
     * Returns true when the URL was sent outside the popup and false when the popup WebView should
     * load it itself.
     */
    private boolean myShouldOverrideUrlHandling(WebView view, Uri url) {

        String _url = url.toString();

        if (_url.startsWith("intent://")) {
            Intent intent = null;

            try {
                intent = Intent.parseUri(_url, Intent.URI_INTENT_SCHEME);
            } catch (URISyntaxException ex) {
                ex.printStackTrace();
                // An unparsable intent URL is left to the WebView.
                return false;
            }

            ResolveInfo existPackage = mActivity.getPackageManager().resolveActivity(intent, 0);

            // With no activity to resolve the intent but a package named, the user is sent to that
            // package's store page.
            if (existPackage == null) {
                String packageName = intent.getPackage();
                if (packageName != null) {
                    CommonUtil.goGoogleMarket(mActivity, packageName);
                    return true;
                }
            }

            // Otherwise only the intent's data string is opened, as a plain VIEW intent.
            Intent customUrlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(intent.getDataString()));

            try {
                mActivity.startActivity(customUrlIntent);
            } catch (android.content.ActivityNotFoundException e) {
                LogUtil.d("[PayDemoActivity] ActivityNotFoundException=[" + e.getMessage() + "]");
                return false;
            }

            // Play Store links open the store for the id parameter; true is returned even without
            // an id, so the page is never loaded in the popup.
            return true;
        } else if (_url.startsWith("https://play.google.com/store/apps/details?id=") || _url.startsWith("market://details?id=")) {
            Uri uri = Uri.parse(_url);
            String packageName = uri.getQueryParameter("id");
            if (packageName != null && !packageName.equals("")) {
                CommonUtil.goGoogleMarket(mActivity, packageName);
            }
            return true;
        } else if (_url.startsWith("http://") || _url.startsWith("https://")) {
            // Web links open in an external viewer after WebUtil adds its common parameters.
            String _urlSub = WebUtil.addCommonParamUrl(mContext, _url);

            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(_urlSub));
            mContext.startActivity(intent);
            return true;
        }

        // Other schemes stay in the popup WebView.
        return false;
    }

}
