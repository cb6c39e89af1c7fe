/*
 * Gson fills the profile from snake_case JSON fields. toSlimPeerProfile turns it into the model's
 * BasicPeerProfile, replacing a null id or nickname with an empty string and mapping the wire
 * Gender onto the model Gender.
 */
package com.galtedor.vana.data.user.remote.response

import androidx.annotation.Keep
import com.galtedor.vana.data.common.dto.Gender
import com.galtedor.vana.data.content.remote.response.ContentResponse
import com.galtedor.vana.model.user.BasicPeerProfile
import com.google.gson.annotations.SerializedName

/**
 * A peer's profile as the legacy endpoints send it (user/any/{id}/, likes, matches).
 */
@Keep
data class UserProfileResponse(
    @SerializedName("uniq_id") val uId: String? = "",
    @SerializedName("nickname") val nickname: String? = "",
    @SerializedName("gender") val gender: Gender? = null,
    @SerializedName("age") val age: Int? = null,
    @SerializedName("birth_date") val birthYear: Int? = null,
    @SerializedName("context") val context: String? = "",
    @SerializedName("first_content") val firstContent: ContentResponse? = null,
    @SerializedName("distance_km") val distance: Double? = null,
    @SerializedName("interaction") val interaction: UserProfileInteractionResponse? = null
) {

    /**
     * Optional parts stay null: the thumbnail and the interaction state are converted only when
     * present.
     */
    fun toSlimPeerProfile(): BasicPeerProfile = BasicPeerProfile.create(
        uId.orEmpty(),
        nickname.orEmpty(),
        when (gender) {
            // The dto and model enums share constant names but are separate types, so each
            // constant is mapped by hand.
            Gender.MALE -> com.galtedor.vana.model.user.Gender.MALE
            Gender.FEMALE -> com.galtedor.vana.model.user.Gender.FEMALE
            // A missing or unreadable gender stays null instead of taking a default.
            null -> null
        },
        age,
        birthYear,
        context,
        firstContent?.toThumbnail(),
        distance,
        interaction?.toUserInteractionState()
    )
}
