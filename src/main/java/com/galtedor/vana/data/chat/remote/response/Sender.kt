/*
 * Gson-mapped sender identity holding an id and an srn, both nullable.
 */
package com.galtedor.vana.data.chat.remote.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Sender(
        @SerializedName("id") val id: String?,
        @SerializedName("srn") val srn: String?
)
