/*
 * Builds JSON request bodies for the platform API and enqueues them through a Retrofit service
 * that each instance creates once against the configured base URL. Callers set the API path and
 * add parameters, then call one of the execute methods. Each execute method turns the collected
 * parameter object into an application/json body, logs the request to logcat and to the HTML API
 * log buffer, and enqueues it. After each enqueue, commonExecute resets the parameters to the two
 * defaults and rereads both tokens from the stored login info, so parameters never carry over
 * between requests, while the API path does.
 */
package com.dranonia.tonglite.platform.net;

import android.content.Context;

import com.dranonia.tonglite.common.Constants;
import com.dranonia.tonglite.net.http.DefaultRestClient;
import com.dranonia.tonglite.net.http.ExcuteService;
import com.dranonia.tonglite.util.FormatUtil;
import com.dranonia.tonglite.util.JSONUtil;
import com.dranonia.tonglite.util.LogUtil;
import com.dranonia.tonglite.util.SPUtil;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PlatformHttpClient {

    private DefaultRestClient<ExcuteService> mDefaultRestClient;
    private ExcuteService mApiService;
    private Call mExecuteCall;

    private String mBaseURL = Constants.PLATFORM_API_SERVER;    // init baseURL
    private String mApiPath = "";
    private JSONObject mJsonParam;

    private Context mContext=null;

    private String mAccessToken;
    private String mRefreshToken;

    /**
     * The shared instance is created by the first getInstance call; the Context passed on later
     * calls is ignored.
     */
    private static PlatformHttpClient instance;

    public static PlatformHttpClient getInstance(Context context) {
        if(instance == null) {
            instance = new PlatformHttpClient(context);
        }
        return instance;
    }

    /**
     * Creates the service proxy and fills in the default parameters. Because the constructor is
     * public, it can also create instances separate from the shared one.
     */
    public PlatformHttpClient(Context context) {
        mContext = context;
        mDefaultRestClient = new DefaultRestClient<ExcuteService>();
        mApiService = mDefaultRestClient
                .getClient(mContext, mBaseURL, ExcuteService.class);
        initParamMap();
    }

    /**
     * Replaces the parameter object instead of clearing it, then reloads the access and refresh
     * tokens from the saved login token info, so each request sends the most recently stored
     * tokens.
     */
    private void initParamMap() {
        mJsonParam = new JSONObject();
        mAccessToken = JSONUtil.getString(SPUtil.getInstance().getLoginTokenInfo(mContext), "accessToken");
        mRefreshToken = JSONUtil.getString(SPUtil.getInstance().getLoginTokenInfo(mContext), "refreshToken");
        setDefaultParam();
    }

    private void setDefaultParam() {
        addJsonParam("appType", "TONG_PLATFORM_ACADEMY");
        addJsonParam("deviceType", "AND");
    }

    public void setApiPath(String path) {
        mApiPath = path;
    }

    /**
     * Each value is stored in its String.valueOf form, so the number 5 goes into the body as "5"
     * and a null value as "null".
     */
    public void addJsonParam(String key, Object value) {
        JSONUtil.put(mJsonParam, key, String.valueOf(value));
    }

    /**
     * With no callback, the request is enqueued with a callback that ignores both outcomes, so its
     * result is dropped. The reset comes after enqueue because the body has already been built
     * from the current parameters.
     */
    public void commonExecute(Call call, Callback callback) {
        if (callback == null) {
            call.enqueue(new Callback() {
                @Override
                public void onResponse(Call call, Response response) {
                }

                @Override
                public void onFailure(Call call, Throwable error) {
                }
            });
        } else {
            call.enqueue(callback);
        }

        initParamMap();
    }

    /**
     * Sends the current parameters with the caller's access token instead of the stored one, while
     * still sending the stored refresh token.
     */
    public void executeCheckAccessToken(String accessToken, Callback callback) {
        API_LOG_PRINT("executeCheckAccessToken", accessToken, new JSONObject()); // API CALL log 문구 출력

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), mJsonParam.toString());

        mExecuteCall = mApiService.executeHeaderBody(mApiPath, accessToken, mRefreshToken, body);
        commonExecute(mExecuteCall, callback);
    }


    /**
     * Both of these variants pass a null callback, so the response is never seen by the caller.
     */
    public void executeBodyOnlyRequest() {
        executeBody(null);
    }

    public void executeHeaderBodyOnlyRequest() {
        executeHeaderBody(null);
    }

    /**
     * Sends the body without token headers. Unlike executeHeaderBody, this method has no
     * empty-parameter check.
     */
    public void executeBody(Callback callback) {
        API_LOG_PRINT("executeBody", "", mJsonParam);
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), mJsonParam.toString());

        mExecuteCall = mApiService.executeBody(mApiPath, body);
        commonExecute(mExecuteCall, callback);
    }

    public void executeHeaderBody(Callback callback) {
        // When the parameters are null or empty, nothing is sent, the callback is never called and
        // the parameters are not reset.
        if (FormatUtil.isNullorEmpty(mJsonParam)) {
            LogUtil.i("PlatformHttpClient -> JSON Param is null or empty");
            return;
        }
        API_LOG_PRINT("executeHeaderBody", mAccessToken, mJsonParam);

        RequestBody body = RequestBody.create(MediaType.parse("application/json"), mJsonParam.toString());

        mExecuteCall = mApiService.executeHeaderBody(mApiPath, mAccessToken, mRefreshToken, body);
        commonExecute(mExecuteCall, callback);
    }

    /**
     * Writes each request twice: as plain lines to logcat, and as HTML-marked lines to LogUtil's
     * API log buffer.
     */
    private void API_LOG_PRINT(String logType, String header, JSONObject body) {
        LogUtil.i("PlatformHttpClient START >> ====================================================================================================================================================");
        LogUtil.i("PlatformHttpClient -> " + logType + " 호출 ");
        LogUtil.i("PlatformHttpClient -> baseURL = " + mBaseURL);
        LogUtil.i("PlatformHttpClient -> apiPath = " + mApiPath);

        // the header carries the access token, so only its presence is logged
        if (!FormatUtil.isNullorEmpty(header)) {
            LogUtil.i("PlatformHttpClient -> header = ****");
        }
        if (!FormatUtil.isNullorEmpty(body)) {
            LogUtil.i("PlatformHttpClient -> body = " + body);
        }
        LogUtil.i("PlatformHttpClient END >> =====================================================================================================================================================");

        String body_temp = "";
        if (!FormatUtil.isNullorEmpty(body)) {
            try {
                // For the HTML log, inserts a line-break tag after each opening brace, before each
                // closing brace and in place of each comma. For example, {"a":"1","b":"2"} becomes
                // {<br>"a":"1"<br>"b":"2"<br>}. Commas inside values are replaced too.
                body_temp = body.toString().replace("{", "{<br>").replace("}", "<br>}").replace(",", "<br>");
            } catch (Exception e) {
                e.printStackTrace();
                // If formatting fails, the buffer gets the unformatted JSON text.
                body_temp = body.toString();
            }
        }

        LogUtil.getInstance().setApiLogBuffer("<'br'>==================================");
        LogUtil.getInstance().setApiLogBuffer("<'br'><font color = '#f37800'>Type</font> : 플랫폼 API");
        LogUtil.getInstance().setApiLogBuffer("<'br'><font color = '#f37800'>baseURL</font> : " + mBaseURL);
        LogUtil.getInstance().setApiLogBuffer("<'br'><font color = '#f37800'>apiPath</font> : " + mApiPath);

        if (!FormatUtil.isNullorEmpty(header)) {
            LogUtil.getInstance().setApiLogBuffer("<'br'><font color = '#f37800'>header</font> :****");
        }
        if (!FormatUtil.isNullorEmpty(body_temp)) {
            LogUtil.getInstance().setApiLogBuffer("<'br'><font color = '#f37800'>body</font> : " + body_temp);
        }
        LogUtil.getInstance().setApiLogBuffer("<'br'>==================================<'br'>");
    }
}
