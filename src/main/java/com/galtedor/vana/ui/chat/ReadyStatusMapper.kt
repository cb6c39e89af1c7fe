/*
 * Rx mapper that turns a presence state into its isConnected flag.
 */
package com.galtedor.vana.ui.chat

import com.galtedor.vana.presence.PresenceRepository
import io.reactivex.functions.Function

internal object ReadyStatusMapper : Function<PresenceRepository.PresenceState, Boolean> {
    fun isReady(state: PresenceRepository.PresenceState): Boolean = state.isConnected

    /**
     * Delegates to isReady, so true means the state reports connected.
     */
    override fun apply(state: PresenceRepository.PresenceState): Boolean = isReady(state)
}
