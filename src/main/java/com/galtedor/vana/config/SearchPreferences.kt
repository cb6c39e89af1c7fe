package com.galtedor.vana.config

import com.galtedor.vana.data.prefs.SearchPreferenceDefaults
import com.galtedor.vana.model.me.MyProfile

/**
 * Search preferences used when a profile update leaves them unset: both genders, ages 18 to 90
 * and the largest distance of 300 km, the full ranges the settings screen offers.
 */
class SearchPreferences : SearchPreferenceDefaults {

    // prefer women
    override fun isEnabled(): Boolean = true

    // distance in km
    override fun getRatio(): Double = 300.0

    // age range
    override fun getRange(): IntRange = MyProfile.MIN_AGE..MyProfile.MAX_AGE

    // prefer men
    override fun isActive(): Boolean = true
}
