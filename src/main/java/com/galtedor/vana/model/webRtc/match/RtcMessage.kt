/*
 * Carries the type and sender strings of an RTC message, both nullable for Gson.
 */
package com.galtedor.vana.model.webRtc.match

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class RtcMessage(
    @SerializedName("type")
    val type: String?,
    @SerializedName("sender")
    val sender: String?
)
