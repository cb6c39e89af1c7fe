/*
 * Same as SenderResponse: keys map by property name and both values may be null.
 */
package com.galtedor.vana.data.chat.remote.response

import androidx.annotation.Keep

@Keep
data class SenderResponseDto(
        val id: String?,
        val srn: String?
)
