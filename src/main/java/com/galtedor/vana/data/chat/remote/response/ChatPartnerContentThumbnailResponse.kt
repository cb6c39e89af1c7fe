/*
 * Holds a thumbnail's URL and its pixel width and height, filled by Gson from the JSON keys url,
 * width and height.
 */
package com.galtedor.vana.data.chat.remote.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Deprecated("data 모듈의 RespThumbnail 참고. Chat 관련로직을 data 모듈로 이동해야 합니다.")
@Keep
data class ChatPartnerContentThumbnailResponse(
    @SerializedName("url") val url: String? = "",
    @SerializedName("width") val width: Int = 0,
    @SerializedName("height") val height: Int = 0
)
