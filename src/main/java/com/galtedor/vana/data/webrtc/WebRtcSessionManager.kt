/*
 * Runs a call session by pairing a broker SignalingClient with an RtcSessionImpl peer session and
 * relaying messages between them. sendSignal tears down any earlier session, creates the peer
 * handler and then opens the broker at the given URL. Each broker message is republished to
 * observers and then dispatched by type into the peer handler, while peer callbacks send their
 * messages back through the broker. Peer callbacks move the state to Loading, Success or Empty,
 * and broker errors move it to Error.
 */
package com.galtedor.vana.data.webrtc

import com.galtedor.vana.call.CallController
import com.galtedor.vana.model.result.Result
import com.galtedor.vana.model.user.PeerProfile
import com.galtedor.vana.model.webRtc.match.MatchPayload
import com.galtedor.vana.model.webRtc.message.BrokerMessage
import com.galtedor.vana.model.webRtc.message.CandidateMessage
import com.galtedor.vana.model.webRtc.message.SignalingMessage
import com.galtedor.vana.model.webRtc.message.SignalingMessage.AnswerEvent
import com.galtedor.vana.model.webRtc.message.SignalingMessage.CallEvent
import com.galtedor.vana.model.webRtc.message.SignalingMessage.CandidateEvent
import com.galtedor.vana.model.webRtc.message.SignalingMessage.ClosedEvent
import com.galtedor.vana.model.webRtc.message.SignalingMessage.ErrorEvent
import com.galtedor.vana.model.webRtc.message.SignalingMessage.HelloEvent
import com.galtedor.vana.model.webRtc.message.SignalingMessage.IdleEvent
import com.galtedor.vana.model.webRtc.message.SignalingMessage.OfferEvent
import com.galtedor.vana.webrtc.connection.WebRtcManager
import com.galtedor.vana.webrtc.connection2.RtcSessionImpl
import com.galtedor.vana.webrtc.connection2.SignalingChannel
import com.galtedor.vana.webrtc.listener.ConnectionListener
import com.galtedor.vana.webrtc.listener.SignalingClient
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import org.webrtc.PeerConnection

open class WebRtcSessionManager(private val connectionContext: WebRtcManager) :
  CallController {

  /**
   * These two are only stored and returned; nothing else in this class reads them.
   */
  private var matchPayload: MatchPayload? = null
  private var peerProfile: PeerProfile? = null

  override fun getMatchPayload(): MatchPayload? = matchPayload

  override fun setMatchPayload(matchPayload: MatchPayload?) {
    this.matchPayload = matchPayload
  }

  override fun getPeerProfile(): PeerProfile? = peerProfile

  override fun setPeerProfile(peerProfile: PeerProfile?) {
    this.peerProfile = peerProfile
  }

  /**
   * The BehaviorSubject replays the latest state to new subscribers, but the PublishSubject
   * delivers messages only to subscribers present at emission.
   */
  private val stateSubject: BehaviorSubject<Result> = BehaviorSubject.create()
  private val messageSubject: PublishSubject<SignalingMessage> = PublishSubject.create()

  private var brokerHandler: SignalingClient? = null
  private var peerHandler: SignalingChannel? = null

  /**
   * Set by CallEvent and read by closeBroker to send peer.bye, which then clears it.
   */
  private var callId: String? = null
  private var initiator = false
  private var state: Result = Result.Idle

  override fun observeConnectionState(): Observable<Result> = stateSubject

  override fun observeMessages(): Observable<SignalingMessage> = messageSubject

  /**
   * Loading counts as connected, so the state during offer and answer exchange reports true; Idle,
   * Empty and Error report false.
   */
  override fun isConnected(): Boolean =
    state is Result.Loading || state is Result.Success

  // Servers without credentials are created from their URL alone
  private fun toIceServers(message: HelloEvent): List<PeerConnection.IceServer> {
    // Throws if a HelloEvent has no payload; a null server list gives no servers.
    return message.message!!.ice_servers.orEmpty().map {
      if (it.username != null && it.password != null) {
        PeerConnection.IceServer(it.url, it.username, it.password)
      } else {
        PeerConnection.IceServer(it.url)
      }
    }
  }

  private val brokerListener = object : ConnectionListener {
    override fun onStart() {}

    override fun onMessage(message: SignalingMessage) {
      message.javaClass.name
      dispatchMessage(message)
    }

    override fun onFailure() {}

    override fun onError(e: Throwable) {
      e.message
      updateState(Result.Error(e))
    }
  }

  /**
   * After closeBroker nulls brokerHandler, these forwards are silently dropped.
   */
  private val peerListener = object : SignalingChannel.SignalingListener {
    override fun onCandidate(message: CandidateMessage) {
      brokerHandler?.send(message.toJson())
    }

    override fun onBrokerMessage(message: BrokerMessage) {
      brokerHandler?.send(message.toJson())
      updateState(Result.Loading)
    }

    override fun onBrokerResponse(message: BrokerMessage) {
      brokerHandler?.send(message.toJson())
      updateState(Result.Loading)
    }

    override fun onClosed() {
      updateState(Result.Empty)
    }

    override fun onConnected() {
      updateState(Result.Success)
    }
  }

  /**
   * The field is set before emitting, so subscribers reacting synchronously see isConnected match
   * the emitted value.
   */
  private fun updateState(result: Result) {
    state = result
    stateSubject.onNext(state)
  }

  /**
   * The broker closes first while callId is still set, so peer.bye can go out. With
   * closeProvidedContext false, the peer is disconnected only in Loading or Success; peerHandler
   * is never nulled here.
   */
  override fun disconnectWebRTC(closeProvidedContext: Boolean) {
    closeBroker()
    if (closeProvidedContext) {
      peerHandler?.disconnect()
    } else {
      if (state == Result.Success || state == Result.Loading) {
        peerHandler?.disconnect()
      }
    }
  }

  override fun clearCall() {
    // Reconnects the existing broker; does nothing if none is open.
    brokerHandler?.connect()
  }

  private fun createPeerHandler(
    context: WebRtcManager
  ) {
    peerHandler = RtcSessionImpl(context, peerListener)
  }

  private fun connectBroker(url: String) {
    brokerHandler = SignalingClient(url, brokerListener)
  }

  /**
   * Dropping both references makes the next sendSignal start with no leftover broker or call id.
   */
  private fun closeBroker() {
    brokerHandler?.apply {
      callId?.let {
        val message = BrokerMessage("peer.bye", it, "").toJson()
        send(message)
      }
      disconnect()
    }
    brokerHandler = null
    callId = null
  }

  /**
   * The old session is torn down first. The new peer handler is created before the broker, so any
   * message from the new broker finds it.
   */
  override fun sendSignal(auth: String) {
    disconnectWebRTC()
    createPeerHandler(connectionContext)
    connectBroker(auth)
  }

  private fun dispatchMessage(message: SignalingMessage) {
    // Every message, IdleEvent included, reaches observers before it is handled.
    messageSubject.onNext(message)
    when (message) {
      is IdleEvent -> {
        // do nothing
      }
      is CandidateEvent -> {
        message.message!!.let { peerHandler?.sendError(it.label, it.id, it.candidate) }
      }
      is HelloEvent -> {
        val iceServers = toIceServers(message)
        peerHandler?.setIceServers(iceServers)
      }
      is CallEvent -> {
        callId = message.message!!.call_id
        initiator = message.message!!.is_initiator
        // call_id must be non-null here or callId!! throws.
        peerHandler?.setMuted(initiator, callId!!)
      }
      is OfferEvent -> {
        peerHandler?.connect("peer.offer", message.message!!.sdp)
      }
      is AnswerEvent -> {
        peerHandler?.connect("peer.answer", message.message!!.sdp)
      }
      is ClosedEvent -> {
        // A server close runs the full teardown, including peer.bye.
        disconnectWebRTC()
      }
      is ErrorEvent -> {
        // Only the peer is dropped; the broker stays open, and later candidate, offer or answer
        // events find a null peerHandler and are ignored.
        peerHandler?.disconnect()
        peerHandler = null
      }
    }
  }
}
