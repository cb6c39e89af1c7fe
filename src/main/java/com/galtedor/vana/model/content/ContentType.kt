/*
 * Maps content kinds to main MIME types and to the wire codes "P" and "V".
 */
package com.galtedor.vana.model.content

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName
import com.galtedor.vana.util.mime.MimeTypeExtractor

@Keep
enum class ContentType(private val mainMimeType: String) {

    @SerializedName("P")
    PHOTO("image"),

    @SerializedName("V")
    VIDEO("video"),

    UNKNOWN("");

    companion object {
        /**
         * Returns the first constant whose main type equals the one extracted from the argument,
         * falling back to UNKNOWN.
         */
        fun fromMainMimeType(mainMimeType: String?): ContentType {
            values().forEach {
                if (it.mainMimeType == MimeTypeExtractor.extractMainType(mainMimeType)) {
                    return it
                }
            }

            return UNKNOWN
        }
    }

    /**
     * UNKNOWN also maps to "V", so only PHOTO gets "P".
     */
    fun toValue(): String {
        return if (this == PHOTO) {
            "P"
        } else {
            "V"
        }
    }
}
