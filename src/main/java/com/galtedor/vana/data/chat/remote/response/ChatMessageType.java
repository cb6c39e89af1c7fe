/*
 * Gson maps each message-type string in JSON to one of these constants by its serialized name, and
 * reads an unmatched string as null.
 */
package com.galtedor.vana.data.chat.remote.response;

import com.google.gson.annotations.SerializedName;

public enum ChatMessageType {
    @SerializedName("call_status") CALL,
    @SerializedName("plain_text") TEXT,
    @SerializedName("prompt") PROMPT
}
