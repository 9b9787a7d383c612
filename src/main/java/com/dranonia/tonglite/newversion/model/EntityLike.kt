/*
 * Gson target for one row of CommunityInfo.entityLike. Because it is Serializable, it can also
 * pass through Java serialization.
 */
package com.dranonia.tonglite.newversion.model

import com.dranonia.tonglite.newversion.viewmodel.base.BaseModel
import com.google.gson.annotations.SerializedName
import java.io.Serializable

class EntityLike : BaseModel(), Serializable {

    @SerializedName("cmtl_likeNumber")
    var cmtl_likeNumber = 0

    @SerializedName("u_imgUrl")
    var u_imgUrl = ""

    @SerializedName("userType")
    var userType = ""

    /**
     * An Int, as in EntityComment, while EntityInfo keeps this key as a String.
     */
    @SerializedName("u_userNumber")
    var u_userNumber = 0

    @SerializedName("userName")
    var userName = ""

    @SerializedName("userID")
    var userID = ""

    @SerializedName("cmt_registDT")
    var cmt_registDT = ""

    @SerializedName("cmt_moreCount")
    var cmt_moreCount = 0
}
