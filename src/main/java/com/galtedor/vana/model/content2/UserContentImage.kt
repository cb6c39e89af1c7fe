/*
 * Image media item parcelled field by field: writeToParcel and the Parcel constructor must keep
 * the same field order, and CREATOR turns parcels back into instances. Enums travel as their
 * names, timestamps as Serializable, and the thumbnail behind a presence flag.
 */
package com.galtedor.vana.model.content2

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

import com.galtedor.vana.model.content.MediaUploadStatus

import org.threeten.bp.LocalDateTime

data class UserContentImage(
    override val id: String?,
    val createdAt: LocalDateTime?,
    val modifiedAt: LocalDateTime?,
    override val acceptanceState: AcceptanceState,
    val mediaId: String?,
    override val thumbnail: ContentThumbnail? = null,
    override val uri: Uri?,
    override val convertedUri: Uri? = null,
    override val uploadStatus: MediaUploadStatus,
    val width: Int,
    val height: Int
) : UserContentMedia() {
    /**
     * Reads in writeToParcel's order; valueOf with !! throws if a stored enum name is null or not
     * a constant.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readSerializable() as LocalDateTime?,
        parcel.readSerializable() as LocalDateTime?,
        AcceptanceState.valueOf(parcel.readString()!!),
        parcel.readString(),
        if (parcel.readInt() != 0) ContentThumbnail.CREATOR.createFromParcel(parcel) else null,
        parcel.readParcelable(UserContentImage::class.java.classLoader),
        parcel.readParcelable(UserContentImage::class.java.classLoader),
        MediaUploadStatus.valueOf(parcel.readString()!!),
        parcel.readInt(),
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeSerializable(createdAt)
        parcel.writeSerializable(modifiedAt)
        parcel.writeString(acceptanceState.name)
        parcel.writeString(mediaId)
        // The flag int lets the reader know whether thumbnail fields follow: a present thumbnail
        // writes 1, then uri, width, height, while null writes only 0.
        if (thumbnail != null) {
            parcel.writeInt(1)
            thumbnail.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        parcel.writeParcelable(uri, flags)
        parcel.writeParcelable(convertedUri, flags)
        parcel.writeString(uploadStatus.name)
        parcel.writeInt(width)
        parcel.writeInt(height)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<UserContentImage> {
        override fun createFromParcel(parcel: Parcel): UserContentImage {
            return UserContentImage(parcel)
        }

        override fun newArray(size: Int): Array<UserContentImage?> {
            return arrayOfNulls(size)
        }
    }

}
