/*
 * Outer body like ReqSendContentWrapper, but its content is typed as RequestBodyMarker.
 */
package com.galtedor.vana.data.chat.remote.request

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ReqSendContentWrapperDto(
    @SerializedName("content")
    val content: RequestBodyMarker
)
