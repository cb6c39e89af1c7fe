/*
 * Response payload that wraps the list of prompt categories under the categories key.
 */
package com.galtedor.vana.data.userPrompt.dto

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class RespPromptCategories(
    @SerializedName("categories")
    val categories: List<RespPromptCategory>?
)
