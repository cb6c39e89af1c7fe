/*
 * Chat partner's gender, read by Gson from "M" or "F", the same wire values as Gender.
 */
package com.galtedor.vana.data.chat.remote.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Deprecated("data 모듈의 Gender 참고. Chat 관련로직을 data 모듈로 이동해야 합니다.")
@Keep
enum class ChatPartnerGenderResponse {
    @SerializedName("M")
    MALE,
    @SerializedName("F")
    FEMALE
}
