/*
 * Gson model of an uploaded media item, with an optional thumbnail, id, creation time and upload
 * status. It converts into the domain `Media`. Its Parcelable layout is embedded inline by
 * `ContentResponse`, and uses the same 1/0 presence flags for nullable parts.
 */
package com.galtedor.vana.data.content.remote.response

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.galtedor.vana.data.chat.remote.response.ThumbnailModel
import com.galtedor.vana.model.content.Media
import com.galtedor.vana.model.content.MediaUploadStatus
import org.threeten.bp.LocalDateTime

@Keep
data class MediaResponse(
        @SerializedName("thumbnail")
        val thumbnail: ThumbnailModel?,
        @SerializedName("id")
        val mediaId: String?,
        @SerializedName("created")
        val created: LocalDateTime?,
        @SerializedName("upload_status")
        val uploadStatus: MediaUploadStatus?
) : Parcelable {
  /**
   * Keeps only the id and status. A missing status becomes `IN_PROGRESS`, so an unknown state is
   * treated as not yet finished.
   */
  fun toMedia() = Media(
          id = mediaId,
          uploadStatus = uploadStatus ?: MediaUploadStatus.IN_PROGRESS
  )

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    // Flag 1 is followed by the thumbnail's own parcel data; 0 means it is absent.
    if (thumbnail != null) {
      parcel.writeInt(1)
      thumbnail.writeToParcel(parcel, 0)
    } else {
      parcel.writeInt(0)
    }
    parcel.writeString(mediaId)
    parcel.writeSerializable(created)

    uploadStatus?.let {
      parcel.writeInt(1)
      parcel.writeString(it.name)
    } ?: parcel.writeInt(0)
  }

  companion object CREATOR : Parcelable.Creator<MediaResponse> {
    /**
     * Reads in the order `writeToParcel` wrote. The thumbnail flag is checked before
     * `ThumbnailModel.CREATOR` consumes its data.
     */
    override fun createFromParcel(parcel: Parcel): MediaResponse {
      return MediaResponse(
              thumbnail = if (parcel.readInt() != 0) ThumbnailModel.CREATOR.createFromParcel(parcel) as ThumbnailModel else null,
              mediaId = parcel.readString(),
              created = parcel.readSerializable() as LocalDateTime?,
              uploadStatus = if (parcel.readInt() != 0) MediaUploadStatus.valueOf(parcel.readString()) else null
      )
    }

    override fun newArray(size: Int): Array<MediaResponse?> {
      return arrayOfNulls(size)
    }
  }
}
