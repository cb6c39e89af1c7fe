/*
 * Request body that records whether the user has experienced the vibe check.
 */
package com.galtedor.vana.data.meta.dto

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ReqSetCheckedVibe(
    @SerializedName("client.user.is_experienced_vibe_check")
    val checkedVibe: Boolean
)
