/*
 * Completes the given Completable emitter once the location settings check succeeds. The response
 * content is never read. requestGpsTurnOn uses it.
 */
package com.galtedor.vana.util

import com.google.android.gms.location.LocationSettingsResponse
import com.google.android.gms.tasks.OnSuccessListener
import io.reactivex.CompletableEmitter

internal class GpsSettingsSuccessListener(private val emitter: CompletableEmitter) :
    OnSuccessListener<LocationSettingsResponse> {
    override fun onSuccess(response: LocationSettingsResponse) {
        emitter.onComplete()
    }
}
