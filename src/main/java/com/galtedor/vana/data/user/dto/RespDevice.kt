/*
 * Device record that Gson builds from the fcm_token and device_type keys. Either field may be
 * null.
 */
package com.galtedor.vana.data.user.dto

import androidx.annotation.Keep

import com.google.gson.annotations.SerializedName
import com.galtedor.vana.data.common.dto.DeviceTypeDto

@Keep
data class RespDevice(
        @SerializedName("fcm_token")
        val fcmToken: String?,

        @SerializedName("device_type")
        val deviceType: DeviceTypeDto?
)
