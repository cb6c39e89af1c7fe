/*
 * Holds an SDP payload tied to a call id and serializes itself to JSON with the annotated
 * snake_case keys.
 */
package com.galtedor.vana.model.webRtc.message

import androidx.annotation.Keep

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

@Keep
data class BrokerMessage(
    @SerializedName("type") val type: String?,
    @SerializedName("call_id") val call_id: String?,
    @SerializedName("sdp") val sdp: String?
) {
    /**
     * Builds a new Gson per call; by Gson's default, null fields are left out.
     */
    fun toJson(): String {
        return Gson().let {
            it.toJson(this)
        }
    }
}
