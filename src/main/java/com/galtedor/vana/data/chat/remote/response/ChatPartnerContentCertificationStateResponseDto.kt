/*
 * Deprecated twin of ChatPartnerContentCertificationStateResponse, with identical constants and
 * wire codes.
 */
package com.galtedor.vana.data.chat.remote.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Deprecated("data 모듈의 ContentTypeDto 참고. Chat 관련로직을 data 모듈로 이동해야 합니다.")
@Keep
enum class ChatPartnerContentCertificationStateResponseDto {
    @SerializedName("C")
    CERTIFIED,

    @SerializedName("U")
    REJECTED,

    /**
     * Like its twin, it is produced only by the literal JSON string UNDEFINED.
     */
    UNDEFINED;
}
