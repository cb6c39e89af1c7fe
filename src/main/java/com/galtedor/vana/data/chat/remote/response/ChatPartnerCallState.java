/*
 * Gson turns a partner's call-state string into ON_AIR or FAILED by the serialized name.
 */
package com.galtedor.vana.data.chat.remote.response;

import com.google.gson.annotations.SerializedName;

public enum ChatPartnerCallState {
    @SerializedName("on_air") ON_AIR,
    @SerializedName("call_status") FAILED
}
