/*
 * Maps the one-letter JSON content type codes to enum constants: P reads as PHOTO and V as VIDEO.
 */
package com.galtedor.vana.data.chat.remote.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Deprecated("data 모듈의 ContentTypeDto 참고. Chat 관련로직을 data 모듈로 이동해야 합니다.")
@Keep
enum class ChatPartnerContentTypeResponse {
    @SerializedName("P")
    PHOTO,
    @SerializedName("V")
    VIDEO;
}
