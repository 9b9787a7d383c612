/*
 * Gson response model whose "entity" array is read into EntityLike items.
 */
package com.dranonia.tonglite.newversion.model

import com.dranonia.tonglite.newversion.viewmodel.base.BaseModel
import com.google.gson.annotations.SerializedName

/**
 * 좋아요 정보
 *
 */
class EntityLikeInfo : BaseModel() {
    /**
     * Starts empty, so a missing key leaves an empty list.
     */
    @SerializedName("entity")
    var entity: ArrayList<EntityLike> = ArrayList() //good 상세정보
}
