/*
 * Video media item parcelled field by field, matching the image item's layout except that one
 * durationSecs int replaces width and height at the end. writeToParcel and the Parcel constructor
 * must stay in the same order, and CREATOR rebuilds instances from parcels.
 */
package com.galtedor.vana.model.content2

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

import com.galtedor.vana.model.content.MediaUploadStatus

import org.threeten.bp.LocalDateTime

data class UserContentVideo(
    override val id: String?,
    val createdAt: LocalDateTime?,
    val modifiedAt: LocalDateTime?,
    override val acceptanceState: AcceptanceState,
    val mediaId: String?,
    override val thumbnail: ContentThumbnail? = null,
    override val uri: Uri?,
    override val convertedUri: Uri? = null,
    override val uploadStatus: MediaUploadStatus,
    val durationSecs: Int
) : UserContentMedia() {
    /**
     * Each read mirrors a write below; valueOf with !! throws when a stored enum name is null or
     * not a constant.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readSerializable() as LocalDateTime?,
        parcel.readSerializable() as LocalDateTime?,
        AcceptanceState.valueOf(parcel.readString()!!),
        parcel.readString(),
        if (parcel.readInt() != 0) ContentThumbnail.CREATOR.createFromParcel(parcel) else null,
        parcel.readParcelable(UserContentVideo::class.java.classLoader),
        parcel.readParcelable(UserContentVideo::class.java.classLoader),
        MediaUploadStatus.valueOf(parcel.readString()!!),
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeSerializable(createdAt)
        parcel.writeSerializable(modifiedAt)
        parcel.writeString(acceptanceState.name)
        parcel.writeString(mediaId)
        // Writing 1 or 0 ahead of the thumbnail lets the reader skip it when absent, since the
        // thumbnail's own writeToParcel leaves no null marker.
        if (thumbnail != null) {
            parcel.writeInt(1)
            thumbnail.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeParcelable(uri, flags)
        parcel.writeParcelable(convertedUri, flags)
        parcel.writeString(uploadStatus.name)
        // Last field written, so it must also be the last readInt in the constructor.
        parcel.writeInt(durationSecs)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UserContentVideo> {
        override fun createFromParcel(parcel: Parcel): UserContentVideo {
            return UserContentVideo(parcel)
        }

        override fun newArray(size: Int): Array<UserContentVideo?> {
            return arrayOfNulls(size)
        }
    }

}
