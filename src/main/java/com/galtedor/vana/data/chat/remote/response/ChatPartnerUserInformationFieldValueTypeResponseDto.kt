/*
 * Same mapping as ChatPartnerUserInformationFieldValueTypeResponse: TEXT or SELECTION, and null
 * for any other string.
 */
package com.galtedor.vana.data.chat.remote.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
@Deprecated(
    "data 모듈의 UserInformationFieldValueTypeDto 참고. Chat 관련로직을 data 모듈로 이동해야 합니다."
)
enum class ChatPartnerUserInformationFieldValueTypeResponseDto {
    @SerializedName("TEXT") TEXT,
    @SerializedName("SELECTION") SELECTION
}
