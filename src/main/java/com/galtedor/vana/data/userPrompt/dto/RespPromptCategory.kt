/*
 * One prompt category with an id and a title, and both may be null after parsing.
 */
package com.galtedor.vana.data.userPrompt.dto

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class RespPromptCategory(
    @SerializedName("id")
    val id: String?,
    @SerializedName("title")
    val title: String?
)
