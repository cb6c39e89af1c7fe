/*
 * Carries the same two wire names as ChatPartnerCallState, so Gson parses both alike.
 */
package com.galtedor.vana.data.chat.remote.response;

import com.google.gson.annotations.SerializedName;

public enum ChatPartnerCallStateDto {
    @SerializedName("on_air") ON_AIR,
    @SerializedName("call_status") FAILED
}
