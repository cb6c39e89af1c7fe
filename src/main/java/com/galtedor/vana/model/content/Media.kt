/*
 * Pairs an upload record id with its MediaUploadStatus and carries both through a Parcel as two
 * strings: the id, then the status name.
 */
package com.galtedor.vana.model.content

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class Media(
        val id: String?,
        val uploadStatus: MediaUploadStatus?
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR = MediaCreator()
    }

    class MediaCreator : Parcelable.Creator<Media> {
        override fun createFromParcel(parcel: Parcel): Media {
            return Media(
                    parcel.readString(),
                    MediaUploadStatus.valueOf(parcel.readString())
            )
        }

        override fun newArray(size: Int): Array<Media?> {
            return arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        // uploadStatus must be non-null here. createFromParcel rebuilds it with valueOf on this
        // name, so both sides depend on the enum constant names.
        parcel.writeString(uploadStatus!!.name)
    }
}
