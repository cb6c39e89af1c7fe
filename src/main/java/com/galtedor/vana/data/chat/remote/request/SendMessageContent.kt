/*
 * Builds plain-text message content by wrapping a string in a private Impl whose type field
 * defaults to plain_text.
 */
package com.galtedor.vana.data.chat.remote.request

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

interface SendMessageContent : RequestMarker {
    companion object {
        /**
         * Returns RequestMarker, so the result fits ReqSendContentWrapper.content directly.
         */
        fun fromText(text: String): RequestMarker = Impl(text = text)

        @Keep
        private class Impl(
            @SerializedName("text")
            val text: String,
            @SerializedName("type")
            val type: String = "plain_text"
        ) : SendMessageContent
    }
}
