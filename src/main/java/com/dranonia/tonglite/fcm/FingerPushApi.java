/*
 * Wraps FingerPushManager calls that register this device for push, attach or remove an identity,
 * switch push reception, set tags and fetch device, tag and app-report data, mostly by logging
 * each server reply. setDevice is the entry point that chains the rest. A completion code of 200
 * or 201, or an error code of 504, re-enables push, sends the identity when one is given and
 * requests device info. setIdentity then always ends in setRegistrationId, on success or error,
 * which stores the current token and calls the AppMemLog API. The class keeps no state beyond its
 * log tag.
 */
package com.dranonia.tonglite.fcm;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;

import com.dranonia.tonglite.TongAcaApplication;
import com.dranonia.tonglite.util.FormatUtil;
import com.dranonia.tonglite.util.LogUtil;
import com.dranonia.tonglite.util.SPUtil;
import com.fingerpush.android.FingerPushManager;
import com.fingerpush.android.NetworkUtility;
import com.fingerpush.android.dataset.DeviceInfo;

import org.json.JSONObject;

/**
 * function : FingerPush API를 관리하는 Class
 * desc :
 */
public class FingerPushApi {

    final String TAG = "FingerPushApi(FINGER_FCM)";

    /**
     * function : 디바이스 설정
     * desc : 다음 작업이 이뤄지기 위해선 디바이스 등록이 선행되어야 합니다.
     * @param identity
     */
    public void setDevice(final Context context, final String identity){

        // Both callbacks re-post their work to the main looper, so the follow-up calls below run
        // on the main thread whatever thread the library calls the listener on.
        FingerPushManager.getInstance(context).setDevice(new NetworkUtility.ObjectListener() {
            @Override
            public void onComplete(String code, String returnMsg, JSONObject data) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {

                        LogUtil.d(TAG, "setDevice -> onComplete code = " + code + "\n" + "returnMsg = " + returnMsg + "\n" + "tokenID = " + FingerPushManager.getToken(context) );

                        // Only 200 and 201 count as a successful registration here; for any other
                        // completion code, push enabling and identity are skipped, but device info
                        // is still requested below.
                        if(code.equals("200") || code.equals("201") ){
                            // 푸시 상태 재등록
                            setPushEnable(context, true);

                            // Identity 전송
                            if(!FormatUtil.isNullorEmpty(identity)){
                                // The identity goes out only after registration has answered, as
                                // the method comment requires. A null or empty identity skips this
                                // step, and with it setRegistrationId and the AppMemLog call that
                                // setIdentity leads to.
                                setIdentity(context, identity);
                            }
                        }

                        // Runs for every completion code, unlike the error path where device info
                        // is fetched only for 504.
                        getDeviceInfo(context);
                    }
                });
            }

            @Override
            public void onError(String code, String returnMsg) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {

                        LogUtil.d(TAG, "setDevice -> onError code = " + code + "\n" + "returnMsg = " + returnMsg);

                        // 504 is handled like a success and runs the same re-enable, identity and
                        // device-info steps; any other error code is only logged.
                        if(code.equals("504")){
                            // 푸시 상태 재등록
                            setPushEnable(context, true);

                            // Identity 전송
                            if(!FormatUtil.isNullorEmpty(identity)){
                                setIdentity(context, identity);
                            }

                            getDeviceInfo(context);
                        }
                    }
                });
            }
        });
    }

    /**
     * function : Device의 정보를 획득
     * desc :
     */
    public void getDeviceInfo(final Context context){

        // Unlike setDevice, this listener does not post to the main looper, so its logging runs on
        // the thread the library calls back on.
        FingerPushManager.getInstance(context).getDeviceInfo(new NetworkUtility.ObjectListener() {
            @Override
            public void onComplete(String s, String s1, JSONObject jsonObject) {

                // The device index comes from the manager's stored value, not from the reply; the
                // other fields use optString, which yields an empty string for a missing key
                // instead of throwing.
                String deviceIdx = FingerPushManager.getDeviceIdx(context);
                String appkey = jsonObject.optString(DeviceInfo.APPKEY);
                String devicetype = jsonObject.optString(DeviceInfo.DEVICE_TYPE);
                String activity = jsonObject.optString(DeviceInfo.ACTIVITY);
                String adActivity = jsonObject.optString(DeviceInfo.AD_ACTIVITY);
                String identity = jsonObject.optString(DeviceInfo.IDENTITY);
                String timeZone = jsonObject.optString(DeviceInfo.TIMEZONE);
                String country = jsonObject.optString(DeviceInfo.COUNTRY);
                String verCode = jsonObject.optString(DeviceInfo.VERCODE);
                String verName = jsonObject.optString(DeviceInfo.VERNAME);
                String osver = jsonObject.optString(DeviceInfo.OSVER);

                LogUtil.d(TAG, "getDeviceInfo -> onComplete : code : " + s + "\n" +
                                "message : " + s1 + "\n" +
                                "ObjectData : " + jsonObject);

                LogUtil.d(TAG, "getDeviceInfo -> onComplete : deviceIDX : " + deviceIdx + "\n" +
                        "appkey : " + appkey
                );
            }

            @Override
            public void onError(String s, String s1) {
                LogUtil.e(TAG, "getDeviceInfo -> onError : s : " + s + "\n" +
                                "s1 : " + s1);
            }
        });
    }

    /**
     * function : 디바이스 태그 정보 불러오기
     * desc :
     */
    public void getDeviceTag(final Context context){

        // The reply is only logged; nothing is returned to the caller or stored.
        FingerPushManager.getInstance(context).getDeviceTag(new NetworkUtility.ObjectListener() {
            @Override
            public void onError(String s, String s1) {
                LogUtil.d(TAG, "getDeviceTag -> onError : code : " + s + ", message : " + s1);
            }

            @Override
            public void onComplete(String s, String s1, JSONObject jsonObject) {
                LogUtil.d(TAG, "getDeviceTag -> onComplete : code : " + s + ", message : " + s1 + ", data : " + jsonObject);
            }
        });

    }

    /**
     * function : 버전정보를 가져옴
     * desc :
     */
    public void getAppReport(final Context context){

        // The caller gets nothing back; the reply is only logged and read inside this listener.
        FingerPushManager.getInstance(context).getAppReport(new NetworkUtility.ObjectListener() {
            @Override
            public void onComplete(String s, String msg, JSONObject jsonObject) {
                LogUtil.d(TAG, "getAppReport -> onComplete : code : " + s + "\n" +
                                "message : " + msg + "\n" +
                                "data : " + jsonObject);

                String appid = jsonObject.optString("appid");
                String app_name = jsonObject.optString("app_name");
                String user_id = jsonObject.optString("user_id");
                String icon = jsonObject.optString("icon");
                String category = jsonObject.optString("category");
                String environments = jsonObject.optString("environments");
                String beandroid = jsonObject.optString("beandroid");
                String android_version = jsonObject.optString("android_version");
                String android_upd_link = jsonObject.optString("android_upd_link");
                String beupdalert_a = jsonObject.optString("beupdalert_a");
                String ver_update_date_and = jsonObject.optString("ver_update_date_a");
            }

            @Override
            public void onError(String s, String s1) {
                LogUtil.d(TAG, "getAppReport -> onError : code : " + s + ", message : " + s1 );
            }
        });
    }

    /**
     * function : Identity설정을 함
     * desc : FingerPush Manager 수동으로 설정시 부가적인 처리를 함. 호출하여만 함
     * @param identity
     */
    public void setIdentity(final Context context, String identity){

        // The identity is sent with a T_ prefix, e.g. identity 1234 goes out as T_1234; setDevice
        // passes only non-empty identities.
        final String prefixIdentity = "T_" + identity;

        FingerPushManager.getInstance(context).setIdentity(prefixIdentity, new NetworkUtility.ObjectListener() {
            @Override
            public void onError(String s, String s1) {

                LogUtil.d(TAG, "setIdentity -> onError : code : " + s + ", message : " + s1);

                // A failed identity call still saves the token and calls AppMemLog, so the push
                // key is stored whether or not the server accepted the identity.
                setRegistrationId(context, FingerPushManager.getToken(context));
            }

            @Override
            public void onComplete(String s, String s1, JSONObject jsonObject) {

                LogUtil.d(TAG, "setIdentity -> onComplete : code : " + s + ", message : " + s1);

                LogUtil.d(TAG, "PUSH KEY 업데이트 정보");
                LogUtil.d(TAG, "prefixIdentity : " + prefixIdentity);
                LogUtil.d(TAG, "u_registrationKey : " + FingerPushManager.getToken(context));

                // The token is read from the manager at reply time, so the value stored is the one
                // the manager holds when the server answers.
                setRegistrationId(context, FingerPushManager.getToken(context));
            }
        });
    }

    /**
     * function : Identity 삭제
     * desc :
     * @param identity
     */
    public void removeIdentity(final Context context, String identity){

        FingerPushManager.getInstance(context).removeIdentity(new NetworkUtility.ObjectListener() {
            @Override
            public void onComplete(String s, String s1, JSONObject jsonObject) {
                LogUtil.d(TAG, "removeIdentity -> onComplete : code : " + s + ", message : " + s1 + ", jsonObject : " + jsonObject);
            }

            @Override
            public void onError(String s, String s1) {
                LogUtil.d(TAG, "removeIdentity -> onComplete : code : " + s + ", message : " + s1);
            }
        });
    }

    /**
     * function : 푸시 수신 on/off
     * desc :
     * @param enable
     */
    public void setPushEnable(final Context context, boolean enable){

        // setDevice calls this with true after every 200, 201 or 504 registration, so push
        // reception is switched back on each time the device registers.
        FingerPushManager.getInstance(context).setPushEnable(enable, new NetworkUtility.ObjectListener() {
            @Override
            public void onComplete(String s, String s1, JSONObject jsonObject) {
                LogUtil.d(TAG, "setPushEnable -> onComplete : code : " + s + ", message : " + s1 + ", jsonObject : " + jsonObject);
            }

            @Override
            public void onError(String s, String s1) {
                LogUtil.d(TAG, "setPushEnable -> onComplete : code : " + s + ", message : " + s1);
            }
        });
    }

    /**
     * function : 고유한 디바이스 검색이 가능한 키를 저장함
     * desc :
     * @param regId
     */
    protected void setRegistrationId(Context context, String regId) {

        int appVersion = getAppVersion(context);
        // Saves the token through SPUtil first, then calls AppMemLog; this runs after every
        // setIdentity reply.
        SPUtil.getInstance().setRegistPushKey(context, regId);

        LogUtil.e(TAG, "setRegistrationId : "+regId);

        /**
         * AppMemLog API 호출
         */
        TongAcaApplication.callApi_AppMemLog(context);
    }

    /**
     * @return Application's version code from the {@code PackageManager}.
     */
    private static int getAppVersion(Context context) {
        // Reads versionCode of this app's own package; NameNotFoundException is rethrown as an
        // unchecked RuntimeException, so callers need no checked handling.
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // should never happen
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    /**
     * function : 푸시 tag 설정 함수
     * desc :
     * @param tagName
     */
    public void setTag(final Context context, final String tagName){

        // tagName is captured by the listener so both reply logs name the tag they belong to.
        FingerPushManager.getInstance(context).setTag(tagName, new NetworkUtility.ObjectListener() {
            @Override
            public void onComplete(String s, String s1, JSONObject jsonObject) {
                LogUtil.d(TAG, "setTag(" + tagName + ") -> onComplete : code : " + s + ", message : " + s1 + ", jsonObject : " + jsonObject);
            }

            @Override
            public void onError(String s, String s1) {
                LogUtil.d(TAG, "setTag(" + tagName + ") -> onComplete : code : " + s + ", message : " + s1);
            }
        });
    }
}
