/*
 * Closed set of live match states, each a singleton object compared by identity.
 */
package com.galtedor.vana.ui.liveMatch.state

sealed class LiveMatchState {
    object IdleState : LiveMatchState()
    object MatchingState : LiveMatchState()
    object ReadyState : LiveMatchState()
    object ConnectedState : LiveMatchState()
    object ClosedState : LiveMatchState()
}
