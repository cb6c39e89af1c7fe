/*
 * Holds a live-match payload that Gson parses: the peer's profile, the match id, a type string and
 * a non-null initiator flag.
 */
package com.galtedor.vana.data.rtc.remote.response

import com.google.gson.annotations.SerializedName
import com.galtedor.vana.data.user.remote.response.UserProfileResponse

data class LiveMatchResponse(
        @SerializedName("peer_profile")
        val peer_profile: UserProfileResponse?,
        @SerializedName("match_id")
        val match_id: String?,
        @SerializedName("type")
        val type: String?,
        @SerializedName("initiator")
        val initiator: Boolean
)
