package com.galtedor.vana.config

import com.galtedor.vana.data.prefs.Settings2

/**
 * Search preferences used when a profile update leaves them unset: both genders, ages 18 to 90
 * and the largest distance of 300 km, the full ranges the settings screen offers.
 */
class SearchPreferences : Settings2 {

    // prefer women
    override fun isEnabled(): Boolean = true

    // distance in km
    override fun getRatio(): Double = 300.0

    // age range
    override fun getRange(): IntRange = 18..90

    // prefer men
    override fun isActive(): Boolean = true
}
