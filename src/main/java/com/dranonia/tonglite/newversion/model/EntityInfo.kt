/*
 * Plain Gson target for one row of CommunityInfo.entity. Unlike the comment and like models, it
 * has no base class. Missing keys keep their defaults.
 */
package com.dranonia.tonglite.newversion.model

import com.google.gson.annotations.SerializedName

class EntityInfo {
    /**
     * A JSON null still overwrites these non-null defaults with null, whatever the Kotlin type
     * says.
     */
    @SerializedName("cd_userTypeID")
    var cd_userTypeID = ""

    @SerializedName("cmt_readCount")
    var cmt_readCount = 0

    @SerializedName("alrimImportant")
    var alrimImportant = 0

    @SerializedName("isMyLike")
    var isMyLike = 0

    @SerializedName("userType")
    var userType = ""

    /**
     * A String here, while EntityComment and EntityLike hold u_userNumber as Int. Gson reads a
     * JSON number into this field as its text.
     */
    @SerializedName("u_userNumber")
    var u_userNumber = ""

    @SerializedName("cmt_targetTypeID")
    var cmt_targetTypeID = 0

    @SerializedName("teacherName")
    var teacherName = ""

    @SerializedName("cmt_registDT")
    var cmt_registDT = ""

    @SerializedName("cmt_title")
    var cmt_title = ""

    @SerializedName("cmt_contents")
    var cmt_contents = ""

    @SerializedName("targetName")
    var targetName = ""

    @SerializedName("hwInfo")
    var hwInfo = ""

    @SerializedName("studentClassName")
    var studentClassName = ""

    @SerializedName("hwSubmitDt")
    var hwSubmitDt = ""

    @SerializedName("cmt_youtubeKey")
    var cmt_youtubeKey = ""
}
