/*
 * Form part of a prompt body, serialized as its id and question text.
 */
package com.galtedor.vana.data.chat.remote.request

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ReqPromptForm(
    @SerializedName("id")
    val id: String,
    @SerializedName("question")
    val question: CharSequence
)
