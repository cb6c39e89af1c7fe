/*
 * Describes the VoIP part of a match: nullable id and url strings plus optional ring and vibe
 * check settings. Each nested object is parcelled behind an int flag, either 1 followed by the
 * object's own fields or just 0. The Parcel constructor reads each flag before deciding whether to
 * build that object, so writer and reader must keep the same order.
 */
package com.galtedor.vana.model.webRtc.match

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class VoIP(
    @SerializedName("id")
    val id: String?,
    @SerializedName("url")
    val url: String?,
    @SerializedName("ring")
    val ring: Ring?,
    @SerializedName("vibe_check")
    val vibeCheck: VibeCheck?
) : Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readString(),
        if (parcel.readInt() != 0) Ring.CREATOR.createFromParcel(parcel) else null,
        if (parcel.readInt() != 0) VibeCheck.CREATOR.createFromParcel(parcel) else null
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(url)
        // For example, a present ring and a null vibeCheck write id, url, 1, expirationTime,
        // duration, 0.
        if (ring != null) {
            parcel.writeInt(1)
            ring.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
        if (vibeCheck != null) {
            parcel.writeInt(1)
            vibeCheck.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }
    }

    override fun describeContents(): Int = 0

    @Suppress("unused")
    companion object CREATOR : Parcelable.Creator<VoIP> {
        override fun createFromParcel(parcel: Parcel): VoIP {
            return VoIP(parcel)
        }

        override fun newArray(size: Int): Array<VoIP?> {
            return arrayOfNulls(size)
        }
    }
}
