/*
 * Describes one media item with its file and thumbnail Uris, size, duration, certification state
 * and optional upload Media, and travels between Android components as a Parcelable.
 * ContentCreator rebuilds it from a Parcel in the field order that writeToParcel uses. The derived
 * flags combine certifyState with the status of the attached Media, so one item can be certified
 * or rejected and uploading, completed or failed at the same time.
 */
package com.galtedor.vana.model.content

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Deprecated(message = "M5 Prompt 등의 정보가 없으므로, 프로젝트 진행 후 제거")
@Keep
data class Content(
        val id: String?,
        val order: Int,
        val type: ContentType?,
        val fileUrl: Uri?,
        val thumbnailUrl: Uri?,
        val width: Int,
        val height: Int,
        val duration: Int,
        val certifyState: CertifyState?,
        val media: Media? = null
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = ContentCreator()
    }

    class ContentCreator : Parcelable.Creator<Content> {
        override fun createFromParcel(parcel: Parcel): Content {
            // The type argument reads the presence flag first; a flag of 0 yields null without
            // consuming a string, so the next read is fileUrl.
            return Content(
                    parcel.readString(),
                    parcel.readInt(),
                    if (parcel.readInt() != 0) ContentType.valueOf(parcel.readString()) else null,
                    parcel.readParcelable(Content::class.java.classLoader),
                    parcel.readParcelable(Content::class.java.classLoader),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt(),
                    parcel.readInt().let {
                        if (it != 0) CertifyState.valueOf(parcel.readString())
                        else null
                    },
                    parcel.readInt().let {
                        // Media reads its own two strings straight from this parcel, so its data
                        // must sit right after this flag.
                        if (it != 0) Media.CREATOR.createFromParcel(parcel)
                        else null
                    }
            )
        }

        override fun newArray(size: Int): Array<Content?> {
            return arrayOfNulls(size)
        }
    }

    val certified: Boolean
        get() = certifyState == CertifyState.CERTIFIED

    val rejected: Boolean
        get() = certifyState == CertifyState.REJECTED

    /**
     * Content with no Media counts as completed, so an item without an upload record is treated as
     * already uploaded.
     */
    val uploadCompleted: Boolean
        get() = media == null || media.uploadStatus == MediaUploadStatus.COMPLETED

    val uploadFailed: Boolean
        get() = media != null && media.uploadStatus == MediaUploadStatus.FAILED

    /**
     * True when not rejected and the status is neither COMPLETED nor FAILED; for example,
     * IN_QUEUE, FILE_UPLOAD_COMPLETED or a null uploadStatus all give true.
     */
    val uploading: Boolean
        get() = !rejected && !uploadCompleted && !uploadFailed

    fun toThumbnail(): Thumbnail {
        // Throws if thumbnailUrl is null.
        return Thumbnail(this.id, this.thumbnailUrl!!.toString())
    }

    override fun describeContents(): Int {
        return 0
    }

     /**
      * Field order here must match createFromParcel exactly; type, certifyState and media are
      * each preceded by a 1/0 presence flag.
      */
     override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeInt(order)
        // type may be null, so it is written behind a flag like certifyState.
        type?.let {
            parcel.writeInt(1)
            parcel.writeString(it.name)
        } ?: parcel.writeInt(0)
        parcel.writeParcelable(fileUrl, flags)
        parcel.writeParcelable(thumbnailUrl, flags)
        parcel.writeInt(width)
        parcel.writeInt(height)
        parcel.writeInt(duration)
        certifyState?.let {
            parcel.writeInt(1)
            parcel.writeString(certifyState.name)
        } ?: parcel.writeInt(0)
        media?.let {
            parcel.writeInt(1)
            // Media writes its fields without a flag of its own, matching
            // Media.CREATOR.createFromParcel on the reading side.
            media.writeToParcel(parcel, 0)
        } ?: parcel.writeInt(0)
    }
}
