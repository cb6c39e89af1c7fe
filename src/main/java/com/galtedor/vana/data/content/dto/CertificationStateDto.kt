package com.galtedor.vana.data.content.dto

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
enum class CertificationStateDto {
    @SerializedName("C") CERTIFIED,
    @SerializedName("U") REJECTED,
    /**
     * Gson turns unknown codes into null, so UNDEFINED comes only from the default values.
     */
    UNDEFINED // UNDEFINED 는 api 정의서에 미정의 되었으나 안드로이드 전용으로 사용되는 값입니다.
}
