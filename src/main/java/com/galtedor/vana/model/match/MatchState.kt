package com.galtedor.vana.model.match

/**
 * Where a live match is: the two peers matched, the call finished, or the peer went away.
 */
sealed class MatchState {
    object Matched : MatchState()

    object Finished : MatchState()

    object Disconnected : MatchState()
}
