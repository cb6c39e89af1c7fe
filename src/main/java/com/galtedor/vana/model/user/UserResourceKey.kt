/*
 * Holds one nullable resource key; @Keep stops code shrinking from removing the class.
 */
package com.galtedor.vana.model.user

import androidx.annotation.Keep

@Keep
data class UserResourceKey(
    val key: String?
)
