/*
 * Same form/answer shape as RespMessagePrompt, but the nested form is RespMessagePromptFormDto;
 * missing keys deserialize to null.
 */
package com.galtedor.vana.data.chat.remote.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class RespMessagePromptDto(
        @SerializedName("form") val form: RespMessagePromptFormDto?,
        @SerializedName("answer") val answer: String?
)
