/*
 * VoIP call details read by Gson: an id, a url, ring timing and vibe check timing. They are
 * written to a Parcel as two strings followed by two nested Parcelables.
 */
package com.galtedor.vana.webrtc.data.match

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.galtedor.vana.model.webRtc.match.Ring
import com.galtedor.vana.model.webRtc.match.VibeCheck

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

    override fun describeContents(): Int {
        return 0
    }

    /**
     * This order (id, url, ring, vibeCheck) must match VoIPCreator's reads; a null ring or
     * vibeCheck is written as null and read back as null.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(url)
        dest.writeParcelable(ring, flags)
        dest.writeParcelable(vibeCheck, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VoIP> = VoIPCreator()
    }

    class VoIPCreator : Parcelable.Creator<VoIP> {
        override fun createFromParcel(parcel: Parcel): VoIP {
            return VoIP(
                parcel.readString(),
                parcel.readString(),
                parcel.readParcelable(VoIP::class.java.classLoader),
                parcel.readParcelable(VoIP::class.java.classLoader)
            )
        }

        override fun newArray(size: Int): Array<VoIP?> {
            return arrayOfNulls(size)
        }
    }
}
