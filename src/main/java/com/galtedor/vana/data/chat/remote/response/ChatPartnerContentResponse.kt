/*
 * Deprecated Gson model of one chat partner content item. It combines the item's own URLs, size,
 * duration and timestamps with a nested ChatPartnerContentMediaResponse and a
 * ChatPartnerContentCertificationStateResponse. Only width, height and durationSecs are
 * non-nullable Ints; every other field may be null.
 */
package com.galtedor.vana.data.chat.remote.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import org.threeten.bp.LocalDateTime

/**
 * All parameters are defaulted, so absent keys keep empty strings, zero sizes and
 * LocalDateTime.MIN timestamps.
 */
@Deprecated("data 모듈의 RespContent 참고. Chat 관련로직을 data 모듈로 이동해야 합니다.")
@Keep
data class ChatPartnerContentResponse(
    @SerializedName("uniq_id")
    val id: String? = "",

    @SerializedName("created")
    val created: LocalDateTime? = LocalDateTime.MIN,

    @SerializedName("modified")
    val modified: LocalDateTime? = LocalDateTime.MIN,

    @SerializedName("order")
    val order: Int? = 0,

    @SerializedName("type")
    val type: ChatPartnerContentTypeResponse? = null,

    @SerializedName("file")
    val fileUrl: String? = "",

    @SerializedName("thumbnail")
    val thumbnailUrl: String? = "",

    @SerializedName("converted")
    val convertedUrl: String? = null,

    @SerializedName("width")
    val width: Int = 0,

    @SerializedName("height")
    val height: Int = 0,

    @SerializedName("duration_s")
    val durationSecs: Int = 0,

    @SerializedName("certify_state")
    val certifyState: ChatPartnerContentCertificationStateResponse? = null,

    @SerializedName("media")
    val media: ChatPartnerContentMediaResponse? = null
)
