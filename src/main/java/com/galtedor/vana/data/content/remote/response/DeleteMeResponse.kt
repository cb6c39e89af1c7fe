/*
 * Gson model of a server reply carrying a single `detail` message.
 */
package com.galtedor.vana.data.content.remote.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class DeleteMeResponse(
        @SerializedName("detail")
        val detail: String?
)
