/*
 * Request body that asks for one category's prompt forms, serialized under the categoryId key.
 */
package com.galtedor.vana.data.userPrompt.dto

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class ReqPromptFormByCategoryId(
    @SerializedName("categoryId")
    val categoryId: String?
)
