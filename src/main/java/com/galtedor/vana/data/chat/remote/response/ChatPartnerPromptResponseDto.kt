/*
 * Dto twin of ChatPartnerPromptResponse. Decoding through it fills form with
 * ChatPartnerPromptFormResponseDto, whose nested category and icon are Dto types too.
 */
package com.galtedor.vana.data.chat.remote.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Deprecated(message = "data \ubaa8\ub4c8\uc758 RespPrompt \ucc38\uace0. Chat \uad00\ub828\ub85c\uc9c1\uc744 data \ubaa8\ub4c8\ub85c \uc774\ub3d9\ud574\uc57c \ud569\ub2c8\ub2e4.")
@Keep
data class ChatPartnerPromptResponseDto(
    @SerializedName("form")
    val form: ChatPartnerPromptFormResponseDto?,

    @SerializedName("answer")
    val answer: String?
)
