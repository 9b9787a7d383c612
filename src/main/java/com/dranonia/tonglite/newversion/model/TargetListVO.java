/*
 * Gson-mapped response whose entity key holds a list of TargetVO entries, each with a numeric user
 * number, a class ID kept as a String, and stName.
 */
package com.dranonia.tonglite.newversion.model;

import com.dranonia.tonglite.newversion.viewmodel.base.BaseModel;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class TargetListVO extends BaseModel {
    @SerializedName("entity")
    private ArrayList<TargetVO> entity;

    public ArrayList<TargetVO> getEntity() {
        return entity;
    }

    public class TargetVO {

        @SerializedName("u_userNumber")
        public int u_userNumber;

        @SerializedName("c_classID")
        public String c_classID;

        @SerializedName("stName")
        public String stName;

    }
}
