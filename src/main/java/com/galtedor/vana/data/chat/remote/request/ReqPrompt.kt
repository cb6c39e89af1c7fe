/*
 * Gson body pairing a prompt form with its answer; SendPromptContent.fromPrompt builds one.
 */
package com.galtedor.vana.data.chat.remote.request

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ReqPrompt(
    @SerializedName("form")
    val form: ReqPromptForm,
    @SerializedName("answer")
    val answer: CharSequence
)
