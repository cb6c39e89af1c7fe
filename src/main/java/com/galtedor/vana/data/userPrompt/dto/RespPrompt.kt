/*
 * Pairs a prompt form with its answer, and both may be null after parsing.
 */
package com.galtedor.vana.data.userPrompt.dto

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class RespPrompt(
    @SerializedName("form")
    val form: RespPromptForm?,
    @SerializedName("answer")
    val answer: String?) {
    companion object {
        /**
         * The placeholder is built once, so every read of empty returns the same object.
         */
        private val EMPTY = RespPrompt(RespPromptForm.empty, "")
        val empty: RespPrompt
            get() = EMPTY
    }
}
