/*
 * Describes one photo or video item of a chat partner as Gson reads it from JSON, with each
 * @SerializedName naming the JSON key that fills the property.
 */
package com.galtedor.vana.data.chat.remote.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import org.threeten.bp.LocalDateTime

/**
 * Every constructor parameter has a default, so Kotlin emits a no-argument constructor; Gson can
 * use it, letting missing keys keep these defaults while explicit JSON nulls still give null.
 */
@Deprecated("data 모듈의 RespContent 참고. Chat 관련로직을 data 모듈로 이동해야 합니다.")
@Keep
data class ChatPartnerContentResponseDto(
    @SerializedName("uniq_id") val id: String? = "",
    @SerializedName("created") val created: LocalDateTime? = LocalDateTime.MIN,
    @SerializedName("modified") val modified: LocalDateTime? = LocalDateTime.MIN,
    @SerializedName("order") val order: Int? = 0,
    @SerializedName("type") val type: ChatPartnerContentTypeResponseDto? = null,
    @SerializedName("file") val fileUrl: String? = "",
    @SerializedName("thumbnail") val thumbnailUrl: String? = "",
    @SerializedName("converted") val convertedUrl: String? = null,
    @SerializedName("width") val width: Int = 0,
    @SerializedName("height") val height: Int = 0,
    @SerializedName("duration_s") val durationSecs: Int = 0,
    @SerializedName("certify_state") val certifyState: ChatPartnerContentCertificationStateResponseDto? = null,
    @SerializedName("media") val media: ChatPartnerContentMediaResponseDto? = null
)
