/*
 * Response wrapper whose comment list Gson reads from the JSON key "entity" into entityLike.
 */
package com.dranonia.tonglite.newversion.model

import com.dranonia.tonglite.newversion.viewmodel.base.BaseModel
import com.google.gson.annotations.SerializedName
import java.util.ArrayList

class CommentList : BaseModel() {
    @SerializedName("entity")
    var entityLike = ArrayList<EntityComment>()
}
