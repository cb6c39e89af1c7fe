/*
 * Dto copy of ChatPartnerPromptFormResponse whose category and icon use the Dto types, so a prompt
 * tree decodes into Dto classes throughout.
 */
package com.galtedor.vana.data.chat.remote.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * As primitive Ints, min and max read 0 rather than null when minLength or maxLength is absent or
 * null.
 */
@Deprecated(message = "data \ubaa8\ub4c8\uc758 RespPromptForm \ucc38\uace0. Chat \uad00\ub828\ub85c\uc9c1\uc744 data \ubaa8\ub4c8\ub85c \uc774\ub3d9\ud574\uc57c \ud569\ub2c8\ub2e4.")
@Keep
data class ChatPartnerPromptFormResponseDto(
    @SerializedName("id")
    val id: String?,

    @SerializedName("category")
    val category: ChatPartnerPromptCategoryResponseDto?,

    @SerializedName("icon")
    val icon: ChatPartnerCustomisableIconResponseDto?,

    @SerializedName("minLength")
    val min: Int,

    @SerializedName("maxLength")
    val max: Int,

    @SerializedName("question")
    val question: String?
)
