/*
 * Enumerates the boost tags the server sends, matching each JSON string to a constant through
 * @SerializedName; toUserInteractionTag maps each constant one-to-one onto the BoostOption of the
 * same name.
 */
package com.galtedor.vana.data.user.remote.response

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName
import com.galtedor.vana.model.user.BoostOption

/**
 * 유저 부스트 유형 서버 응답 데이터
 *
 * @see com.galtedor.vana.model.user.UserInteractionTag
 */
@Deprecated("com.galtedor.vana.model.user.UserInteractionTag 로 대체되었습니다.")
@Keep
enum class UserInteractionTagType {

    @SerializedName("interact.tags.double_heart")
    DOUBLE_HEART,

    @SerializedName("interact.tags.heart")
    HEART,

    /**
     * The hyper_match key is read into BOOST, not into a constant named after it.
     */
    @SerializedName("interact.tags.hyper_match")
    BOOST;

    /**
     * Remote to Domain 변환 함수
     */
    fun toUserInteractionTag(): BoostOption = when (this) {
        DOUBLE_HEART -> BoostOption.DOUBLE_HEART
        HEART -> BoostOption.HEART
        BOOST -> BoostOption.BOOST
    }

}
