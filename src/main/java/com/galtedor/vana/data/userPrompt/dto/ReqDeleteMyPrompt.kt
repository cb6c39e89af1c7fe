/*
 * Request body that names the prompt to remove by its index.
 */
package com.galtedor.vana.data.userPrompt.dto

import androidx.annotation.Keep

@Keep
data class ReqDeleteMyPrompt(
    val index: Int
)
