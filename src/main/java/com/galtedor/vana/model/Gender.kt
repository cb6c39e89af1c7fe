/*
 * Two-value gender enum that Gson reads and writes as the letters M and F.
 */
package com.galtedor.vana.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
@Deprecated("com.galtedor.vana.model.user.Gender 로 이전해주세요")
enum class Gender {
    @SerializedName("M") MALE,
    @SerializedName("F") FEMALE
}
