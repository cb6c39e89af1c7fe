/*
 * Gson maps the JSON strings TEXT and SELECTION to these constants and yields null for any other
 * string.
 */
package com.galtedor.vana.data.chat.remote.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
@Deprecated(
    "data 모듈의 UserInformationFieldValueTypeDto 참고. Chat 관련로직을 data 모듈로 이동해야 합니다."
)
enum class ChatPartnerUserInformationFieldValueTypeResponse {
    @SerializedName("TEXT") TEXT,
    @SerializedName("SELECTION") SELECTION
}
