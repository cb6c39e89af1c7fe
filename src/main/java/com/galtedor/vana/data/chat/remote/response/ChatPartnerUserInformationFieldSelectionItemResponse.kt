/*
 * Holds one selectable option as an id and its display text, both nullable because either JSON key
 * may be absent.
 */
package com.galtedor.vana.data.chat.remote.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Deprecated("data 모듈의 RespUserInformationFieldSelectionItem 참고. Chat 관련로직을 data 모듈로 이동해야 합니다.")
@Keep
data class ChatPartnerUserInformationFieldSelectionItemResponse(
    @SerializedName("id") val id: String?,
    @SerializedName("text") val text: String?
)
