/*
 * Holds a user profile: the shared Profile fields plus media, live-broker connection settings, a
 * live schedule, match preferences, payment flags and punishment state, and passes it between
 * Android components as a Parcelable. writeToParcel flattens the fields into one fixed sequence.
 * MyProfileParcelCreator rebuilds the object by reading that same sequence back, so the two must
 * change together and in the same order. thumbnail and isCertified are recomputed from the videos
 * and images lists on every read rather than stored.
 */
package com.galtedor.vana.model.me

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import com.galtedor.vana.model.Gender
import com.galtedor.vana.model.Profile
import com.galtedor.vana.model.content.Content
import com.galtedor.vana.model.content.Thumbnail

import org.threeten.bp.LocalDateTime

@Deprecated("M5 Prompt 등의 정보가 없으므로, 프로젝트 진행 후 제거")
@Keep
data class MyProfile(
    override val id: String,
    override val email: String,
    override val nickname: String,
    override val gender: Gender?,
    override val birth: Int?,
    override val bio: String?,
    override val company: String?,
    override val role: String?,
    override val education: String?,
    override val age: Int?,

    override val videos: List<Content>,
    override val images: List<Content>,

    val brokerUrl: String?,
    val iceServers: List<IceServers>,
    val brokerUserName: String?,
    val brokerPasscode: String?,

    val liveEnabled: Boolean,
    val liveOn: Boolean,
    val openTime: LocalDateTime?,
    val closeTime: LocalDateTime?,
    val timeGap: Long?,
    val serverTimezone: String?,

    val preferGender: PreferGender,
    val preferAgeLow: Int,
    val preferAgeHigh: Int,
    val preferDistance: Double,

    val isPaidDiscover: Boolean,

    val isPaidVideo: Boolean,

    val punishmentExpiredAt: LocalDateTime?,
    val punishmentState: AccountStatus?,

    val isNewbie: Boolean = true,
    val isSignedUp: Boolean = false

) : Profile(), Parcelable {

    companion object {
        const val MAX_AGE = 90
        const val MIN_AGE = 18

        @JvmField
        val CREATOR: Parcelable.Creator<MyProfile> = MyProfileParcelCreator()
    }

    enum class PreferGender {
        MEN, WOMEN, EVERYONE
    }

    // First non-rejected image, then first non-rejected video, else the first image
    override val thumbnail: Thumbnail?
        get() {
            // Example: if every image and every video is rejected, the first image is still
            // returned. The result is null when images is empty and no video is unrejected.
            val ret = images.find { !it.rejected }?.toThumbnail()
                ?: videos.find { !it.rejected }?.toThumbnail()

            return ret ?: images.firstOrNull()?.toThumbnail()
        }

    /**
     * True exactly when isSignedUp is false, which is its default when the constructor is called
     * without it.
     */
    fun needSign(): Boolean {
        return isSignedUp == false
    }

    /**
     * An empty contents list is not treated as all rejected, so a profile with no media gives
     * false here.
     */
    val allContentsRejected: Boolean get() = getContents().isNotEmpty() && getContents().all { it.rejected }

    /**
     * True if any single video or image is certified. The infix `or` runs both scans, unlike `||`.
     */
    val isCertified: Boolean get() = videos.any { it.certified } or images.any { it.certified }

    /**
     * Returns 0 because none of the values written below is a file descriptor.
     */
    override fun describeContents(): Int = 0

    /**
     * Nullable numbers and enums are prefixed with an int marker, 1 for present and 0 for null,
     * and the value follows only when it is present. Enums travel by name, so renaming a constant
     * makes valueOf throw on a parcel written with the old name.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(email)
        parcel.writeString(nickname)
        if (gender != null) {
            parcel.writeInt(1)
            parcel.writeString(gender.name)
        } else {
            parcel.writeInt(0)
        }

        if (birth != null) {
            parcel.writeInt(1)
            parcel.writeInt(birth)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(bio)
        parcel.writeString(company)
        parcel.writeString(role)
        parcel.writeString(education)
        if (age != null) {
            parcel.writeInt(1)
            parcel.writeInt(age)
        } else {
            parcel.writeInt(0)
        }
        // Each list is written as its size followed by that many elements, each written with flags
        // 0. The reader depends on the count to know how many elements to consume.
        parcel.writeInt(videos.size)
        videos.forEach { it.writeToParcel(parcel, 0) }
        parcel.writeInt(images.size)
        images.forEach { it.writeToParcel(parcel, 0) }
        parcel.writeString(brokerUrl)
        parcel.writeInt(iceServers.size)
        iceServers.forEach { it.writeToParcel(parcel, 0) }
        parcel.writeString(brokerUserName)
        parcel.writeString(brokerPasscode)
        parcel.writeInt(if (liveEnabled) 1 else 0)
        parcel.writeInt(if (liveOn) 1 else 0)
        // LocalDateTime goes through writeSerializable, which records null as well as a value, so
        // no presence marker is needed.
        parcel.writeSerializable(openTime)
        parcel.writeSerializable(closeTime)
        if (timeGap != null) {
            parcel.writeInt(1)
            parcel.writeLong(timeGap)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeString(serverTimezone)
        parcel.writeString(preferGender.name)
        parcel.writeInt(preferAgeLow)
        parcel.writeInt(preferAgeHigh)
        parcel.writeDouble(preferDistance)
        parcel.writeInt(if (isPaidDiscover) 1 else 0)
        parcel.writeInt(if (isPaidVideo) 1 else 0)
        parcel.writeSerializable(punishmentExpiredAt)
        if (punishmentState != null) {
            parcel.writeInt(1)
            parcel.writeString(punishmentState.name)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeInt(if (isNewbie) 1 else 0)
        parcel.writeInt(if (isSignedUp) 1 else 0)
    }

    class MyProfileParcelCreator : Parcelable.Creator<MyProfile> {
        /**
         * Reads must follow the exact order of writeToParcel, because one missed or extra read
         * shifts every later field. Named arguments are evaluated in the order they are written,
         * which keeps the reads sequential. A count of 0 makes (1..0) empty, so no element is
         * read.
         */
        override fun createFromParcel(parcel: Parcel): MyProfile {
            return MyProfile(
                id = parcel.readString(),
                email = parcel.readString(),
                nickname = parcel.readString(),
                gender = if (parcel.readInt() != 0) Gender.valueOf(parcel.readString()) else null,
                birth = if (parcel.readInt() != 0) parcel.readInt() else null,
                bio = parcel.readString(),
                company = parcel.readString(),
                role = parcel.readString(),
                education = parcel.readString(),
                age = if (parcel.readInt() != 0) parcel.readInt() else null,
                videos = (1..parcel.readInt()).map { Content.CREATOR.createFromParcel(parcel) },
                images = (1..parcel.readInt()).map { Content.CREATOR.createFromParcel(parcel) },
                brokerUrl = parcel.readString(),
                iceServers = (1..parcel.readInt()).map { IceServers.CREATOR.createFromParcel(parcel) },
                brokerUserName = parcel.readString(),
                brokerPasscode = parcel.readString(),
                liveEnabled = parcel.readInt() != 0,
                liveOn = parcel.readInt() != 0,
                openTime = parcel.readSerializable() as LocalDateTime?,
                closeTime = parcel.readSerializable() as LocalDateTime?,
                timeGap = if (parcel.readInt() != 0) parcel.readLong() else null,
                serverTimezone = parcel.readString(),
                preferGender = PreferGender.valueOf(parcel.readString()),
                preferAgeLow = parcel.readInt(),
                preferAgeHigh = parcel.readInt(),
                preferDistance = parcel.readDouble(),
                isPaidDiscover = parcel.readInt() != 0,
                isPaidVideo = parcel.readInt() != 0,
                punishmentExpiredAt = parcel.readSerializable() as LocalDateTime?,
                punishmentState = if (parcel.readInt() != 0) AccountStatus.valueOf(parcel.readString()) else null,
                isNewbie = parcel.readInt() != 0,
                isSignedUp = parcel.readInt() != 0
            )
        }

        /**
         * Allocates the null-filled array that the Parcelable contract requires for arrays of this
         * type.
         */
        override fun newArray(size: Int): Array<MyProfile?> = arrayOfNulls(size)
    }
}
