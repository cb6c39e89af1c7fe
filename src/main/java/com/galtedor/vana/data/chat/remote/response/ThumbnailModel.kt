/*
 * Thumbnail url with optional pixel width and height, read from JSON by Gson and carried between
 * Android components as a Parcelable. writeToParcel writes the url, then for each dimension a 1/0
 * presence flag followed by the value only when it is present.
 */
package com.galtedor.vana.data.chat.remote.response

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class ThumbnailModel(
		@SerializedName("url") val url: String?,
		@SerializedName("width") val width: Int?,
		@SerializedName("height") val height: Int?
) : Parcelable {
	
	companion object {
		@JvmField val CREATOR: Parcelable.Creator<*> = ThumbnailModelCreator()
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
	
	class ThumbnailModelCreator : Parcelable.Creator<ThumbnailModel> {
		override fun createFromParcel(source: Parcel): ThumbnailModel {
			// The reads must follow the write order. For example, a null width with a height of 90
			// writes 0, 1, 90, and this reads back as null, 90.
			return ThumbnailModel(
					source.readString(),
					if (source.readInt() != 0) source.readInt() else null,
					if (source.readInt() != 0) source.readInt() else null
			)
		}
		
		override fun newArray(size: Int): Array<ThumbnailModel?> {
			return arrayOfNulls(size)
		}
	}
}
