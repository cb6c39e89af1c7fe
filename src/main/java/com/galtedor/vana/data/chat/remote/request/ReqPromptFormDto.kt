/*
 * Form part of ReqPromptDto, using the same id and question keys as ReqPromptForm.
 */
package com.galtedor.vana.data.chat.remote.request

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ReqPromptFormDto(
    @SerializedName("id")
    val id: String,
    @SerializedName("question")
    val question: CharSequence
)
