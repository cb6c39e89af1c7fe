/*
 * Request body for updating the user's own profile, written by Gson under the snake_case keys in
 * each SerializedName; every field defaults to null, so a caller can set only the fields it
 * changes.
 */
package com.galtedor.vana.data.user.dto

import com.google.gson.annotations.SerializedName
import com.galtedor.vana.data.common.dto.Gender

/**
 * Kotlin names differ from the wire keys, e.g. ageMin goes out as pref_age_low and prefDistance as
 * pref_location, so renaming a property leaves the JSON unchanged but editing a SerializedName
 * value does not.
 */
data class ReqUpdateMyProfile(
    @SerializedName("nickname") val nickname: String? = null,
    @SerializedName("gender") val gender: Gender? = null,
    @SerializedName("birth_date_ymd") val birthDate: String? = null,
    @SerializedName("bio") val bio: String? = null,
    @SerializedName("job_role") val jobRole: String? = null,
    @SerializedName("job_company") val jobCompany: String? = null,
    @SerializedName("education") val education: String? = null,
    @SerializedName("pref_gender_female") val preferWoman: Boolean? = null,
    @SerializedName("pref_gender_male") val preferMan: Boolean? = null,
    @SerializedName("pref_age_low") val ageMin: Int? = null,
    @SerializedName("pref_age_high") val ageMax: Int? = null,
    @SerializedName("pref_location") val prefDistance: Double? = null
)
