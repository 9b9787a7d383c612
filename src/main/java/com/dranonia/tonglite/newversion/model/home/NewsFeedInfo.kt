package com.dranonia.tonglite.newversion.model.home

import com.dranonia.tonglite.newversion.viewmodel.base.BaseModel
import com.google.gson.annotations.SerializedName
import org.json.JSONException
import org.json.JSONObject

class NewsFeedInfo : BaseModel() {
    @SerializedName("entity")
    var entity: ArrayList<NewsFeedInfoVO> = ArrayList()

    /**
     * One feed row; every field is text, even counts and ids.
     */
    class NewsFeedInfoVO : BaseModel() {
        // Repeated on each row rather than sent once for the whole list.
        @SerializedName("totalCount")
        var totalCount: String = "" // 전체 글 수

        @SerializedName("RowNumber")
        var RowNumber: String = "" // 글 번호

        @SerializedName("cd_communityTypeID")
        var cd_communityTypeID: String = "" // 글 종류 [공지사항, 전체통보, 개별통보, 피드]

        // These three fields share one code set; compare against strings like "10", not numbers.
        @SerializedName("cmt_targetTypeID")
        var cmt_targetTypeID: String = "" //10이면 강사, 20이면 학부모, 30 학생 추가(아직 없음)

        @SerializedName("cd_userTypeID")
        var cd_userTypeID: String = "" //10이면 강사, 20이면 학부모, 30 학생 추가(아직 없음)

        @SerializedName("userType")
        var userType: String = "" //10이면 강사, 20이면 학부모, 30 학생 추가(아직 없음)

        @SerializedName("cmt_communityID")
        var cmt_communityID: String = "" //개시글의 키 값

        @SerializedName("u_userNumber")
        var u_userNumber: String = "" //작성자 번호

        @SerializedName("teacherName")
        var teacherName: String = "" //강사 이름

        @SerializedName("cmt_registDT")
        var cmt_registDT: String = "" //개시글 등록날짜

        @SerializedName("cmt_title")
        var cmt_title: String = "" //개시글 제목

        @SerializedName("cmt_contents")
        var cmt_contents: String = "" //개시글 내용

        @SerializedName("cmt_imgUrl")
        var cmt_imgUrl: String = "" //개시글에 첨부 된 이미지 주소

        // Defaults to "-1", not "0", so a missing key stays distinct from zero images.
        @SerializedName("cmt_imgCount")
        var cmt_imgCount: String = "-1" //개시글에 첨부 된 이미지 수

        // Writes every field back under its Gson key, so the object parses into this class again.
        fun getJSONObject(): JSONObject? {
            var obj = JSONObject()

            try {
                obj.put("totalCount", totalCount)
                obj.put("RowNumber", RowNumber)
                obj.put("cd_communityTypeID", cd_communityTypeID)
                obj.put("cmt_targetTypeID", cmt_targetTypeID)
                obj.put("cd_userTypeID", cd_userTypeID)
                obj.put("userType", userType)
                obj.put("cmt_communityID", cmt_communityID)
                obj.put("u_userNumber", u_userNumber)
                obj.put("teacherName", teacherName)
                obj.put("cmt_registDT", cmt_registDT)
                obj.put("cmt_title", cmt_title)
                obj.put("cmt_contents", cmt_contents)
                obj.put("cmt_imgUrl", cmt_imgUrl)
                obj.put("cmt_imgCount", cmt_imgCount)
            } catch (e: JSONException) {

            }

            return obj
        }
    }

}
