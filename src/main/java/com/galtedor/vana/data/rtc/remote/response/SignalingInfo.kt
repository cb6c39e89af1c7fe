/*
 * Holds the nested signaling channel and client ids of RtcCreateResponse, and both nullable ids
 * are copied into RtcFind.
 */
package com.galtedor.vana.data.rtc.remote.response

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class SignalingInfo(
        @SerializedName("channel_id")
        val channel_id: String?,
        @SerializedName("client_id")
        val client_id: String?)
