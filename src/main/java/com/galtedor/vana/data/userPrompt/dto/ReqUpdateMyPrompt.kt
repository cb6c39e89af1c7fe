/*
 * Request body that sets the form and answer for the prompt at a given index.
 */
package com.galtedor.vana.data.userPrompt.dto

import androidx.annotation.Keep

@Keep
data class ReqUpdateMyPrompt(
    val index: Int,
    val formId: String?,
    val answer: String?
)
