/*
 * Lists the kinds of profile information field, with one constant for each wire string that Gson
 * reads.
 */
package com.galtedor.vana.data.chat.remote.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
@Deprecated("data 모듈의 UserInformationFieldFormTypeDto 참고. Chat 관련로직을 data 모듈로 이동해야 합니다.")
enum class ChatPartnerUserInformationFieldFormTypeResponse {
    @SerializedName("srn:user-information-field:field:bio")
    BIO,

    @SerializedName("srn:user-information-field:field:neighborhood")
    NEIGHBOURHOOD,

    @SerializedName("srn:user-information-field:field:hometown")
    HOMETOWN,

    @SerializedName("srn:user-information-field:field:job")
    JOB,

    @SerializedName("srn:user-information-field:field:company")
    COMPANY,

    @SerializedName("srn:user-information-field:field:education")
    EDUCATION,

    @SerializedName("srn:user-information-field:field:zodiac-sign")
    ZODIAC_SIGN,

    /**
     * The wire suffix is drink while the constant is DRINKING. Kotlin code compares against the
     * constant and the JSON against the string.
     */
    @SerializedName("srn:user-information-field:field:drink")
    DRINKING,

    @SerializedName("srn:user-information-field:field:smoke")
    SMOKING,

    @SerializedName("srn:user-information-field:field:pet")
    PET;
}
