/*
 * Gson model for one text entry of a chat partner's information field, giving a plain and a
 * formatted text.
 */
package com.galtedor.vana.data.chat.remote.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
@Deprecated(
    "data 모듈의 RespUserInformationFieldTextItem 참고. Chat 관련로직을 data 모듈로 이동해야 합니다."
)
data class ChatPartnerUserInformationFieldTextItemResponse(
    @SerializedName("text") val text: String?,
    @SerializedName("formattedText") val formattedText: String?
)
