/*
 * Same last-message shape as LastMessageResponse, but its sender and content use the Dto types,
 * including the deprecated ContentResponseDto, and the JSON key "created" fills createTime.
 */
package com.galtedor.vana.data.chat.remote.response

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import org.threeten.bp.LocalDateTime

@Keep
data class LastMessageResponseDto(
        @SerializedName("id")
        val id: String?,

        @SerializedName("srn")
        val srn: String?,

        @SerializedName("created")
        val createTime: LocalDateTime?,

        @SerializedName("sender")
        val sender: SenderResponseDto?,

        @SerializedName("content")
        val content: ContentResponseDto?
)
