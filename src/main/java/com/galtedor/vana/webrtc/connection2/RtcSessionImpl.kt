/*
 * Connects a PeerSession from the WebRtcManager to a SignalingListener. Incoming remote
 * descriptions and ICE candidates go into the session. setMuted subscribes to the session's event
 * stream and turns each event into a listener callback. The session is looked up only on first
 * use, so the manager must hold a connection by then.
 */
package com.galtedor.vana.webrtc.connection2

import android.annotation.SuppressLint
import com.galtedor.vana.model.webRtc.message.BrokerMessage
import com.galtedor.vana.model.webRtc.message.CandidateMessage
import com.galtedor.vana.webrtc.connection.PeerSession
import com.galtedor.vana.webrtc.connection.WebRtcManager
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import org.webrtc.PeerConnection
import timber.log.Timber

/**
 * Drives a [PeerSession] and forwards its events to the signaling listener.
 */
class RtcSessionImpl(
        private val context: WebRtcManager,
        val listener: SignalingChannel.SignalingListener) : SignalingChannel {

    override fun getContext(): WebRtcManager = context

    override fun setIceServers(iceServers: List<PeerConnection.IceServer>) =
        SignalingChannel.IceServerUpdater.applyIceServers(this, iceServers)

    private var subscription: Disposable? = null
    /**
     * Resolved on first access and cached; if the manager has no connection at that point, the
     * access throws IllegalStateException and a later access runs the lookup again.
     */
    private val connection: PeerSession by lazy {
        context.connection ?: throw IllegalStateException("can't create RtcConnection")
    }

    @SuppressLint("CheckResult")
    override fun connect(type: String, description: String) {

        connection.setRemoteDescription(type, description)
    }

    override fun sendError(label: Int, id: String, candidate: String) {
        // Passes the received label, id and candidate string unchanged to the session's
        // addIceCandidate.
        connection.addIceCandidate(label, id, candidate)
    }


    @SuppressLint("CheckResult")
    override fun setMuted(transaction: Boolean, username: String) {
        // Starts the session with the given flag and stores the resulting subscription; if connect
        // returns null, nothing is subscribed and subscription is set to null. Errors from the
        // stream are only logged.
        subscription = connection.connect(transaction)?.subscribe(Consumer {
            when (it) {
                is PeerSession.SignalingEvent.ConnectedEvent -> {
                    listener.onConnected()
                }
                is PeerSession.SignalingEvent.DisconnectedEvent -> {
                    // A disconnect event only notifies the listener; it neither closes the session
                    // nor disposes the subscription.
                    listener.onClosed()

                }
                is PeerSession.SignalingEvent.OFFER -> {
                    // Offers go to onBrokerResponse and answers to onBrokerMessage; in both cases
                    // the listener receives the SDP before it is applied as the local description.
                    listener.onBrokerResponse(
                            BrokerMessage("peer.offer", username, it.sdp))
                    connection.setLocalDescription("peer.offer", it.sdp)
                }
                is PeerSession.SignalingEvent.ANSWER -> {
                    listener.onBrokerMessage(
                            BrokerMessage("peer.answer", username, it.sdp))

                    connection.setLocalDescription("peer.answer", it.sdp)
                }
                is PeerSession.SignalingEvent.CANDIDATE -> {
                    listener.onCandidate(
                            CandidateMessage("peer.candidate",
                                    username,
                                    it.label, it.id, it.candidate))
                }
                is PeerSession.SignalingEvent.ErrorEvent -> {
                    // an error ends the session and informs the listener
                    disconnect()
                }
                else ->                     throw IllegalStateException("unknown message $it")

            }
        }, Timber::e)
    }

    /**
     * Tells the listener first, then closes the session, then disposes the subscription;
     * ErrorEvent runs this same sequence.
     */
    override fun disconnect() {
        listener.onClosed()
        connection.close()
        disposeSubscription()
    }


    fun disposeSubscription() {
        subscription?.dispose()
    }

}
