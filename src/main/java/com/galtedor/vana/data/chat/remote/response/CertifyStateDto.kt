/*
 * Gson-mapped certification state: wire code C maps to CERTIFIED and U maps to REJECTED.
 */
package com.galtedor.vana.data.chat.remote.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
enum class CertifyStateDto {
    @SerializedName("C")
    CERTIFIED,

    @SerializedName("U")
    REJECTED;
}
