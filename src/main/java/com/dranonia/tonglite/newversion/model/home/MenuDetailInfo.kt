/*
 * Gson model for one app menu entry whose five fields can be written back out as a JSONObject
 * under their SerializedName keys.
 */
package com.dranonia.tonglite.newversion.model.home

import com.dranonia.tonglite.newversion.viewmodel.base.BaseModel
import com.google.gson.annotations.SerializedName
import org.json.JSONException
import org.json.JSONObject

/**
 * 앱 메뉴 정보
 *
 */
class MenuDetailInfo : BaseModel() {
    @SerializedName("tml_group_id")
    var tml_group_id: Int = 0

    @SerializedName("tml_type")
    var tml_type: String = ""

    @SerializedName("tml_code")
    var tml_code: String = ""

    @SerializedName("tml_name")
    var tml_name: String = ""

    @SerializedName("tml_filename")
    var tml_filename: String = ""



    /**
     * Builds a new object on every call. Any JSONException from put is caught and dropped, so a
     * non-null object is still returned despite the nullable type.
     */
    fun getJSONObject(): JSONObject? {
        var obj = JSONObject()
        try {
            obj.put("tml_group_id", tml_group_id)
            obj.put("tml_type", tml_type)
            obj.put("tml_code", tml_code)
            obj.put("tml_name", tml_name)
            obj.put("tml_filename", tml_filename)
        } catch (e: JSONException) {

        }
        return obj
    }
}
