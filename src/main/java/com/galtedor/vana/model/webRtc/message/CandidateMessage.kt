/*
 * Gson-mapped candidate record for a call, with a numeric label and a string id, that serializes
 * itself to JSON.
 */
package com.galtedor.vana.model.webRtc.message

import androidx.annotation.Keep

import com.google.gson.Gson
import com.google.gson.annotations.SerializedName

@Keep
data class CandidateMessage(
    @SerializedName("type") val type: String?,
    @SerializedName("call_id") val call_id: String?,
    @SerializedName("label") val label: Int,
    @SerializedName("id") val id: String?,
    @SerializedName("candidate") val candidate: String?
) {
    /**
     * label is a primitive Int, so it is always written; null strings are omitted under Gson's
     * defaults.
     */
    fun toJson(): String {
        return Gson().let {
            it.toJson(this)
        }
    }
}
