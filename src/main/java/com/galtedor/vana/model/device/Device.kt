/*
 * Pairs an optional push token with the device OS; @Keep stops code shrinking from removing or
 * renaming it.
 */
package com.galtedor.vana.model.device

import androidx.annotation.Keep

@Keep
data class Device(
    val fcmToken: String?,
    val deviceType: DeviceOs
)
