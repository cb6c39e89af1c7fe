/*
 * Reports upload progress for one local source Uri and can be passed through a Parcel. The Parcel
 * holds the Uri, then Media's two fields, then the ContentType name, then the progress.
 */
package com.galtedor.vana.model.content

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

data class MediaUploadProgress(
        val originalUri: Uri?,
        val media: Media?,
        val type: ContentType?,
        val progress: Float
) : Parcelable {

    companion object MediaUploadProgressCompanion {
        @JvmField
        val CREATOR = MediaUploadProgressCreator()
    }

    class MediaUploadProgressCreator : Parcelable.Creator<MediaUploadProgress> {
        override fun createFromParcel(parcel: Parcel): MediaUploadProgress {
            return MediaUploadProgress(
                    parcel.readParcelable(MediaUploadProgress::class.java.classLoader),
                    Media.CREATOR.createFromParcel(parcel),
                    ContentType.valueOf(parcel.readString()!!),
                    parcel.readFloat()
            )
        }

        override fun newArray(size: Int): Array<MediaUploadProgress?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(originalUri, flags)
        // Written with no presence flag, so media and type must be non-null, and createFromParcel
        // always reads a Media back.
        media!!.writeToParcel(parcel, 0)
        parcel.writeString(type!!.name)
        parcel.writeFloat(progress)
    }

    val isComplete: Boolean
        get() = progress == 100F && media!!.uploadStatus!!.isDone

}
