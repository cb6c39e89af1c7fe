/*
 * Gson target for a prompt form. Id, category, icon and question may be null, while the JSON keys
 * minLength and maxLength fill the Int properties min and max.
 */
package com.galtedor.vana.data.chat.remote.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

/**
 * Renaming min or max in Kotlin leaves decoding intact, because SerializedName pins the JSON key
 * names.
 */
@Deprecated(message = "data \ubaa8\ub4c8\uc758 RespPromptForm \ucc38\uace0. Chat \uad00\ub828\ub85c\uc9c1\uc744 data \ubaa8\ub4c8\ub85c \uc774\ub3d9\ud574\uc57c \ud569\ub2c8\ub2e4.")
@Keep
data class ChatPartnerPromptFormResponse(
    @SerializedName("id")
    val id: String?,

    @SerializedName("category")
    val category: ChatPartnerPromptCategoryResponse?,

    @SerializedName("icon")
    val icon: ChatPartnerCustomisableIconResponse?,

    @SerializedName("minLength")
    val min: Int,

    @SerializedName("maxLength")
    val max: Int,

    @SerializedName("question")
    val question: String?
)
