/*
 * Carries a thumbnail URL with its width and height, read by Gson from the same JSON keys; its
 * fields match ChatPartnerContentThumbnailResponse.
 */
package com.galtedor.vana.data.chat.remote.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Deprecated("data 모듈의 RespThumbnail 참고. Chat 관련로직을 data 모듈로 이동해야 합니다.")
@Keep
data class ChatPartnerContentThumbnailResponseDto(
    @SerializedName("url") val url: String? = "",
    @SerializedName("width") val width: Int = 0,
    @SerializedName("height") val height: Int = 0
)
