/*
 * Models the server's reply to a match request as parsed by Gson and reduces it to the RtcFind
 * model. Only the id, the timestamps, the user, the two timeouts and the two signaling ids carry
 * over, and the remaining flags and match_options are dropped.
 */
package com.galtedor.vana.data.rtc.remote.response

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName
import com.galtedor.vana.model.rtc.RtcFind

import org.threeten.bp.LocalDateTime

@Keep
data class RtcCreateResponse(
        @SerializedName("uniq_id")
        val uniq_id: String?,
        @SerializedName("created")
        val created: LocalDateTime?,
        @SerializedName("modified")
        val modified: LocalDateTime?,
        @SerializedName("user")
        val user: String?,
        @SerializedName("enabled_for_user")
        val enabled_for_user: Boolean,
        @SerializedName("signaling_info")
        val signaling_info: SignalingInfo,
        @SerializedName("match_timeout_seconds")
        val match_timeout_seconds: Long,
        @SerializedName("ice_connection_timeout_seconds")
        val ice_connection_timeout_seconds: Long,
        @SerializedName("should_report_match_metrics")
        val should_report_match_metrics: Boolean,
        @SerializedName("show_ad_after_match")
        val show_ad_after_match: Boolean,
        @SerializedName("strong_protection_enabled")
        val strong_protection_enabled: Boolean,
        @SerializedName("match_options")
        val match_options: String?) {

    /**
     * Arguments are passed by position, so reordering RtcFind's constructor parameters could
     * silently swap values of the same type, such as the two Long timeouts or the two signaling
     * String ids.
     */
    fun toRtcFind(): RtcFind {
        return RtcFind(
                uniq_id,
                created,
                modified,
                user,
                match_timeout_seconds,
                ice_connection_timeout_seconds,
                signaling_info.channel_id,
                signaling_info.client_id
        )
    }
}
