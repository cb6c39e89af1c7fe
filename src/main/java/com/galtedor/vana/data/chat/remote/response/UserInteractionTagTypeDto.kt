/*
 * Gson maps each of three interaction tag strings to an enum constant through SerializedName, with
 * the hyper_match string becoming BOOST.
 */
package com.galtedor.vana.data.chat.remote.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Deprecated("com.galtedor.vana.model.user.UserInteractionTag 로 대체되었습니다.")
@Keep
enum class UserInteractionTagTypeDto {
    @SerializedName("interact.tags.double_heart")
    DOUBLE_HEART,
    @SerializedName("interact.tags.heart")
    HEART,
    @SerializedName("interact.tags.hyper_match")
    BOOST
}
