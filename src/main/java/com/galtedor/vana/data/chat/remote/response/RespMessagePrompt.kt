/*
 * Gson-mapped prompt reply pairing an optional form with an answer string; either is null when its
 * JSON key is missing.
 */
package com.galtedor.vana.data.chat.remote.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class RespMessagePrompt(
        @SerializedName("form") val form: RespMessagePromptForm?,
        @SerializedName("answer") val answer: String?
)
