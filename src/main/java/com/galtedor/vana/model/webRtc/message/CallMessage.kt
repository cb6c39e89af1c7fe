/*
 * Gson-mapped record of a call id, an initiator flag and a message type string.
 */
package com.galtedor.vana.model.webRtc.message

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class CallMessage(
    @SerializedName("call_id") val call_id: String?,
    @SerializedName("is_initiator") val is_initiator: Boolean,
    @SerializedName("type") val type: String?
)
