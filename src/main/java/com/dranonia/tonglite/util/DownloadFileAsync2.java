/*
 * Downloads one file over HTTP on a background thread behind a progress dialog, then lets the user
 * open it or hands its path to a callback. execute takes the URL, the target directory and the
 * file name, plus an optional fourth save name. onPreExecute builds the dialog on the UI thread,
 * doInBackground streams the response to disk and publishes percentages, and onPostExecute enables
 * the Open button or reports failure. The location fields are filled in the background step and
 * read later by the button handlers and showFileAlert, so they point at a file only after a
 * download has run.
 */
package com.dranonia.tonglite.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.os.AsyncTask;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dranonia.tonglite.InterfaceSet;
import com.dranonia.tonglite.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**********************************************************
 * 경로, 파일명을 입력받아 다운로드 받은 후 바로 보기
 **********************************************************/
public class DownloadFileAsync2 extends AsyncTask<String, String, String> {

    private final String TAG = "DownloadFileAsync2";

    /**
     * Size of the read buffer, so each loop pass copies at most this many bytes to disk.
     */
    private static final int BUFFER_SIZE = 4096;

    private Context mContext;
    private Dialog mDialog;

    // Android UI
    private ProgressBar progressbar = null;
    private TextView txtProgress = null;
    private LinearLayout btnWrap = null;
    private Button btnCancel = null;
    private Button btnOk = null;

    // File Info
    private String download_url;
    private String download_savePath;
    private String download_fileName;
    private String download_saveName;

    /**
     * Full path of the written file, set only when the server answers 200; this is what the
     * callback receives.
     */
    private String mSaveFileFullPath = "";
    /**
     * When true, the Cancel and Open buttons are hidden and a successful download goes straight to
     * the callback instead of waiting for Open.
     */
    private boolean mIsImageFile = false;

    private InterfaceSet.AsyncCallback mCallback;

    /**
     * Built this way, mIsImageFile stays false and there is no callback, so success only enables
     * the Open button.
     */
    public DownloadFileAsync2(Context ctx) {
        this.mContext = ctx;
    }

    public DownloadFileAsync2(Context ctx, boolean isImageFile, InterfaceSet.AsyncCallback callback) {
        this.mContext = ctx;
        this.mIsImageFile = isImageFile;
        this.mCallback = callback;
    }

    @Override
    protected void onPreExecute() {
        // Dialog Setting
        mDialog = new Dialog(mContext);
        mDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        mDialog.setContentView(R.layout.alert_download_progressbar);

        progressbar = (ProgressBar) mDialog.findViewById(R.id.progressBar);
        txtProgress = (TextView) mDialog.findViewById(R.id.txtProgress);
        btnWrap = (LinearLayout) mDialog.findViewById(R.id.btnWrap);
        btnCancel = (Button) mDialog.findViewById(R.id.btnCancel);
        btnOk = (Button) mDialog.findViewById(R.id.btnOk);

        // setStyle
        int progressColor = AndroidExceptUtil.getColor(mContext, R.color.colorBaseTheme);
        // Tints the bar's drawable with the theme colour; SRC_IN keeps the drawable's shape and
        // replaces its colour.
        progressbar.getProgressDrawable().setColorFilter(progressColor, PorterDuff.Mode.SRC_IN);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });

        // Open stays disabled until onPostExecute sees a "200" result, so it cannot try to view a
        // file that has not been written.
        btnOk.setEnabled(false);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the save name, which matches the name the file was written under in
                // doInBackground.
                FileLinkHelper.viewFile(mContext, download_savePath, download_saveName);
                mDialog.dismiss();
            }
        });

        if (mIsImageFile) {
            btnWrap.setVisibility(View.GONE);
        }

        mDialog.show();
        super.onPreExecute();
    }

    @Override
    protected String doInBackground(String... data) {

        try {
            // data must hold at least three entries; with fewer, these reads throw inside the try
            // and the task ends with "404".
            LogUtil.d(TAG, "Download2 data 1 = " + data[0]);
            LogUtil.d(TAG, "Download2 data 2 = " + data[1]);
            LogUtil.d(TAG, "Download2 data 3 = " + data[2]);

            download_url = data[0];
            download_savePath = data[1];
            download_fileName = data[2];

            if (data.length > 3) {
                LogUtil.d(TAG, "Download2 data 4 = " + data[3]);
                download_saveName = data[3];
            }
            else {
                // Without a fourth argument the file is saved under the name given as the third.
                download_saveName = download_fileName;
            }

            FileOutputStream _FOS;
            InputStream _IS;
            byte[] _MediaData = new byte[BUFFER_SIZE];
            String Encode;
            String connectionContentType;
            URL checkURL;
            String checkResMsg;

            LogUtil.d(TAG, "Download Path : " + download_savePath);
            File dirs = new File(download_savePath);
            if (!dirs.isDirectory()) {
                // Creates any missing parent directories so the FileOutputStream below can open
                // its path.
                dirs.mkdirs();
            }

            Thread.sleep(100);

            URL url = new URL(download_url);
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();

            // The request Content-Type is derived from the file name's extension through
            // FileLinkHelper.getContentType.
            connection.setRequestProperty("Content-Type", FileLinkHelper.getContentType(download_fileName));
            // getResponseCode sends the request, so the header and length reads below reflect the
            // server's answer.
            int resCode = connection.getResponseCode();
            connectionContentType = connection.getHeaderField("Content-Disposition");
            String contentType = connection.getContentType();

            // HttpURLConnection reports -1 here when the server sends no Content-Length, which
            // turns off progress updates.
            int file_length = connection.getContentLength();
            checkURL = connection.getURL();
            Encode = connection.getContentEncoding();
            checkResMsg = connection.getResponseMessage();
            Map<String, List<String>> testMap = connection.getHeaderFields();
            LogUtil.d(TAG, "checkurl = " + checkURL);
            LogUtil.d(TAG, "checkEncode = " + Encode);
            LogUtil.d(TAG, "checkResMsg = " + checkResMsg + "/" + resCode);
            LogUtil.d(TAG, "testMap = " + testMap.entrySet());

            LogUtil.d(TAG, "Content-Type = " + contentType);
            LogUtil.d(TAG, "Content-Disposition = " + connectionContentType);
            LogUtil.d(TAG, "Content-Length = " + file_length);
            LogUtil.d(TAG, "download_fileName = " + this.download_fileName);
            LogUtil.d(TAG, "download_saveName = " + this.download_saveName);

            if (resCode == HttpURLConnection.HTTP_OK) {
                _IS = connection.getInputStream();

                mSaveFileFullPath = download_savePath + File.separator + download_saveName;
                _FOS = new FileOutputStream(mSaveFileFullPath);
                int read_len = 0;
                long total = 0;

                while ((read_len = _IS.read(_MediaData)) != -1) {
                    total += read_len;
                    // progress is only known when the server sends a Content-Length
                    if (file_length > 0) {
                        // Example: file_length 8192 and total 2048 give 204800 / 8192 = 25, shown
                        // as 25%; total is a long, so total * 100 does not overflow for large
                        // files.
                        publishProgress("" + (int) ((total * 100) / file_length));
                    }
                    _FOS.write(_MediaData, 0, read_len);
                }
                _FOS.close();
                _IS.close();
                LogUtil.d(TAG, "File downloaded");
                connection.disconnect();

                // Reached only for HTTP_OK, so a success result is always the string "200" that
                // onPostExecute checks for.
                return "" + resCode;

            } else {
                LogUtil.e( "No file to download. Server replied HTTP code: " + resCode);
                connection.disconnect();
                // Every failure, whether an HTTP error, a bad argument or an exception below, is
                // reported with the same "404" string.
                return "404";
            }

        } catch (InterruptedException e) {
            e.printStackTrace();
            return "404";
        } catch (Exception e) {
            e.printStackTrace();
            return "404";
        }
    }


    @Override
    protected void onProgressUpdate(String... progress) {

        txtProgress.setText("파일 다운로드 " + progress[0] + "%");
        progressbar.setMax(100);
        // Each value published by doInBackground is an integer percentage string, so parseInt here
        // gets 0 to 100.
        progressbar.setProgress(Integer.parseInt(progress[0]));
    }


    @Override
    protected void onPostExecute(String unused) {
        LogUtil.d(TAG, "onPostExecute : " + unused );
        // Any result other than "200" disables Open, closes the dialog and shows a short toast.
        if (unused.equals("200")) {
            // 바로 열기 버튼 활성화 설정
            btnOk.setEnabled(true);
            // For image downloads with a callback the path is handed over and the dialog closes
            // without user action.
            if(mCallback != null && mIsImageFile) {
                mCallback.onTaskDone(mSaveFileFullPath);
                mDialog.dismiss();
            }

        } else {
            btnOk.setEnabled(false);
            mDialog.dismiss();
            Alert.toastShort(mContext, "파일 정보가 잘못되었습니다.");
        }
    }

    /**
     * Shows a two-button alert that offers to open the downloaded file.
     */
    public void showFileAlert() {
        Alert alert = new Alert();
        alert.setOnCloseListener(new Alert.OnCloseListener() {

            @Override
            public void onClose(DialogInterface dialog, int result) {
                if (result == 1) {
                    // Result 1 opens download_savePath/download_fileName through viewFile.
                    FileLinkHelper.viewFile(mContext, download_savePath, download_fileName);
                }
            }
        });

        alert.alertCommonV4(mContext, "바로보기", "취소");
    }

}
