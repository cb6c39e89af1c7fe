/*
 * Holds the same two icon type values as ChatPartnerCustomisableIconTypeResponse and serves as the
 * icon Dto's type field.
 */
package com.galtedor.vana.data.chat.remote.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Deprecated(message = "data \ubaa8\ub4c8\uc758 CustomisableIconDto \ucc38\uace0. Chat \uad00\ub828\ub85c\uc9c1\uc744 data \ubaa8\ub4c8\ub85c \uc774\ub3d9\ud574\uc57c \ud569\ub2c8\ub2e4.")
@Keep
enum class ChatPartnerCustomisableIconTypeResponseDto {
    /**
     * Matching is case-sensitive, so "asset" would not map here.
     */
    @SerializedName("ASSET")
    ASSET,

    @SerializedName("UNICODE")
    UNICODE
}
