package com.galtedor.vana.ui.chat

import com.galtedor.vana.presence.PresenceRepository
import i.a.v0.n_2

/**
 * Maps a presence state to readiness; readiness here means only that the connection is up.
 */
internal object ReadyStatusMapper : n_2<PresenceRepository.PresenceState, Boolean> {
    fun isReady(state: PresenceRepository.PresenceState): Boolean = state.isConnected

    override fun apply(state: PresenceRepository.PresenceState): Boolean = isReady(state)
}
