/*
 * Events that drive the live match flow: two carry a payload (a peer profile or a message count),
 * and four are singleton signals with no data.
 */
package com.galtedor.vana.ui.liveMatch.state

import com.galtedor.vana.model.user.PeerProfile

sealed class LiveMatchEvent {
    data class ProfileEvent(val profile: PeerProfile) : LiveMatchEvent() {
        /**
         * Replaces the data-class toString so logs show short tags such as LIVE_MATCH(...) and
         * MESSAGE(cnt=...).
         */
        override fun toString(): String {
            return "LIVE_MATCH(profile=$profile)"
        }
    }

    data class MessageEvent(val count: Int) : LiveMatchEvent() {
        override fun toString(): String {
            return "MESSAGE(cnt=$count)"
        }
    }

    object StartEvent : LiveMatchEvent()
    object StopEvent : LiveMatchEvent()
    object ResetEvent : LiveMatchEvent()
    object FinishEvent : LiveMatchEvent()
}
