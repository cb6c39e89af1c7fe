/*
 * Thumbnail Uri with its width and height that round-trips through a Parcel: writeToParcel writes
 * uri, width and height, and the Parcel constructor, reached through CREATOR, reads them back in
 * that same order.
 */
package com.galtedor.vana.model.content2

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

/**
 * 컨텐츠의 썸네일
 */
data class ContentThumbnail(
    val uri: Uri?,
    val width: Int,
    val height: Int
) : Parcelable {
    /**
     * The Uri is read with this class's class loader, and a null uri written by writeParcelable
     * comes back as null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readParcelable(ContentThumbnail::class.java.classLoader),
        parcel.readInt(),
        parcel.readInt()
    ) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeParcelable(uri, flags)
        parcel.writeInt(width)
        parcel.writeInt(height)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ContentThumbnail> {
        override fun createFromParcel(parcel: Parcel): ContentThumbnail {
            return ContentThumbnail(parcel)
        }

        override fun newArray(size: Int): Array<ContentThumbnail?> {
            return arrayOfNulls(size)
        }
    }
}
