/*
 * Vibe check length read by Gson as an ISO-8601 duration string, defaulting to thirty seconds when
 * the constructor omits it.
 */
package com.galtedor.vana.webrtc.data.match

import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import org.threeten.bp.Duration

@Keep
data class VibeCheck(
    @SerializedName("duration")
    val duration: String? = "PT30S"
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(duration)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VibeCheck> = VibeCheckCreator()
    }
    
    /**
     * PT30S parses to 30 seconds and PT1M30S to 90; a null or malformed string makes
     * Duration.parse throw.
     */
    fun getDurationSeconds(): Long {
        return Duration.parse(duration).getSeconds()
    }

    class VibeCheckCreator : Parcelable.Creator<VibeCheck> {
        override fun createFromParcel(parcel: Parcel): VibeCheck {
            // The read value is passed explicitly, so a parceled null stays null instead of
            // becoming PT30S.
            return VibeCheck(parcel.readString())
        }

        override fun newArray(size: Int): Array<VibeCheck?> {
            return arrayOfNulls(size)
        }
    }
}
