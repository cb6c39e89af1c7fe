/*
 * Carries a media item's thumbnail, id, creation time and upload status as parsed from JSON, and
 * packs it into an Android Parcel and back. writeToParcel and the Parcel constructor must handle
 * the four fields in the same order. Each nullable nested value is preceded by an int flag.
 */
package com.galtedor.vana.data.chat.remote.response

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.galtedor.vana.data.content.dto.MediaUploadStatusDto
import org.threeten.bp.LocalDateTime

@Keep
data class MediaResponseDto(
        @SerializedName("thumbnail") val thumbnail: ThumbnailModelDto?,
        @SerializedName("id") val mediaId: String?,
        @SerializedName("created") val created: LocalDateTime?,
        @SerializedName("upload_status") val uploadStatus: MediaUploadStatusDto?

) : Parcelable {

    /**
     * Reads the fields in the order writeToParcel wrote them; a flag of 0 means the value was null
     * and no payload follows it.
     */
    constructor(parcel: Parcel) : this(
            parcel.readInt().let {
                if (it != 0) ThumbnailModelDto.CREATOR.createFromParcel(parcel) as ThumbnailModelDto
                else null
            },
            parcel.readString(),
            parcel.readSerializable() as LocalDateTime?,
            parcel.readInt().let {
                // The status is stored as its enum constant name, so valueOf throws if that name
                // no longer matches a constant.
                if (it != 0) MediaUploadStatusDto.valueOf(parcel.readString()!!)
                else null
            }
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        with(parcel) {
            if (thumbnail != null) {
                writeInt(1)
                thumbnail.writeToParcel(this, 0)
            } else {
                writeInt(0)
            }
            writeString(mediaId)
            // Written as a Serializable, so it must stay in this slot to line up with the
            // constructor's readSerializable call.
            writeSerializable(created)
            if (uploadStatus != null) {
                writeInt(1)
                writeString(uploadStatus.name)
            } else {
                writeInt(0)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so Android's Parcelable machinery can find it when rebuilding instances from a
     * Parcel.
     */
    companion object CREATOR : Parcelable.Creator<MediaResponseDto> {
        override fun createFromParcel(parcel: Parcel): MediaResponseDto {
            return MediaResponseDto(parcel)
        }

        override fun newArray(size: Int): Array<MediaResponseDto?> {
            return arrayOfNulls(size)
        }
    }
}
