/*
 * Holds the interaction tags Gson reads from a "tags" JSON array, defaulting to empty; deprecated
 * in favour of a model class.
 */
package com.galtedor.vana.data.chat.remote.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Deprecated("com.galtedor.vana.model.user.UserInteractionTagList 로 대체되었습니다.")
@Keep
data class UserInteractionTagListResponseDto(
    @SerializedName("tags") val tags: List<UserInteractionTagTypeDto>? = emptyList()
)
