/*
 * Wraps the nullable id of a match target and parcels it as one string, which the Parcel
 * constructor reads back.
 */
package com.galtedor.vana.model.webRtc.match

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Target(
    @SerializedName("id")
    val id: String?
) : Parcelable {
    constructor(parcel: Parcel) : this(parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
    }

    override fun describeContents(): Int = 0

    /**
     * The companion object named CREATOR supplies the static field Android looks up when
     * unparcelling.
     */
    @Suppress("unused")
    companion object CREATOR : Parcelable.Creator<Target> {
        override fun createFromParcel(parcel: Parcel): Target {
            return Target(parcel)
        }

        override fun newArray(size: Int): Array<Target?> {
            return arrayOfNulls(size)
        }
    }
}
