/*
 * Provides the body for updateProfile, where every field defaults to null so a caller sets only
 * what changed. With Gson's default settings, null fields are left out of the JSON. The birth date
 * here is a string under birth_date_ymd, not a LocalDate under birth_date as in
 * CreateProfileRequest. Note that ageMax is declared before ageMin, so positional calls must
 * follow that order.
 */
package com.galtedor.vana.data.user.remote.request

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName
import com.galtedor.vana.model.Gender

@Keep
data class UpdateProfileRequest(
    @SerializedName("register_email")
    val email: String? = null,
    @SerializedName("nickname")
    val nickname: String? = null,
    @SerializedName("gender")
    val gender: Gender? = null,
    @SerializedName("birth_date_ymd")
    val birthDate: String? = null,
    @SerializedName("bio")
    val bio: String? = null,
    @SerializedName("job_role")
    val job_role: String? = null,
    @SerializedName("job_company")
    val job_company: String? = null,
    @SerializedName("education")
    val education: String? = null,
    @SerializedName("last_country")
    val country: String? = null,
    @SerializedName("last_location_lat")
    val lat: Double? = null,
    @SerializedName("last_location_long")
    val lng: Double? = null,
    @SerializedName("pref_gender_female")
    val preferWoman: Boolean? = null,
    @SerializedName("pref_gender_male")
    val preferMan: Boolean? = null,
    @SerializedName("pref_age_high")
    val ageMax: Int? = null,
    @SerializedName("pref_age_low")
    val ageMin: Int? = null,
    @SerializedName("pref_location")
    val prefDistance: Double? = null
)
