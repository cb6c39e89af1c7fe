/*
 * Runs the ring phase of a live match screen: a countdown scaled to the ring duration in the match
 * payload, a connection watch, and peer-data streams for the view. startMatching starts the
 * countdown and listens for signaling messages. An IdleEvent emits StartEvent and begins the ready
 * check. That check either sees a successful connection, cancels the timers and emits
 * ProfileEvent, or times out and emits StopEvent. Every state change goes through one
 * BehaviorSubject, which the view reads through getStateStream or getCurrentState, while WebRTC,
 * inventory and chat calls are passed straight to their collaborators.
 */
package com.galtedor.vana.ui.liveMatch.viewmodel

import com.galtedor.vana.analytics.EventTracker
import com.galtedor.vana.analytics.event.AnalyticsAction
import com.galtedor.vana.analytics.event.AnalyticsScreen
import com.galtedor.vana.bus.live.LiveAfterMessageBus
import com.galtedor.vana.bus.live.LiveAfterMessageType
import com.galtedor.vana.data.chat.ChatRepository
import com.galtedor.vana.data.inventory.InventoryStore
import com.galtedor.vana.data.rtc.RtcRepository
import com.galtedor.vana.feature.auth.SignInService
import com.galtedor.vana.call.CallController
import com.galtedor.vana.call.LiveMatchRepository
import com.galtedor.vana.session.MessageSink
import com.galtedor.vana.model.content2.ContentThumbnail
import com.galtedor.vana.model.content2.UserContentMedia
import com.galtedor.vana.model.result.Result
import com.galtedor.vana.model.user.PeerProfile
import com.galtedor.vana.model.webRtc.message.SignalingMessage
import com.galtedor.vana.ui.base.BaseViewModel
import com.galtedor.vana.ui.liveMatch.state.LiveMatchEvent
import com.galtedor.vana.rx.ioToMain as ioAndMain
import com.galtedor.vana.rx.observeOnMainThread
import com.galtedor.vana.rx.ioToMain as withSchedulers
import com.galtedor.vana.webrtc.connection.RtcSignal
import com.galtedor.vana.webrtc.connection.WebRtcManager
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import java.util.concurrent.TimeUnit
import timber.log.Timber

class LiveBoomViewModel(
        private val matchRepository: CallController,
        private val chatRepository: ChatRepository,
        private val liveAfterMessageBus: LiveAfterMessageBus,
        private val analytics: EventTracker,
        private val webRtcManager: WebRtcManager,
        private val inventoryRepository: InventoryStore,
        private val messageSink: MessageSink,
        private val peerProfileRepository: LiveMatchRepository,
        private val signInService: SignInService,
        private val rtcRepository: RtcRepository
) : BaseViewModel(), org.koin.core.KoinComponent {

    /**
     * These are publish subjects, so a value reaches only the observers subscribed at the moment
     * showPeerContent emits it.
     */
    private val videosSubject = PublishSubject.create<List<UserContentMedia>>()
    private val thumbnailSubject = PublishSubject.create<ContentThumbnail>()
    /**
     * A behavior subject replays the latest state to each new subscriber, so a view that attaches
     * late still sees the current phase.
     */
    private val stateSubject = BehaviorSubject.create<LiveMatchEvent>()

    private var readyCheckDisposable: Disposable? = null
    private var readyTimerDisposable: Disposable? = null
    private var boomDiscountDisposable: Disposable? = null
    /**
     * Holds the ring duration last passed to countdownObservable, starting at 9.
     */
    private var ringDuration = 9L

    private fun countdownObservable(ringDuration: Long): Observable<Int> {
        this.ringDuration = ringDuration
        // The tick period is the ring duration split into BOOM_COUNTDOWN_SECONDS steps. With a
        // ring duration of 9 the period is 900 ms. The first tick comes at 0 and take keeps ticks
        // 0 to 10, so the last one lands at 9000 ms, which matches the ring duration.
        return Observable.interval(0, (ringDuration.toFloat() / BOOM_COUNTDOWN_SECONDS * 1000L).toLong(), TimeUnit.MILLISECONDS)
                .take(BOOM_COUNTDOWN_SECONDS + 1)
                .map(Long::toInt)
                .distinctUntilChanged()
    }

    /**
     * Falls back to 9 seconds when the payload has no ring configuration.
     */
    private fun getRingDurationStream() = peerProfileRepository.observeMatchPayload()
            .withSchedulers()
            .map { it.voip.ring?.durationSeconds ?: 9L }
            .toObservable()

    private fun getMatchEventStream() = matchRepository.observeMessages()

    /** Watches the connection after a tenth of the ring duration and gives up after 8 seconds. */
    private fun startReadyCheck() {
        // The delay truncates to whole seconds. A ring duration of 9 gives 0.9, which becomes no
        // delay, while 25 gives a 2-second delay.
        readyCheckDisposable = getRingDurationStream()
                .delay { Observable.timer((it.toFloat() / BOOM_COUNTDOWN_SECONDS).toLong(), TimeUnit.SECONDS) }
                .flatMap { matchRepository.observeConnectionState() }
                .subscribeOn(Schedulers.io())
                .observeOnMainThread()
                .subscribe({
                    // A successful connection cancels the countdown, this check and the 8-second
                    // timeout together, so neither FinishEvent nor StopEvent can follow
                    // ProfileEvent.
                    if (it == Result.Success) {
                        boomDiscountDisposable?.dispose()
                        readyCheckDisposable?.dispose()
                        readyTimerDisposable?.dispose()
                        withPeerProfile {
                            emitState(LiveMatchEvent.ProfileEvent(it))
                        }
                    }
                }, { it.printStackTrace() })
                .also { addDisposable(it) }

        // This timer runs alongside the ready check and is counted from the moment the check
        // starts. It only fires if no successful connection state disposes it first.
        readyTimerDisposable = Observable.timer(8, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .observeOnMainThread()
                .subscribe({
                    analytics.logEvent(
                            AnalyticsScreen.LIVE_MATCH_BOOM,
                            AnalyticsAction.MATCH_CONNECT_TIME_OUT
                    )
                    emitState(LiveMatchEvent.StopEvent)

                    withPeerProfile {
                        liveAfterMessageBus.post(LiveAfterMessageType.TIMEOUT_MATCHING(it))
                    }
                }, { it.printStackTrace() })
                .also { addDisposable(it) }
    }

    private fun emitState(newState: LiveMatchEvent) = newState.run(stateSubject::onNext)

    /**
     * Each call makes a fresh subscription to the peer profile and registers it with the base
     * class. The action runs on the main thread once for every profile the repository emits, not
     * just the first one.
     */
    private fun withPeerProfile(action: ((PeerProfile) -> Unit)) {
        addDisposable(peerProfileRepository.observePeerProfile()
                .ioAndMain()
                .subscribe({
                    action.invoke(it)
                }, {
                    Timber.e(it)
                }))
    }

    fun getPeerInfo() = peerProfileRepository.observeTimeSlots()

    fun getRtcStatus() = rtcRepository.getMatchTransition()

    fun getPeerNameStream() = peerProfileRepository.observePeerProfile()
            .map {
                it.nickname
            }
            .ioAndMain()

    fun getPeerThumbnailStream() = peerProfileRepository.observePeerProfile()
            .map {
                it.thumbnail
            }
            .ioAndMain()

    fun connectToMatch() {
        addDisposable(peerProfileRepository.observeMatchPayload()
                .withSchedulers()
                .subscribe({
                    // The signal is sent only when the payload carries a URL, but clearCall runs
                    // in both cases.
                    it.voip.url?.let(matchRepository::sendSignal)
                    matchRepository.clearCall()
                }, { Timber.e(it) }))
    }

    fun observeIsCaller() = peerProfileRepository.observeMatchPayload()
            .map { it.isCaller() }
            .ioAndMain()

    /**
     * Peer videos take priority. The thumbnail is used only when the peer has no videos, and
     * nothing is emitted if the thumbnail is also null.
     */
    fun showPeerContent() = withPeerProfile {
        if (it.hasVideos) {
            videosSubject.onNext(it.videos)
        } else {
            it.thumbnail?.let(thumbnailSubject::onNext)
        }
    }

    fun getStateStream(): Observable<LiveMatchEvent> = stateSubject

    fun getSessionIdStream() = signInService.getResourceDecryptionKey().toObservable()

    fun saveNickname() = withPeerProfile {
        it.chatRoomId?.let(messageSink::show)
    }

    /**
     * Each chat lookup is narrowed with singleOrError, so the chain fails if the room or message
     * stream completes empty or emits more than one item. Unlike the other peer streams, it is not
     * switched to the main thread.
     */
    fun createChatMessage(message: String) = peerProfileRepository.observePeerProfile()
            .subscribeOn(Schedulers.io())
            .flatMap { chatRepository.loadChatRoom(it.id).singleOrError() }
            .map { it.roomId }
            .flatMap { chatRepository.loadMessage(it, message).singleOrError() }

    fun sendSignal(message: RtcSignal) {
        webRtcManager.connection?.sendSignal(message)
    }

    fun setLocalMediaEnabled(enabled: Boolean) {
        webRtcManager.setMicrophoneMute(enabled)
        webRtcManager.setSpeakerMute(enabled)
    }

    fun startMatching() {
        // This subscription is kept only in its field and is not passed to addDisposable, which is
        // why onCleared and onFinish dispose it explicitly.
        boomDiscountDisposable = getRingDurationStream()
                .flatMap { countdownObservable(it) }
                .observeOnMainThread()
                .subscribe({
                    // Tick 10 is the final tick. It hangs up with audio and stops the ready check,
                    // but it leaves the 8-second timer alone.
                    if (it == BOOM_COUNTDOWN_SECONDS.toInt()) {
                        disconnectWebRTC(hasAudio = true)
                        readyCheckDisposable?.dispose()
                        emitState(LiveMatchEvent.FinishEvent)
                    } else {
                        // Ticks 0 to 9 map to displayed counts 9 down to 0. For example, tick 3
                        // gives 10 - 3 - 1 = 6.
                        val countdown = (BOOM_COUNTDOWN_SECONDS - it - 1).toInt()
                        emitState(LiveMatchEvent.MessageEvent(countdown))
                    }
                }, { Timber.e(it) })

        addDisposable(getMatchEventStream()
                .observeOnMainThread()
                .subscribe({
                    when (it) {
                        // Only IdleEvent is acted on, and each one it receives starts another
                        // ready check.
                        SignalingMessage.IdleEvent -> {
                            emitState(LiveMatchEvent.StartEvent)
                            startReadyCheck()
                        }
                    }
                }, { it.printStackTrace() }))
    }

    fun beginCameraCapture(width: Int, height: Int, fps: Int) =
            webRtcManager.startCameraCapture(width, height, fps)

    fun getInventory() = inventoryRepository.fetchInventory()

    /**
     * The default leaves hasAudio false, and only the countdown's end passes true.
     */
    fun disconnectWebRTC(hasAudio: Boolean = false) = matchRepository.disconnectWebRTC(hasAudio)

    fun getMatchStateStream() = matchRepository.observeConnectionState()

    fun isConnected() = matchRepository.isConnected()

    override fun onCleared() {
        super.onCleared()
        // Releases the peer repository along with the countdown, which is held outside the base
        // class's disposables.
        peerProfileRepository.dispose()
        boomDiscountDisposable?.dispose()
    }

    /**
     * Posts the peer profile with CLOSED_ON_CALLING once for each profile the repository emits.
     */
    fun notifyClosedOnCalling() = withPeerProfile {
        liveAfterMessageBus.post(LiveAfterMessageType.CLOSED_ON_CALLING(it))
    }

    fun getEglContext() = webRtcManager.getEglContext()

    /** Stops the countdown and the ready check so nothing fires after the screen has finished. */
    fun onFinish() {
        boomDiscountDisposable?.dispose()
        readyCheckDisposable?.dispose()
        readyTimerDisposable?.dispose()
    }

    /** Latest emitted state, or null before the first one. */
    fun getCurrentState() = stateSubject.value

    companion object {
        private const val DEFAULT_BOOM_COUNTDOWN_SECONDS = 9L
        private const val BOOM_COUNTDOWN_SECONDS = 10L
    }
}
