/*
 * Response holding four lists that Gson fills from their own JSON keys: entity rows, attachments,
 * comments and likes.
 */
package com.dranonia.tonglite.newversion.model

import com.dranonia.tonglite.newversion.viewmodel.base.BaseModel
import com.google.gson.annotations.SerializedName
import java.util.ArrayList

class CommunityInfo : BaseModel() {
    @SerializedName("entity")
    var entity: ArrayList<EntityInfo>? = ArrayList()

    @SerializedName("entityAttach")
    var entityAttach: ArrayList<EntityInfoAttachInfo>? = ArrayList()

    @SerializedName("entityComment")
    var entityComment: ArrayList<EntityComment>? = ArrayList()

    @SerializedName("entityLike")
    var entityLike: ArrayList<EntityLike>? = ArrayList()
}
