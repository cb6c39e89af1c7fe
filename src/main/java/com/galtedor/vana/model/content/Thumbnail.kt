/*
 * Parcelable pair of an id and a URL string, with the URL also exposed as a parsed Uri.
 */
package com.galtedor.vana.model.content

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Deprecated("M5 Prompt 등의 정보가 없으므로, 프로젝트 진행 후 제거")
@Keep
data class Thumbnail(
    val id: String?,
    val thumbnailUrl: String?
) : Parcelable {
    companion object CREATOR : Parcelable.Creator<Thumbnail> {
        /**
         * Reads both strings in the order writeToParcel writes them, id then thumbnailUrl;
         * swapping either side swaps the two fields.
         */
        override fun createFromParcel(parcel: Parcel) = Thumbnail(
            parcel.readString(),
            parcel.readString()
        )

        override fun newArray(size: Int): Array<Thumbnail?> = arrayOfNulls(size)
    }

    /**
     * Parsed again on every access rather than cached.
     */
    val thumbnailUri: Uri
        get() = Uri.parse(thumbnailUrl)

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(thumbnailUrl)
    }
}
