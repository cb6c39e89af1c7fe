/*
 * Describes ring timing as an optional expiration timestamp string plus an ISO 8601 duration that
 * defaults to one minute. The duration stays as text and is converted to whole seconds on each
 * read of durationSeconds, and both strings are parcelled in declaration order.
 */
package com.galtedor.vana.model.webRtc.match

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
    val duration: String = "PT1M" // ISO 8601 default duration
) :
    Parcelable {
    constructor(parcel: Parcel) : this(parcel.readString(), parcel.readString())

    val durationSeconds: Long
        get() {
            val value: String? = duration
            // Falls back to PT1M if the field is null at runtime; PT1M gives 60 seconds, and
            // malformed text makes parse throw.
            val parsedDuration = Duration.parse(value ?: "PT1M")
            return parsedDuration.seconds
        }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(expirationTime)
        parcel.writeString(duration)
    }

    override fun describeContents(): Int = 0

    @Suppress("unused")
    companion object CREATOR : Parcelable.Creator<Ring> {
        override fun createFromParcel(parcel: Parcel): Ring {
            return Ring(parcel)
        }

        override fun newArray(size: Int): Array<Ring?> {
            return arrayOfNulls(size)
        }
    }
}
