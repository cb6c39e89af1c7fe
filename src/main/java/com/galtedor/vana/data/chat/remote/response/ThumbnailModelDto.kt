/*
 * Parcelable copy of ThumbnailModel with the same wire layout: the url, then a presence flag and
 * an optional value for width and then height.
 */
package com.galtedor.vana.data.chat.remote.response

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ThumbnailModelDto(
        @SerializedName("url") val url: String?,
        @SerializedName("width") val width: Int?,
        @SerializedName("height") val height: Int?
) : Parcelable {
    
    companion object {
        @JvmField val CREATOR: Parcelable.Creator<*> = ThumbnailModelDtoCreator()
    }
    
    override fun describeContents(): Int {
        return 0
    }
    
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(this.url)
        // Each nullable Int is preceded by a presence flag
        if (width != null) {
            dest.writeInt(1)
            dest.writeInt(this.width)
        } else {
            dest.writeInt(0)
        }
        if (height != null) {
            dest.writeInt(1)
            dest.writeInt(this.height)
        } else {
            dest.writeInt(0)
        }
    }
    
    class ThumbnailModelDtoCreator : Parcelable.Creator<ThumbnailModelDto> {
        override fun createFromParcel(source: Parcel): ThumbnailModelDto {
            // The first readInt is width's flag, and a second read happens only if the flag is
            // non-zero. Reading in any other order would shift every later value.
            return ThumbnailModelDto(
                    source.readString(),
                    if (source.readInt() != 0) source.readInt() else null,
                    if (source.readInt() != 0) source.readInt() else null
            )
        }
        
        /**
         * newArray returns a null-filled array of the requested size for the Parcel framework to
         * fill.
         */
        override fun newArray(size: Int): Array<ThumbnailModelDto?> {
            return arrayOfNulls(size)
        }
    }
}
