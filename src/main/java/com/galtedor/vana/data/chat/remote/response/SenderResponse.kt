/*
 * Sender id and srn with no @SerializedName, so Gson matches JSON keys to the property names.
 */
package com.galtedor.vana.data.chat.remote.response

import androidx.annotation.Keep

@Keep
data class SenderResponse(
        val id: String?,
        val srn: String?
)
