/*
 * Gson-mapped target with a single id that can be written to a Parcel and rebuilt from one.
 */
package com.galtedor.vana.webrtc.data.match

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
data class Target(
    @SerializedName("id")
    val id: String?
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Target> = TargetCreator()
    }

    class TargetCreator : Parcelable.Creator<Target> {
        override fun createFromParcel(parcel: Parcel): Target {
            // Reads back the one string written by writeToParcel; a null id round-trips as null.
            return Target(parcel.readString())
        }

        override fun newArray(size: Int): Array<Target?> {
            return arrayOfNulls(size)
        }
    }
}
