/*
 * Response model for one interaction; toInteractionResult copies the three nullable ids (uniq_id,
 * from_user, to_user) unchanged and in that order into the domain InteractionResult.
 */
package com.galtedor.vana.data.interaction.remote.response

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName
import com.galtedor.vana.model.discover.InteractionResult

@Keep
data class InteractionResultResponse (
        @SerializedName("uniq_id")
        val id: String?,
        @SerializedName("from_user")
        val fromId: String?,
        @SerializedName("to_user")
        val toId: String?
) {
    fun toInteractionResult(): InteractionResult = InteractionResult(id, fromId, toId)
}
