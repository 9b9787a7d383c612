/*
 * Gson model carrying three Hunjang counts, each received as a string rather than a number.
 */
package com.dranonia.tonglite.newversion.model.home

import com.dranonia.tonglite.newversion.viewmodel.base.BaseModel
import com.google.gson.annotations.SerializedName

class HunjangInfo : BaseModel() {
    /**
     * Empty string until parsed, so convert it before doing arithmetic.
     */
    @SerializedName("HunjangCnt")
    var HunjangCnt: String = ""

    @SerializedName("HunjangRecommCnt")
    var HunjangRecommCnt: String = ""

    @SerializedName("HunjangEduCnt")
    var HunjangEduCnt: String = ""

}
