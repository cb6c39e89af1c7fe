/*
 * Runs one live match from the screen's side: it reacts to the match repository's event stream and
 * exposes subjects for the peer's labels, vibe-check end, safe-match values and exit. In `init` it
 * watches for a successful match to attach an audio listener, so `initAudioManager` must run
 * before a `Result.Success` event arrives. `start` adds the connection-state handling, fetches
 * metadata and creates the safe-match manager. Those handlers post after-match messages on the
 * event bus, choosing a message from `matchMode`, `extendSelection` and the flags set by
 * `closeMatch`. Reports combine the signed-in user's profile with the peer profile, then run a
 * callback and delete cached `.jpg` files.
 */
package com.galtedor.vana.ui.liveMatch.viewmodel

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import com.google.gson.Gson
import com.galtedor.vana.bus.live.LiveAfterMessageType
import com.galtedor.vana.bus.live.LiveAfterMessageBus
import com.galtedor.vana.rx.ioToMain as applyCompletableSchedulers
import com.galtedor.vana.rx.subscribeOnIo as applyIoScheduler
import com.galtedor.vana.rx.observeOnMainThread as applyMainSchedulers
import com.galtedor.vana.rx.ioToMain as applySchedulers
import com.galtedor.vana.rx.ioToMain as applySingleSchedulers
import com.galtedor.vana.rx.subscribeIgnoringErrors as subscribeSilently
import com.galtedor.vana.data.rtc.RtcManager
import com.galtedor.vana.model.result.Result
import com.galtedor.vana.model.report.ReportEntryPoint
import com.galtedor.vana.model.report.ReportType
import com.galtedor.vana.model.user.MyProfile
import com.galtedor.vana.model.user.PeerProfile
import com.galtedor.vana.model.user.UserProfile
import com.galtedor.vana.model.user.information.UserInfoFieldType
import com.galtedor.vana.feature.auth.SignInService
import com.galtedor.vana.repository.file.FileCleaner
import com.galtedor.vana.call.LiveMatchRepository
import com.galtedor.vana.notification.MetadataRepository
import com.galtedor.vana.repository.report.ReportRepository
import com.galtedor.vana.session.RtcSession
import com.galtedor.vana.store.profile.MyProfileRepository
import com.galtedor.vana.toast.ToastDisplay as ToastManager
import com.galtedor.vana.ui.base.BaseViewModel
import com.galtedor.vana.ui.liveMatch.customview.SelectionState
import com.galtedor.vana.ui.liveMatch.state.LiveMatchPhase
import com.galtedor.vana.ui.liveMatch.safematch.SafeMatchManager
import com.galtedor.vana.ui.liveMatch.safematch.ShareHelper
import com.galtedor.vana.util.hasText
import com.galtedor.vana.webrtc.RtcAudioManager
import com.galtedor.vana.webrtc.client.RtcMessage
import com.galtedor.vana.webrtc.client.WebRtcClient
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.Observables
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject
import org.koin.core.KoinComponent
import org.webrtc.EglBase
import timber.log.Timber

/**
 * The flags and subjects below are shared by the connection handler, `closeMatch`, `reportLive`
 * and `requestSafeMatchValue`. The view reads the results through the getter methods.
 */
class LiveMatchViewModel(
        private val webRtcClient: WebRtcClient,
        private val rtcManager: RtcManager,
        private val toastManager: ToastManager,
        private val liveMatchRepository: LiveMatchRepository,
        private val liveEventBus: LiveAfterMessageBus,
        private val myProfileRepository: MyProfileRepository,
        private val signInService: SignInService,
        private val fileCleaner: FileCleaner,
        private val reportRepository: ReportRepository,
        private val metadataRepository: MetadataRepository) :
        BaseViewModel(), KoinComponent {
    /**
     * Stays null until `start` runs, and every use goes through a safe call, so calls made before
     * `start` do nothing.
     */
    private var safeMatchManager: SafeMatchManager? = null
    /**
     * Holds the pending single-value request so that a new `requestSafeMatchValue` call can cancel
     * the previous one.
     */
    private var safeMatchDisposable: Disposable? = null

    /**
     * Set only by `closeMatch`. While it is true, the connection handler no longer posts
     * `DISCONNECTED_MATCHING` for an ended or failed connection.
     */
    private var explicitFinished = false
    /**
     * Set at the end of `closeMatch`. In the `Result.Error` branch it gates a second
     * `DISCONNECTED_MATCHING` post.
     */
    private var clickedExitButton = false

    /**
     * Assigned by `initAudioManager`. `applyAudioDelegate`, `stopAudio` and `getAudioLevel` throw
     * if they run before it is assigned.
     */
    private lateinit var audioManager: RtcAudioManager

    /**
     * This is a publish subject, so an exit emitted before the view subscribes is not replayed.
     */
    private val exitSignal = PublishSubject.create<Unit>()


    private val shareHelper = ShareHelper

    /**
     * Receives failures from both stages of `reportLive`. Because it is a behavior subject, a
     * later subscriber still gets the most recent error.
     */
    private val errorSubject = BehaviorSubject.create<Throwable>()
    /**
     * Carries each value list that `requestSafeMatchValue` obtains.
     */
    private var subjectAbuse = PublishSubject.create<List<Float>>()
    /**
     * Keeps the last list from `requestSafeMatchValue` so that `reportSafeMatch` can embed it in
     * the report details.
     */
    private var abusedValue: List<Float>? = null
    private val chatLabelSubject = PublishSubject.create<Pair<CharSequence?, CharSequence?>>()
    private val jobSubject = PublishSubject.create<CharSequence>()
    private val ageSubject = PublishSubject.create<CharSequence>()

    /**
     * Together with `extendSelection`, this decides which message `notifyLiveEnded` posts.
     */
    private var matchMode: LiveMatchPhase = LiveMatchPhase.NONE
    /**
     * Emits from two places: when the connection state becomes `Result.Empty` and from
     * `onVibeCheckEnded`.
     */
    private val vibeCheckEndSubject = PublishSubject.create<Unit>()

    private var extendSelection: SelectionState = SelectionState.UNSELECTED

    /**
     * The subscription starts at construction, before `start`, so the audio listener is attached
     * even if `start` is never called.
     */
    init {
        observeMatchState()
    }

    /**
     * Returns the first two arguments that have text, in argument order, or a single one padded
     * with null. For example, (null, "A", "B") gives ("A", "B"), and ("J", null, "E") gives ("J",
     * "E").
     */
    private fun pickNonEmptyPair(
            s1: CharSequence?,
            s2: CharSequence?,
            s3: CharSequence?): Pair<CharSequence?, CharSequence?> {
        return when {
            s1.hasText() && s2.hasText() -> s1 to s2
            s1.hasText() && s3.hasText() -> s1 to s3
            s2.hasText() && s3.hasText() -> s2 to s3
            s1.hasText() -> s1 to null
            s2.hasText() -> s2 to null
            s3.hasText() -> s3 to null
            else -> null to null
        }
    }

    /**
     * Runs asynchronously. If no manager exists when the result arrives, the threshold is dropped.
     * On error it only logs, and the current settings stay unchanged.
     */
    private fun fetchMetadata() {
        addDisposable(
                metadataRepository.get().applySingleSchedulers()
                        .subscribe { metadata, error ->
                            if (error != null) {
                                Timber.w("Unable to fetch metadata")
                                return@subscribe
                            }
                            safeMatchManager?.updateSettings(metadata.threshold)
                        }
        )
    }

    private fun observeMatchState() {
        // `distinctUntilChanged` stops repeated equal states from re-attaching the listener.
        val matchStateObservable = liveMatchRepository.observeEvents()
                .distinctUntilChanged()
                .applySchedulers()
        addDisposable(
                matchStateObservable.subscribe(
                        { matchState ->
                            // 실제 매칭 쌍이 되었을 때, WebRtcClient 의 Audio 델리게이트 적용.
                            if (matchState == Result.Success) {
                                applyAudioDelegate()
                            }
                        },
                        Timber::e
                )
        )
    }

    /**
     * Drops empty profiles, so subscribers wait until a filled profile arrives.
     */
    private fun observeMyProfile(): Observable<MyProfile> {
        return myProfileRepository.profileStream()
                .filter { it.isEmpty.not() }
    }

    private fun getPeerProfileSingle(): Single<PeerProfile> {
        return liveMatchRepository.observePeerProfile().applySingleSchedulers()
    }

    /**
     * Fetches the peer profile once and posts the message the caller builds from it. If the lookup
     * fails, the failure is only logged and nothing is posted.
     */
    private fun notifyAfterMessage(createMessage: (UserProfile) -> LiveAfterMessageType) {
        addDisposable(
                getPeerProfileSingle()
                        .subscribe({ peerProfile ->
                            liveEventBus.post(createMessage(peerProfile))
                        }, Timber::e)
        )
    }

    /**
     * In the extend phase, `SELECTED_YES` and `UNSELECTED` each post their own denied message, and
     * any other selection posts nothing. Outside that phase, it posts `DISCONNECTED_MATCHING`
     * unless `closeMatch` already ran.
     */
    private fun notifyLiveEnded() {
        if (matchMode == LiveMatchPhase.EXTEND_LIVE_MATCH) {
            when (extendSelection) {
                SelectionState.SELECTED_YES -> notifyAfterMessage {
                    LiveAfterMessageType.DENIED_EXTEND_MATCH_BUT_SELECTED_YES(it)
                }
                SelectionState.UNSELECTED -> notifyAfterMessage {
                    LiveAfterMessageType.DENIED_EXTEND_MATCH_BUT_SELECTED_NONE(it)
                }
                else -> Unit
            }
        } else {
            if (explicitFinished.not()) {
                notifyAfterMessage {
                    LiveAfterMessageType.DISCONNECTED_MATCHING(it)
                }
            }
        }
    }

    /**
     * This handler is installed by `start`, unlike the one in `observeMatchState`. Emissions are
     * observed on the main thread.
     */
    private fun observeConnectionState() {
        val connectionStateObservable = liveMatchRepository.observeEvents()
                .distinctUntilChanged()
                .applyMainSchedulers()

        addDisposable(
                connectionStateObservable.subscribe(
                        { connectionState ->
                            when (connectionState) {
                                is Result.Empty -> {
                                    // Tells the view the vibe check is over before the manager is
                                    // stopped and the end message is chosen.
                                    vibeCheckEndSubject.onNext(Unit)

                                    stopSafeMatchManager()
                                    notifyLiveEnded()
                                }

                                is Result.Error -> {
                                    // 상대방 연결 끊음
                                    if (explicitFinished.not()) {
                                        // This is the first of up to two `DISCONNECTED_MATCHING`
                                        // posts in this branch. The second depends on
                                        // `clickedExitButton`, not on `explicitFinished`.
                                        notifyAfterMessage {
                                            LiveAfterMessageType.DISCONNECTED_MATCHING(it)
                                        }
                                    }
                                    safeMatchManager?.stop()

                                    // 퇴장 버튼 X
                                    if (clickedExitButton.not()) {
                                        // This subscription is not registered with
                                        // `addDisposable`.
                                        getPeerProfile().subscribe(
                                                { peerProfile ->
                                                    liveEventBus.post(
                                                            LiveAfterMessageType.DISCONNECTED_MATCHING(peerProfile)
                                                    )
                                                },
                                                Timber::e
                                        )
                                    }
                                }

                                else -> Unit
                            }
                        },
                        Timber::e
                )
        )
    }

    /**
     * The argument goes straight to `setCallableEnabled`, so the default `false` disables calling.
     */
    fun disconnectWebRTC(reconnect: Boolean = false) {
        liveMatchRepository.setCallableEnabled(reconnect)
    }

    /**
     * Called on each distinct `Result.Success`. It replaces the audio manager's listener with one
     * that ignores both arguments.
     */
    private fun applyAudioDelegate() {
        audioManager.setListener { _, _ ->
            // TODO 담당자 지정시 이 부분 처리 필요. 현재는 구멍
        }
    }

    private fun stopSafeMatchManager() {
        safeMatchManager?.stop()
    }

    /**
     * Combines the user's own id, limited to one emission, with the peer profile, which is a
     * single emission. The report is therefore sent once both are available, and it targets the
     * peer profile. With `shouldShare`, the captured data from `ShareHelper` is attached. By
     * default, success emits the exit signal.
     */
    @SuppressLint("CheckResult")
    fun reportLive(
            type: ReportType,
            entryPoint: ReportEntryPoint,
            shouldShare: Boolean = false,
            details: String = "",
            onCompleteFunc: () -> Unit = { exitSignal.onNext(Unit) }) {
        val reportTargetUserIdObservable = observeMyProfile()
                .map { it.id }
                .take(1)
                .applySchedulers()

        val liveMatchUserIdObservable = liveMatchRepository.observePeerProfile()
                .toObservable()
                .applySchedulers()

        val pairObservable = Observables.combineLatest(
                reportTargetUserIdObservable,
                liveMatchUserIdObservable
        )

        pairObservable
                .applySchedulers()
                .subscribe(
                        { pair ->
                            reportRepository.report(
                                    pair.second,
                                    type,
                                    entryPoint,
                                    "",
                                    if (shouldShare) shareHelper.capturedData() else null,
                                    details
                            )
                                    .applyCompletableSchedulers()
                                    .subscribe(
                                            {
                                                // The callback runs before cached `.jpg` files are
                                                // deleted. A failed report runs neither and only
                                                // reaches `errorSubject`.
                                                onCompleteFunc()
                                                cleanUpCache()
                                            },
                                            errorSubject::onNext
                                    )
                        },
                        errorSubject::onNext
                )
    }

    /**
     * Cleaning runs on the io scheduler. An exception from the cleaner becomes an error, and that
     * error is ignored.
     */
    private fun cleanUpCache() {
        val observable = Completable.create { emitter ->
            try {
                // The predicate selects only file names ending in `.jpg`, such as captured
                // snapshots.
                fileCleaner.clean { file -> file.name.endsWith(".jpg") }
                emitter.onComplete()
            } catch (e: Exception) {
                emitter.onError(e)
            }
        }
        observable
                .applyIoScheduler()
                .subscribeSilently()
    }

    /**
     * Passes through the repository's single without applying any schedulers here.
     */
    fun getUserInfoTriple(): Single<Triple<String, String, String>> {
        return liveMatchRepository.observeTimeSlots()
    }

    fun getVibeCheckEndSignal(): PublishSubject<Unit> {
        return vibeCheckEndSubject
    }

    fun getEglContext(): EglBase.Context {
        return webRtcClient.eglContext
    }

    fun getChatLabels(): PublishSubject<Pair<CharSequence?, CharSequence?>> {
        return chatLabelSubject
    }

    fun getAgeText(): PublishSubject<CharSequence> {
        return ageSubject
    }

    fun getRtcSession(): RtcSession {
        return rtcManager.session()
    }

    fun getMatchMode(): LiveMatchPhase {
        return matchMode
    }

    fun getJobText(): PublishSubject<CharSequence> {
        return jobSubject
    }

    /**
     * Must be called before a successful match event, and before `stopAudio` or `getAudioLevel`.
     */
    fun initAudioManager(context: Context) {
        audioManager = RtcAudioManager.create(context)
    }

    /**
     * The age subject gets "nick, 27" when an age exists, or just the nickname otherwise. The job
     * subject gets the nickname. The chat labels come from the job, company and education fields
     * through `pickNonEmptyPair`.
     */
    fun loadPeerLabels() {
        addDisposable(getPeerProfile()
                .applySingleSchedulers()
                .subscribe({ peerProfile ->
                    ageSubject.onNext(
                            if (peerProfile.age != null) {
                                "${peerProfile.nickname}, ${peerProfile.age}"
                            } else {
                                // A null nickname becomes an empty string, so the subject never
                                // receives null.
                                peerProfile.nickname ?: ""
                            }
                    )
                    jobSubject.onNext(peerProfile.nickname ?: "")
                    val job = peerProfile.getInformationField(UserInfoFieldType.JOB)
                            ?.asTextField
                            ?.value
                            ?.text
                    val company = peerProfile.getInformationField(UserInfoFieldType.COMPANY)
                            ?.asTextField
                            ?.value
                            ?.text
                    val edu = peerProfile.getInformationField(UserInfoFieldType.EDUCATION)
                            ?.asTextField
                            ?.value
                            ?.text
                    // With no text in any of the three fields, it emits (null, null).
                    pickNonEmptyPair(job, company, edu)
                            .let(chatLabelSubject::onNext)
                }, Timber::e))
    }

    // Takes a single abuse value from the safe match manager, replacing any pending request.
    fun requestSafeMatchValue() {
        // Cancels any request still waiting, so at most one value from this call reaches the
        // subject.
        safeMatchDisposable?.dispose()
        // If `start` has not run, the manager is null, the disposable becomes null and nothing is
        // emitted.
        safeMatchDisposable = safeMatchManager?.abuseValues()
                ?.take(1)
                ?.subscribe({ values ->
                    abusedValue = values
                    subjectAbuse.onNext(values)
                }, { it.printStackTrace() })
                ?.also { addDisposable(it) }
    }

    fun getSafeMatchSubject(): Observable<List<Float>> {
        return subjectAbuse
    }

    /**
     * Subscriptions happen on io and deliveries on the main thread.
     */
    fun getExitObservable(): Observable<Unit> {
        return exitSignal
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Wraps the sign-in service's single, so the observable emits at most once.
     */
    fun getUserIdSingle(): Observable<String> {
        return signInService.getResourceDecryptionKey().toObservable()
    }

    /**
     * Order matters only for the manager. It is created here, after the metadata request is
     * issued, and its settings update when that request completes.
     */
    fun start() {
        observeConnectionState()
        fetchMetadata()
        // Calling `start` again creates a new manager without stopping the previous one.
        safeMatchManager = SafeMatchManager()
                .also { it.start() }
    }


    /**
     * For example, a stored value of [0.1, 0.9] gives details `{live.safe_match.value:[0.1,0.9]}`.
     * Without a prior `requestSafeMatchValue`, Gson writes null. Instead of exiting, this report
     * shows a toast on completion.
     */
    fun reportSafeMatch() {
        val details = "{live.safe_match.value:" + Gson().toJson(abusedValue) + "}"
        reportLive(ReportType.EXPOSURE,
                ReportEntryPoint.LIVE, true, details, {
            toastManager.show(com.galtedor.vana.R.string.toast_safematch)
        })
    }

    /**
     * Emits null when the match payload has no vibe-check section.
     */
    fun getVibeCheckDuration(): Single<Long?> {
        return liveMatchRepository.observeMatchPayload()
                .map { it.voip.vibeCheck?.durationSeconds }
                .applySingleSchedulers()
    }

    /**
     * Subscribers to the end signal can also receive an emission from the `Result.Empty` branch.
     */
    fun onVibeCheckEnded() {
        toastManager.show(com.galtedor.vana.R.string.vibecheck_end_toast)
        vibeCheckEndSubject.onNext(Unit)
    }

    /**
     * Does nothing while the client has no connection.
     */
    fun sendRtcMessage(message: RtcMessage) {
        webRtcClient.connection?.send(message)
    }

    /**
     * Video and audio are always switched together. The flag is the muted state: true mutes.
     */
    fun setLocalMediaEnabled(enabled: Boolean) {
        webRtcClient.setMicrophoneMute(enabled)
        webRtcClient.setSpeakerMute(enabled)
    }

    /**
     * Read only when the match ends in the extend phase, to pick the denied message.
     */
    fun setExtendSelection(selection: SelectionState) {
        extendSelection = selection
    }

    fun setMatchMode(mode: LiveMatchPhase) {
        matchMode = mode
    }

    /**
     * Forwards the three values unchanged to the client's camera capture.
     */
    fun setRemoteLayout(width: Int, height: Int, orientation: Int) {
        webRtcClient.startCameraCapture(width, height, orientation)
    }

    fun stopAudio() {
        audioManager.stop()
    }

    fun getPeerProfile(): Single<PeerProfile> = liveMatchRepository.observePeerProfile().applySingleSchedulers()

    fun isMatchActive() = liveMatchRepository.isCallableNow()

    /**
     * Releases the repository after the base class has done its own cleanup.
     */
    override fun onCleared() {
        super.onCleared()
        liveMatchRepository.dispose()
    }

    /**
     * Stores the capture that `reportLive` later attaches when `shouldShare` is true.
     */
    fun shareSnapshot(context: Context, bitmap: Bitmap) {
        shareHelper.capture(context, bitmap)
    }

    /**
     * Disables calling, then marks the match as finished. A disconnection event that arrives
     * afterwards then skips the `DISCONNECTED_MATCHING` posts. It posts `CLOSED_ON_MATCHING` once
     * the peer profile loads.
     */
    fun closeMatch() {
        disconnectWebRTC(reconnect = false)
        explicitFinished = true
        addDisposable(
                getPeerProfileSingle()
                        .subscribe({ profile ->
                            liveEventBus.post(
                                    LiveAfterMessageType.CLOSED_ON_MATCHING(profile)
                            )
                        }, Timber::e)
        )
        // Set after the profile request is issued, so this flag is also in place before later
        // connection events are handled.
        clickedExitButton = true
    }

    /**
     * Requires `initAudioManager` to have run first.
     */
    fun getAudioLevel(): Single<Float> {
        return audioManager.audioLevel()
    }
}
