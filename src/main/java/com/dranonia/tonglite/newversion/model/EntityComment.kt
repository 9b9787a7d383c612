/*
 * Gson target for one comment row, built through the no-argument constructor, so any missing key
 * keeps its empty-string or zero default.
 */
package com.dranonia.tonglite.newversion.model

import com.dranonia.tonglite.newversion.viewmodel.base.BaseModel
import com.google.gson.annotations.SerializedName

class EntityComment : BaseModel() {

    @SerializedName("cmtc_registdt")
    var cmtc_registdt = ""

    @SerializedName("cmtc_commentID")
    var cmtc_commentID = 0

    @SerializedName("u_userNumber")
    var u_userNumber = 0

    @SerializedName("userID")
    var userID = ""

    /**
     * Has no default, so reading it throws UninitializedPropertyAccessException when the JSON
     * lacked dayName.
     */
    @SerializedName("dayName")
    lateinit var dayName : String

    @SerializedName("userName")
    var userName = ""

    @SerializedName("userType")
    var userType = ""

    @SerializedName("u_imgUrl")
    var u_imgUrl = ""

    @SerializedName("reUserID")
    var reUserID = ""

    @SerializedName("reUserName")
    var reUserName = ""

    /**
     * Held as a String while cmtc_commentID is an Int, so matching the two needs a conversion.
     */
    @SerializedName("cmtc_replyCommentID")
    var cmtc_replyCommentID = ""

    @SerializedName("cmtc_contents")
    var cmtc_contents = ""
}
