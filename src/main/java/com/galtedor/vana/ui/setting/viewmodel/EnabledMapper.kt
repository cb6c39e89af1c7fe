package com.galtedor.vana.ui.setting.viewmodel

import com.galtedor.vana.model.config.ServerConfig
import i.a.v0.n_2

/**
 * Maps a ServerConfig to the single flag that this settings screen reads.
 */
internal object EnabledMapper : n_2<ServerConfig, Boolean> {
    override fun apply(t: ServerConfig): Boolean = isEnabled(t)

    private fun isEnabled(config: ServerConfig): Boolean {
        return config.distancePreferenceVisible
    }
}
