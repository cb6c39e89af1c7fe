/*
 * Gson-mapped greeting that supplies a list of ICE servers and a start time string, which can be
 * parsed into a local date-time.
 */
package com.galtedor.vana.model.webRtc.message

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

import org.threeten.bp.LocalDateTime
import org.threeten.bp.format.DateTimeFormatter

@Keep
data class HelloMessage(
    @SerializedName("ice_servers") val ice_servers: List<IceServer>?,
    @SerializedName("start_time") val start_time: String?,
    @SerializedName("type") val type: String?
) {
    /**
     * The text must carry an offset; the local date and time are kept and the offset is dropped,
     * not applied, and a null or malformed start_time throws.
     */
    fun toStartTimeLocalDateTime(): LocalDateTime {
        return LocalDateTime.parse(start_time, DateTimeFormatter.ISO_OFFSET_DATE_TIME)
    }
}
