/*
 * Holds the gender-preference codes that Gson reads and writes, and merges two separate flags into
 * one value.
 */
package com.galtedor.vana.data.user.dto

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName

@Keep
enum class GenderPreferenceDto {
    @SerializedName("m")
    MEN,
    @SerializedName("f")
    WOMEN,
    @SerializedName("*")
    BOTH;

    companion object {
        /**
         * Setting both flags gives BOTH, and setting neither gives null.
         */
        fun fromFlags(men: Boolean, women: Boolean): GenderPreferenceDto? {
            return when {
                men && women -> BOTH
                men -> MEN
                women -> WOMEN
                else -> null
            }
        }
    }
}
