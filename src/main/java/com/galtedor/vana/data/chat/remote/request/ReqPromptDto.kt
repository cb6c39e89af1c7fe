/*
 * Same JSON shape as ReqPrompt, with the form typed as ReqPromptFormDto instead of ReqPromptForm.
 */
package com.galtedor.vana.data.chat.remote.request

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ReqPromptDto(
    @SerializedName("form")
    val form: ReqPromptFormDto,
    @SerializedName("answer")
    val answer: CharSequence
)
