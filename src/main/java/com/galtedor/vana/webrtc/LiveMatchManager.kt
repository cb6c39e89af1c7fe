/*
 * Models connection states as a sealed hierarchy, so a when over ConnectState can list each case
 * without an else branch.
 */
package com.galtedor.vana.webrtc

import androidx.annotation.Keep
import com.galtedor.vana.data.rtc.remote.response.LiveMatchResponse

class LiveMatchManager {
    sealed class ConnectState {
        @Keep
        data class PEER_PROFILE(val data: LiveMatchResponse?) : ConnectState()

        /**
         * Like PEER_PROFILE, carries a nullable response, plus the rtcConnected flag.
         */
        @Keep
        data class DISCONNECTED(val data: LiveMatchResponse?, val rtcConnected: Boolean) :
            ConnectState()
    }
}
