/*
 * Wraps one WebRTC peer connection for a call: it drives the offer/answer exchange, keeps a
 * connection state machine, and publishes the signaling messages to send and its state changes as
 * SignalingEvent values on one subject that connect() returns. Most work is submitted to
 * dependencies.executor, so peer-connection access and the pending-candidate queue are handled
 * inside executor tasks. WebRTC observer callbacks feed back into that flow: created descriptions
 * and local candidates become events, and ICE state changes move the state machine. Once ICE
 * connects, frames from the remote video track are forwarded to WebRtcManager.localSink and, at
 * most every two seconds, handed to a HumanVisionAnalyzer whose results reach a static
 * FrameListener on the main thread.
 */
package com.galtedor.vana.webrtc.connection

import com.galtedor.vana.vision.humanvision.HumanVisionAnalyzer
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.subjects.PublishSubject
import java.util.LinkedList
import org.webrtc.DataChannel
import org.webrtc.IceCandidate
import org.webrtc.MediaConstraints
import org.webrtc.MediaStream
import org.webrtc.MediaStreamTrack
import org.webrtc.PeerConnection
import org.webrtc.RtpReceiver
import org.webrtc.RtpTransceiver
import org.webrtc.SdpObserver
import org.webrtc.SessionDescription
import org.webrtc.VideoFrame
import org.webrtc.VideoSink
import org.webrtc.VideoTrack
import timber.log.Timber

/**
 * Callers must call connect() before the description and candidate methods, because those are
 * ignored unless the state is CONNECTING (or CONNECTED for candidates).
 */
class PeerSession(
    private val dependencies: WebRtcManager
) : PeerConnection.Observer, SdpObserver {
    /**
     * Companion state is static, so the analysis throttle, the running analysis and the frame
     * listener are shared by every PeerSession instance.
     */
    companion object {
        private val mediaConstraints = MediaConstraints()
        /**
         * Non-null and not disposed while an analysis is in flight; the video sink starts a new
         * one only when this is null or disposed.
         */
        private var humanVisionDisposable: Disposable? = null
        private var lastFrameTimeMs: Long = 0
        private var frameListener: FrameListener? = null

        @JvmStatic
        fun setFrameListener(listener: FrameListener?) {
            frameListener = listener
        }

        @JvmStatic
        fun setRemoteSink(sink: VideoSink?) = WebRtcManager.setRemoteSink(sink)

        @JvmStatic
        fun setLocalRenderer(sink: VideoSink?) = WebRtcManager.setLocalSink(sink)
    }

    /**
     * Called on the Android main thread, because startHumanVision observes analysis results there.
     */
    interface FrameListener {
        fun onNormalizedFrame(normalized: FloatArray);
    }

    /**
     * Allowed moves are INIT to CONNECTING, CONNECTING to CONNECTED, CONNECTING or CONNECTED to
     * DISCONNECTED, any non-CLOSED state to ERROR or CLOSED; CLOSED is final.
     */
    enum class ConnectionState {
        INIT, CONNECTING, CONNECTED, DISCONNECTED, ERROR, CLOSED,
    }

    /**
     * OFFER, ANSWER and CANDIDATE carry local data for the caller to send to the remote peer; the
     * object events report state changes.
     */
    sealed class SignalingEvent {
        data class ANSWER(val sdp: String) : SignalingEvent()
        data class OFFER(val sdp: String) : SignalingEvent()
        /**
         * label holds the candidate's sdpMLineIndex and id its sdpMid.
         */
        data class CANDIDATE(val label: Int, val id: String, val candidate: String) : SignalingEvent()
        object ConnectedEvent : SignalingEvent()
        object DisconnectedEvent : SignalingEvent()
        object ErrorEvent : SignalingEvent()
    }

    /**
     * Reads frameListener on every result, so a listener set later still receives results from an
     * analysis already running.
     */
    private object FrameDispatcher : Consumer<FloatArray> {
        override fun accept(t: FloatArray) {
            frameListener?.onNormalizedFrame(t)
        }
    }

    private object ErrorReporter : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            Timber.e("gotError. error: %s", t.message)
        }
    }

    /**
     * Frames per second cap written into the first video encoding by applySenderLimits.
     */
    private val maxFramerate = 30

    private var peerConnection: PeerConnection? = null

    private var humanVisionEngine: HumanVisionAnalyzer? = HumanVisionAnalyzer(dependencies.context)

    /**
     * Attached to the remote video track once ICE connects. Example: last analysis at 1000 ms,
     * frame at 2500 ms gives 1500, skipped; frame at 3001 ms gives 2001, so the timestamp is
     * updated. The timestamp moves even when an analysis is still running and nothing starts, so
     * the next try waits another two seconds.
     */
    private val videoSink: VideoSink = VideoSink { videoFrame ->
        if (videoFrame != null) {
            WebRtcManager.localSink?.onFrame(videoFrame)

            val now = System.currentTimeMillis()
            // analyze at most one frame every two seconds, and only when no analysis is running
            if (humanVisionEngine != null && (now - lastFrameTimeMs) > 2000) {
                lastFrameTimeMs = now

                if(humanVisionDisposable == null){
                    startHumanVision(videoFrame)
                }else if(humanVisionDisposable!!.isDisposed){
                    startHumanVision(videoFrame)
                }
            }
        }
    }

    /**
     * Remote candidates that arrive before both descriptions are set; onSetSuccess adds and clears
     * them.
     */
    private val pendingIceCandidates = LinkedList<IceCandidate>()
    private var connectionState: ConnectionState = ConnectionState.INIT
    private val signalingSubject: PublishSubject<SignalingEvent> = PublishSubject.create()
    /**
     * Read once at construction; later changes to dependencies.maxBitrate are not seen.
     */
    private var maxVideoBitrateBps: Int = dependencies.maxBitrate

    init {
        dependencies.executor.submit {
            // The peer connection is created asynchronously, so tasks submitted before this one
            // runs would see it as null; tasks queued after it find it set, provided the executor
            // runs tasks in submission order.
            peerConnection = dependencies.createPeerConnection(this)
            signalingSubject.doOnDispose {
                dependencies.executor.submit {
                    close()
                }
            }
        }
    }

    /**
     * Applies the remote-video switch to received video tracks; close() disposes it.
     */
    private val subscription = dependencies.remoteVideoEnabled.subscribe(
        { setVideoTracksEnabled(it) },
        Timber::e
    )

    /**
     * Reached from onIceConnectionChange after CONNECTED. It returns silently when there is no
     * peer connection, no video sender or no first encoding.
     */
    private fun applySenderLimits() {
        // Run on WebRTC executor
        val pc = peerConnection ?: return
        // find the first video sender; if missing, nothing to do
        val sender = pc.senders
            ?.firstOrNull { it?.track()?.kind() == "video" }
            ?: return

        val parameters = sender.parameters ?: return
        val encoding = parameters.encodings.getOrNull(0) ?: return

        // If already applied, avoid redundant setParameters
        if ((encoding.maxBitrateBps == maxVideoBitrateBps) && (encoding.maxFramerate == maxFramerate)) {
            return
        }

        encoding.maxBitrateBps = maxVideoBitrateBps
        encoding.maxFramerate = maxFramerate
        sender.setParameters(parameters)
    }

    /**
     * Hops to the executor so subject emissions come from executor tasks rather than the WebRTC
     * callback thread.
     */
    private fun emitIceCandidate(candidate: IceCandidate) {
        dependencies.executor.submit {
            signalingSubject.onNext(
                SignalingEvent.CANDIDATE(
                    candidate.sdpMLineIndex,
                    candidate.sdpMid,
                    candidate.sdp
                )
            )
        }
    }

    /**
     * Other description types throw NotImplementedError inside the executor task.
     */
    private fun emitSessionDescription(description: SessionDescription) {
        dependencies.executor.submit {
            when (description.type) {
                SessionDescription.Type.ANSWER ->
                    signalingSubject.onNext(SignalingEvent.ANSWER(description.description))
                SessionDescription.Type.OFFER ->
                    signalingSubject.onNext(SignalingEvent.OFFER(description.description))
                else ->
                    throw NotImplementedError("unknown type: ${description.type.canonicalForm()}")
            }
        }
    }

    /**
     * When humanVisionEngine is null, the disposable becomes null, which lets the next eligible
     * frame try again.
     */
    private fun startHumanVision(videoFrame: VideoFrame) {
        humanVisionDisposable = humanVisionEngine
            ?.analyze(videoFrame.buffer, videoFrame.rotation)
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(FrameDispatcher, ErrorReporter)
    }

    // returns false if the transition from the current state is not allowed
    @Synchronized
    private fun setConnectionState(newState: ConnectionState): Boolean {
        if (connectionState == newState && newState != ConnectionState.CONNECTING) {
            return true
        }

        // Events are emitted only on accepted transitions, before the state field is updated.
        val accept = when (newState) {
            ConnectionState.INIT -> throw IllegalArgumentException("can't set ConnectionState.INIT")
            ConnectionState.CONNECTING -> connectionState == ConnectionState.INIT
            ConnectionState.CONNECTED -> {
                if (connectionState == ConnectionState.CONNECTING) {
                    signalingSubject.onNext(SignalingEvent.ConnectedEvent)
                    true
                } else {
                    false
                }
            }
            ConnectionState.DISCONNECTED -> {
                if (connectionState == ConnectionState.CONNECTING ||
                    connectionState == ConnectionState.CONNECTED) {
                    signalingSubject.onNext(SignalingEvent.DisconnectedEvent)
                    true
                } else {
                    false
                }
            }
            ConnectionState.ERROR -> {
                if (connectionState != ConnectionState.CLOSED) {
                    signalingSubject.onNext(SignalingEvent.ErrorEvent)
                    true
                } else {
                    false
                }
            }
            ConnectionState.CLOSED ->
                if (connectionState != ConnectionState.CLOSED) {
                    // Completes the subject, so subscribers of connect()'s observable see
                    // completion and no further events.
                    signalingSubject.onComplete()
                    true
                } else {
                    false
                }
            else -> false
        }

        if (accept) {
            connectionState = newState
        } else {
            Timber.e(
                "setConnectionState. failed to change connection state from %s to %s",
                connectionState.name,
                newState.name
            )
        }

        return accept
    }

    /**
     * Touches only received tracks of video transceivers; local sending tracks are unchanged.
     */
    private fun setVideoTracksEnabled(enabled: Boolean) {
        dependencies.executor.submit {
            peerConnection?.transceivers?.forEach {
                if (it.mediaType == MediaStreamTrack.MediaType.MEDIA_TYPE_VIDEO) {
                    it.receiver.track()?.setEnabled(enabled)
                }
            }
        }
    }

    /**
     * Maps the caller's type strings to SDP types; any other string throws inside the calling
     * executor task.
     */
    private fun parseSdpType(type: String): SessionDescription.Type =
        when (type) {
            "peer.offer" -> SessionDescription.Type.OFFER
            "peer.answer" -> SessionDescription.Type.ANSWER
            else -> throw IllegalArgumentException("unknown type: $type")
        }

    // event --------------------------------------------------------------------------------------
    fun addIceCandidate(label: Int, id: String, candidate: String) {
        dependencies.executor.submit {
            peerConnection?.let {
                if (connectionState != ConnectionState.CONNECTING &&
                    connectionState != ConnectionState.CONNECTED) {
                    Timber.e("addIceCandidate is call in wrong state(%s)", connectionState.name)
                    return@submit
                }

                if (it.localDescription != null && it.remoteDescription != null) {
                    it.addIceCandidate(IceCandidate(id, label, candidate))
                } else {
                    Timber.e("addIceCandidate. candidate arrived too early. keep it for later")
                    pendingIceCandidates.add(IceCandidate(id, label, candidate))
                }
            }
        }
    }

    /**
     * The CLOSED transition fails once closed, so repeat calls only log; the peer connection is
     * disposed and cleared only once.
     */
    fun close() {
        dependencies.executor.submit {
            if (!setConnectionState(ConnectionState.CLOSED)) {
                Timber.e("close. already closed")
                return@submit
            }
            subscription.dispose()
            peerConnection?.dispose()
            peerConnection = null
        }
    }

    /**
     * Results arrive in onSetSuccess or onSetFailure because this session is the SdpObserver.
     */
    fun setLocalDescription(type: String, sdp: String) {
        dependencies.executor.submit {
            if (connectionState != ConnectionState.CONNECTING) {
                Timber.e("setLocalDescription is call in wrong state(%s)", connectionState.name)
                return@submit
            }

            peerConnection?.setLocalDescription(this, SessionDescription(parseSdpType(type), sdp))
        }
    }

    fun setRemoteDescription(type: String, sdp: String) {
        dependencies.executor.submit {
            if (connectionState != ConnectionState.CONNECTING) {
                Timber.e(
                    "setRemoteDescription is call in wrong state(%s)",
                    connectionState.name
                )
                return@submit
            }

            peerConnection?.setRemoteDescription(this, SessionDescription(parseSdpType(type), sdp))
        }
    }

    /**
     * Delegates to dependencies; send() is the same call under another name.
     */
    fun sendSignal(processor: FrameProcessor) = dependencies.setFrameProcessor(processor)

    fun send(processor: FrameProcessor) = sendSignal(processor)

    /**
     * The state change runs synchronously, so a second call returns null at once. With sendMedia
     * true, this side adds audio and video transceivers and creates an offer; with false it adds
     * nothing and waits for a remote offer, which onSetSuccess answers. Disposing the returned
     * subscription queues close().
     */
    fun connect(sendMedia: Boolean): Observable<SignalingEvent>? {
        if (!setConnectionState(ConnectionState.CONNECTING)) {
            return null
        }

        dependencies.executor.submit {
            peerConnection?.let {
                if (sendMedia) {
                    val dirInit = RtpTransceiver.RtpTransceiverInit(
                        RtpTransceiver.RtpTransceiverDirection.SEND_RECV,
                        arrayListOf("audio")
                    )

                    it.addTransceiver(MediaStreamTrack.MediaType.MEDIA_TYPE_AUDIO, dirInit)
                        .sender
                        .setTrack(dependencies.audioTrack, false)

                    val videoInit = RtpTransceiver.RtpTransceiverInit(
                        RtpTransceiver.RtpTransceiverDirection.SEND_RECV,
                        arrayListOf("video")
                    )

                    it.addTransceiver(MediaStreamTrack.MediaType.MEDIA_TYPE_VIDEO, videoInit)
                        .sender
                        .setTrack(dependencies.videoTrack, false)

                    // onCreateSuccess only emits the offer; the caller must pass it back through
                    // setLocalDescription with type "peer.offer".
                    it.createOffer(this, mediaConstraints)
                }
            } ?: throw IllegalStateException("peer-connection does not exist")
        }

        return signalingSubject.doOnDispose {
            dependencies.executor.submit {
                close()
            }
        }
    }

    // SdpObserver --------------------------------------------------------------------------------
    override fun onCreateSuccess(sessionDescription: SessionDescription) {
        emitSessionDescription(sessionDescription)
    }

    override fun onCreateFailure(msg: String?) {
        setConnectionState(ConnectionState.ERROR)
    }

    /**
     * Runs after either description is set. A missing local description means a remote offer was
     * just applied, so this side attaches its tracks and creates the answer. Queued candidates are
     * flushed once a local description exists.
     */
    override fun onSetSuccess() {
        dependencies.executor.submit {
            peerConnection?.let {
                // when answering, the setRemoteDescription will be called before being connected
                // * answering: setRemoteDescription -> setLocalDescription
                if (it.localDescription == null) {
                    it.transceivers.forEach { transceiver ->
                        when (transceiver.mediaType ?: return@forEach) {
                            MediaStreamTrack.MediaType.MEDIA_TYPE_AUDIO -> {
                                transceiver.setDirection(RtpTransceiver.RtpTransceiverDirection.SEND_RECV)
                                transceiver.sender.setTrack(dependencies.audioTrack, false)
                            }
                            MediaStreamTrack.MediaType.MEDIA_TYPE_VIDEO -> {
                                transceiver.setDirection(RtpTransceiver.RtpTransceiverDirection.SEND_RECV)
                                transceiver.sender.setTrack(dependencies.videoTrack, false)
                            }
                            else -> {}
                        }
                    }

                    it.createAnswer(this, mediaConstraints)
                }

                if (it.localDescription != null && !pendingIceCandidates.isEmpty()) {
                    pendingIceCandidates.forEach { candidate -> it.addIceCandidate(candidate) }
                    pendingIceCandidates.clear()
                }
            }
        }
    }

    override fun onSetFailure(msg: String?) {
        setConnectionState(ConnectionState.ERROR)
    }

    // Peer.Observer ------------------------------------------------------------------------------
    override fun onSignalingChange(newState: PeerConnection.SignalingState?) {
        // nop
    }

    /**
     * setConnectionState also returns true when already CONNECTED, so COMPLETED after CONNECTED
     * enters this block again; applySenderLimits then returns early because the values already
     * match.
     */
    override fun onIceConnectionChange(newState: PeerConnection.IceConnectionState) {
        when (newState) {
            PeerConnection.IceConnectionState.COMPLETED,
            PeerConnection.IceConnectionState.CONNECTED -> {
                if (setConnectionState(ConnectionState.CONNECTED)) {
                    dependencies.executor.submit {
                        val transceiver = peerConnection?.transceivers
                            ?.firstOrNull { it.mediaType == MediaStreamTrack.MediaType.MEDIA_TYPE_VIDEO }

                        val track = transceiver?.receiver?.track()
                        if (track is VideoTrack) {
                            track.addSink(videoSink)
                            // Starts with the current remote-video switch value; later changes
                            // come through subscription.
                            track.setEnabled(dependencies.isRemoteVideoEnabled)
                        }

                        applySenderLimits()
                    }
                }
            }

            // From CONNECTING or CONNECTED this emits DisconnectedEvent; FAILED is reported the
            // same way, not as ERROR.
            PeerConnection.IceConnectionState.DISCONNECTED,
            PeerConnection.IceConnectionState.FAILED ->
                setConnectionState(ConnectionState.DISCONNECTED)

            else ->
                // NEW, CHECKING, CLOSED
                // nothing to do
                return
        }
    }

    override fun onIceConnectionReceivingChange(receiving: Boolean) {
        // nop
    }

    override fun onIceGatheringChange(newState: PeerConnection.IceGatheringState?) {
        // nop
    }

    /**
     * Local candidates become CANDIDATE events for the caller to send to the remote peer.
     */
    override fun onIceCandidate(candidate: IceCandidate) {
        emitIceCandidate(candidate)
    }

    override fun onIceCandidatesRemoved(candidates: Array<out IceCandidate>?) {
        // nop
    }

    override fun onAddStream(stream: MediaStream?) {
    }

    override fun onRemoveStream(stream: MediaStream?) {
    }

    override fun onDataChannel(channel: DataChannel?) {
        // nop
    }

    override fun onRenegotiationNeeded() {
        // nop
    }

    /**
     * Received tracks are found through the transceivers when ICE connects, not here.
     */
    override fun onAddTrack(receiver: RtpReceiver?, streams: Array<out MediaStream>?) {
        // nop
    }
}
