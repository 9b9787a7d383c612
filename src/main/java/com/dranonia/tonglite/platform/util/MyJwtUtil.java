/*
 * Reads the expiry time and user data out of JWT strings by splitting on dots, URL-safe
 * Base64-decoding the payload segment and parsing it as JSON. The three expiry getters take the
 * token either as an argument or from the login token JSON kept by SPUtil, then format its "exp"
 * seconds with convertTimestampToDateString. parseJwtUserInfo decodes the access token payload and
 * writes the user info, member number, default login entry and default school entry into SPUtil
 * storage, after clearing the previous defaults. All callers share the one instance returned by
 * getInstance.
 */
package com.dranonia.tonglite.platform.util;

import android.content.Context;
import android.util.Base64;

import com.dranonia.tonglite.util.FormatUtil;
import com.dranonia.tonglite.util.JSONUtil;
import com.dranonia.tonglite.util.LogUtil;
import com.dranonia.tonglite.util.SPUtil;

import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyJwtUtil {
    private final String TAG = "MyJwtUtil";
    private String mAccessTokenExpDate;
    private String mRefreshTokenExpDate;

    /**
     * Created eagerly when the class loads; the constructor is private, so getInstance is the only
     * way to reach this object.
     */
    private static final MyJwtUtil ourInstance = new MyJwtUtil();

    public static MyJwtUtil getInstance() {
        return ourInstance;
    }

    private MyJwtUtil() { }

    //Jwt토큰 변환
    /*
    * token = 토큰 (String)
    * 결과값 = 토큰만료일자 (String)
    * */
    public String getTokenExpDate(String token) {
        // The result stays empty for a null or empty token, and also when decoding throws
        // UnsupportedEncodingException.
        String expDate = "";
        try {
            if(FormatUtil.isNullorEmpty(token)) {
                return "";
            }
            // The dot is escaped because split takes a regex; index 1 is the payload of
            // header.payload.signature.
            String[] jwt = token.split("\\.");
            String payloadJsonData = getBase64decode(jwt[1]);
            JSONObject jsonObject = JSONUtil.createObject(payloadJsonData);
            // "exp" is read as a string of seconds since the epoch and is converted to
            // milliseconds in convertTimestampToDateString.
            String currentDate = JSONUtil.getString(jsonObject, "exp");
            expDate = convertTimestampToDateString(currentDate);
        }catch (UnsupportedEncodingException e){
            e.printStackTrace();
        }

        return expDate;
    }

    public String getAccessTokenExpDate(Context mContext) {
        String expDate = "";
        try {
            JSONObject getLoginTokenInfo;
            // The stored login token info is a JSON object holding both the "accessToken" and
            // "refreshToken" strings.
            getLoginTokenInfo = SPUtil.getInstance().getLoginTokenInfo(mContext);
            String accessToken = JSONUtil.getString(getLoginTokenInfo, "accessToken");
            if(FormatUtil.isNullorEmpty(accessToken)) {
                return "";
            }
            String[] jwt = accessToken.split("\\.");
            String payloadJsonData = getBase64decode(jwt[1]);
            JSONObject jsonObject = JSONUtil.createObject(payloadJsonData);
            String currentDate = JSONUtil.getString(jsonObject, "exp");
            expDate = convertTimestampToDateString(currentDate);
        }catch (UnsupportedEncodingException e){
            e.printStackTrace();
        }

        return expDate;
    }


    public String getRefreshTokenExpDate(Context mContext) {
        String expDate = "";
        try {
            JSONObject getLoginTokenInfo;
            getLoginTokenInfo = SPUtil.getInstance().getLoginTokenInfo(mContext);
            // Same steps as getAccessTokenExpDate, but reading the "refreshToken" key.
            String refreshToken = JSONUtil.getString(getLoginTokenInfo, "refreshToken");
            if(FormatUtil.isNullorEmpty(refreshToken)) {
                return "";
            }
            String[] jwt = refreshToken.split("\\.");
            String payloadJsonData = getBase64decode(jwt[1]);
            JSONObject jsonObject = JSONUtil.createObject(payloadJsonData);
            String currentDate = JSONUtil.getString(jsonObject, "exp");
            expDate = convertTimestampToDateString(currentDate);
        }catch (UnsupportedEncodingException e){
            e.printStackTrace();
        }

        return expDate;
    }


    private String convertTimestampToDateString(String timestampString) {
        // Uses the device's default time zone. For example, "60" becomes 60000 ms, which is one
        // minute past the epoch, and the pattern turns that into year.month.day hour:minute.
        SimpleDateFormat sdfDate = new SimpleDateFormat("yyyy.MM.dd HH:mm");
        return sdfDate.format(new Date(Long.parseLong(String.valueOf(timestampString)) * 1000));
    }

    //Jwt 로그인에 따른 데이터 처리
    /*
    * accessToken : jwt 토큰값 1
    * refreshToken : jwt 토큰값 2
    * */
    public void parseJwtUserInfo(Context context, String accessToken, String refreshToken){
        // Logs only whether each token arrived, never the token text.
        LogUtil.d(TAG, "parseJwtUserInfo accessToken : > " + (FormatUtil.isNullorEmpty(accessToken) ? "empty" : "received"));
        LogUtil.d(TAG, "parseJwtUserInfo refreshToken : > " + (FormatUtil.isNullorEmpty(refreshToken) ? "empty" : "received"));
        // Later steps read indexes 0 to 2 of the access token and index 1 of the refresh token.
        String[] accessTokens = accessToken.split("\\.");
        String[] refreshTokens = refreshToken.split("\\.");

        String headJsonData;
        String payloadJsonData;
        String tokenString;
        try {
            headJsonData = getBase64decode(accessTokens[0]);
            payloadJsonData = getBase64decode(accessTokens[1]);
            tokenString = getBase64decode(accessTokens[2]);

            // The payload's "userInfo" object is stored whole as the platform user info before its
            // parts are examined.
            JSONObject mObject = JSONUtil.createObject(payloadJsonData);

            JSONObject userInfo = JSONUtil.getJSONObject(mObject,"userInfo");
            SPUtil.getInstance().setPlatformUserInfo(context, userInfo);

            //토큰 만료 데이터 처리
            String accessTokenExp = JSONUtil.getString(mObject, "exp");
            JSONObject jsonObject2 = JSONUtil.createObject(getBase64decode(refreshTokens[1]));
            String refreshTokenExp = JSONUtil.getString(jsonObject2, "exp");

            //parent 회원정보 json 저장
            JSONObject userInfoTemp = JSONUtil.getJSONObject(mObject, "userInfo");
            // Falls back to "" when the payload has no memNum.
            String memNum = JSONUtil.getString(userInfoTemp, "memNum", "");
            SPUtil.getInstance().setPlatformMemNum(context, memNum);

            JSONArray subJoinList = JSONUtil.getJSONArray(userInfoTemp, "subJoinList");

            /*
             * subJoinList 보고, 디폴트 값들을 보관한다.
             * */
            SPUtil.getInstance().removePlatformDefaultLoginInfo(context);
            SPUtil.getInstance().removePlatformDefaultSchoolInfo(context);


            // The defaults were cleared just above, so if no entry qualifies, no default is stored
            // and none is left over from an earlier login.
            if(subJoinList != null && subJoinList.length() > 0) {
                int subJoinCount = subJoinList.length();
                for(int i=0; i<subJoinCount ; i++){
                    //Form subJoinJson
                    JSONObject subJoinJson = JSONUtil.getJSONObject(subJoinList, i);
                    boolean defaultLoginFlag = JSONUtil.getBoolean(subJoinJson,"defaultLoginFlag");
                    String appType = JSONUtil.getString(subJoinJson,"appType");
                    String appKey = JSONUtil.getString(subJoinJson,"appKey");
                    String userId = JSONUtil.getString(subJoinJson,"userId");

                    // Only entries whose appType is exactly "TONG LITE" are examined; all others
                    // are passed over.
                    if(appType.equals("TONG LITE")){
                        // An entry missing userId or appKey ends the whole method with return, not
                        // just this iteration, so later entries and the summary logs are skipped.
                        if(FormatUtil.isNullorEmpty(userId) || FormatUtil.isNullorEmpty(appKey)){
                            return;
                        }

                        if(defaultLoginFlag){
                            SPUtil.getInstance().setPlatformDefaultLoginInfo(context, subJoinJson);
                        }

                        //디폴트값 find
                        JSONArray tongTypeList = JSONUtil.getJSONArray(subJoinJson,"tongTypeList");
                        // An empty or missing tongTypeList also returns from the whole method.
                        if(FormatUtil.isNullorEmpty(tongTypeList)){
                            return;
                        }
                        int tongTypeCount = tongTypeList.length();

                        for(int j=0; j<tongTypeCount; j++){
                            JSONObject tongTypeJson = JSONUtil.getJSONObject(tongTypeList, j);
                            String prodKind = JSONUtil.getString(tongTypeJson, "prodKind", "");
                            // userType defaults to -1 when missing, so that entry fails the 10 to
                            // 20 range check below.
                            int userType = JSONUtil.getInteger(tongTypeJson, "userType", -1);

                            if(prodKind.equals("LITE")){
                                // Example: prodKind "LITE", userType 15 and defaultFlag true
                                // inside an entry with defaultLoginFlag true is stored as the
                                // default school; userType 21, or defaultLoginFlag false, is
                                // skipped.
                                if(userType >= 10 && userType <= 20){
                                    boolean defaultFlag = JSONUtil.getBoolean(tongTypeJson, "defaultFlag", false);
                                    if(defaultLoginFlag && defaultFlag){
                                        SPUtil.getInstance().setPlatformDefaultSchoolInfo(context, tongTypeJson);
                                    }
                                }
                            }

                        }
                    }
                }

                // These logs run only when subJoinList is non-empty and no entry caused an early
                // return.
                LogUtil.d(TAG, "Platform >> UserInfo :" + SPUtil.getInstance().getPlatformUserInfo(context));
                LogUtil.d(TAG, "Platform >> DefaultLoginInfo :" + SPUtil.getInstance().getPlatformDefaultLoginInfo(context));
                LogUtil.d(TAG, "Platform >> DefaultSchoolInfo :" + SPUtil.getInstance().getPlatformDefaultSchoolInfo(context));
            }

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
    }



    /**
     * URL_SAFE decoding accepts the '-' and '_' alphabet used in JWT segments, and the decoded
     * bytes are read as UTF-8.
     */
    private String getBase64decode(String str) throws UnsupportedEncodingException{
        return new String(Base64.decode(str, Base64.URL_SAFE), "UTF-8");
    }
}
