/*
 * Records a position from an Android Location along with the device's default time zone ID,
 * country and language. Those values are read once, when create runs, so later changes to device
 * settings do not reach an existing instance.
 */
package com.galtedor.vana.model.user

import android.location.Location
import java.util.Locale
import java.util.TimeZone

interface UserLocation {

  val timezone: String
  val country: String
  val language: String
  val latitude: Double
  val longitude: Double

  companion object Factory {

    fun create(location: Location): UserLocation {
      val id = TimeZone.getDefault().id
      val country = Locale.getDefault().country
      val language = Locale.getDefault().language
      val latitude = location.latitude
      val longitude = location.longitude

      return Impl(id, country, language, latitude, longitude)
    }

    /**
     * The fields are var, but Impl is private and the interface exposes them read-only.
     */
    private data class Impl(
        override var timezone: String,
        override var country: String,
        override var language: String,
        override var latitude: Double,
        override var longitude: Double
    ) : UserLocation

  }
}
