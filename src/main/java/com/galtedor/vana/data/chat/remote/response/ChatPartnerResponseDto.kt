/*
 * Describes a chat partner's profile as Gson reads it from JSON, where each property takes the
 * value of the key named in its @SerializedName annotation. Renaming a Kotlin property therefore
 * leaves parsing unchanged, but changing an annotation string changes which key is read. Nested
 * lists and objects are parsed into the other response types of this package.
 */
package com.galtedor.vana.data.chat.remote.response

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import java.util.Locale
import java.util.TimeZone

@Keep
@Deprecated("data 모듈의 RespPeerProfile 참고. Chat 관련로직을 data 모듈로 이동해야 합니다.")
data class ChatPartnerResponseDto(
    @SerializedName("uniq_id")
    val uId: String? = "",
    @SerializedName("nickname")
    val nickname: String? = "",
    @SerializedName("gender")
    val gender: ChatPartnerGenderResponse? = null,
    @SerializedName("age")
    val age: Int? = null,
    @SerializedName("birth_date")
    val birthYear: Int? = null,
    @SerializedName("bio")
    val bio: String? = "",
    @SerializedName("job_company")
    val company: String? = "",
    @SerializedName("job_role")
    val role: String? = "",
    @SerializedName("education")
    val education: String? = "",
    @SerializedName("videos")
    val videos: List<ChatPartnerContentResponseDto>? = emptyList(),
    @SerializedName("images")
    val images: List<ChatPartnerContentResponseDto>? = emptyList(),
    @SerializedName("context")
    val context: String? = "",
    @SerializedName("last_timezone")
    val lastTimeZone: TimeZone? = TimeZone.getDefault(),
    @SerializedName("last_country")
    val lastCountry: String? = Locale.getDefault().run { this.country },
    @SerializedName("prompts")
    val prompts: List<ChatPartnerPromptResponseDto>? = emptyList(),
    @SerializedName("informationFieldBasic")
    val informationFieldBasic: List<ChatPartnerUserInformationFieldResponseDto>? = emptyList(),
    @SerializedName("informationFieldKeywords")
    val informationFieldKeywords: List<ChatPartnerUserInformationFieldResponseDto>? = emptyList(),
    @SerializedName("informationFieldIntro")
    val informationFieldIntro: List<ChatPartnerUserInformationFieldResponseDto>? = emptyList(),
    @SerializedName("distance_km")
    val distance: Double? = null,
    @SerializedName("chat_room_id")
    val chatRoomId: String? = null,
    @SerializedName("interaction")
    val interaction: UserProfileInteractionResponseDto? = null,
    @SerializedName("first_content")
    val content: ContentResponseDto?,
)
