/*
 * Models another user's profile as an immutable value that can be passed across Android components
 * in a Parcel. The companion's create replaces a null id or nickname with an empty string and
 * stores every other argument unchanged in a private data class. The heart and double-heart
 * helpers never modify the receiver: they add a boost tag to its interaction state and return a
 * copy. The Parcel constructor must read the same fields, in the same order and with the same null
 * markers, that writeToParcel writes, and CREATOR links the two for the framework.
 */
package com.galtedor.vana.model.user

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.galtedor.vana.model.content2.UserContentMedia
import com.galtedor.vana.model.user.information.AbstractUserInfoField
import com.galtedor.vana.model.user.prompt.UserPrompt
import java.util.TimeZone

interface PeerProfile : UserProfile, BasicPeerProfile {
    /**
     * Nullable; it is written with writeString and read back with readString, which both carry
     * null.
     */
    val chatRoomId: String?

    override fun withDoubleHeart(): PeerProfile = withInteraction(BoostOption.DOUBLE_HEART)

    /**
     * Both heart helpers go through withInteraction, so the receiver stays unchanged and callers
     * must use the returned profile.
     */
    override fun withHeart(): PeerProfile = withInteraction(BoostOption.HEART)

    // Applies the boost to the current (or default) interaction state
    private fun withInteraction(boosting: BoostOption): PeerProfile {
        // Without the default, a profile that has no interaction state yet could not receive its
        // first boost.
        val interactionOrDefault = interaction ?: UserInteractionState.default
        val newInteraction = interactionOrDefault.addTag(boosting)
        // The cast only succeeds when the receiver is an Impl. A data-class copy keeps every other
        // field and replaces only the interaction.
        return (this as Companion.Impl).copy(interaction = newInteraction)
    }

    /**
     * Declared abstract again so every implementation must supply equality. Impl's data-class
     * version compares all constructor properties, interaction and birthYear included, but not
     * srn.
     */
    override fun equals(other: Any?): Boolean

    override fun hashCode(): Int

    companion object {
        /**
         * A null id becomes "" and a null nickname becomes "", so Impl can declare both non-null.
         * The lists are stored exactly as passed.
         */
        fun create(id: String?,
                   nickname: CharSequence?,
                   gender: Gender?,
                   age: Int?,
                   birthYear: Int?,
                   bio: CharSequence?,
                   company: CharSequence?,
                   role: CharSequence?,
                   education: CharSequence?,
                   images: List<UserContentMedia>,
                   videos: List<UserContentMedia>,
                   context: String?,
                   lastTimeZone: TimeZone?,
                   lastCountry: String?,
                   prompts: List<UserPrompt>,
                   informationFieldBasic: List<AbstractUserInfoField>,
                   informationFieldKeywords: List<AbstractUserInfoField>,
                   informationFieldIntro: List<AbstractUserInfoField>,
                   distance: Double?,
                   chatRoomId: String?,
                   interaction: UserInteractionState?
        ): PeerProfile = Impl(
                id = id.orEmpty(),
                nickname = nickname ?: "",
                gender = gender,
                age = age,
                birthYear = birthYear,
                bio = bio,
                company = company,
                role = role,
                education = education,
                images = images,
                videos = videos,
                context = context,
                lastTimeZone = lastTimeZone,
                lastCountry = lastCountry,
                prompts = prompts,
                informationFieldBasic = informationFieldBasic,
                informationFieldKeywords = informationFieldKeywords,
                informationFieldIntro = informationFieldIntro,
                distance = distance,
                chatRoomId = chatRoomId,
                interaction = interaction
        )

        /**
         * Private, so outside code can only get one through create, the copy in withInteraction,
         * or the Parcel CREATOR. birthYear has no override, so it can only be reached through
         * Impl.
         */
        private data class Impl(
                override val id: String,
                override val nickname: CharSequence,
                override val gender: Gender?,
                override val age: Int?,
                val birthYear: Int?,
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
                override val distance: Double?,
                override val chatRoomId: String?,
                override val interaction: UserInteractionState?
        ) : PeerProfile {
            // Recomputed by PeerProfileUtil on every access. It is neither stored nor parcelled,
            // and it takes no part in equals.
            override val srn: String
                get() = BasicPeerProfile.PeerProfileUtil.getSrn(this)

            // Reads fields in the exact order writeToParcel writes them. A nullable Int or Double
            // comes after a 0/1 flag: age 30 is read from the ints 1, 30, and a null age from a
            // single 0. Each list starts with a count, so a count of 0 gives an empty list. Gender
            // is rebuilt by name with valueOf, which throws if no constant has that name.
            constructor(parcel: Parcel) : this(
                    parcel.readString().orEmpty(), //id
                    TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel), //nickname
                    if (parcel.readInt() == 0) null else Gender.valueOf(parcel.readString()!!), //gender
                    if (parcel.readInt() == 0) null else parcel.readInt(), //age
                    if (parcel.readInt() == 0) null else parcel.readInt(), //birthYear
                    TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel), //bio
                    TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel), //company
                    TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel), //role
                    TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel), //education
                    mutableListOf<UserContentMedia>().apply { (0 until parcel.readInt()).forEach { _ -> add(parcel.readParcelable(Impl::class.java.classLoader)) } },
                    mutableListOf<UserContentMedia>().apply { (0 until parcel.readInt()).forEach { _ -> add(parcel.readParcelable(Impl::class.java.classLoader)) } },
                    parcel.readString(), //context
                    parcel.readSerializable() as TimeZone?, //last time zone
                    parcel.readString(), //last country
                    mutableListOf<UserPrompt>().apply { (0 until parcel.readInt()).forEach { _ -> add(parcel.readParcelable(Impl::class.java.classLoader)) } },
                    mutableListOf<AbstractUserInfoField>().apply { (0 until parcel.readInt()).forEach { _ -> add(parcel.readParcelable<AbstractUserInfoField>(Impl::class.java.classLoader)) } },
                    mutableListOf<AbstractUserInfoField>().apply { (0 until parcel.readInt()).forEach { _ -> add(parcel.readParcelable<AbstractUserInfoField>(Impl::class.java.classLoader)) } },
                    mutableListOf<AbstractUserInfoField>().apply { (0 until parcel.readInt()).forEach { _ -> add(parcel.readParcelable<AbstractUserInfoField>(Impl::class.java.classLoader)) } },
                    if (parcel.readInt() == 0) null else parcel.readDouble(), //distance
                    parcel.readString(), // room id
                    parcel.readParcelable(Impl::class.java.classLoader) // interaction
            )

            // Any field added, removed or reordered here must be changed the same way in the
            // Parcel constructor, or every later read will be shifted.
            override fun writeToParcel(parcel: Parcel, flags: Int) {
                parcel.writeString(id) // id, string
                // Nickname is never null because create replaces null with "".
                TextUtils.writeToParcel(nickname, parcel, 0) // nickname, cs
                // The 1 flag tells the reader that a gender name follows. Null writes only 0, so
                // the reader skips the string.
                gender?.let {
                    parcel.writeInt(1) // gender not null, int
                    parcel.writeString(it.name) //gender name, string
                } ?: parcel.writeInt(0)

                age?.let { // not null, int
                    parcel.writeInt(1)
                    parcel.writeInt(it) //int
                } ?: parcel.writeInt(0)

                birthYear?.let {
                    parcel.writeInt(1) // not null, int
                    parcel.writeInt(it)
                } ?: parcel.writeInt(0)

                // These four values may be null. TextUtils writes them so that
                // CHAR_SEQUENCE_CREATOR returns null again, so no separate flag is needed.
                TextUtils.writeToParcel(bio, parcel, 0) //bio, cs
                TextUtils.writeToParcel(company, parcel, 0) //company, cs
                TextUtils.writeToParcel(role, parcel, 0) //role, cs
                TextUtils.writeToParcel(education, parcel, 0) //education, cs

                // The count comes first so the reader knows how many parcelables to read before
                // the videos start.
                parcel.writeInt(images.size) //total n of images, int
                images.forEach { // images, parcelable
                    parcel.writeParcelable(it, flags)
                }
                parcel.writeInt(videos.size) // total n videos, int
                videos.forEach { // videos, parcelable
                    parcel.writeParcelable(it, flags)
                }

                parcel.writeString(context) // context, string
                // writeSerializable accepts null, and readSerializable then returns null, which
                // the constructor casts to TimeZone?.
                parcel.writeSerializable(lastTimeZone) // last timezone, serializable
                parcel.writeString(lastCountry) // last country
                // Prompts and the three information-field lists each use the same count-then-items
                // layout as images and videos.
                parcel.writeInt(prompts.size) // total n prompts
                prompts.forEach {
                    parcel.writeParcelable(it, flags) //prompts, parcelable
                }
                parcel.writeInt(informationFieldBasic.size) // total n infofield basics
                informationFieldBasic.forEach {
                    parcel.writeParcelable(it, flags) //infofields basics, parcelable
                }
                parcel.writeInt(informationFieldKeywords.size) // total n infofield keywords
                informationFieldKeywords.forEach {
                    parcel.writeParcelable(it, flags) //infofields keywords, parcelable
                }
                parcel.writeInt(informationFieldIntro.size) // total n infofield intros
                informationFieldIntro.forEach {
                    parcel.writeParcelable(it, flags) //infofields intro, parcelable
                }
                // Same flag scheme as age: a distance of 2.5 is written as the int 1 followed by
                // 2.5, and null as a single 0.
                distance?.let {
                    parcel.writeInt(1) // distance not null, int
                    parcel.writeDouble(it) // distance, double
                } ?: parcel.writeInt(0) // no distance, int

                parcel.writeString(chatRoomId)
                // writeParcelable records null itself, so interaction needs no flag.
                // readParcelable returns null in that case.
                parcel.writeParcelable(interaction, flags)

            }

            // 0 because no field is a file descriptor.
            override fun describeContents(): Int = 0

            // Android looks up this field by the name CREATOR. newArray returns an array of nulls
            // of the requested size for the framework to fill.
            companion object CREATOR : Parcelable.Creator<Impl> {
                override fun createFromParcel(parcel: Parcel): Impl = Impl(parcel)
                override fun newArray(size: Int): Array<Impl?> = arrayOfNulls(size)
            }
        }
    }
}
