/*
 * Declares the call-side contract for sending signaling strings, observing connection results and
 * signaling messages, disconnecting WebRTC, checking connection and clearing the call.
 */
package com.galtedor.vana.call

import com.galtedor.vana.model.result.Result
import com.galtedor.vana.model.webRtc.message.SignalingMessage
import io.reactivex.Observable

interface CallController : MatchStateSource {
    fun sendSignal(signal: String)
    fun observeConnectionState(): Observable<Result>
    fun observeMessages(): Observable<SignalingMessage>
    fun disconnectWebRTC(reset: Boolean = false)
    fun isConnected(): Boolean
    fun clearCall()
}
