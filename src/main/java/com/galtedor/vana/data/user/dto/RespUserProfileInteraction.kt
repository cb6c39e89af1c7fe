/*
 * Holds a user's interaction tags in two directions, read from the JSON keys "in" and "out".
 */
package com.galtedor.vana.data.user.dto

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Both fields default to RespUserInteractionTagList.getEmpty() when a key is absent.
 */
@Keep
data class RespUserProfileInteraction(
    @SerializedName("in") val internal: RespUserInteractionTagList? = RespUserInteractionTagList.getEmpty(),
    @SerializedName("out") val external: RespUserInteractionTagList? = RespUserInteractionTagList.getEmpty()
)
