/*
 * Gson-mapped signaling message carrying only its type and sender strings.
 */
package com.galtedor.vana.webrtc.data.match

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class RtcMessage(
    @SerializedName("type")
    val type: String?,
    @SerializedName("sender")
    val sender: String?
)
