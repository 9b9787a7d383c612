package com.dranonia.tonglite.newversion.model.home

import com.dranonia.tonglite.newversion.viewmodel.base.BaseModel
import com.google.gson.annotations.SerializedName

/**
 * App Service 정보
 *
 */
class ServiceInfo : BaseModel() {
    /**
     * Text flag, not a boolean; a missing key leaves it empty.
     */
    @SerializedName("isServiceUse")
    var isServiceUse: String = ""        //앱 서비스 사용 여부
}
