/*
 * Gson target for one attachment row of CommunityInfo. Its size field arrives as a String, not a
 * number.
 */
package com.dranonia.tonglite.newversion.model

import com.google.gson.annotations.SerializedName

class EntityInfoAttachInfo {
    @SerializedName("cmta_attachID")
    var cmta_attachID = 0

    @SerializedName("cmta_attachTypeID")
    var cmta_attachTypeID = 0

    @SerializedName("cmta_attachInfo")
    var cmta_attachInfo = ""

    @SerializedName("cmta_attachSize")
    var cmta_attachSize = ""
}
