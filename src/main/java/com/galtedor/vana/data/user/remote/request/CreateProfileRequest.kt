/*
 * Provides the profile-creation body for createProfile. @SerializedName fixes the JSON keys
 * whatever the property names are. Email and country default to an empty string and the
 * coordinates to 0.0, so those values are sent when the caller omits them.
 */
package com.galtedor.vana.data.user.remote.request

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName
import com.galtedor.vana.model.Gender

import org.threeten.bp.LocalDate

@Keep
data class CreateProfileRequest(
    @SerializedName("nickname")
    val nickname: String?,
    @SerializedName("gender")
    val gender: Gender?,
    @SerializedName("birth_date")
    val birthDate: LocalDate?,
    @SerializedName("bio")
    val bio: String?,
    @SerializedName("register_email")
    val email: String? = "",
    @SerializedName("last_country")
    val country: String? = "",
    @SerializedName("last_location_lat")
    val lat: Double = 0.0,
    @SerializedName("last_location_long")
    val lng: Double = 0.0
)
