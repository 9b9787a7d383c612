/*
 * Base Retrofit callback that closes the network progress dialog, turns a response into a return
 * code, message and JSONObject, and hands the outcome to a subclass through resultSuccess or
 * resultFailure. It shares two static counters on TongAcaApplication with MyHttpClient:
 * addProgress raises the dialog count, the callbacks raise the response count, and the pair is
 * passed to dismiss. An HTTP error status is still reported through resultSuccess, with code -99
 * and an empty object, while transport failures and cancellations reach resultFailure.
 */
package com.dranonia.tonglite.net.http;

import android.content.Context;

import com.dranonia.tonglite.R;
import com.dranonia.tonglite.TongAcaApplication;
import com.dranonia.tonglite.util.Alert;
import com.dranonia.tonglite.util.JSONUtil;
import com.dranonia.tonglite.util.LogUtil;
import com.dranonia.tonglite.util.NetworkErrorAlert;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * HTTP Client 연동 콜백
 */

public abstract class MyHttpCallback implements Callback {

    /**
     * When null, neither callback touches the progress dialog.
     */
    private MyHttpClient mClient;
    /**
     * Used for toasts, string resources and the network alert, so it must be non-null.
     */
    private Context mContext;


    /**
     * Use this form when no progress dialog was opened for the call.
     */
    public MyHttpCallback(Context pContext) {
        this.mContext = pContext;
    }

    /**
     * Pass the client whose addProgress opened the dialog, so its application reference is set for
     * dismiss.
     */
    public MyHttpCallback(Context pContext, MyHttpClient pClient) {
        this.mContext = pContext;
        this.mClient = pClient;
    }

    @Override
    public void onResponse(Call call, Response response) {

        // The response count is raised here only while the dialog count is above zero, whereas
        // onFailure raises it unconditionally.
        if (TongAcaApplication.CALL_API_DIALOG_CNT > 0) {
            TongAcaApplication.CALL_BACK_RESPONSE_CNT++;
        }

        LogUtil.i("MyHttpClient(onResponse) ===============================================================================================================================================");

        // A 2xx status takes this branch; any other status is handled below and reported as code
        // -99.
        if (response.isSuccessful()) {


            ///////////////////////////////////////////////////////////////////////////////////////////////
            // 레트로핏 서버통신 성공
            ///////////////////////////////////////////////////////////////////////////////////////////////
            try {
                if (response == null) {

                    if (mClient != null) mClient.dismiss();
                    Alert.toastLong(mContext, mContext.getString(R.string.network_error_msg2));
                    return;
                }

                ///////////////////////////////////////////////////////////////////////////////////////////
                // 프로그래스 컨트롤
                ///////////////////////////////////////////////////////////////////////////////////////////
                if (mClient != null) mClient.dismiss(TongAcaApplication.CALL_API_DIALOG_CNT, TongAcaApplication.CALL_BACK_RESPONSE_CNT);


                ///////////////////////////////////////////////////////////////////////////////////////////
                // 응답요청
                ///////////////////////////////////////////////////////////////////////////////////////////
                JSONObject json = JSONUtil.createObject(response.body().toString());
                // The body's toString text is re-parsed into an org.json object; a missing
                // returnCode yields -1 and a missing returnMessage an empty string, so a body of
                // {"returnMessage":"ok"} reaches resultSuccess with code -1 and message "ok".
                int returnCode = JSONUtil.getInteger(json, "returnCode", -1);
                String returnMessage = JSONUtil.getString(json, "returnMessage", "");


                ///////////////////////////////////////////////////////////////////////////////////////////
                // 콜백에 응답결과 전달
                ///////////////////////////////////////////////////////////////////////////////////////////
                resultSuccess(call, returnCode, returnMessage, json, response);

            } catch (Exception e) {
                // Any exception here, including one thrown by the subclass in resultSuccess, is
                // only printed, so the caller gets no further notification.
                e.printStackTrace();
            }
        } else {

            ///////////////////////////////////////////////////////////////////////////////////////////////
            // 레트로핏 서버통신 실패
            ///////////////////////////////////////////////////////////////////////////////////////////////
            try {
                LogUtil.i("MyHttpClient -> #### " + "서버통신 실패" + " ####");

                ///////////////////////////////////////////////////////////////////////////////////////////
                // 서버통신 에러시 에러 상태 e.message() 와 e.errorbody 출력
                ///////////////////////////////////////////////////////////////////////////////////////////
                if (response != null) {
                    ///////////////////////////////////////////////////////////////////////////////////////////////
                    // 상태가 예기치 않은 (전달받은 HTTP 상태 ) 경우 에러메시지 가져옴
                    ///////////////////////////////////////////////////////////////////////////////////////////////
                    LogUtil.e("MyHttpClient -> #### " + "errormessage : " + response.message());
                    LogUtil.e("MyHttpClient -> #### " + "errorHeader : " + response.headers());
                    LogUtil.e("MyHttpClient -> #### " + "errorHeader : " + response.headers().toMultimap());
                    // Reading errorBody consumes it, so the subclass cannot read the error body
                    // from the response afterwards.
                    LogUtil.e("MyHttpClient -> #### " + "errorBody : " + response.errorBody().string());
                }
                Alert.toastLong(mContext, mContext.getString(R.string.network_error_msg2));
                // Error statuses go to resultSuccess rather than resultFailure, with code -99 and
                // an empty JSONObject; the raw response is still passed for inspection. An
                // exception from resultSuccess skips the dismiss below because both share one try
                // block.
                resultSuccess(call, -99, "", new JSONObject(), response);

                // Unlike the success branch, this uses the dismiss that takes no counts.
                if (mClient != null) mClient.dismiss();


            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        LogUtil.i("MyHttpClient ==========================================================================================================================================================");
    }

    @Override
    public void onFailure(Call call, Throwable e) {
        LogUtil.i("MyHttpClient(onFailure) ===============================================================================================================================================");
        try {

            // Every failure, cancellations included, is counted as a response before the counted
            // dismiss.
            TongAcaApplication.CALL_BACK_RESPONSE_CNT++;
            if (mClient != null) mClient.dismiss(TongAcaApplication.CALL_API_DIALOG_CNT, TongAcaApplication.CALL_BACK_RESPONSE_CNT);

            ///////////////////////////////////////////////////////////////////////////////////////////////
            // 레트로핏 서버통신 실패
            ///////////////////////////////////////////////////////////////////////////////////////////////
            LogUtil.e("MyHttpClient -> #### " + "서버통신 실패" + " ####");

            ///////////////////////////////////////////////////////////////////////////////////////////////
            // 네트워크 오류 전달
            ///////////////////////////////////////////////////////////////////////////////////////////////
            LogUtil.e("MyHttpClient -> #### " + "Throwable1" + " ####" + e.getMessage());
            LogUtil.e("MyHttpClient -> #### " + "Throwable2" + " ####" + e.getStackTrace());
            LogUtil.e("MyHttpClient -> #### " + "Throwable3" + " ####" + e.getCause());
            LogUtil.e("MyHttpClient -> #### " + "Throwable3" + " ####" + e.toString());

            String errMsg = e.getMessage();
            if (errMsg == null) errMsg = "";
            // Messages containing "Canceled" or "Socket closed" come from cancelled calls, such as
            // the dialog cancel or executeCancel, so no network alert is shown for them. A
            // Throwable with no message is treated as an empty message.
            if (!errMsg.contains("Canceled") && !errMsg.contains("Socket closed")) {

                NetworkErrorAlert.getInstance().showAlertOK(mContext);

            }
            // resultFailure runs for every failure, cancelled or not, after the alert decision.
            resultFailure(call, errMsg);
            e.printStackTrace();

            if (e != null)
                e.printStackTrace();

        } catch (Exception e1) {
            e1.printStackTrace();
            // If logging, alerting or resultFailure throws, the user sees only this short toast.
            Alert.toastShort(mContext, mContext.getString(R.string.network_error_msg2));
        }
        LogUtil.i("MyHttpClient ==========================================================================================================================================================");
    }

    /**
     * @param call          콜 객채
     * @param returnCode    응답결과 코드 (-1 : 응답에 코드 없음, -99 : 네트워크 오류)
     * @param returnMessage 응답결과 메시지
     * @param resultJson    실제 응답 JSONObject
     * @param myresponse    콜백으로 받은 Response
     */


    protected abstract void resultSuccess(Call call, int returnCode, String returnMessage, JSONObject resultJson, Response myresponse);

    /**
     * message is never null here, because a missing message is passed as an empty string.
     */
    protected abstract void resultFailure(Call call, String message);

}
