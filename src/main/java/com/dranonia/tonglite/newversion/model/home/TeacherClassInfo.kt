/*
 * Holds a teacher's class listing as three lists that Gson fills from the keys in each
 * SerializedName: classes, class weekdays and class day-time slots, with every row carrying its
 * own c_classID. Each nested type is a BaseModel that can write its fields back out as an org.json
 * JSONObject under the same key names, so a parsed row can be passed on as JSON. The outer lists
 * start empty, so a response that lacks one of the keys leaves an empty list there, not null.
 */
package com.dranonia.tonglite.newversion.model.home

import com.dranonia.tonglite.newversion.viewmodel.base.BaseModel
import com.google.gson.annotations.SerializedName

import org.json.JSONException
import org.json.JSONObject

class TeacherClassInfo : BaseModel() {
    @SerializedName("entityClass")
    var entityClass: ArrayList<SubClass> = ArrayList<SubClass>()

    @SerializedName("entityClassDay")
    var entityClassDay: ArrayList<SubClassDay> = ArrayList<SubClassDay>()

    @SerializedName("entityClassDayTime")
    var entityClassDayTime: ArrayList<SubClassDayTime> = ArrayList<SubClassDayTime>()


    /**
     * One class row; every field is a string, counts such as c_limitCount and nReg included, so
     * any numeric use has to parse them first.
     */
    class SubClass : BaseModel() {

        @SerializedName("c_classID")
        var c_classID: String? = ""

        @SerializedName("c_className")
        var c_className: String = ""

        @SerializedName("cd_classGroupTypeID")
        var cd_classGroupTypeID: String? = ""

        @SerializedName("cd_classGroupName")
        var cd_classGroupName: String = ""

        @SerializedName("isToday")
        var isToday: String? = ""

        @SerializedName("teacherName")
        var teacherName: String = ""

        @SerializedName("isMyClass")
        var isMyClass: String? = ""

        @SerializedName("totalTeacherName")
        var totalTeacherName: String = ""

        @SerializedName("c_rcvmethod")
        var c_rcvmethod: String = ""

        @SerializedName("c_limitCount")
        var c_limitCount: String? = ""

        @SerializedName("nReg")
        var nReg: String? = ""

        // dayList has no SerializedName, unlike its neighbours, yet getJSONObject still writes it
        // under the "dayList" key.
        var dayList: String? = ""

        // Copies every field into a new JSONObject; with org.json, put with a null value removes
        // the key, so a nullable field left null is absent from the result.
        fun getJSONObject(): JSONObject {
            var  jsonObj = JSONObject()
            try {

                jsonObj.put("c_classID", this.c_classID)
                jsonObj.put("c_className", this.c_className)
                jsonObj.put("cd_classGroupTypeID", this.cd_classGroupTypeID)
                jsonObj.put("cd_classGroupName", this.cd_classGroupName)
                jsonObj.put("isToday", this.isToday)
                jsonObj.put("teacherName", this.teacherName)
                jsonObj.put("isMyClass", this.isMyClass)
                jsonObj.put("totalTeacherName", this.totalTeacherName)
                jsonObj.put("c_rcvmethod", this.c_rcvmethod)
                jsonObj.put("c_limitCount", this.c_limitCount)
                jsonObj.put("nReg", this.nReg)
                jsonObj.put("dayList", this.dayList)


            } catch (e: JSONException) {

            }
            // If a put throws JSONException, the exception is swallowed and the object built so
            // far is returned.
            return jsonObj
        }


    }

    class SubClassDay : BaseModel() {
        @SerializedName("c_classID")
        var c_classID: String? = ""
        @SerializedName("classDayName")
        var classDayName: String = ""
        @SerializedName("classDayCode")
        var classDayCode: String? = ""

        fun getJSONObject(): JSONObject {
            var  jsonObj = JSONObject()
            try {

                jsonObj.put("c_classID", this.c_classID)
                jsonObj.put("classDayCode", this.classDayCode)
                jsonObj.put("classDayName", this.classDayName)


            } catch (e: JSONException) {

            }
            return jsonObj
        }
    }

    class SubClassDayTime : BaseModel() {
        @SerializedName("c_classID")
        var c_classID: String? = ""

        @SerializedName("c_week")
        var c_week: String? = ""

        @SerializedName("c_time")
        var c_time: String? = ""

        /**
         * Writes c_classID, c_week and c_time; any of them left null is left out, not written as
         * JSON null.
         */
        fun getJSONObject(): JSONObject {
            var  jsonObj = JSONObject()
            try {

                jsonObj.put("c_classID", this.c_classID)
                jsonObj.put("c_week", this.c_week)
                jsonObj.put("c_time", this.c_time)

            } catch (e: JSONException) {

            }
            return jsonObj
        }
    }
}
