/*
 * Runs a countdown screen that comes before a live video match, driven entirely by the view
 * model's streams. onCreate starts looping placeholder videos, starts camera capture, wires a
 * WebRTC renderer and asks the view model to connect. Events from the state stream then drive the
 * screen. Message events update the countdown number and curtain color and replay the profile
 * scaling. A start event fades in a ready label. A stop event shows a timeout view with rotating
 * speech bubbles and a message box. A profile event hands over to LiveMatchActivity. Teardown is
 * split across releaseResources, finish and onDestroy.
 */
package com.galtedor.vana.ui.liveMatch

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import androidx.core.app.ActivityOptionsCompat
import com.google.android.exoplayer2.Player.REPEAT_MODE_ALL
import com.google.android.exoplayer2.upstream.RawResourceDataSource
import com.galtedor.vana.R
import com.galtedor.vana.analytics.EventTracker
import com.galtedor.vana.analytics.event.AnalyticsAction
import com.galtedor.vana.analytics.event.AnalyticsParam
import com.galtedor.vana.analytics.event.AnalyticsScreen
import com.galtedor.vana.util2.subscribeThrottledClicks as onClick
import com.galtedor.vana.model.result.Result
import com.galtedor.vana.player.PlayerCache
import com.galtedor.vana.theme.Theme
import com.galtedor.vana.ui.base.BaseActivity
import com.galtedor.vana.ui.liveMatch.animation.BubbleAnimationHolder
import com.galtedor.vana.ui.liveMatch.animation.BubbleSpeechAnimator
import com.galtedor.vana.ui.liveMatch.animation.CurtainFader
import com.galtedor.vana.ui.liveMatch.animation.IntervalSubscription
import com.galtedor.vana.ui.liveMatch.animation.ScaleBounceAnimator
import com.galtedor.vana.ui.liveMatch.animation.ScalePulseAnimator
import com.galtedor.vana.ui.liveMatch.animation.ShrinkAnimator
import com.galtedor.vana.ui.liveMatch.state.LiveMatchEvent
import com.galtedor.vana.ui.liveMatch.view.LiveBoomTimeOutView
import com.galtedor.vana.ui.liveMatch.viewmodel.LiveBoomViewModel
import com.galtedor.vana.util.measure.setUniformScale
import com.galtedor.vana.navigation.ActivityLauncher
import com.galtedor.vana.rx.autoDisposeOnDestroy
import com.galtedor.vana.rx.observeOnMainThread
import com.galtedor.vana.rx.subscribeOnIoAndObserveOnMainThread
import com.galtedor.vana.webrtc.connection.PeerSession
import com.galtedor.vana.webrtc.connection.setRemoteSink
import com.galtedor.vana.webrtc.hyperface.SceneTextureRenderer
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import kotlinx.android.synthetic.main.activity_live_boom.*
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.webrtc.RendererCommon
import timber.log.Timber
import java.util.concurrent.TimeUnit

class LiveBoomActivity : BaseActivity() {
    /**
     * FLAG_ACTIVITY_NEW_TASK lets launch work from a non-Activity context; the enter animation is
     * custom and the outgoing screen gets none.
     */
    companion object Launcher {
        /**
         * Shared by every logScreen and logEvent call in this class, so all analytics from here
         * are tagged with the same screen.
         */
        private val screen = AnalyticsScreen.LIVE_MATCH_BOOM

        fun launch(context: Context) {
            context.startActivity(
                Intent(context, LiveBoomActivity::class.java).apply {
                    flags = Intent.FLAG_ACTIVITY_NEW_TASK
                },
                ActivityOptionsCompat.makeCustomAnimation(context, R.anim.anim_live_boom_enter, R.anim.anim_none).toBundle()
            )
        }
    }

    /**
     * Assigned in onCreate before any stream is observed; every helper below reads it, so none may
     * run before that assignment.
     */
    private lateinit var viewModel: LiveBoomViewModel
    /**
     * Resolved from Koin on every access, unlike playerCache which is injected once.
     */
    private val analytics: EventTracker get() = get()
    private val playerCache: PlayerCache by inject()

    /**
     * These animators are built on first use; onDestroy touches five of them, which creates any
     * that were never started.
     */
    private val curtainAnimator by lazy { BubbleAnimationHolder() }
    private val timeOutFader by lazy { ScaleBounceAnimator() }
    private val profileScaler by lazy { ScalePulseAnimator() }
    private val introFader by lazy { IntervalSubscription() }
    private val profileAnimator by lazy { ShrinkAnimator() }
    /**
     * The three bubble faders are reused on every bubble timer tick instead of being recreated.
     */
    private val bubble1Fader by lazy { BubbleSpeechAnimator.bubbleSpeech1() }
    private val bubble2Fader by lazy { BubbleSpeechAnimator.bubbleSpeech2() }
    private val bubble3Fader by lazy { BubbleSpeechAnimator.bubbleSpeech3() }
    private val curtainFader by lazy { CurtainFader() }
    //닫기 버튼, 뒤로가기 시에 처리
    private fun releaseResources() {
        // Called only from the close button and back press; StopEvent saves the nickname on its
        // own path.
        viewModel.notifyClosedOnCalling()
        viewModel.disconnectWebRTC()
        viewModel.saveNickname()
    }

    /**
     * Yields null when the cache holds no player for the key, so every caller uses ?. and silently
     * skips.
     */
    private fun getPlayer(type: PlaceHolderType) = playerCache[type.key]
    /**
     * onDestroy iterates these values to remove both players from the cache, so a new entry here
     * is cleaned up too.
     */
    enum class PlaceHolderType(val key: String) {
        PLACE_HOLDER_YOU("key-place-holder-you"),
        PLACE_HOLDER_I("key-place-holder-i")
    }

    private fun fadeOutCurtain() {
        // Alpha updates come first and visibility goes GONE at the end, so the curtain stops
        // covering the views underneath.
        curtainFader.fade(
            { clCurtain.alpha = it },
            { clCurtain.visibility = View.GONE }
        )
    }

    private fun bindIntroViews() {
        viewModel.getPeerNameStream()
            .autoDisposeOnDestroy(this)
            .subscribe(
                {
                    bmiView.setUserName(it)
                },
                {
                    Timber.e(it)
                }
            )
        // Each thumbnail emission restarts the intro; startMatching and hiding the intro view
        // happen only when that intro finishes.
        viewModel.getPeerThumbnailStream()
            .autoDisposeOnDestroy(this)
            .subscribe(
                {
                    // A null thumbnail passes a null uri to the intro view instead of skipping it.
                    bmiView.setThumbnail(it?.uri)
                    bmiView.playIntro {
                        viewModel.startMatching()
                        bmiView.visibility = View.GONE
                    }
                },
                {
                    Timber.e(it)
                }
            )
    }

    private fun setupRenderer() {
        // The renderer is mirrored and registered as PeerSession's remote sink before init, so it
        // is wired before capture and signalling start below.
        svrLiveRendereI.setMirror(true)
        PeerSession.setRemoteSink(svrLiveRendereI)
        svrLiveRendereI.init(viewModel.getEglContext(), object : RendererCommon.RendererEvents {
            override fun onFirstFrameRendered() {
                // Frame callbacks arrive off the main thread; the view and player changes need the
                // UI thread.
                runOnUiThread {
                    // Once real video arrives, the "I" placeholder loop is stopped and hidden; the
                    // "You" loop is left running.
                    getPlayer(PlaceHolderType.PLACE_HOLDER_I)?.stop()
                    pvEmptyVideoI.visibility = View.GONE
                }
            }

            override fun onFrameResolutionChanged(p0: Int, p1: Int, p2: Int) {}
        })
        // Requests 640x480 at 30 fps; signalling starts only after the renderer is initialised.
        viewModel.beginCameraCapture(640, 480, 30)
        initWebRtc(viewModel.getRtcStatus())
    }

    private fun startPlaceholderVideos() {
        // Both players loop the same raw clip with REPEAT_MODE_ALL until stopped or removed from
        // the cache.
        getPlayer(PlaceHolderType.PLACE_HOLDER_YOU)?.apply {
            attachView(pvEmptyVideoYou, 4)
            setRepeatMode(REPEAT_MODE_ALL)
            prepare(RawResourceDataSource.buildRawResourceUri(R.raw.vibecheck_placeholder), false)
            play()
        }
        getPlayer(PlaceHolderType.PLACE_HOLDER_I)?.apply {
            attachView(pvEmptyVideoI, 4)
            setRepeatMode(REPEAT_MODE_ALL)
            prepare(RawResourceDataSource.buildRawResourceUri(R.raw.vibecheck_placeholder), false)
            play()
        }
    }

    /**
     * The returned Disposable is not tied to the lifecycle, so an in-flight lookup can still log
     * after the activity is gone.
     */
    @SuppressLint("AutoDispose")
    private fun trackEvent(action: AnalyticsAction) =
        viewModel.getPeerInfo().subscribe(
            {
                // The peer info triple maps first to call id, second to ring duration and third to
                // tags.
                analytics.logEvent(
                    screen,
                    action,
                    mapOf(
                        AnalyticsParam.CALL_ID to it.first,
                        AnalyticsParam.RING_DURATION to it.second,
                        AnalyticsParam.TAGS to it.third
                    )
                )
            },
            {
                // On failure the requested action is replaced by ERROR carrying the throwable
                // text.
                analytics.logEvent(
                    screen,
                    AnalyticsAction.ERROR,
                    mapOf(
                        AnalyticsParam.THROWABLE to it.toString()
                    )
                )
            }
        )

    private fun observeConnectionState() {
        // distinctUntilChanged makes repeated identical states log a single analytics event.
        viewModel.getMatchStateStream()
            .observeOnMainThread()
            .distinctUntilChanged()
            .autoDisposeOnDestroy(this).subscribe(
                {
                    when (it) {
                        Result.Loading -> {
                            trackEvent(AnalyticsAction.MATCH_CONNECT_START)
                        }
                        Result.Success -> {
                            trackEvent(AnalyticsAction.MATCH_CONNECT_SUCCESS)
                        }
                        is Result.Error -> {
                            trackEvent(AnalyticsAction.MATCH_CONNECT_ERROR)
                        }
                    }
                },
                {
                    it.printStackTrace()
                }
            )
    }

        private fun handleState(state: LiveMatchEvent) {
        when (state) {
            is LiveMatchEvent.MessageEvent -> {
                // After StartEvent makes tvReady visible, later message events no longer reshow
                // tvMessage, since fadeOutReady changes only alpha.
                if (tvReady.visibility == View.GONE) {
                    tvMessage.visibility = View.VISIBLE
                }
                tvNum.text = state.count.toString()
                // The same count drives both the number text and the curtain color; fadeSequence
                // replays the bounce and then the pulse for each message.
                curtainView.changeColor(state.count)
                fadeSequence()
            }
            LiveMatchEvent.StopEvent -> {
                viewModel.saveNickname()
                curtainView.changeColor(0)
                fadeOutCurtain()
                //TimeOut 시 보여주는 화면.
                clTimeOut.visibility = View.VISIBLE
                clTimeOut.animateBackgroundIn()
                // Stopping the bounce and pulse keeps them from scaling mpvProfile while
                // pivTimeOut takes its place with the shrink animation.
                timeOutFader.stop()
                profileScaler.stop()
                mpvProfile.visibility = View.GONE
                pivTimeOut.visibility = View.VISIBLE
                profileAnimator.start {
                    pivTimeOut.setUniformScale(it)
                }
                trackEvent(AnalyticsAction.MATCH_TIME_OUT)
                startBubbleTimer()
            }
            LiveMatchEvent.StartEvent -> {
                ivVibeCheck.visibility = View.GONE
                tvMessage.visibility = View.GONE
                tvReady.visibility = View.VISIBLE
                fadeOutReady()
                fadeSequence()
            }
            //LiveMatch 화면으로 변경.
            is LiveMatchEvent.ProfileEvent -> {
                // LiveMatchActivity is started before finish; finish sees ProfileEvent as the
                // current state and skips the WebRTC disconnect.
                openLiveMatch()
                finish()
            }
            LiveMatchEvent.ResetEvent -> {
                // Reset just finishes; finish disconnects WebRTC when still connected.
                finish()
            }
        }
    }

    private fun setupCloseButton() {
        // Logging runs before releaseResources; finish can then call disconnectWebRTC again if
        // isConnected still reports true.
        ivClose.onClick {
            trackEvent(AnalyticsAction.MATCH_CLOSE)
            releaseResources()
            finish()
        }
    }

    private fun setupCurtainColors() {
        // Thirteen entries in descending order, with curtain1 repeated at the end; StopEvent
        // passes 0 to changeColor.
        curtainView.colors = (
            arrayOf(
                R.color.curtain12,
                R.color.curtain11,
                R.color.curtain10,
                R.color.curtain9,
                R.color.curtain8,
                R.color.curtain7,
                R.color.curtain6,
                R.color.curtain5,
                R.color.curtain4,
                R.color.curtain3,
                R.color.curtain2,
                R.color.curtain1,
                R.color.curtain1
            )
        )
    }

    private fun setupProfileVisibility() {
        // While the keyboard is up, the profile and all three bubbles hide so the timeout view's
        // input has room; the send box visibility follows the same flag.
        observeKeyboardVisibility {
            mpvProfile.visibility = if (it) View.GONE else View.VISIBLE
            clBubble1.visibility = if (it) View.GONE else View.VISIBLE
            clBubble2.visibility = if (it) View.GONE else View.VISIBLE
            clBubble3.visibility = if (it) View.GONE else View.VISIBLE
            clTimeOut.setSendBoxHidden(it)
        }
    }

    private fun observeKeyboardVisibility(onChanged: (Boolean) -> Unit) {
        val root = findViewById<View>(android.R.id.content)
        // Starts as null so the first layout pass always reports, after which only changes are
        // forwarded.
        var shown: Boolean? = null
        root.viewTreeObserver.addOnGlobalLayoutListener {
            // The keyboard counts as shown once the content view is shorter than 85% of the screen.
            val visible = root.height < resources.displayMetrics.heightPixels * 0.85f
            if (visible != shown) {
                shown = visible
                onChanged(visible)
            }
        }
    }

    private fun setupTimeOutView() {
        clTimeOut.listener = (object : LiveBoomTimeOutView.Listener {
            override fun onSend(text: String) {
                // Both success and failure finish the screen; only success shows the confirmation
                // toast.
                viewModel.createChatMessage(text)
                    .observeOnMainThread()
                    .autoDisposeOnDestroy(this@LiveBoomActivity)
                    .subscribe(
                        {
                            showToast(R.string.match_toast_message)
                            finish()
                        },
                        {
                            it.printStackTrace()
                            finish()
                        }
                    )
            }

            override fun onClose() {
                finish()
            }
        })
    }

    private fun observeViewModel() {
        // zipWith pairs the nth name with the nth caller flag, so the title appears only after
        // both streams have emitted.
        viewModel.getPeerNameStream()
            .zipWith(
                viewModel.observeIsCaller(),
                BiFunction<CharSequence, Boolean, String>
                { name, isCaller ->
                    return@BiFunction if (isCaller)
                        // Callers get the sender wording and callees the receiver wording, each
                        // formatted with the peer name.
                        getString(R.string.videochat_timeout_sender_contents, name)
                    else
                        getString(R.string.videochat_timeout_receiver_contents, name)
                })
            .autoDisposeOnDestroy(this)
            .subscribe(
                { tvTimeOutTitle.text = it },
                { Timber.e(it) }
            )
        viewModel.getPeerNameStream()
            .autoDisposeOnDestroy(this)
            .subscribe(
                { tvMessage.text = getString(R.string.vibecheck_boommatch_calling, it) },
                { Timber.e(it) }
            )

        // handleState touches views, so states are delivered on the main thread.
        viewModel.getStateStream()
            .observeOnMainThread()
            .autoDisposeOnDestroy(this)
            .subscribe(
                { handleState(it) },
                { it.printStackTrace() }
            )

        // This subscription runs on the io scheduler, unlike the intro binding of the same stream,
        // and fills both the live profile view and the timeout image.
        viewModel.getPeerThumbnailStream()
            .subscribeOnIoAndObserveOnMainThread()
            .autoDisposeOnDestroy(this)
            .subscribe(
                {
                    mpvProfile.setImageUri(it?.uri)
                    pivTimeOut.setImageURI(it?.uri.toString())
                },
                {
                    Timber.e(it)
                }
            )
    }

    private fun openLiveMatch() {
        ActivityLauncher.startIntentFromActivity(this, Intent(this, LiveMatchActivity::class.java))
    }

    private fun fadeOutReady() {
        // The ready label's alpha follows the emitted values; introFader itself is disposed in
        // onDestroy.
        introFader
            .subscribe {
                tvReady.alpha = it
            }
    }

    private fun fadeInProfile() {
        // Starts only from the bounce animator's onEnd, so the pulse always follows a finished
        // bounce.
        profileScaler.start {
            mpvProfile.setUniformScale(it)
        }
    }

    private fun fadeSequence() {
        // onEnd is reassigned on each call; only the latest handler runs when the bounce ends.
        timeOutFader.onEnd = {
            fadeInProfile()
        }
        timeOutFader.start {
            mpvProfile.setUniformScale(it)
        }
    }

    private fun startBubbleTimer() {
        // Fires immediately and then every 7 seconds until destroy.
        Observable.interval(0, 7, TimeUnit.SECONDS)
            .observeOnMainThread()
            .autoDisposeOnDestroy(this)
            .subscribe(
                {
                    // The string array must hold at least three entries, or list[2] throws
                    // IndexOutOfBoundsException; shuffling gives each tick a new assignment.
                    val list = resources.getStringArray(R.array.array_timeout_bubble).toList().shuffled()
                    tvBubble1.text = list[0]
                    tvBubble2.text = list[1]
                    tvBubble3.text = list[2]

                    animateBubble(clBubble1, bubble1Fader)
                    animateBubble(clBubble2, bubble2Fader)
                    animateBubble(clBubble3, bubble3Fader)
                },
                {
                    Timber.e(it)
                }
            )
    }

    private fun animateBubble(view: View, fader: BubbleSpeechAnimator) {
        // Maps the animator's callbacks onto the bubble's alpha and translationY.
        fader.start(object : BubbleSpeechAnimator.Listener {
            override fun onAlphaChanged(alpha: Float) {
                view.alpha = alpha
            }

            override fun onYChanged(y: Float) {
                view.translationY = y
            }
        })
    }

    private fun initWebRtc(status: Theme) {
        // Every session id emitted sends a new signal built from the theme and that id; errors
        // show their message only when one exists.
        viewModel.getSessionIdStream().autoDisposeOnDestroy(this).subscribe(
            { sessionId ->
                viewModel.sendSignal(SceneTextureRenderer(this, status, sessionId))
            },
            { e ->
                e.printStackTrace()
                e.message?.let { message ->
                    showErrorMessage(message)
                }
            }
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The layout must be set before any synthetic view reference below is touched.
        setContentView(R.layout.activity_live_boom)
        // Keeps the display awake for the whole countdown.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        viewModel = getViewModel()
        // State and name observers are attached before connectToMatch is called.
        observeViewModel()
        setupCurtainColors()
        setupTimeOutView()
        setupCloseButton()

        viewModel.showPeerContent()
        viewModel.connectToMatch()
        viewModel.setLocalMediaEnabled(true)

        setupProfileVisibility()
        observeConnectionState()
        bindIntroViews()
        trackEvent(AnalyticsAction.MATCH_START)
        startPlaceholderVideos()
        // Runs after startPlaceholderVideos so the first-frame callback has an "I" player to stop.
        setupRenderer()
    }

    override fun onStart() {
        super.onStart()
        // Logged on each start, including returns from the background.
        analytics.logScreen(this, screen)
    }

    override fun onDestroy() {
        super.onDestroy()
        curtainView.cancelAnimation()
        curtainAnimator.cancelAnimator()
        timeOutFader.stop()
        profileScaler.stop()
        profileAnimator.cancel()
        introFader.dispose()
        // Renderer release happens after the animators are stopped; both placeholder keys are then
        // dropped from the cache.
        svrLiveRendereI?.release()
        PlaceHolderType.values().forEach { playerCache.remove(it.key) }
    }

    override fun finish() {
        // Every exit path comes through here, including back press, close, send and state events.
        super.finish()
        overridePendingTransition(R.anim.anim_none, R.anim.anim_none)
        viewModel.onFinish()
        // The connection is kept only when handing off to LiveMatchActivity.
        if (viewModel.getCurrentState() !is LiveMatchEvent.ProfileEvent) {
            if (viewModel.isConnected()) {
                viewModel.disconnectWebRTC()
            }
        }
    }

    override fun onBackPressed() {
        // super.onBackPressed calls finish first, so its disconnect check runs before
        // releaseResources.
        super.onBackPressed()
        trackEvent(AnalyticsAction.BACK_PRESSED)
        releaseResources()
    }
}
