/*
 * Gson model of a reply with `found` and `changed` strings; `found` maps into `detail`.
 */
package com.galtedor.vana.data.content.remote.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ModeOrderResponse(
        @SerializedName("found")
        val detail: String?,
        @SerializedName("changed")
        val changed: String?
)
