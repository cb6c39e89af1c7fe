/*
 * Pairs the tag lists exchanged with another user: "in" fills internal with tags received, and
 * "out" fills external with tags sent, each null when absent.
 */
package com.galtedor.vana.data.chat.remote.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Deprecated("com.galtedor.vana.model.user.UserInteractionState 로 대체되었습니다.")
@Keep
data class UserProfileInteractionResponseDto(
    /**
     * 상대방으로부터 받은 태그정보입니다.
     */
    @SerializedName("in") val internal: UserInteractionTagListResponseDto? = null,
    /**
     * 상대방에게 보낸 태그정보입니다.
     */
    @SerializedName("out") val external: UserInteractionTagListResponseDto? = null
)
