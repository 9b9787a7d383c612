/*
 * Keeps one lazily created instance that tags Crashlytics reports with user or device details and
 * forwards log lines to Crashlytics. A logged-in user with stored user data gets a user id, a
 * member number and token info. Anyone else gets only an FCM_KEY custom key taken from the stored
 * or live push token. Nothing is cached here, so the keys reflect login state only as of the last
 * setCrashlyticsDefaultInfo call.
 */
package com.dranonia.tonglite.firebase;

import android.content.Context;

import com.dranonia.tonglite.util.FormatUtil;
import com.dranonia.tonglite.util.JSONUtil;
import com.dranonia.tonglite.util.SPUtil;
import com.fingerpush.android.FingerPushManager;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.json.JSONObject;

/**
 * function : Crashlytics 유틸 클래스
 * desc :
 */
public class FirebaseCrashlyticsUtils{

    private static FirebaseCrashlyticsUtils instance;

    public static FirebaseCrashlyticsUtils getInstance()
    {
        if(instance==null){
            instance= new FirebaseCrashlyticsUtils();
        }
        return instance;
    }

    // 커스텀 정보 입력 (로그인 상태 및 정보에 따라 다르게 입력)
    public void setCrashlyticsDefaultInfo(Context context){
        boolean isLogin = SPUtil.getInstance().getIsLogin(context);
        JSONObject userData = SPUtil.getInstance().getPlatformUserInfo(context);
        JSONObject tokenInfo = SPUtil.getInstance().getLoginTokenInfo(context);

        // Both the login flag and non-empty user data are needed; a login flag with empty user
        // data falls through to the FCM_KEY branch.
        if (isLogin && !FormatUtil.isNullorEmpty(userData)) {
            String memNum = SPUtil.getInstance().getPlatformMemNum(context);
            String memId = JSONUtil.getString(userData, "memId");
            if(FormatUtil.isNullorEmpty(tokenInfo)){
                tokenInfo = new JSONObject();
                // Empty token info is replaced by an object holding NULL under the key NULL, so
                // the tokenInfo key is still written with a visible placeholder.
                JSONUtil.put(tokenInfo, "NULL", "NULL");
            }

            FirebaseCrashlytics.getInstance().setUserId(memId);
            FirebaseCrashlytics.getInstance().setCustomKey("memNum", memNum);
            FirebaseCrashlytics.getInstance().setCustomKey("tokenInfo", tokenInfo.toString());

        }else{
            String preFcmKey = SPUtil.getInstance().getRegistPushKey(context);
            String fcmKey = "NULL";
            // The stored key is read through SPUtil.getRegistPushKey, the counterpart of the
            // setRegistPushKey call in FingerPushApi.setRegistrationId. When it is empty, the
            // FingerPush token is used, and when that is empty too, the literal string NULL is
            // used.
            if(FormatUtil.isNullorEmpty(preFcmKey)){
                String key = FingerPushManager.getToken(context);
                if(!FormatUtil.isNullorEmpty(key)){
                    fcmKey = key;
                }
            }else{
                fcmKey = preFcmKey;
            }

            FirebaseCrashlytics.getInstance().setCustomKey("FCM_KEY", fcmKey);
        }
    }
    public void sendCrashlyticsLog(String message){
        FirebaseCrashlytics.getInstance().log(message);
    }
}
