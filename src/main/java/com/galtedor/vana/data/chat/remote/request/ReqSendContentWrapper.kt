/*
 * Outer body that nests any RequestMarker content under the single key content.
 */
package com.galtedor.vana.data.chat.remote.request

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ReqSendContentWrapper(
    @SerializedName("content")
    val content: RequestMarker
)
