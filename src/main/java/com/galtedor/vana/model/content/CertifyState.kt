/*
 * Certification result of a content item, read by Gson from the codes "C" and "U".
 */
package com.galtedor.vana.model.content

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
enum class CertifyState {

    @SerializedName("C")
    CERTIFIED,

    @SerializedName("U")
    REJECTED
}
