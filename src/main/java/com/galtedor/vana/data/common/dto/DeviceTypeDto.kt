/*
 * Gson enum for the device platform, where the JSON value AND maps to ANDROID.
 */
package com.galtedor.vana.data.common.dto

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
enum class DeviceTypeDto {
    @SerializedName("AND")
    ANDROID,

    @SerializedName("IOS")
    IOS
}
