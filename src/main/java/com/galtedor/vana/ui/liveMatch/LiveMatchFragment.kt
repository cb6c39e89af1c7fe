/*
 * Runs a live video match screen with two WebRTC surface renderers: the "You" view is the local
 * sink and the "I" view is the remote sink. Cached looping placeholder videos cover each renderer
 * until its first frame arrives. The fragment then moves through phases: a lottie intro, a curtain
 * countdown, a wait view that asks whether to extend, and finally live matching, with the phase
 * stored in the view model. A safe-match signal blurs the local renderer and, once the intro has
 * ended, shows an abuse panel whose five-second countdown reports and finishes the activity.
 * Teardown is split: onDestroyView releases the renderers and view subscriptions, and onDestroy
 * removes the observer, animations and cached players.
 */
package com.galtedor.vana.ui.liveMatch

import android.animation.Animator
import android.annotation.SuppressLint
import android.database.ContentObserver
import android.graphics.Paint
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.view.View
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.upstream.RawResourceDataSource
import com.galtedor.vana.R
import com.galtedor.vana.analytics.EventTracker
import com.galtedor.vana.analytics.event.AnalyticsAction
import com.galtedor.vana.analytics.event.AnalyticsParam
import com.galtedor.vana.analytics.event.AnalyticsScreen
import com.galtedor.vana.util.display.DisplayUtil
import com.galtedor.vana.rx.autoDisposeOnDestroy as autoDispose
import com.galtedor.vana.rx.observeOnMainThread
import com.galtedor.vana.rx.RxTimers.runDelayedWithLifecycle
import com.galtedor.vana.rx.subscribeOnIoAndObserveOnMainThread
import com.galtedor.vana.util2.subscribeThrottledClicks
import com.galtedor.vana.model.CustomisableIcon
import com.galtedor.vana.model.location.ReportReason
import com.galtedor.vana.model.location.SourceScreen
import com.galtedor.vana.model.user.information.AbstractUserInfoFieldForm
import com.galtedor.vana.model.user.information.UserInfoField
import com.galtedor.vana.player.PlayerCache
import com.galtedor.vana.player.VideoPlayer
import com.galtedor.vana.theme.Theme
import com.galtedor.vana.ui.base.BaseFragment
import com.galtedor.vana.ui.dialog.live.LiveFinishDialog
import com.galtedor.vana.ui.liveMatch.animation.FadeAnimator
import com.galtedor.vana.ui.liveMatch.customview.CurtainPinkView
import com.galtedor.vana.ui.liveMatch.customview.LiveMatchWaitView
import com.galtedor.vana.ui.liveMatch.customview.SelectionState
import com.galtedor.vana.ui.liveMatch.state.LiveMatchPhase
import com.galtedor.vana.ui.liveMatch.viewmodel.LiveMatchViewModel
import com.galtedor.vana.ui.dialog2.ReportDialog
import com.galtedor.vana.ui.dialog2.ReportResponseDialog
import com.galtedor.vana.util.ConfirmDialogType
import com.galtedor.vana.webrtc.connection.WebRtcManager
import com.galtedor.vana.webrtc.hyperface.SceneTextureRenderer
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit
import kotlin.random.Random
import kotlinx.android.synthetic.main.fragment_live_match.*
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.webrtc.EglRenderer
import org.webrtc.RendererCommon
import timber.log.Timber

/**
 * The two boolean flags coordinate the lottie intro with a safe-match signal that may arrive
 * before the intro ends.
 */
class LiveMatchFragment : BaseFragment() {
    private val viewModel by viewModel<LiveMatchViewModel>()
    private val playerManager by inject<PlayerCache>()
    private val fadeAnimator = FadeAnimator()
    /**
     * Holds the main-thread hop that removes frameListener; onDestroy disposes it.
     */
    private var frameDisposable: Disposable? = null
    /**
     * Only one abuse countdown is kept; startCountdown and closeAbuseLayout dispose the previous
     * one.
     */
    private var countdownDisposable: Disposable? = null
    /**
     * Cleared in onDestroyView, whereas subscriptions wrapped in autoDispose end with the
     * fragment's destroy.
     */
    private val viewDisposables = CompositeDisposable()
    /**
     * onDestroy unregisters this without an isInitialized check, so it assumes
     * registerSettingObserver ran in onViewCreated.
     */
    private lateinit var settingContentResolver: SettingObserver

    /**
     * Set when updateBlurState runs before the intro ends; onAnimationEnd reads it and replays
     * updateBlurState.
     */
    private var shouldShowAbuseLayout: Boolean = false
    private var finishedLottieAnim: Boolean = false

    override fun getLayoutId() = R.layout.fragment_live_match

    /**
     * Receives one full-scale frame from the local renderer, hands it to the view model as a
     * snapshot, then schedules its own removal so later frames are not shared.
     */
    private val frameListener = EglRenderer.FrameListener {
        viewModel.shareSnapshot(requireContext(), it)
        removeFrameListener()
    }

    /**
     * Resolved from Koin on every access rather than held in a field.
     */
    private val analytics: EventTracker
        get() = get()

    /**
     * Both renderers share the view model's EGL context. Each one's first frame hides its
     * placeholder text, stops its cached placeholder video, hides the player view and lightens the
     * black cover to alpha 0.1. The callback is hopped onto the UI thread and is skipped if the
     * activity is gone.
     */
    private fun initRenderers() {
        val rendererEvents = object : RendererCommon.RendererEvents {
            override fun onFrameResolutionChanged(videoWidth: Int, videoHeight: Int, rotation: Int) {}

            override fun onFirstFrameRendered() {
                activity?.runOnUiThread {
                    tvCameraAccessPlaceHolderYou.visibility = View.GONE
                    getPlaceHolder(PlaceHolderType.PLACE_HOLDER_YOU)?.stop()
                    pvEmptyVideoYou.visibility = View.GONE
                    viewPHBlackCoverYou.alpha = 0.1f
                }
            }
        }
        svrLiveRendereYou.init(viewModel.getEglContext(), rendererEvents)

        val remoteRendererEvents = object : RendererCommon.RendererEvents {
            override fun onFrameResolutionChanged(videoWidth: Int, videoHeight: Int, rotation: Int) {}

            override fun onFirstFrameRendered() {
                activity?.runOnUiThread {
                    tvCameraAccessPlaceHolderI.visibility = View.GONE
                    getPlaceHolder(PlaceHolderType.PLACE_HOLDER_I)?.stop()
                    pvEmptyVideoI.visibility = View.GONE
                    viewPHBlackCoverI.alpha = 0.1f
                }
            }
        }
        svrLiveRendereI.init(viewModel.getEglContext(), remoteRendererEvents)
    }

    /**
     * Unregistering the previous observer first keeps a single SettingObserver listening. The
     * isInitialized check avoids reading an unset lateinit. Handler() binds to the calling
     * thread's looper, so onChange runs on that thread.
     */
    private fun registerSettingObserver() {
        if (this::settingContentResolver.isInitialized) {
            unregisterObserver(settingContentResolver)
        }
        val settingObserver = SettingObserver(Handler())
        registerObserver(Settings.System.CONTENT_URI, settingObserver)
        this.settingContentResolver = settingObserver
    }

    private fun bindViewModel() {
        // Any vibe-check end signal closes the whole activity on the main thread.
        viewDisposables.add(viewModel.getVibeCheckEndSignal()
            .observeOnMainThread()
            .subscribe({
                activity?.finish()
            }, Timber::e))
        // Builds tag strings from the peer's basic info fields, leaving out neighbourhood and
        // hometown. Each tag is the value text, a space, then the icon. An ASSET icon contributes
        // an empty string, so its tag ends with a trailing space.
        viewDisposables.add(viewModel.getPeerProfile().subscribe({
            val textsToShow = mutableListOf<String>()
            val followInfoFields = it.informationFieldBasic
                .filterNot { it.form.id == UserInfoField.NEIGHBOURHOOD }
                .filterNot { it.form.id == UserInfoField.HOMETOWN }
            for (posterField in followInfoFields) {
                val customIcon = posterField.form.icon
                val icon = when (customIcon.type) {
                    CustomisableIcon.IconType.ASSET -> ""
                    CustomisableIcon.IconType.UNICODE -> customIcon.code
                }

                when (posterField.form.type) {
                    // One tag per selected item. For example, items "Hiking" and "Jazz" with a
                    // unicode icon code X give "Hiking X" and "Jazz X". A null field, value or
                    // item list adds nothing.
                    AbstractUserInfoFieldForm.FormType.SELECTION -> {
                        val list = mutableListOf<String>()
                        posterField.asSelectionField?.value
                            ?.items
                            ?.map { "${it.text} $icon" }
                            ?.let { list.addAll(it) }
                        textsToShow.addAll(list)
                    }
                    AbstractUserInfoFieldForm.FormType.TEXT -> {
                        // A missing text value adds no tag.
                        val text = posterField.asTextField?.value?.text
                        if (text != null) {
                            val userInfoField = "$text $icon"
                            textsToShow.add(userInfoField)
                        }
                    }
                }

            }
            // All collected tags are bound at once after the loop, in field order.
            TagListBinder.bindTags(rvUserInfo, textsToShow)
        }, Timber::e))
        // An exit signal shows the report response dialog, whose callback finishes the activity;
        // errors go to showError.
        viewModel.getExitObservable()
            .autoDispose(this)
            .subscribe({
                showReportResponse()
            }, {
                showError(it)
            })
        // Each safe-match emission reruns updateBlurState on the main thread.
        viewModel.getSafeMatchSubject()
            .observeOn(AndroidSchedulers.mainThread())
            .autoDispose(this)
            .subscribe({
                updateBlurState()
            }, { it.printStackTrace() })
    }

    private fun showReportResponse() {
        // The dialog is shown only while a fragmentManager exists; otherwise nothing is shown.
        val reportResponseDialog = ReportResponseDialog { activity?.finish() }
        fragmentManager?.let { fm ->
            reportResponseDialog.show(fm, "ReportResponseDialog")
        }
    }

    /**
     * Shows 5 immediately. interval then emits 0 to 4 once per second, and the map turns these
     * into 4, 3, 2, 1, 0. When 0 arrives, about five seconds in, the match is reported as a safe
     * match and the activity finishes. Disposing first prevents two countdowns from updating the
     * subtitle at once.
     */
    private fun startCountdown() {
        disposeCountdown()
        updateAbuseSubtitle(5L)
        countdownDisposable = Observable
            .interval(1, TimeUnit.SECONDS)
            .take(5)
            // Seconds left, from 4 down to 0
            .map { (5 - it - 1) }
            .observeOn(AndroidSchedulers.mainThread())
            .autoDispose(this)
            .subscribe({ remainingSeconds ->
                updateAbuseSubtitle(remainingSeconds)
                if (remainingSeconds == 0L) {
                    viewModel.reportSafeMatch()
                    activity?.finish()
                }
            }, Timber::e)
    }

    /**
     * Sets fixed remote layout values on the view model before starting the session for the
     * current RTC session theme.
     */
    private fun startLocalCapture() {
        viewModel.setRemoteLayout(640,480,30)
        startWebRtcSession(viewModel.getRtcSession())
    }

    /**
     * A time-seeded Random gives each of the twelve emoji views its own timing. Each view slides
     * upward from tvEmoji01's height to above the screen top, a distance of tvEmoji11's height
     * plus the screen height. Durations run 1400–1799 ms, because nextLong(400) yields 0..399,
     * with a start offset of 0–599 ms. Each view is hidden when its animation ends.
     */
    private fun animateEmojis() {
        val randomCount = Random(System.currentTimeMillis())

        val animate = { view: View ->
            val translateAnimation = TranslateAnimation(
                0f, 0f, tvEmoji01.height.toFloat(),
                -(tvEmoji11.height + DisplayUtil.screenHeight)
            )
            val randomDuration = randomCount.nextLong(400)
            translateAnimation.duration = randomDuration + 1400
            translateAnimation.startOffset = randomCount.nextLong(600)
            translateAnimation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation?) {}
                override fun onAnimationEnd(animation: Animation?) {
                    view.visibility = View.GONE
                }
                override fun onAnimationStart(animation: Animation?) {}
            })
            view.startAnimation(translateAnimation)
            translateAnimation
        }

        animate(tvEmoji01)
        animate(tvEmoji02)
        animate(tvEmoji03)
        animate(tvEmoji04)
        animate(tvEmoji05)
        animate(tvEmoji06)
        animate(tvEmoji07)
        animate(tvEmoji08)
        animate(tvEmoji09)
        animate(tvEmoji10)
        animate(tvEmoji11)
        animate(tvEmoji12)
    }

    private fun unregisterObserver(contentObserver: ContentObserver) {
        requireContext().contentResolver.unregisterContentObserver(contentObserver)
    }

    private fun updateAbuseSubtitle(remainingSeconds: Long) {
        tvAbuseSubTitle.text = getString(R.string.safematch_sub, remainingSeconds.toString())
    }

    /**
     * Waits for the user id, then sends a SceneTextureRenderer built from the context, the session
     * and that id. On failure the stack trace is printed and the message, if any, is shown.
     */
    private fun startWebRtcSession(rtcSession: Theme) {
        viewModel.getUserIdSingle()
            .autoDispose(this)
            .subscribe({
                viewModel.sendRtcMessage(SceneTextureRenderer(requireContext(), rtcSession, it))
            }, { throwable ->
                throwable.printStackTrace()
                throwable.message?.run { showMessage(this) }
            })
    }

    /**
     * Runs again on every system-settings change, and each run adds a subscription that lasts
     * until destroy. A level at or below zero passes true to setMuted, which forwards the same
     * value to setLocalMediaEnabled.
     */
    private fun observeVolume() {
        viewModel.getAudioLevel()
            .subscribeOnIoAndObserveOnMainThread()
            .autoDispose(this)
            .subscribe({
                val volume = it.toFloat()
                setMuted(volume <= 0)
                val volumeLog = "getCurrentVolume > volume : $volume"
            }, Timber::e)
    }

    /**
     * Called from onStop; it disconnects WebRTC with true and stops audio.
     */
    private fun pauseMatch() {
        viewModel.disconnectWebRTC(true)
        viewModel.stopAudio()
    }

    private fun disposeCountdown() {
        countdownDisposable?.dispose()
    }

    /**
     * Returns null when the cache holds no player for the key, and every caller then skips the
     * player work.
     */
    private fun getPlaceHolder(type: PlaceHolderType): VideoPlayer?
            = playerManager[type.key]

    private fun initViewModelContext() {
        viewModel.initAudioManager(requireContext())
    }

    /**
     * The local "You" view is not mirrored and the remote "I" view is mirrored. The renderers must
     * be initialised by initRenderers before they are handed to WebRtcManager as sinks.
     */
    private fun setupRenderers() {
        svrLiveRendereYou.setMirror(false)
        svrLiveRendereI.setMirror(true)
        WebRtcManager.setLocalSink(svrLiveRendereYou)
        WebRtcManager.setRemoteSink(svrLiveRendereI)
    }

    private fun setupCurtain() {
        curtainPinkView.onCurtainListener = (object : CurtainPinkView.CurtainListener {
            // Every tick re-sets the countdown phase and shows a count that falls as current
            // rises. For example, with max 5, current 1 shows 5 and current 5 shows 1.
            override fun onTick(current: Int, max: Int) {
                viewModel.setMatchMode(LiveMatchPhase.VIBE_CHECK_COUNT_DOWN)
                val currentCount = (max - current) + 1
                cntAnimView?.showCount(currentCount)
            }

            // When the curtain ends, the countdown overlay and both buttons are hidden, the
            // vibe-check entrance is logged and the wait view starts.
            override fun onFinished() {
                curtainPinkView.visibility = View.GONE
                cntAnimView.visibility = View.GONE
                ivMatchReport.visibility = View.GONE
                ibMatchExit.visibility = View.GONE
                logEvent(screenVibeCheck, AnalyticsAction.ENTRANCE)
                lmwWait.visibility = View.VISIBLE
                lmwWait.startWait()
            }
        })
    }

    /**
     * The profile and report button stay hidden while the intro plays. At its end, the flag is
     * set, the curtain starts counting down for the vibe-check duration, and the background fades
     * over 100 ms.
     */
    private fun setupLottie() {
        lottie.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationCancel(animator: Animator?) {
            }

            override fun onAnimationEnd(animator: Animator?) {
                finishedLottieAnim = true
                clProfile.visibility = View.VISIBLE
                ivMatchReport.visibility = View.VISIBLE

                viewModel.getVibeCheckDuration()
                    .autoDispose(this@LiveMatchFragment)
                    .subscribe({
                        curtainPinkView.startCountdown(it?.toInt())
                    }, Timber::e)

                fadeAnimator.start(
                    duration = 100,
                    onResponse = { currentAlpha ->
                    viewLottieBg.alpha = currentAlpha
                })

                // Replays a safe-match signal that arrived during the intro, which now shows the
                // abuse panel.
                if (shouldShowAbuseLayout) {
                    updateBlurState()
                }
            }

            override fun onAnimationRepeat(animator: Animator?) {
            }

            override fun onAnimationStart(animator: Animator?) {
                clProfile.visibility = View.GONE
                ivMatchReport.visibility = View.GONE
            }
        })
    }

    private fun underlineNoThanks() {
        btnNoThanks.paintFlags = (btnNoThanks.paintFlags or Paint.UNDERLINE_TEXT_FLAG)
    }

    /**
     * Each empty opener label hides its own view. The job text is set as the wait view's user
     * name, and the age text fills tvProfileName.
     */
    private fun bindProfileFields() {
        viewModel.getChatLabels()
            .subscribeOnIoAndObserveOnMainThread()
            .subscribe({ pair ->
                val (opener1, opener2) = pair
                tvProfile1.text = opener1
                tvProfile2.text = opener2
                tvProfile1.visibility = if (tvProfile1.text.isEmpty()) View.GONE else View.VISIBLE
                tvProfile2.visibility = if (tvProfile2.text.isEmpty()) View.GONE else View.VISIBLE
            }, Timber::e)
        viewModel.getJobText()
            .subscribeOnIoAndObserveOnMainThread()
            .subscribe({
                lmwWait.setUserName(it)
            }, Timber::e)
        viewModel.getAgeText()
            .subscribeOnIoAndObserveOnMainThread()
            .subscribe({
                tvProfileName.text = it
            }, Timber::e)
    }

    private fun setupWaitView() {
        lmwWait.listener = (object: LiveMatchWaitView.WaitStateListener {
            override fun onWaitFinished() {
                // While the match is active: a toast, the emoji burst and both buttons appear, and
                // LIVE_MATCHING is set one second later, bound to this fragment's lifecycle.
                // Otherwise the activity finishes.
                if (viewModel.isMatchActive()){
                    showToast(R.string.videochat_extended_toast)
                    animateEmojis()
                    ivMatchReport.visibility = View.VISIBLE
                    ibMatchExit.visibility = View.VISIBLE
                    runDelayedWithLifecycle(this@LiveMatchFragment, 1000L) {
                        viewModel.setMatchMode(LiveMatchPhase.LIVE_MATCHING)
                    }
                } else {
                    activity?.finish()
                }
            }

            override fun onNoSelected() {
                // Choosing no ends the vibe check through the view model and logs the closed-on-no
                // popup.
                viewModel.onVibeCheckEnded()
                logEvent(AnalyticsScreen.POPUP_CLOSED_ON_CHOICE_NO, AnalyticsAction.ENTRANCE)
            }

            override fun canFinish() = viewModel.isMatchActive()

            override fun onStart() {
                viewModel.setMatchMode(LiveMatchPhase.EXTEND_LIVE_MATCH)
            }

            override fun onYesClicked() {
                viewModel.setExtendSelection(SelectionState.SELECTED_YES)
                logEvent(screenVibeCheck, AnalyticsAction.CLICK_YES)
            }

            override fun onNoClicked() {
                viewModel.setExtendSelection(SelectionState.SELECTED_NO)
                logEvent(screenVibeCheck, AnalyticsAction.CLICK_NO)
            }
        })
    }

    /**
     * Attaches the view model's call id, ring duration and tags as parameters to each logged
     * action.
     */
    private fun logEvent(screen: AnalyticsScreen, action: AnalyticsAction) {
        viewModel.getUserInfoTriple()
            .autoDispose(this)
            .subscribe({
                analytics.logEvent(
                    screen = screen,
                    action = action,
                    params = mapOf(
                        AnalyticsParam.CALL_ID to it.first,
                        AnalyticsParam.RING_DURATION to it.second,
                        AnalyticsParam.TAGS to it.third))
            }, Timber::e)
    }

    /**
     * Same parameters as logEvent, but logged as a screen view tied to this fragment's lifecycle.
     */
    private fun logEntranceEvent(event: AnalyticsScreen) {
        viewModel.getUserInfoTriple()
            .autoDispose(this)
            .subscribe({
                analytics.logScreen(
                    lifecycle = this,
                    screen = event,
                    params = mapOf(
                        AnalyticsParam.CALL_ID to it.first,
                        AnalyticsParam.RING_DURATION to it.second,
                        AnalyticsParam.TAGS to it.third))
            }, Timber::e)
    }

    /**
     * Removes both placeholder players from the shared cache so later screens cannot reuse them,
     * and cancels the curtain, countdown and fade animations.
     */
    override fun onDestroy() {
        super.onDestroy()
        frameDisposable?.dispose()
        unregisterObserver(settingContentResolver)
        curtainPinkView?.dispose()
        cntAnimView?.cancelAnimations()
        PlaceHolderType.values().forEach { playerManager.remove(it.key) }
        fadeAnimator.cancel()
    }

    /**
     * The synthetic views may be null here, hence the safe calls on release.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        viewDisposables.clear()
        svrLiveRendereYou?.release()
        svrLiveRendereI?.release()
    }

    override fun onStart() {
        super.onStart()
        viewModel.loadPeerLabels()
    }

    override fun onStop() {
        super.onStop()
        pauseMatch()
    }

    /**
     * Both flags are reset so that a recreated view starts with the intro not yet finished.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        shouldShowAbuseLayout = false
        finishedLottieAnim = false

        // The order matters: renderers are initialised before they become sinks, and capture
        // starts only after they are set up.
        initViewModelContext()
        initRenderers()
        setupRenderers()
        startLocalCapture()
        setupButtons()

        viewModel.start()
        viewModel.requestSafeMatchValue()

        bindViewModel()
        setupClickListeners()
        setMuted(false)
        observeVolume()
        registerSettingObserver()
        underlineNoThanks()
        bindProfileFields()
        setupCurtain()
        setupWaitView()
        startPlaceHolders()
        setupLottie()

        logEntranceEvent(screenLiveMatch)
    }

    /**
     * Both cached players loop the same raw placeholder clip until onFirstFrameRendered stops
     * them.
     */
    private fun startPlaceHolders() {
        getPlaceHolder(PlaceHolderType.PLACE_HOLDER_YOU)?.run {
            attachView(pvEmptyVideoYou, 4)
            setRepeatMode(Player.REPEAT_MODE_ALL)
            prepare(
                RawResourceDataSource.buildRawResourceUri(R.raw.vibecheck_placeholder),
                false
            )
            play()
        }
        getPlaceHolder(PlaceHolderType.PLACE_HOLDER_I)?.run {
            attachView(pvEmptyVideoI, 4)
            setRepeatMode(Player.REPEAT_MODE_ALL)
            prepare(
                RawResourceDataSource.buildRawResourceUri(R.raw.vibecheck_placeholder),
                false
            )
            play()
        }
    }

    /**
     * With notifyForDescendants true, a change under any system settings URI triggers the
     * observer.
     */
    private fun registerObserver(uri: Uri, observer: ContentObserver) {
        requireContext().contentResolver?.registerContentObserver(uri, true, observer)
    }

    /**
     * The frame listener fires off the main thread; removal is posted through Rx to the main
     * thread, and frameDisposable is kept so onDestroy can cancel it.
     */
    @SuppressLint("AutoDispose")
    private fun removeFrameListener() {
        frameDisposable = Observable
            .just(1)
            .subscribeOnIoAndObserveOnMainThread()
            .subscribe({
                svrLiveRendereYou.removeFrameListener(frameListener)
            }, Timber::e)
    }

    /**
     * Picking a category runs onSelect and then reportLive; cancelling runs onCancel; onDismiss
     * becomes the dialog's dismiss callback.
     */
    private fun showReportDialog(
        isViaScreenshot: Boolean = false,
        sourceScreen: SourceScreen = SourceScreen.LIVE,
        onSelect: (() -> Unit)? = null,
        onCancel: (() -> Unit)? = null,
        onDismiss: (() -> Unit)? = null
    ) {
        val reportDialogListener = object : ReportDialog.ReportDialogListener {
            override fun onCancel() {
                onCancel?.invoke()
            }

            override fun onCategorySelected(reportReason: ReportReason) {
                onSelect?.invoke()
                reportLive(reportReason, sourceScreen, isViaScreenshot)
            }
        }

        activity?.supportFragmentManager?.let { fragmentManager ->
            val reportDialog = ReportDialog()
            reportDialog.listener = reportDialogListener
            reportDialog.dismissCallback = onDismiss
            reportDialog.show(fragmentManager, "LiveMatchActivity")
        }
    }

    /**
     * The view model reports only after the confirm dialog is accepted; isProfileTab receives
     * showReportDialog's isViaScreenshot and is passed on as shouldShare.
     */
    private fun reportLive(
        reportReason: ReportReason,
        sourceScreen: SourceScreen,
        isProfileTab: Boolean
    ) {
        activity?.supportFragmentManager?.let { fragmentManager ->
            ConfirmDialogType.REPORT_CONFIRM.show(requireContext(), fragmentManager) {
                viewModel.reportLive(
                    type = reportReason,
                    entryPoint = sourceScreen,
                    shouldShare = isProfileTab
                )
            }
        }
    }

    private fun setMuted(isEnabled: Boolean) {
        viewModel.setLocalMediaEnabled(isEnabled)
    }

    /**
     * Tapping either renderer toggles the profile panel. During the vibe-check countdown it also
     * toggles the report button, and during live matching it toggles both exit and report; other
     * phases toggle only the profile.
     */
    private fun setupClickListeners() {
        arrayOf<View>(
            svrLiveRendereI,
            svrLiveRendereYou
        ).forEach {
            it.setOnClickListener { view ->
                val isGone = clProfile.visibility != View.VISIBLE
                clProfile.visibility = if (isGone) View.VISIBLE else View.GONE
                if(viewModel.getMatchMode() == LiveMatchPhase.VIBE_CHECK_COUNT_DOWN) {
                    ivMatchReport.visibility = if (isGone) View.VISIBLE else View.GONE
                }
                if(viewModel.getMatchMode() == LiveMatchPhase.LIVE_MATCHING) {
                    ibMatchExit.visibility = if (isGone) View.VISIBLE else View.GONE
                    ivMatchReport.visibility = if (isGone) View.VISIBLE else View.GONE
                }
            }
        }
        // Confirming the finish dialog closes the match and finishes the activity, while the
        // second callback leaves the match running.
        ibMatchExit.subscribeThrottledClicks {
            LiveFinishDialog.show(
                requireFragmentManager(),
                {
                    viewModel.closeMatch()
                    activity?.finish()
                },
                {}
            )
        }
    }

    private fun setupButtons() {
        ivMatchReport.subscribeThrottledClicks{
            logEvent(screenLiveMatch, AnalyticsAction.CLICK_REPORT)
            // The frame listener is added before the dialog opens, so a current local frame is
            // captured for the report.
            svrLiveRendereYou.addFrameListener(frameListener, 1f)
            showReportDialog(true, SourceScreen.LIVE)
        }

        // Reporting from the abuse panel reports the safe match right away and leaves without a
        // confirm dialog.
        btnAbuseReport.subscribeThrottledClicks {
            logEvent(screenSafeMatch, AnalyticsAction.CLICK_REPORT)
            llAbuse.visibility = View.GONE
            viewModel.reportSafeMatch()
            activity?.finish()
        }

        btnNoThanks.subscribeThrottledClicks {
            logEvent(screenSafeMatch, AnalyticsAction.CLICK_CLOSE)
            closeAbuseLayout()
        }
    }

    /**
     * Disposing the countdown here stops the automatic report that a zero count would trigger.
     */
    private fun closeAbuseLayout() {
        svrLiveRendereYou.setBlur(false)
        llAbuse.visibility = View.GONE

        disposeCountdown()
    }

    /**
     * Before the intro ends, only the blur and snapshot are applied, and the panel is deferred
     * through shouldShowAbuseLayout. Afterwards, the flag is cleared, the panel is shown with
     * analytics, and the countdown starts.
     */
    private fun updateBlurState() {
        if (!finishedLottieAnim) {
            svrLiveRendereYou.addFrameListener(frameListener, 1f)
            svrLiveRendereYou.setBlur(true)
            shouldShowAbuseLayout = true
            return
        }

        // Reset state
        shouldShowAbuseLayout = false

        svrLiveRendereYou.addFrameListener(frameListener, 1f)
        svrLiveRendereYou.setBlur(true)

        // show ui
        logEvent(screenSafeMatch, AnalyticsAction.ENTRANCE)
        llAbuse.visibility = View.VISIBLE
        startCountdown()
    }

    /**
     * Any settings change restarts the audio-level observation.
     */
    inner class SettingObserver(handler: Handler) : ContentObserver(handler) {
        override fun onChange(selfChange: Boolean) {
            super.onChange(selfChange)
            observeVolume()
        }
    }

    /**
     * Keys under which the two placeholder players are stored in PlayerCache.
     */
    enum class PlaceHolderType(val key: String) {
        PLACE_HOLDER_YOU("key-place-holder-you2"),
        PLACE_HOLDER_I("key-place-holder-i2")
    }

    companion object {
        private val screenLiveMatch = AnalyticsScreen.LIVE_MATCH
        private val screenVibeCheck = AnalyticsScreen.LIVE_MATCH_VIBE_CHECK
        private val screenSafeMatch = AnalyticsScreen.LIVE_MATCH_SAFE
    }
}
