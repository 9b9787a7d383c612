/*
 * Builds and sends form or multipart POST requests to the app server through one Retrofit service,
 * while writing a readable request log. A request is prepared by calling addCmd first, which
 * resets the maps, fills the default fields and starts the URL log, then addParameter for each
 * value, optionally setUri and addProgress, and finally execute or executeCancel with a callback.
 * State lives in the instance between requests, so on the shared getInstance object a path set by
 * setUri stays in effect until changed.
 */
package com.dranonia.tonglite.net.http;

import android.content.Context;
import android.content.DialogInterface;

import com.dranonia.tonglite.TongAcaApplication;
import com.dranonia.tonglite.common.Constants;
import com.dranonia.tonglite.util.Alert;
import com.dranonia.tonglite.util.CommonUtil;
import com.dranonia.tonglite.util.FormatUtil;
import com.dranonia.tonglite.util.LogUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;

/**
 * 네트워크 통신 클라이언트 실행
 */

public class MyHttpClient {

    private TongAcaApplication mTongAcaApplication;
    /**
     * getInstance keeps one shared client; the public constructor can still make independent ones,
     * each with its own Retrofit service.
     */
    private static MyHttpClient instance = null;
    private TongAcaApplication.CustomDialog mDialog;
    private Context mContext;

    private DefaultRestClient<ExcuteService> mDefaultRestClient;
    private ExcuteService mApiService;
    /**
     * Only the latest enqueued call is kept, so the cancel paths act on that call alone.
     */
    private Call mExecuteCall;

    private Map<String, String> mFieldMap;
    private Map<String, RequestBody> mPartMap;

    private String mBaseURL = Constants.SERVER_URL;
    private String mApiPath = "/api/api.asp";
    private String mCmdLog = "";

    private StringBuffer mExecuteUrlLog;

    public static MyHttpClient getInstance(Context pContext) {
        if (instance == null) {
            instance = new MyHttpClient(pContext);
        }
        return instance;
    }

    public MyHttpClient(Context pContext) {
        this.mContext = pContext;
        mDefaultRestClient = new DefaultRestClient<>();
        // The Retrofit service is built once per instance, against Constants.SERVER_URL.
        mApiService = mDefaultRestClient.getClient(mContext, mBaseURL, ExcuteService.class);
    }

    /**
     * The three default fields go into the ordered field map only, so multipart requests sent by
     * executeCancel do not carry them.
     */
    private void setDefault() {
        mExecuteUrlLog = new StringBuffer();
        mFieldMap = new LinkedHashMap<>();
        mFieldMap.put("u_appTypeID", "1");
        mFieldMap.put("u_appVersion", CommonUtil.getCurrentVersion(mContext));
        mFieldMap.put("cd_prodAppTypeID", "LT");
        mPartMap = new HashMap<>();
    }

    public void setUri(String pApiPath) {
        String API_PATH = "/api/api.asp";
        // A null or empty path restores the default form endpoint, which executeCancel compares
        // against to choose form or multipart.
        mApiPath = FormatUtil.isNullorEmpty(pApiPath) ? API_PATH : pApiPath;
    }

    public void addCmd(String pCMD) {

        mCmdLog = pCMD;
        setDefault();
        // Put after the defaults, so cmd is fourth in the insertion-ordered map; a later
        // addParameter with key cmd overwrites the value but keeps that position.
        mFieldMap.put("cmd", pCMD);
        mExecuteUrlLog.append(Constants.SERVER_URL + mApiPath + "?");

        for (Map.Entry<String, String> entry : mFieldMap.entrySet()) {
            // Each entry prints as key=value, so after addCmd("X") the log ends
            // "?u_appTypeID=1&u_appVersion=<version>&cd_prodAppTypeID=LT&cmd=X&". mApiPath is read
            // at this point, so a setUri made after addCmd does not appear in the log.
            mExecuteUrlLog.append(entry + "&");
        }
    }

    public final static String MULTIPART_FORM_DATA = "multipart/form-data";

    public static RequestBody createRequestBody(File pValue) {
        return RequestBody.create(MediaType.parse(MULTIPART_FORM_DATA), pValue);
    }

    public static RequestBody createRequestBody(String pValue) {
        return RequestBody.create(MediaType.parse(MULTIPART_FORM_DATA), pValue);
    }

    /**
     * Requires a prior addCmd, which creates both maps and the log buffer. Each supported value is
     * stored as its String.valueOf text in both maps, so the same data works for form or multipart
     * sending; a repeated key replaces the earlier value. Null is sent as an empty string. Any
     * other type, such as a Short or a List, goes into neither map but is still appended to the
     * URL log.
     */
    public void addParameter(String pKey, Object pValue) {

        if (pValue instanceof String) {
            mFieldMap.put(pKey, String.valueOf(pValue));
            mPartMap.put(pKey, createRequestBody(String.valueOf(pValue)));
        } else if (pValue instanceof StringBuffer) {
            mFieldMap.put(pKey, String.valueOf(pValue));
            mPartMap.put(pKey, createRequestBody(String.valueOf(pValue)));
        } else if (pValue instanceof StringBuilder) {
            mFieldMap.put(pKey, String.valueOf(pValue));
            mPartMap.put(pKey, createRequestBody(String.valueOf(pValue)));

        } else if (pValue instanceof Integer) {
            mFieldMap.put(pKey, String.valueOf(pValue));
            mPartMap.put(pKey, createRequestBody(String.valueOf(pValue)));

        } else if (pValue instanceof Boolean) {
            mFieldMap.put(pKey, String.valueOf(pValue));
            mPartMap.put(pKey, createRequestBody(String.valueOf(pValue)));

        } else if (pValue instanceof Double) {
            mFieldMap.put(pKey, String.valueOf(pValue));
            mPartMap.put(pKey, createRequestBody(String.valueOf(pValue)));

        } else if (pValue instanceof Long) {
            mFieldMap.put(pKey, String.valueOf(pValue));
            mPartMap.put(pKey, createRequestBody(String.valueOf(pValue)));

        } else if (pValue instanceof Float) {
            mFieldMap.put(pKey, String.valueOf(pValue));
            mPartMap.put(pKey, createRequestBody(String.valueOf(pValue)));

        } else if (pValue == null) {
            // null 값은 빈 문자열로 전달
            pValue = "";
            mFieldMap.put(pKey, "");
            mPartMap.put(pKey, createRequestBody(""));
        }
        mExecuteUrlLog.append(pKey + "=" + pValue + "&");

    }

    /**
     * Each byte is masked to 0-255, prefixed with '0' and cut to its last two hex digits, so
     * {0x0A, (byte) 0xFF} gives "0aff". Null or empty input returns null, not an empty string.
     */
    public static String byteArrayToHex(byte[] a) {
        if (a == null || a.length == 0) return null;
        StringBuffer sb = new StringBuffer(a.length * 2);
        for (int i = 0; i < a.length; i++) {
            String ba = "0" + Integer.toHexString(a[i] & 0xFF);
            sb.append(ba.substring(ba.length() - 2));
        }
        return sb.toString();
    }


    /**
     * An IOException is only printed; the method then returns whatever buffer had been allocated
     * by that point.
     */
    private static byte[] readBytesFromFile(String pFilePath) {

        FileInputStream fs = null;
        byte[] bytes = null;

        try {
            File file = new File(pFilePath);
            bytes = new byte[(int) file.length()];

            ///////////////////////////////////////////////////////////////////////////////////////////
            // read file into bytes[]
            ///////////////////////////////////////////////////////////////////////////////////////////
            fs = new FileInputStream(file);
            fs.read(bytes);

            LogUtil.d("파일 사이즈 바이트 = " + fs.getChannel().size());

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (fs != null) {
                try {
                    fs.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return bytes;
    }


    public void addProgress(Context pContext) {
        addProgress(pContext, true);
    }

    public void addProgress(Context pContext, boolean pCancelable) {

        // Each call raises the shared dialog count that MyHttpCallback passes along with its
        // response count when dismissing.
        TongAcaApplication.CALL_API_DIALOG_CNT++;
        mContext = pContext;
        mTongAcaApplication = (TongAcaApplication) pContext.getApplicationContext();
        mDialog = mTongAcaApplication.showNetworkDialog(mContext, pCancelable);
        if (mDialog != null) {
            mDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    mTongAcaApplication.dismissNetworkDialog();

                    // isExecuted is true once enqueue has run, so cancelling the dialog before
                    // execute cancels nothing and shows no toast.
                    if (mExecuteCall != null && mExecuteCall.isExecuted()) {
                        mExecuteCall.cancel();
                        Alert.toastLong(mContext, "사용자에 의해 요청이 취소되었습니다.");
                    }
                }
            });
        }
    }

    /**
     * Always sends a form POST of the field map, whatever path setUri chose; parts built by
     * addParameter are not sent here.
     */
    public void execute(Callback pCallback) {

        API_LOG_PRINT(mFieldMap.toString());

        mExecuteCall = mApiService.executePost(mApiPath, mFieldMap);
        mExecuteCall.enqueue(pCallback);
    }

    public void executeCancel(Callback pCallback) {

        // 진행 중인 이전 요청은 취소
        if (mExecuteCall != null && mExecuteCall.isExecuted()) {
            mExecuteCall.cancel();

            // When a previous call was cancelled, a positive dialog count is reset to 1; the
            // response count is not touched here.
            if(TongAcaApplication.CALL_API_DIALOG_CNT > 0){
                TongAcaApplication.CALL_API_DIALOG_CNT = 1;
            }
        }


        // The default path means a form POST of the field map; any other path sends the parts map
        // as multipart, under liteApp/ per ExcuteService.
        if (mApiPath.equals("/api/api.asp")) {
            API_LOG_PRINT(mFieldMap.toString());
            mExecuteCall = mApiService.executePost(mApiPath, mFieldMap);

        } else {
            API_LOG_PRINT(mPartMap.toString());
            mExecuteCall = mApiService.executeMultiPart(mApiPath, mPartMap);
        }

        mExecuteCall.enqueue(pCallback);

    }

    /**
     * Does nothing until addProgress has set the application reference.
     */
    public void dismiss(int pCallAPIDialogCnt, int pCallBackResponseCnt) {
        if (mTongAcaApplication != null)
            mTongAcaApplication.dismissNetworkDialog(pCallAPIDialogCnt, pCallBackResponseCnt);


    }

    public void dismiss() {
        if (mTongAcaApplication != null)
            mTongAcaApplication.dismissNetworkDialog();


    }

    private void API_LOG_PRINT(String pParam) {
        String fullURL = "";
        fullURL = mExecuteUrlLog.toString();


        // Drops the trailing '&' left by addCmd or addParameter; relies on addCmd having created a
        // non-empty buffer.
        fullURL = fullURL.substring(0, fullURL.length() - 1);

        LogUtil.i("MyHttpClient ==========================================================================================================================================================");
        LogUtil.i("MyHttpClient -> " + mCmdLog + " 호출 ");
        LogUtil.i("MyHttpClient -> baseURL = " + mBaseURL);
        LogUtil.i("MyHttpClient -> apiPath = " + mApiPath);
        LogUtil.i("MyHttpClient -> CMD = " + mCmdLog);
        LogUtil.i("MyHttpClient -> fullURL = " + fullURL);
        if (!FormatUtil.isNullorEmpty(pParam)) LogUtil.i("MyHttpClient -> param = " + pParam);
        LogUtil.i("PlatformHttpClient ==========================================================================================================================================================");
        // 서버로그 참고자료 처리
        if (!FormatUtil.isNullorEmpty(pParam)) {
            pParam = pParam.toString();
            try {
                // This <br> formatting changes only the local copy; the buffer lines below use
                // mCmdLog and the quote-stripped full URL.
                pParam = pParam.replace("{", "{<br>");
                pParam = pParam.replace("}", "<br>}");
                pParam = pParam.replace(",", "<br>");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        LogUtil.getInstance().setApiLogBuffer("<'br'>==================================");
        LogUtil.getInstance().setApiLogBuffer("<'br'><font color = '#f37800'>Type</font> : CMD API");
        LogUtil.getInstance().setApiLogBuffer("<'br'><font color = '#f37800'>CMD</font> : " + mCmdLog);
        if (!FormatUtil.isNullorEmpty(pParam)) {
            String replaceURL = String.valueOf(fullURL.replace("\"", ""));
            LogUtil.getInstance().setApiLogBuffer("<'br'><font color = '#f37800'>fullURL</font> : " + replaceURL);
        }
        LogUtil.getInstance().setApiLogBuffer("<'br'>==================================<'br'>");
    }

}
