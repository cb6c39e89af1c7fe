/*
 * Converts between server profile DTOs and the app's profile models. toMyProfile builds MyProfile
 * from a saved profile, sorting image and video content and swapping unfinished uploads for local
 * URIs through the MediaRepository. toReqUpdateLocation and toReqUpdateProfile go the other way
 * and build request bodies. Every method here has a default body except getMediaUriResolver, which
 * implementers must provide.
 */
package com.galtedor.vana.mapper.profile

import com.galtedor.vana.data.content.dto.MediaUploadStatusDto
import com.galtedor.vana.data.content.dto.RespContent
import com.galtedor.vana.data.user.dto.GenderPreferenceDto
import com.galtedor.vana.data.user.dto.ReqUpdateMyLocation
import com.galtedor.vana.data.user.dto.SavedMyProfile
import com.galtedor.vana.data.media.MediaRepository
import com.galtedor.vana.model.content2.UserContentMedia
import com.galtedor.vana.model.user.EditableMyProfile
import com.galtedor.vana.model.user.MyProfile
import com.galtedor.vana.model.user.prompt.UserPrompt
import com.galtedor.vana.model.user.PreferredGender
import com.galtedor.vana.model.user.information.UserInfoEditMode
import com.galtedor.vana.model.user.UserLocation
import com.galtedor.vana.data.user.dto.ReqUpdateMyProfile
import com.galtedor.vana.data.userinfofield.FieldsPurpose
import org.threeten.bp.LocalDateTime

interface UserProfileMapper : ProfileMapper {

    /**
     * Resolves a media id to a local URI; a null result means the content is dropped during
     * mapping.
     */
    fun getMediaUriResolver(): MediaRepository

    // Contents whose media upload is not completed point to the local file instead; those without one are dropped.
    private fun resolveLocalMedia(contents: List<RespContent>): List<RespContent> {
        // Kept contents stay in input order.
        val list = mutableListOf<RespContent>()
        for (content in contents) {
            val media = content.media
            if (media != null) {
                if (media.uploadStatus == MediaUploadStatusDto.COMPLETED) {
                    list += content
                } else {
                    // The local URI fills both fileUrl and thumbnailUrl, so a pending upload shows
                    // the same file for each.
                    getMediaUriResolver().toUri(media.mediaId)?.let { uri ->
                        list += content.copy(fileUrl = uri.toString(), thumbnailUrl = uri.toString())
                    }
                }
            } else {
                // Content with no media passes through unchanged.
                list += content
            }
        }
        return list
    }

    private fun toGenderPreference(dto: GenderPreferenceDto): PreferredGender {
        // This when has no else branch, so every GenderPreferenceDto value needs a branch here.
        return when (dto) {
            GenderPreferenceDto.MEN -> PreferredGender.MEN
            GenderPreferenceDto.WOMEN -> PreferredGender.WOMEN
            GenderPreferenceDto.BOTH -> PreferredGender.BOTH
        }
    }

    private fun toContentMediaList(contents: List<RespContent>): List<UserContentMedia> {
        // Sorting happens before resolving, so dropped items leave the rest in order; for example,
        // orders 2, 0, 1 come out as 0, 1, 2.
        return resolveLocalMedia(contents.sortedBy { it.order }).map { convertContent(it) }
    }

    fun toMyProfile(profile: SavedMyProfile): MyProfile {
        // Throws NullPointerException if the saved profile has no data, so callers must pass a
        // loaded profile.
        val data = profile.data!!
        // A null prompt list falls back to the default prompts, while a null entry becomes
        // UserPrompt.empty and keeps its slot; information fields that fail conversion are
        // dropped. When fromFlags returns null, the gender preference is left null.
        return MyProfile.create(
            id = data.uId,
            nickName = data.nickname ?: "",
            gender = toModelGender(data.gender),
            age = data.age,
            birthYear = data.birthYear,
            bio = data.bio,
            company = data.company,
            role = data.role,
            education = data.education,
            images = toContentMediaList(data.images),
            videos = toContentMediaList(data.videos),
            context = data.context,
            timeZone = data.lastTimeZone,
            lastCountry = data.lastCountry,
            prompts = data.prompts?.map { it?.let { prompt -> toUserPrompt(prompt) } ?: UserPrompt.empty } ?: PromptMapper.DEFAULTS.getDefaultPrompts(),
            informationFieldBasic = data.informationFieldBasic?.mapNotNull { toInformationField(it) } ?: emptyList(),
            informationFieldKeywords = data.informationFieldKeywords?.mapNotNull { toInformationField(it) } ?: emptyList(),
            informationFieldIntro = data.informationFieldIntro?.mapNotNull { toInformationField(it) } ?: emptyList(),
            birthDate = data.birthDate,
            punishmentState = toPunishmentState(data.punishmentState),
            punishmentEndsAt = if (data.punishmentRemainSec == 0L) {
                // Zero remaining seconds means no end time; otherwise, for example, 3600 gives one
                // hour after the device clock at mapping time.
                null
            } else LocalDateTime.now().plusSeconds(data.punishmentRemainSec),
            isNewbie = data.isNewbie,
            genderPreference = GenderPreferenceDto.fromFlags(
                men = data.preferMan,
                women = data.preferWoman
            )?.let { toGenderPreference(it) },
            agePrefMin = data.preferAgeLow,
            agePrefMax = data.preferAgeHigh,
            distancePreference = data.preferDistance,
            isSignedUp = data.isSignedUp,
            isVideoRequired = data.isVideoRequired
        )
    }

    /**
     * Arguments are positional and must follow the ReqUpdateMyLocation constructor order;
     * coordinates are sent as strings.
     */
    fun toReqUpdateLocation(location: UserLocation): ReqUpdateMyLocation {
        return ReqUpdateMyLocation(
            location.timezone,
            location.language,
            location.latitude.toString(),
            location.longitude.toString(),
            location.country
        )
    }

    fun toReqUpdateProfile(profile: EditableMyProfile): ReqUpdateMyProfile {
        // Optional fields left unset stay null. A range of 20..35 sends ageMin 20 and ageMax 35,
        // and a missing gender preference leaves both prefer flags null.
        return ReqUpdateMyProfile(
            nickname = profile.nickname.toString(),
            gender = profile.gender?.let { toDtoGender(it) },
            birthDate = profile.birthDate?.toString(),
            bio = profile.bio?.toString(),
            jobRole = profile.role?.toString(),
            jobCompany = profile.company?.toString(),
            education = profile.education?.toString(),
            preferWoman = profile.genderPreference?.preferWoman(),
            preferMan = profile.genderPreference?.preferMan(),
            ageMin = profile.ageRange.first,
            ageMax = profile.ageRange.last,
            prefDistance = profile.distancePreference
        )
    }

    /**
     * Each edit mode maps to the FieldsPurpose of the same name.
     */
    fun toFieldsPurpose(mode: UserInfoEditMode): FieldsPurpose = when (mode) {
        UserInfoEditMode.SIGN_UP -> FieldsPurpose.SIGN_UP
        UserInfoEditMode.PROFILE_EDIT -> FieldsPurpose.PROFILE_EDIT
    }
}
