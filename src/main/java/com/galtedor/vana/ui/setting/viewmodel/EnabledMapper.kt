/*
 * Maps a ServerConfig to its distancePreferenceVisible flag, as an RxJava Function that can be
 * passed directly to map.
 */
package com.galtedor.vana.ui.setting.viewmodel

import com.galtedor.vana.model.config.ServerConfig
import io.reactivex.functions.Function

internal object EnabledMapper : Function<ServerConfig, Boolean> {
    override fun apply(t: ServerConfig): Boolean = isEnabled(t)

    private fun isEnabled(config: ServerConfig): Boolean {
        return config.distancePreferenceVisible
    }
}
