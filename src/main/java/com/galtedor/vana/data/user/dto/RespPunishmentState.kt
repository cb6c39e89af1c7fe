/*
 * Maps the server's one-letter punishment codes to named states when Gson reads them.
 */
package com.galtedor.vana.data.user.dto

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
enum class RespPunishmentState {
    @SerializedName("P")
    PROCESSING,
    @SerializedName("I")
    SUSPENDED,
    @SerializedName("B")
    BANNED,
    @SerializedName("N")
    NOT_PUNISHED
}
