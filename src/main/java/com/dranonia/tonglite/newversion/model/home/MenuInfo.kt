/*
 * Gson model that holds menu entries and home notices from two arrays.
 */
package com.dranonia.tonglite.newversion.model.home

import com.dranonia.tonglite.newversion.viewmodel.base.BaseModel
import com.google.gson.annotations.SerializedName

/**
 * 실제 앱 메뉴 정보
 *
 */
class MenuInfo : BaseModel() {
    /**
     * Both lists start empty when their key is absent.
     */
    @SerializedName("entity")
    var entity: ArrayList<MenuDetailInfo> = ArrayList()

    @SerializedName("entityNotice")
    var entityNotice: ArrayList<HomeNotice> = ArrayList()
}
