/*
 * Mirrors SendMessageContent under RequestBodyMarker, but has no factory, so its private Impl
 * cannot be created outside this companion.
 */
package com.galtedor.vana.data.chat.remote.request

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

interface SendMessageContentDto : RequestBodyMarker {
    companion object {
        @Keep
        private class Impl(
            @SerializedName("text")
            val text: String,
            @SerializedName("type")
            val type: String = "plain_text"
        ) : SendMessageContentDto
    }
}
