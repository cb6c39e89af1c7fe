/*
 * Drives the receive-call screen of a live match by pushing LiveMatchState values into a
 * BehaviorSubject, which the UI reads through observeState or getCurrentState. Call start first:
 * it listens to signaling messages, and on an IdleEvent it posts ReadyState and starts a ready
 * check. The ready check waits for a successful connection state while an eight-second timer runs.
 * Success posts MatchingState and cancels the timer; if the timer fires first, it posts
 * ClosedState and logs a timeout. startCall posts IdleState, sends the match payload's signal URL
 * and clears the call.
 */
package com.galtedor.vana.ui.liveMatch.viewmodel

import android.net.Uri
import com.galtedor.vana.analytics.EventTracker
import com.galtedor.vana.analytics.event.AnalyticsAction
import com.galtedor.vana.analytics.event.AnalyticsScreen
import com.galtedor.vana.call.CallController
import com.galtedor.vana.call.LiveMatchRepository
import com.galtedor.vana.model.result.Result
import com.galtedor.vana.model.user.PeerProfile
import com.galtedor.vana.model.webRtc.message.SignalingMessage
import com.galtedor.vana.ui.base.BaseViewModel
import com.galtedor.vana.ui.liveMatch.state.LiveMatchState
import com.galtedor.vana.rx.observeOnMainThread
import com.galtedor.vana.rx.subscribeOnIo
import com.galtedor.vana.rx.subscribeOnIoAndObserveOnMainThread
import com.galtedor.vana.webrtc.connection.WebRtcManager
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import org.koin.core.KoinComponent
import org.webrtc.EglBase
import java.util.concurrent.TimeUnit
import timber.log.Timber

class LiveReceiveCallViewModel(
    private val videoController: WebRtcManager,
    private val callRepository: CallController,
    private val analytics: EventTracker,
    private val matchManager: LiveMatchRepository
) : BaseViewModel(), KoinComponent {

    /**
     * Holds the latest state, so subscribers that join later still receive it; it has no value
     * until the first post.
     */
    private val stateSubject = BehaviorSubject.create<LiveMatchState>()
    /**
     * Kept apart from addDisposable so the check and the timer can each be cancelled on their own.
     */
    private var readyCheckDisposable: Disposable? = null
    private var readyTimerDisposable: Disposable? = null

    private fun subscribeToMessages() {
        addDisposable(
            observeMessages()
                .observeOnMainThread()
                .subscribe({
                    // Every other message is ignored; each IdleEvent starts a new ready check and
                    // restarts the eight-second timer.
                    if (it == SignalingMessage.IdleEvent) {
                        postState(LiveMatchState.ReadyState)
                        observeReadyCheck()
                    }
                }, ReadyCheckErrorHandler)
        )
    }

    private fun observeMessages() = callRepository.observeMessages()

    private fun observeReadyCheck() {
        val disposable = callRepository
            .observeConnectionState()
            .subscribeOn(Schedulers.io())
            .observeOnMainThread()
            .subscribe({
                // Only Success counts, so any other result leaves the timer running toward
                // ClosedState.
                if (it == Result.Success) {
                    readyCheckDisposable?.let { readyCheck -> readyCheck.dispose() }
                    postState(LiveMatchState.MatchingState)
                    // Cancelling the timer here stops it from posting ClosedState after
                    // MatchingState.
                    readyTimerDisposable?.let { readyTimer -> readyTimer.dispose() }
                }
            }, ReadyCheckStateErrorHandler)
        disposable.also { addDisposable(it) }
        readyCheckDisposable = disposable
        // The timer starts only after the connection subscription exists, so a Success can always
        // reach a pending timer and cancel it.
        startReadyTimer()
    }

    // Closes the call when the connection is not ready within 8 seconds.
    private fun startReadyTimer() {
        // Disposing the previous timer leaves at most one timeout pending when IdleEvents repeat.
        readyTimerDisposable?.dispose()
        val disposable = Observable.timer(8L, TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io())
            .observeOnMainThread()
            .subscribe({
                postState(LiveMatchState.ClosedState)
                analytics.logEvent(AnalyticsScreen.LIVE_MATCH_RECEIVE_CALL, AnalyticsAction.MATCH_CONNECT_TIME_OUT)
            }, ReadyTimerErrorHandler)
        disposable.also { addDisposable(it) }
        readyTimerDisposable = disposable
    }

    private fun postState(state: LiveMatchState) = stateSubject.onNext(state)

    fun observeState(): Observable<LiveMatchState> = stateSubject

    fun observeCallInfo() = matchManager
        .observeTimeSlots()

    fun start() {
        subscribeToMessages()
    }

    fun startCall() {
        // IdleState is posted at once on the caller's thread, before the payload arrives on the io
        // scheduler.
        postState(LiveMatchState.IdleState)
        addDisposable(
            matchManager.observeMatchPayload()
                .subscribeOnIo()
                .subscribe({
                    // When the URL is null nothing is sent, but clearCall still runs.
                    it.voip.url?.let(callRepository::sendSignal)
                    callRepository.clearCall()
                }, MatchStartErrorLogger)
        )
    }

    fun setVideoSize(width: Int, height: Int, fps: Int) {
        videoController.startCameraCapture(width, height, fps)
    }

    fun observeConnectionState() = callRepository.observeConnectionState()

    override fun onCleared() {
        super.onCleared()
        // Releases the repository's own resources in addition to the disposables cleared by the
        // base class.
        matchManager.dispose()
    }

    fun getVideoContext(): EglBase.Context? = videoController.eglContext

    /**
     * Returns null until start or startCall has posted a state.
     */
    fun getCurrentState(): LiveMatchState? = stateSubject.value

    fun getPeerName() = matchManager
        .observePeerProfile()
        .map(PeerNameMapper)
        .subscribeOnIoAndObserveOnMainThread()

    fun getPeerThumbnailUri() = matchManager
        .observePeerProfile()
        .map(PeerThumbnailMapper)
        .subscribeOnIoAndObserveOnMainThread()
}

private object MatchStartErrorLogger : Consumer<Throwable> {
    override fun accept(throwable: Throwable) = Timber.e(throwable)
}

private object PeerNameMapper : Function<PeerProfile, CharSequence> {
    override fun apply(profile: PeerProfile) = profile.nickname

}

/**
 * Yields null when the profile has no thumbnail.
 */
private object PeerThumbnailMapper : Function<PeerProfile, Uri?> {
    override fun apply(profile: PeerProfile) = profile.thumbnail?.uri
}

/**
 * These handlers only print the error; under RxJava rules the failed stream then emits nothing
 * more.
 */
private object ReadyCheckErrorHandler : Consumer<Throwable> {
    override fun accept(throwable: Throwable) = throwable.printStackTrace()
}

private object ReadyCheckStateErrorHandler : Consumer<Throwable> {
    override fun accept(throwable: Throwable) = throwable.printStackTrace()
}

private object ReadyTimerErrorHandler : Consumer<Throwable> {
    override fun accept(throwable: Throwable) = throwable.printStackTrace()
}
