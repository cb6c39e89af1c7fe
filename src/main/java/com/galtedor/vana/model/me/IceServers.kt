/*
 * Wraps one ICE server's uri and credentials as a Parcelable, so it can be passed through Bundles
 * or Intents.
 */
package com.galtedor.vana.model.me

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

@Keep
data class IceServers(val password: String?, val uri: String?, val username: String?) : Parcelable {
    /**
     * Nothing special such as a file descriptor is written, so this returns 0.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Fields are written in the order password, uri, username, and createFromParcel reads them
     * back in that same order, so changing one side alone swaps the values.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(password)
        parcel.writeString(uri)
        parcel.writeString(username)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<IceServers> {
            override fun createFromParcel(parcel: Parcel): IceServers {
                return IceServers(parcel.readString(), parcel.readString(), parcel.readString())
            }

            override fun newArray(size: Int): Array<IceServers?> {
                return arrayOfNulls(size)
            }
        }
    }
}
