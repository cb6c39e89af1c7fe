package com.galtedor.vana.data.user.remote.response

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName
import com.galtedor.vana.model.user.UserInteractionTagList

/**
 * 유저 부스트 유형 리스트 서버 응답 데이터
 *
 * @see com.galtedor.vana.model.user.UserInteractionTagList
 */
@Deprecated("com.galtedor.vana.model.user.UserInteractionTagList 로 대체되었습니다.")
@Keep
data class UserInteractionTagListResponse(
    @SerializedName("tags") val tags: List<UserInteractionTagType?>? = listOf()
) {

    /**
     * Remote to Domain 변환 함수
     */
    fun toUserInteractionTagList(): UserInteractionTagList =
        UserInteractionTagList.create(tags?.mapNotNull { it?.toUserInteractionTag() } ?: listOf())
}
