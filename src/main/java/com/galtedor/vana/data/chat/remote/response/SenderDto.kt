/*
 * Same id/srn shape as Sender; MessageResponseDto uses this type for its sender field.
 */
package com.galtedor.vana.data.chat.remote.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class SenderDto(
        @SerializedName("id") val id: String?,
        @SerializedName("srn") val srn: String?
)
