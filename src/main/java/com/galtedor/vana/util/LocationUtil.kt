/*
 * Wraps Google Play location services in Rx types for two jobs: getting the device location, and
 * asking the user to turn on location settings. getLastLocation first returns the cached last
 * location. When none is cached or the lookup fails, it falls back to a live update request
 * through LocationResultCallback, and stopLocating removes that callback. requestGpsTurnOn checks
 * the settings and, when a fix is possible, starts the system dialog. The host activity must pass
 * the dialog's result to onGpsActivityResult, which settles the Completable held in
 * gpsTurnOnEmitter; one pending GPS request is tracked at a time.
 */
package com.galtedor.vana.util

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.location.Location
import android.os.Looper
import com.google.android.gms.common.api.ApiException
import com.google.android.gms.common.api.ResolvableApiException
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.android.gms.location.SettingsClient
import io.reactivex.Completable
import io.reactivex.CompletableEmitter
import io.reactivex.Single
import io.reactivex.SingleEmitter
import org.koin.core.KoinComponent

@SuppressLint("MissingPermission")
class LocationUtil(context: Context) : KoinComponent {
    class PickLocationException(message: String) : RuntimeException(message)

    class GpsTurnOnException(message: String) : RuntimeException(message)

    companion object {
        /**
         * onGpsActivityResult ignores results with any other request code, so the activity must
         * forward this one unchanged.
         */
        private const val REQUEST_CODE_GPS_TURN_ON = 20000
    }

    private val settingsClient: SettingsClient = LocationServices.getSettingsClient(context)
    /**
     * Assigned on the first fallback update request. removeLocationCallback checks isInitialized,
     * so it does nothing before that request.
     */
    private lateinit var locationCallback: LocationCallback
    /**
     * Assigned in getLastLocation. Update requests and removals both go through it, so before
     * getLastLocation runs, removal does nothing and requestLocationUpdates fails the emitter.
     */
    private var fusedLocationClient: FusedLocationProviderClient? = null
    /**
     * Emitter of the latest requestGpsTurnOn subscription, held until onGpsActivityResult clears
     * it. A newer request replaces it.
     */
    private var gpsTurnOnEmitter: CompletableEmitter? = null
    private val locationSettingsRequest: LocationSettingsRequest

    init {
        val builder = LocationSettingsRequest.Builder().addLocationRequest(createLocationRequest())
        builder.setAlwaysShow(true)
        locationSettingsRequest = builder.build()
    }

    private var cachedFusedLocationClient: FusedLocationProviderClient? = null

    /**
     * Asks for high-accuracy updates every 10 s and accepts them as often as every 5 s. The
     * settings check and the live updates both use this request.
     */
    private fun createLocationRequest(): LocationRequest = LocationRequest.create().apply {
        interval = 10000
        fastestInterval = 5000
        priority = LocationRequest.PRIORITY_HIGH_ACCURACY
    }

    /**
     * Creates the fused client on the first call and reuses it afterwards, so the context passed
     * to later calls is not used.
     */
    private fun getFusedClient(context: Context): FusedLocationProviderClient? {
        if (cachedFusedLocationClient == null) {
            cachedFusedLocationClient = LocationServices
                .getFusedLocationProviderClient(context)
        }
        return cachedFusedLocationClient
    }


    /**
     * Removing any earlier callback before registering a new one means only the latest Single
     * receives updates. Updates arrive on the main looper.
     */
    private fun requestLocationUpdates(emitter: SingleEmitter<Location>) {
        removeLocationCallback()
        locationCallback = LocationResultCallback(emitter)

        fusedLocationClient?.requestLocationUpdates(createLocationRequest(), locationCallback, Looper.getMainLooper())
            ?: emitter.onError(PickLocationException("fusedLocationClient is null"))
    }

    private fun removeLocationCallback() {
        if (!::locationCallback.isInitialized) {
            return
        }

        fusedLocationClient?.removeLocationUpdates(locationCallback)
    }


    /**
     * The client is fetched when this method is called, while the last-location lookup starts
     * again on each subscription.
     */
    fun getLastLocation(context: Context): Single<Location> {
        fusedLocationClient = getFusedClient(context)
        return Single.create { emitter ->
            fusedLocationClient?.lastLocation
                ?.addOnSuccessListener { location: Location? ->
                    if (location != null) {
                        emitter.onSuccess(location)
                    } else {
                        // No cached location is available, so wait for a live update instead.
                        requestLocationUpdates(emitter)
                    }
                }?.addOnFailureListener {
                    requestLocationUpdates(emitter)
                } ?: emitter.onError(PickLocationException("fusedLocationClient is null"))
        }
    }

    /**
     * A canceled dialog fails the pending Completable, and any other result code completes it.
     */
    fun onGpsActivityResult(requestCode: Int, resultCode: Int) {
        if (requestCode != REQUEST_CODE_GPS_TURN_ON) {
            return
        }
        if (resultCode == Activity.RESULT_CANCELED) {
            gpsTurnOnEmitter?.onError(GpsTurnOnException("It is failed to turn on gps"))
        } else {
            gpsTurnOnEmitter?.onComplete()
        }
        gpsTurnOnEmitter?.onComplete()
        // With the field cleared, a second result for the same request finds no emitter and has no
        // effect.
        gpsTurnOnEmitter = null
    }

    fun stopLocating() {
        removeLocationCallback()
    }

    /**
     * Each subscription stores its emitter before the check so the activity result can reach it.
     * The listeners are bound to the activity, and Play services removes them when the activity
     * stops.
     */
    fun requestGpsTurnOn(activity: Activity): Completable = Completable.create { emitter ->
        gpsTurnOnEmitter = emitter
        settingsClient
            .checkLocationSettings(locationSettingsRequest)
            .addOnSuccessListener(activity, GpsSettingsSuccessListener(emitter))
            .addOnFailureListener(activity) { e ->
                when ((e as? ApiException)?.statusCode) {
                    // The user can fix the settings: the dialog starts, and the Completable stays
                    // pending until onGpsActivityResult.
                    LocationSettingsStatusCodes.RESOLUTION_REQUIRED -> {
                        (e as? ResolvableApiException)?.startResolutionForResult(
                            activity, REQUEST_CODE_GPS_TURN_ON
                        )
                    }
                    // The user cannot change the settings, so the request fails.
                    LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE -> {
                        emitter.onError(GpsTurnOnException("It is failed to turn on gps"))
                        emitter.onComplete()
                    }
                    else -> emitter.onError(e)
                }
            }
    }
}
