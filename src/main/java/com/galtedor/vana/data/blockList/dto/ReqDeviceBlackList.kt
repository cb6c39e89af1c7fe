/*
 * Request body holding the Android ID under the "androidID" key. The ID may be null.
 */
package com.galtedor.vana.data.blockList.dto

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class ReqDeviceBlackList(
    @SerializedName("androidID")
    val androidID: String?,
)
