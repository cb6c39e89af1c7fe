package com.galtedor.vana.data.user.remote.response

import androidx.annotation.Keep
import com.galtedor.vana.model.user.UserInteractionState
import com.galtedor.vana.model.user.UserInteractionTagList
import com.google.gson.annotations.SerializedName

/**
 * Tags between me and a peer: "in" are the ones the peer sent me, "out" the ones I sent.
 */
@Keep
data class UserProfileInteractionResponse(
    @SerializedName("in") val internal: UserInteractionTagListResponse? = null,
    @SerializedName("out") val external: UserInteractionTagListResponse? = null
) {

    fun toUserInteractionState(): UserInteractionState = UserInteractionState.create(
        internal?.toUserInteractionTagList() ?: UserInteractionTagList.default,
        external?.toUserInteractionTagList() ?: UserInteractionTagList.default
    )
}
