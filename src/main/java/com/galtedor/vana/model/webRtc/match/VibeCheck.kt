/*
 * Holds a vibe check duration as ISO 8601 text that defaults to PT30S, and parcels it as a single
 * string.
 */
package com.galtedor.vana.model.webRtc.match

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import org.threeten.bp.Duration

@Keep
data class VibeCheck(
    @SerializedName("duration")
    val duration: String = "PT30S" // ISO 8601 default duration
) :
    Parcelable {
    constructor(parcel: Parcel) : this(parcel.readString())

    val durationSeconds: Long
        get() {
            // Parsed again on every read with no fallback. PT30S gives 30 and PT1M30S gives 90.
            // The fraction is dropped, so PT1.5S gives 1. Malformed text throws.
            val parsedDuration = Duration.parse(duration)
            return parsedDuration.seconds
        }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(duration)
    }

    override fun describeContents(): Int = 0

    @Suppress("unused")
    companion object CREATOR : Parcelable.Creator<VibeCheck> {
        override fun createFromParcel(parcel: Parcel): VibeCheck {
            return VibeCheck(parcel)
        }

        override fun newArray(size: Int): Array<VibeCheck?> {
            return arrayOfNulls(size)
        }
    }
}
