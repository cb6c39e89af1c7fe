/*
 * Lists the user information fields that JSON can name, each with its wire identifier and the
 * profile section it belongs to. Each constant's @SerializedName equals its value string, so Gson
 * reads and writes the same string that value exposes; for example, JSON
 * "srn:user-information-field:field:drink" becomes DRINKING, whose value is that same string. When
 * adding a constant, both strings must be kept identical.
 */
package com.galtedor.vana.data.userInfoField.dto

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.galtedor.vana.data.user.dto.ProfileSectionType

/**
 * Of the ten fields, BIO alone maps to PROFILE_INTRO, JOB, COMPANY and EDUCATION map to
 * PROFILE_BASIC, and the other six map to PROFILE_KEYWORD.
 */
@Keep
enum class UserInformationFieldFormTypeDto(val value: String, val scope: ProfileSectionType) {
    @SerializedName("srn:user-information-field:field:bio")
    BIO("srn:user-information-field:field:bio", ProfileSectionType.PROFILE_INTRO),

    @SerializedName("srn:user-information-field:field:neighborhood")
    NEIGHBOURHOOD("srn:user-information-field:field:neighborhood", ProfileSectionType.PROFILE_KEYWORD),

    @SerializedName("srn:user-information-field:field:hometown")
    HOMETOWN("srn:user-information-field:field:hometown", ProfileSectionType.PROFILE_KEYWORD),

    @SerializedName("srn:user-information-field:field:job")
    JOB("srn:user-information-field:field:job", ProfileSectionType.PROFILE_BASIC),

    @SerializedName("srn:user-information-field:field:company")
    COMPANY("srn:user-information-field:field:company", ProfileSectionType.PROFILE_BASIC),

    @SerializedName("srn:user-information-field:field:education")
    EDUCATION("srn:user-information-field:field:education", ProfileSectionType.PROFILE_BASIC),

    @SerializedName("srn:user-information-field:field:zodiac-sign")
    ZODIAC_SIGN("srn:user-information-field:field:zodiac-sign", ProfileSectionType.PROFILE_KEYWORD),

    @SerializedName("srn:user-information-field:field:drink")
    DRINKING("srn:user-information-field:field:drink", ProfileSectionType.PROFILE_KEYWORD),

    @SerializedName("srn:user-information-field:field:smoke")
    SMOKING("srn:user-information-field:field:smoke", ProfileSectionType.PROFILE_KEYWORD),

    @SerializedName("srn:user-information-field:field:pet")
    PET("srn:user-information-field:field:pet", ProfileSectionType.PROFILE_KEYWORD)
}
