/*
 * Generic wrapper that serializes any payload under a single input key.
 */
package com.galtedor.vana.data.common.dto

import androidx.annotation.Keep

@Keep
data class ReqGraphQlInput<T>(
    val input: T
)
