/*
 * Holds another user's profile as Gson reads it from JSON, with each property bound to its wire
 * key by @SerializedName (birthYear, for example, is read from "birth_date"). Every parameter has
 * a default, so Kotlin also emits a no-argument constructor. When that constructor is used, keys
 * missing from the payload keep these defaults, while a key sent as null still sets null. Lists
 * default to empty. lastTimeZone and lastCountry default to this device's timezone and locale
 * country, captured when the object is built.
 */
package com.galtedor.vana.data.user.dto

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.galtedor.vana.data.common.dto.Gender
import com.galtedor.vana.data.content.dto.RespContent
import com.galtedor.vana.data.userInfoField.dto.RespUserInformationField
import com.galtedor.vana.data.userPrompt.dto.RespPrompt
import java.util.Locale
import java.util.TimeZone

@Keep
data class RespPeerProfile(
    @SerializedName("uniq_id") val uId: String? = "",
    @SerializedName("nickname") val nickname: String? = "",
    @SerializedName("gender") val gender: Gender? = null,
    @SerializedName("age") val age: Int? = null,
    @SerializedName("birth_date") val birthYear: Int? = null,
    @SerializedName("bio") val bio: String? = "",
    @SerializedName("job_company") val company: String? = "",
    @SerializedName("job_role") val role: String? = "",
    @SerializedName("education") val education: String? = "",
    @SerializedName("videos") val videos: List<RespContent>? = listOf(),
    @SerializedName("images") val images: List<RespContent>? = listOf(),
    @SerializedName("first_content") val firstContent: RespContent? = null,
    @SerializedName("context") val context: String? = "",
    @SerializedName("last_timezone") val lastTimeZone: TimeZone? = TimeZone.getDefault(),
    @SerializedName("last_country") val lastCountry: String? = Locale.getDefault().country,
    @SerializedName("prompts") val prompts: List<RespPrompt>? = listOf(),
    @SerializedName("informationFieldBasic") val informationFieldBasic: List<RespUserInformationField>? = listOf(),
    @SerializedName("informationFieldKeywords") val informationFieldKeywords: List<RespUserInformationField>? = listOf(),
    @SerializedName("informationFieldIntro") val informationFieldIntro: List<RespUserInformationField>? = listOf(),
    @SerializedName("distance_km") val distance: Double? = null,
    @SerializedName("chat_room_id") val chatRoomId: String? = null,
    @SerializedName("interaction") val interaction: RespUserProfileInteraction? = null
)
