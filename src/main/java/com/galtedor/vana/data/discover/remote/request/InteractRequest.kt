/*
 * Gson request body naming the target profile under the to_user JSON key.
 */
package com.galtedor.vana.data.discover.remote.request

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
data class InteractRequest(
    @SerializedName("to_user") val profileUniqueId: String?
)
