/*
 * Deprecated Gson enum for a chat partner content's certification state, using the same C and U
 * codes as CertifyStateDto.
 */
package com.galtedor.vana.data.chat.remote.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Deprecated("data 모듈의 ContentTypeDto 참고. Chat 관련로직을 data 모듈로 이동해야 합니다.")
@Keep
enum class ChatPartnerContentCertificationStateResponse {
    @SerializedName("C")
    CERTIFIED,

    @SerializedName("U")
    REJECTED,

    /**
     * It has no serialized name, so Gson yields it only for the literal string UNDEFINED.
     */
    UNDEFINED;
}
