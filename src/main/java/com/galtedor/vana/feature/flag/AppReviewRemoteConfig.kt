/*
 * Reads one remote-config flag that decides whether the app review popup is shown. Until fetched
 * values apply, the flag defaults to true. Debug builds lower the minimum fetch interval to five
 * minutes. Settings and defaults go to the shared FirebaseRemoteConfig instance, so they affect
 * every user of it.
 */
package com.galtedor.vana.feature.flag

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings

open class AppReviewRemoteConfig(isDebug: Boolean) {

    private val remoteConfig: FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
    open fun isAppReviewPopupEnabled() = remoteConfig.getBoolean(KEY_SHOW_APP_REVIEW_POPUP)

    init {
        if (isDebug) {
            remoteConfig.setConfigSettingsAsync(
                FirebaseRemoteConfigSettings.Builder()
                    .setMinimumFetchIntervalInSeconds(5 * 60)
                    .build()
            )
        }
        remoteConfig.setDefaultsAsync(DEFAULTS)
    }

    companion object {
        private const val KEY_SHOW_APP_REVIEW_POPUP = "AOS_SHOW_APPREVIEW_POPUP"
        private val DEFAULTS = mapOf(
            KEY_SHOW_APP_REVIEW_POPUP to true
        )
    }
}
