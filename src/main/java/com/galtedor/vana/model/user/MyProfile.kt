/*
 * Models the signed-in user's own profile as an interface on top of UserProfile. It adds birth
 * data, punishment status, match preferences and sign-up flags. One private data-class
 * implementation backs it, built only through the companion's create factory or the shared empty
 * value. Derived checks (sign-up needed, emptiness, completeness, conversion to an editable copy)
 * live in MyProfileDefaults, and both the interface defaults and Impl route through it, so a rule
 * changed there changes it for every caller. Impl also writes itself to an Android Parcel;
 * writeToParcel and CREATOR walk the fields in one fixed order with matching presence flags and
 * length prefixes, so any field change must touch both in step.
 */
package com.galtedor.vana.model.user

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.galtedor.vana.model.content2.UserContentMedia
import com.galtedor.vana.model.user.information.AbstractUserInfoField
import com.galtedor.vana.model.user.information.UserInfoField
import com.galtedor.vana.model.user.prompt.UserPrompt
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import java.util.TimeZone

interface MyProfile : UserProfile {
    val birthDate: LocalDate?

    val birthYear: Int?

    val punishmentState: PunishmentStatus

    val punishmentEndsAt: LocalDateTime?

    val isNewbie: Boolean

    /**
     * Implementations decide how this is built; Impl turns its stored minimum and maximum into
     * min..max, so a minimum above the maximum gives an empty range rather than an error.
     */
    val ageRange: IntRange

    val genderPreference: PreferredGender?

    val distancePreference: Double

    val isSignedUp: Boolean

    val isVideoRequired: Boolean

    /**
     * True exactly when isSignedUp is false.
     */
    fun needSign(): Boolean = MyProfileDefaults.needsSignUp(this)

    val isProfileComplete: Boolean get() = MyProfileDefaults.isProfileComplete(this)

    /**
     * Compares against the shared empty instance through equals, so it depends on the value
     * equality every implementation must supply below.
     */
    val isEmpty: Boolean get() = MyProfileDefaults.isEmpty(this)

    fun toEditable(): EditableMyProfile = MyProfileDefaults.toEditable(this)

    /** Whether interstitials are skipped; the profile carries no ad-free entitlement, so none is. */
    fun isAdFree(): Boolean = false

    /**
     * Left abstract so each implementation must define value equality; isEmpty relies on it to
     * recognize the empty profile.
     */
    override fun equals(other: Any?): Boolean

    override fun hashCode(): Int

    object MyProfileDefaults {
        fun needsSignUp(profile: MyProfile): Boolean {
            return !profile.isSignedUp
        }

        fun isEmpty(profile: MyProfile): Boolean {
            // Structural comparison through Impl's data-class equals, where every constructor
            // field counts, including the private birth-year and age-preference values and the
            // time zone, so a profile differing from empty only in lastTimeZone is not empty.
            return profile == empty
        }

        fun toEditable(profile: MyProfile): EditableMyProfile {
            return EditableMyProfile.fromProfile(profile)
        }

        // Every mandatory information field must be filled, and images, videos and prompts must be present.
        fun isProfileComplete(profile: MyProfile): Boolean {
            // With no mandatory UserInfoField constants the filtered list is empty and all returns
            // true, leaving completeness to the image, video and prompt checks.
            val hasAllMandatoryInformation: Boolean = UserInfoField.values()
                .filter { it.isMandatory }
                .map { !with(AbstractUserInfoField) { profile.getInformationField(it).isNullOrEmpty() } }
                .all { it }
            return hasAllMandatoryInformation && profile.images.isNotEmpty() && profile.videos.isNotEmpty()
                    && profile.prompts.isNotEmpty()
        }
    }

    companion object {
        const val BIRTH_YEAR_MIN: Int = 1900
        /**
         * Lower bound for birth dates, derived from BIRTH_YEAR_MIN as 1900-01-01.
         */
        val BIRTH_DATE_MIN = LocalDate.of(BIRTH_YEAR_MIN, 1, 1)
        /**
         * Reference value for isEmpty: empty strings, null optionals, empty lists, NOT_PUNISHED, a
         * 0..0 age range, 0.0 distance and both flags false. Its time zone is read from the device
         * default once, when the companion initializes, so a later default-zone change is not
         * reflected here.
         */
        val empty: MyProfile = Impl(
            "",
            "",
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            emptyList<UserContentMedia>(),
            emptyList<UserContentMedia>(),
            "",
            TimeZone.getDefault(),
            "",
            emptyList<UserPrompt>(),
            emptyList<AbstractUserInfoField>(),
            emptyList<AbstractUserInfoField>(),
            emptyList<AbstractUserInfoField>(),
            null,
            PunishmentStatus.NOT_PUNISHED,
            null,
            false,
            null,
            0,
            0,
            0.0,
            false,
            false
        )

        /**
         * Only public way to build a profile; arguments map positionally onto Impl, with
         * agePrefMin and agePrefMax kept raw and birthYear stored as a fallback behind birthDate.
         */
        fun create(
            id: String,
            nickName: CharSequence,
            gender: Gender?,
            age: Int?,
            birthYear: Int?,
            bio: CharSequence?,
            company: CharSequence?,
            role: CharSequence?,
            education: CharSequence?,
            images: List<UserContentMedia>,
            videos: List<UserContentMedia>,
            context: String,
            timeZone: TimeZone,
            lastCountry: String,
            prompts: List<UserPrompt>,
            informationFieldBasic: List<AbstractUserInfoField>,
            informationFieldKeywords: List<AbstractUserInfoField>,
            informationFieldIntro: List<AbstractUserInfoField>,
            birthDate: LocalDate?,
            punishmentState: PunishmentStatus?,
            punishmentEndsAt: LocalDateTime?,
            isNewbie: Boolean,
            genderPreference: PreferredGender?,
            agePrefMin: Int,
            agePrefMax: Int,
            distancePreference: Double,
            isSignedUp: Boolean,
            isVideoRequired: Boolean
        ): MyProfile {
            // A null punishmentState is normalized to NOT_PUNISHED here, so Impl never holds null
            // for it and writeToParcel can write its name unconditionally.
            return Impl(
                id,
                nickName,
                gender,
                age,
                birthYear,
                bio,
                company,
                role,
                education,
                images,
                videos,
                context,
                timeZone,
                lastCountry,
                prompts,
                informationFieldBasic,
                informationFieldKeywords,
                informationFieldIntro,
                birthDate,
                punishmentState ?: PunishmentStatus.NOT_PUNISHED,
                punishmentEndsAt,
                isNewbie,
                genderPreference,
                agePrefMin,
                agePrefMax,
                distancePreference,
                isSignedUp,
                isVideoRequired
            )
        }

        /**
         * Private, so callers only see the MyProfile interface; the generated equals, hashCode and
         * copy cover every constructor parameter, private ones included.
         */
        private data class Impl(
            override val id: String,
            override val nickname: CharSequence,
            override val gender: Gender?,
            override val age: Int?,
            private val _birthYear: Int?,
            override val bio: CharSequence?,
            override val company: CharSequence?,
            override val role: CharSequence?,
            override val education: CharSequence?,
            override val images: List<UserContentMedia>,
            override val videos: List<UserContentMedia>,
            override val context: String,
            override val lastTimeZone: TimeZone,
            override val lastCountry: String,
            override val prompts: List<UserPrompt>,
            override val informationFieldBasic: List<AbstractUserInfoField>,
            override val informationFieldKeywords: List<AbstractUserInfoField>,
            override val informationFieldIntro: List<AbstractUserInfoField>,
            override val birthDate: LocalDate?,
            override val punishmentState: PunishmentStatus,
            override val punishmentEndsAt: LocalDateTime?,
            override val isNewbie: Boolean,
            override val genderPreference: PreferredGender?,
            private val _agePrefMin: Int,
            private val _agePrefMax: Int,
            override val distancePreference: Double,
            override val isSignedUp: Boolean,
            override val isVideoRequired: Boolean
        ) : MyProfile {
            /**
             * The full birth date wins over the stored year: birthDate 1995-03-02 with _birthYear
             * 1990 reports 1995; with no birthDate it reports 1990, or null when both are absent.
             */
            override val birthYear: Int?
                get() {
                    if(birthDate != null) {
                        return birthDate.year
                    }
                    return _birthYear
                }

            /**
             * Computed once at construction; agePrefMin 18 and agePrefMax 30 give 18..30, and the
             * empty profile's 0 and 0 give 0..0, which contains only 0.
             */
            override val ageRange: IntRange = _agePrefMin.._agePrefMax

            override val isEmpty: Boolean
                get() = MyProfileDefaults.isEmpty(this)

            /**
             * Restates the interface defaults; both routes end in MyProfileDefaults, so behavior
             * is the same whichever one is dispatched.
             */
            override fun needSign(): Boolean {
                return MyProfileDefaults.needsSignUp(this)
            }

            override val isProfileComplete: Boolean
                get() {
                    return MyProfileDefaults.isProfileComplete(this)
                }

            override fun toEditable(): EditableMyProfile {
                return MyProfileDefaults.toEditable(this)
            }

            /**
             * Fields are written in the exact order createFromParcel reads them; a mismatch shifts
             * every later read onto the wrong bytes.
             */
            override fun writeToParcel(out: Parcel, flags: Int) {
                out.writeString(id)
                TextUtils.writeToParcel(nickname, out, 0)
                // Nullable values get an int marker first, 1 for present and 0 for absent, and the
                // value follows only when present; the reader checks the marker before reading the
                // value.
                if(gender != null) {
                    out.writeInt(1)
                    out.writeString(gender.name)
                }
                else {
                    out.writeInt(0)
                }
                if(age != null) {
                    out.writeInt(1)
                    out.writeInt(age)
                }
                else {
                    out.writeInt(0)
                }
                // The stored fallback year is written, not the derived birthYear, so both it and
                // birthDate survive a round trip unchanged.
                if(_birthYear != null) {
                    out.writeInt(1)
                    out.writeInt(_birthYear)
                }
                else {
                    out.writeInt(0)
                }
                TextUtils.writeToParcel(bio, out, 0)
                TextUtils.writeToParcel(company, out, 0)
                TextUtils.writeToParcel(role, out, 0)
                TextUtils.writeToParcel(education, out, 0)
                // Lists are length-prefixed; the reader builds a list of that size and unwraps
                // each element with !!, so a null element read back throws.
                out.writeInt(images.size)
                images.forEach {
                    out.writeParcelable(it, flags)
                }
                out.writeInt(videos.size)
                videos.forEach {
                    out.writeParcelable(it, flags)
                }
                out.writeString(context)
                // TimeZone, LocalDate and LocalDateTime go through Java serialization; the reader
                // casts them back, with a non-null cast for the time zone and nullable casts for
                // the dates.
                out.writeSerializable(lastTimeZone)
                out.writeString(lastCountry)
                out.writeInt(prompts.size)
                prompts.forEach {
                    out.writeParcelable(it, flags)
                }
                out.writeInt(informationFieldBasic.size)
                informationFieldBasic.forEach {
                    out.writeParcelable(it, flags)
                }
                out.writeInt(informationFieldKeywords.size)
                informationFieldKeywords.forEach {
                    out.writeParcelable(it, flags)
                }
                out.writeInt(informationFieldIntro.size)
                informationFieldIntro.forEach {
                    out.writeParcelable(it, flags)
                }
                out.writeSerializable(birthDate)
                // Enums travel by name and are restored with valueOf, so renaming a
                // PunishmentStatus, Gender or PreferredGender constant makes parcels written
                // before the rename throw on read.
                out.writeString(punishmentState.name)
                out.writeSerializable(punishmentEndsAt)
                out.writeInt(if (isNewbie) 1 else 0)
                if(genderPreference != null) {
                    out.writeInt(1)
                    out.writeString(genderPreference.name)
                }
                else {
                    out.writeInt(0)
                }
                // The raw bounds are written rather than ageRange, which Impl recomputes when the
                // reader constructs it.
                out.writeInt(_agePrefMin)
                out.writeInt(_agePrefMax)
                out.writeDouble(distancePreference)
                out.writeInt(if (isSignedUp) 1 else 0)
                out.writeInt(if (isVideoRequired) 1 else 0)
            }

            /**
             * Zero means the parcel carries no special objects such as file descriptors.
             */
            override fun describeContents(): Int {
                return 0
            }

            companion object {
                /**
                 * JvmField exposes CREATOR as a static field, which Android looks up by name to
                 * rebuild Impl from a parcel.
                 */
                @JvmField
                val CREATOR: Parcelable.Creator<Impl> = object: Parcelable.Creator<Impl> {
                    // Mirrors writeToParcel step by step; the !! on id, context and lastCountry
                    // holds because the writer always writes them from non-null properties.
                    override fun createFromParcel(source: Parcel): Impl {
                        return Impl(
                            id = source.readString()!!,
                            nickname = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(source),
                            gender = if(source.readInt() != 0) {
                                Gender.valueOf(source.readString()!!)
                            } else {
                                null
                            },
                            age = if(source.readInt() != 0) {
                                source.readInt()
                            } else {
                                null
                            },
                            _birthYear = if(source.readInt() != 0) {
                                source.readInt()
                            } else {
                                null
                            },
                            bio = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(source),
                            company = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(source),
                            role = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(source),
                            education = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(source),
                            images = List(source.readInt()) {
                                // Nested parcelables are loaded with Impl's class loader, so their
                                // classes must be visible to it.
                                source.readParcelable<UserContentMedia>(Impl::class.java.classLoader)!!
                            },
                            videos = List(source.readInt()) {
                                source.readParcelable<UserContentMedia>(Impl::class.java.classLoader)!!
                            },
                            context = source.readString()!!,
                            lastTimeZone = source.readSerializable() as TimeZone,
                            lastCountry = source.readString()!!,
                            prompts = List(source.readInt()) {
                                source.readParcelable<UserPrompt>(Impl::class.java.classLoader)!!
                            },
                            informationFieldBasic = List(source.readInt()) {
                                source.readParcelable<AbstractUserInfoField>(Impl::class.java.classLoader)!!
                            },
                            informationFieldKeywords = List(source.readInt()) {
                                source.readParcelable<AbstractUserInfoField>(Impl::class.java.classLoader)!!
                            },
                            informationFieldIntro = List(source.readInt()) {
                                source.readParcelable<AbstractUserInfoField>(Impl::class.java.classLoader)!!
                            },
                            birthDate = source.readSerializable() as LocalDate?,
                            punishmentState = PunishmentStatus.valueOf(source.readString()!!),
                            punishmentEndsAt = source.readSerializable() as LocalDateTime?,
                            isNewbie = source.readInt() != 0,
                            genderPreference = if(source.readInt() != 0) {
                                PreferredGender.valueOf(source.readString()!!)
                            } else {
                                null
                            },
                            _agePrefMin = source.readInt(),
                            _agePrefMax = source.readInt(),
                            distancePreference = source.readDouble(),
                            isSignedUp = source.readInt() != 0,
                            isVideoRequired = source.readInt() != 0
                        )
                    }

                    // Required by the Parcelable.Creator contract for typed arrays; every slot
                    // starts null.
                    override fun newArray(size: Int): Array<Impl?> {
                        return arrayOfNulls(size)
                    }
                }
            }
        }
    }
}
