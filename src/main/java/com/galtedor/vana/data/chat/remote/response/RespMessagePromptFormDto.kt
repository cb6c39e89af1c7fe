/*
 * Same id/question shape as RespMessagePromptForm; RespMessagePromptDto uses this type for its
 * nested form.
 */
package com.galtedor.vana.data.chat.remote.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class RespMessagePromptFormDto(
        @SerializedName("id") val id: String?,
        @SerializedName("question") val question: String?
)
