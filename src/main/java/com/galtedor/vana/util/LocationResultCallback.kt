/*
 * Location callback that settles a Single with the result's last location. The Single fails with
 * PickLocationException when the last location is flagged as coming from a mock provider. It fails
 * the same way when the result is null or has no last location.
 */
package com.galtedor.vana.util

import android.location.Location
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult
import io.reactivex.SingleEmitter

internal class LocationResultCallback(private val emitter: SingleEmitter<Location>) : LocationCallback() {
    override fun onLocationResult(locationResult: LocationResult?) {
        super.onLocationResult(locationResult)

        locationResult?.lastLocation?.let { location ->
            when {
                location.isFromMockProvider -> {
                    val errorMessage = "It is failed to get location cuz its provider is mock"
                    emitter.onError(LocationUtil.PickLocationException(errorMessage))
                }
                else -> emitter.onSuccess(location)
            }
        } ?: emitter.onError(LocationUtil.PickLocationException("It is failed to get location"))
    }
}
