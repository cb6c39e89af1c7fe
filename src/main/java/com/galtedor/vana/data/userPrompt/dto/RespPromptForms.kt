/*
 * Response payload that wraps the list of prompt forms under the forms key.
 */
package com.galtedor.vana.data.userPrompt.dto

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class RespPromptForms(
    @SerializedName("forms")
    val forms: List<RespPromptForm>?
)
