/*
 * Carries the same three wire names as ChatMessageType, so Gson reads a given message-type string
 * into either enum the same way.
 */
package com.galtedor.vana.data.chat.remote.response;

import com.google.gson.annotations.SerializedName;

public enum ChatMessageTypeDto {
    @SerializedName("call_status") CALL,
    @SerializedName("plain_text") TEXT,
    @SerializedName("prompt") PROMPT
}
