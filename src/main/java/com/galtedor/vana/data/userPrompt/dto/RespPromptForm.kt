/*
 * Describes one prompt form: its question, its category, its icon and the answer length bounds
 * read from minLength and maxLength. A single shared empty form serves as a placeholder.
 */
package com.galtedor.vana.data.userPrompt.dto

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName
import com.galtedor.vana.data.common.dto.RespCustomisableIcon

/**
 * The Kotlin names min and max differ from the JSON keys, so the SerializedName values must stay
 * when the properties are renamed.
 */
@Keep
data class RespPromptForm(
    @SerializedName("id")
    val id: String?,
    @SerializedName("category")
    val category: RespPromptCategory?,
    @SerializedName("icon")
    val icon: RespCustomisableIcon?,
    @SerializedName("minLength")
    val min: Int,
    @SerializedName("maxLength")
    val max: Int,
    @SerializedName("question")
    val question: String?
) {
    companion object {
        /**
         * The placeholder has zero for both length bounds and no category, icon or question.
         */
        private val EMPTY = RespPromptForm("", null, null, 0, 0, null)
        val empty: RespPromptForm
            get() = EMPTY
    }
}
