/*
 * Request body for matchOut, where the Kotlin field canceled serializes as cancelled.
 */
package com.galtedor.vana.data.match.remote.request

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class MatchOutRequest(
    @SerializedName("cancelled") val canceled: Boolean
)
