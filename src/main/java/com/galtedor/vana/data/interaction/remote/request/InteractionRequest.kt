/*
 * Request body for the interaction endpoints, with userId sent as to_user and interactionContext
 * as context, both nullable.
 */
package com.galtedor.vana.data.interaction.remote.request

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class InteractionRequest(
        @SerializedName("to_user")
        val userId: String?,
        @SerializedName("context")
        val interactionContext: String? = null
) {
    /**
     * create, of and from all pass both arguments straight to the constructor, so each gives the
     * same result as calling it directly, and none checks for null.
     */
    companion object {
        fun create(userId: String?, interactionContext: String?): InteractionRequest {
            return InteractionRequest(userId, interactionContext)
        }

        fun of(userId: String?, interactionContext: String?): InteractionRequest {
            return InteractionRequest(userId, interactionContext)
        }

        fun from(userId: String?, interactionContext: String?): InteractionRequest {
            return InteractionRequest(userId, interactionContext)
        }
    }
}
