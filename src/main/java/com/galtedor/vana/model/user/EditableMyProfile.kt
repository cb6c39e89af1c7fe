/*
 * Gives the user's own profile an editable form. fromProfile copies any MyProfile into a private
 * parcelable data class, Impl, whose var properties hold the edits. ageRange is kept as two plain
 * ints, and age and birthYear are worked out from birthDate each time they are read. isEmpty
 * compares the profile by value against a fixed blank instance.
 */
package com.galtedor.vana.model.user

import com.galtedor.vana.model.content2.UserContentMedia
import com.galtedor.vana.model.sign.GenderIdentitiesItem
import com.galtedor.vana.model.user.information.AbstractUserInfoField
import com.galtedor.vana.model.user.prompt.UserPrompt
import java.util.TimeZone
import kotlin.ranges.IntRange
import kotlinx.parcelize.Parcelize
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.Period
import org.threeten.bp.ZoneOffset

/**
 * Turns nickname, gender, birthDate and the preferences into settable properties; every other
 * MyProfile member stays read-only.
 */
interface EditableMyProfile : MyProfile {
    override var nickname: CharSequence
    override var gender: Gender?
    override val bio: CharSequence?
    override val company: CharSequence?
    override val role: CharSequence?
    override val education: CharSequence?
    override var birthDate: LocalDate?
    override var genderPreference: PreferredGender?
    override var distancePreference: Double
    override var ageRange: IntRange
    /**
     * Is declared here rather than overridden, so it exists only on the editable form.
     */
    var thirdGender: GenderIdentitiesItem?

    override fun toEditable(): EditableMyProfile = this

    /**
     * Impl is a data class, so this compares every constructor property with EMPTY; any set field,
     * or a nickname that is not a plain empty String, makes it false.
     */
    override val isEmpty: Boolean get() = this == EMPTY

    companion object {
        /**
         * Copies the image and video lists so later edits do not reach the source's lists, but
         * passes prompts and the information fields on as they are. thirdGender starts as null,
         * and the age range is split into its first and last values.
         */
        fun fromProfile(profile: MyProfile): EditableMyProfile = Impl(
            profile.id,
            profile.nickname,
            profile.gender,
            profile.bio,
            profile.company,
            profile.role,
            profile.education,
            profile.images.toMutableList(),
            profile.videos.toMutableList(),
            profile.context,
            profile.lastTimeZone,
            profile.lastCountry,
            profile.prompts,
            profile.informationFieldBasic,
            profile.informationFieldKeywords,
            profile.informationFieldIntro,
            profile.birthDate,
            profile.punishmentState,
            profile.punishmentEndsAt,
            profile.isNewbie,
            profile.genderPreference,
            profile.ageRange.first,
            profile.ageRange.last,
            profile.distancePreference,
            thirdGender = null,
            isSignedUp = profile.isSignedUp,
            isVideoRequired = profile.isVideoRequired
        )
        /**
         * A blank profile with a 0..0 age range and 0.0 distance; its time zone is the JVM default
         * at the moment the companion is first used.
         */
        private val EMPTY = Impl(
            "",
            "",
            null,
            null,
            null,
            null,
            null,
            mutableListOf(),
            mutableListOf(),
            "",
            TimeZone.getDefault(),
            "",
            mutableListOf(),
            mutableListOf(),
            mutableListOf(),
            mutableListOf(),
            null,
            PunishmentStatus.NOT_PUNISHED,
            null,
            false,
            null,
            0,
            0,
            0.0,
            null,
            false,
            false
        )

        @Parcelize
        private data class Impl(
            override val id: String,
            override var nickname: CharSequence,
            override var gender: Gender?,
            override val bio: CharSequence?,
            override val company: CharSequence?,
            override val role: CharSequence?,
            override val education: CharSequence?,
            override val images: List<UserContentMedia>,
            override val videos: List<UserContentMedia>,
            override val context: String?,
            override val lastTimeZone: TimeZone?,
            override val lastCountry: String?,
            override val prompts: List<UserPrompt>,
            override val informationFieldBasic: List<AbstractUserInfoField>,
            override val informationFieldKeywords: List<AbstractUserInfoField>,
            override val informationFieldIntro: List<AbstractUserInfoField>,
            override var birthDate: LocalDate?,
            override val punishmentState: PunishmentStatus,
            override val punishmentEndsAt: LocalDateTime?,
            override val isNewbie: Boolean,
            override var genderPreference: PreferredGender?,
            // bounds of ageRange, stored separately so they are parcelled
            private var _agePrefMin: Int,
            private var _agePrefMax: Int,
            override var distancePreference: Double,
            override var thirdGender: GenderIdentitiesItem?,
            override val isSignedUp: Boolean,
            override val isVideoRequired: Boolean
        ) : EditableMyProfile {

            /**
             * Builds a new range on every read. Setting 30..20 stores 30 and 20 unchanged, so the
             * range read back is empty.
             */
            override var ageRange: IntRange
                get() = _agePrefMin.._agePrefMax
                set(value) {
                    _agePrefMin = value.first
                    _agePrefMax = value.last
                }

            /**
             * Uses today's UTC date, which near midnight can differ by a day from the device's
             * local date, and returns null when no birth date is set.
             */
            override val age: Int? get() = birthDate?.let {
                val now = LocalDate.now(ZoneOffset.UTC)
                // Whole years are counted, so before this year's birthday the result is one less:
                // born 2000-12-31, on 2024-06-01 this gives 23.
                Period.between(it, now).years
            }
            /**
             * Follows birthDate, so it changes whenever birthDate is set and is null when
             * birthDate is null.
             */
            override val birthYear: Int? get() = birthDate?.year
        }
    }
}
