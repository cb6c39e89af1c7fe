/*
 * Gson mapping of an interaction record, made of its id plus the sender and receiver ids, into
 * InteractionResult, copying each nullable field as is.
 */
package com.galtedor.vana.data.discover.remote.response

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName
import com.galtedor.vana.model.discover.InteractionResult

@Keep
data class DiscoverInteractionResponse(
    @SerializedName("uniq_id") val id: String?,
    @SerializedName("from_user") val fromId: String?,
    @SerializedName("to_user") val toId: String?
) {
    fun toInteractionResult(): InteractionResult {
        return InteractionResult(id, fromId, toId)
    }
}
