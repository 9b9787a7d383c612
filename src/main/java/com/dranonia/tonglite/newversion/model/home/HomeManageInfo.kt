/*
 * Gson model holding a HomeDayInfo list plus one HunjangInfo block.
 */
package com.dranonia.tonglite.newversion.model.home

import com.dranonia.tonglite.newversion.viewmodel.base.BaseModel
import com.google.gson.annotations.SerializedName

class HomeManageInfo : BaseModel() {

    @SerializedName("entity")
    var entity: ArrayList<HomeDayInfo> = ArrayList()

    /**
     * The preset object keeps reads non-null when the key is missing.
     */
    @SerializedName("entityHunjang")
    var entityHunjang: HunjangInfo = HunjangInfo()
}
