/*
 * Ring timing read by Gson: an expiration time string and an ISO-8601 duration that defaults to
 * one minute when the constructor omits it.
 */
package com.galtedor.vana.webrtc.data.match

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import org.threeten.bp.Duration

@Keep
data class Ring(
    @SerializedName("expiration_time")
    val expirationTime: String?,
    @SerializedName("duration")
    val duration: String? = "PT1M"
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(expirationTime)
        dest.writeString(duration)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Ring> = RingCreator()
    }
    
    /**
     * Parses the ISO-8601 text, so the default PT1M gives 60; a null or malformed value makes the
     * parse throw.
     */
    fun getDurationSeconds(): Long = Duration.parse(duration).getSeconds()

    class RingCreator : Parcelable.Creator<Ring> {
        override fun createFromParcel(parcel: Parcel): Ring {
            // Passes both read values explicitly, so a parceled null duration stays null instead
            // of taking the default.
            return Ring(parcel.readString(), parcel.readString())
        }

        override fun newArray(size: Int): Array<Ring?> {
            return arrayOfNulls(size)
        }
    }
}
