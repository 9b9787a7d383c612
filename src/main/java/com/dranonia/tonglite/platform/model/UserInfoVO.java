/*
 * Holds a list of user records for Gson, whose SerializedName annotations rename the fields so the
 * JSON reads {"userInfo":[{"userKey":1,"userID":"a"}]}.
 */
package com.dranonia.tonglite.platform.model;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class UserInfoVO {
    @SerializedName("userInfo")
    public ArrayList<UserInfoData> userInfoArray = new ArrayList<>();

    /**
     * Creates a new Gson on each call. The list starts empty, so an instance with no users gives
     * {"userInfo":[]}, and a null user ID is left out of the output.
     */
    public String getJson() {
        return new Gson().toJson(this);
    }

    @Override
    public String toString() {
        return "UserInfoVO{" +
                "userInfo=" + userInfoArray.toString() +
                '}';
    }

    //유저 정보 데이터 오브젝트
    public static class UserInfoData {
        @SerializedName("userKey")
        public int u_appNumber;                //유저 앱 번호

        @SerializedName("userID")
        public String u_userID;                //유저 아이디

        @Override
        public String toString() {
            return "UserInfoData{" +
                    "u_userID='" + u_userID + '\'' +
                    ", u_appNumber=" + u_appNumber +
                    '}';
        }
    }
}
