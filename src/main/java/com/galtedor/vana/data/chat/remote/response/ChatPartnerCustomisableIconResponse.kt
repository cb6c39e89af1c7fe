/*
 * Pairs an icon code string with an icon type, each read by Gson from the JSON keys code and type;
 * both are nullable.
 */
package com.galtedor.vana.data.chat.remote.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Deprecated("data 모듈의 RespCustomisableIcon 참고. Chat 관련로직을 data 모듈로 이동해야 합니다.")
@Keep
data class ChatPartnerCustomisableIconResponse(
    @SerializedName("code") val code: String?,
    @SerializedName("type") val type: ChatPartnerCustomisableIconTypeResponse?
)
