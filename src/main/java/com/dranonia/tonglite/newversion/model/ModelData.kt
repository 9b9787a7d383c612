/*
 * Gson model that reads a response's "entity" value into a private string.
 */
package com.dranonia.tonglite.newversion.model

import com.dranonia.tonglite.newversion.viewmodel.base.BaseModel
import com.google.gson.annotations.SerializedName

class ModelData : BaseModel() {
    @SerializedName("entity")
    private var entity: String = ""
}
