/*
 * Holds one content item from the server, read by Gson from snake_case keys into typed fields and
 * enums.
 */
package com.galtedor.vana.data.content.dto

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import org.threeten.bp.LocalDateTime

/**
 * Every parameter has a default, so Kotlin emits a no-arg constructor and Gson keeps these
 * defaults for missing keys; an explicit JSON null still sets a nullable field to null.
 */
@Keep
data class RespContent(
    @SerializedName("uniq_id")
    val id: String? = "",
    @SerializedName("created")
    val created: LocalDateTime? = LocalDateTime.MIN,
    @SerializedName("modified")
    val modified: LocalDateTime? = LocalDateTime.MIN,
    @SerializedName("order")
    val order: Int = 0,
    @SerializedName("type")
    val type: ContentTypeDto? = ContentTypeDto.UNDEFINED,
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
    val certifyState: CertificationStateDto? = CertificationStateDto.UNDEFINED,
    @SerializedName("media")
    val media: RespMedia? = null
)
