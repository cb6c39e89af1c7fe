/*
 * Models the current user's own profile as decoded from a JSON response, with each Kotlin property
 * bound to its wire key by SerializedName. Because every constructor parameter has a default,
 * Kotlin generates a no-argument constructor, so keys missing from the JSON keep the defaults
 * shown here while keys that are present overwrite them.
 */
package com.galtedor.vana.data.user.dto

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.galtedor.vana.data.common.dto.Gender
import com.galtedor.vana.data.content.dto.RespContent
import com.galtedor.vana.data.userInfoField.dto.RespUserInformationField
import com.galtedor.vana.data.userPrompt.dto.RespPrompt
import org.threeten.bp.LocalDate
import java.util.Locale
import java.util.TimeZone

/**
 * Keep stops code shrinking from removing or renaming this class, whose fields Gson reads by
 * reflection. The birth data comes under two keys: birth_date fills the Int birthYear, and
 * birth_date_ymd fills the full LocalDate. The time zone and country defaults come from the device
 * when the object is built, not from the server. Absent preference keys leave both ages at 0 and
 * the distance at 0.0, and an absent punishment_state reads as NOT_PUNISHED.
 */
@Keep
data class RespMyProfile(
    @SerializedName("uniq_id")
    val uId: String = "",
    @SerializedName("nickname")
    val nickname: String? = null,
    @SerializedName("gender")
    val gender: Gender? = null,
    @SerializedName("age")
    val age: Int? = null,
    @SerializedName("birth_date")
    val birthYear: Int? = null,
    @SerializedName("bio")
    val bio: String = "",
    @SerializedName("job_company")
    val company: String = "",
    @SerializedName("job_role")
    val role: String = "",
    @SerializedName("education")
    val education: String = "",
    @SerializedName("videos")
    val videos: List<RespContent> = emptyList(),
    @SerializedName("images")
    val images: List<RespContent> = emptyList(),
    @SerializedName("context")
    val context: String = "",
    @SerializedName("last_timezone")
    val lastTimeZone: TimeZone = TimeZone.getDefault(),
    @SerializedName("last_country")
    val lastCountry: String = Locale.getDefault().country,
    @SerializedName("prompts")
    val prompts: List<RespPrompt?> = emptyList(),
    @SerializedName("informationFieldBasic")
    val informationFieldBasic: List<RespUserInformationField> = emptyList(),
    @SerializedName("informationFieldKeywords")
    val informationFieldKeywords: List<RespUserInformationField> = emptyList(),
    @SerializedName("informationFieldIntro")
    val informationFieldIntro: List<RespUserInformationField> = emptyList(),
    @SerializedName("birth_date_ymd")
    val birthDate: LocalDate? = null,
    @SerializedName("pref_gender_male")
    val preferMan: Boolean = false,
    @SerializedName("pref_gender_female")
    val preferWoman: Boolean = false,
    @SerializedName("pref_age_low")
    val preferAgeLow: Int = 0,
    @SerializedName("pref_age_high")
    val preferAgeHigh: Int = 0,
    @SerializedName("pref_location")
    val preferDistance: Double = 0.0,
    @SerializedName("punishment_remain_sec")
    val punishmentRemainSec: Long = 0,
    @SerializedName("punishment_state")
    val punishmentState: RespPunishmentState = RespPunishmentState.NOT_PUNISHED,
    @SerializedName("is_newbie")
    val isNewbie: Boolean = false,
    @SerializedName("is_user_signedin")
    val isSignedUp: Boolean = false,
    @SerializedName("is_video_required")
    val isVideoRequired: Boolean = false,
)
