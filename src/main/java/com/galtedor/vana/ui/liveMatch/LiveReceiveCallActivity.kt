/*
 * Shows the incoming live-match call screen and drives it from two streams: the view model's state
 * stream and the ring timer's boolean subject. On create, the view model is started and the local
 * video renderer is set up. The call starts at once when the auto-connect extra is true; otherwise
 * the answer button is animated. The peer's thumbnail and name are then loaded, and the call
 * manager is marked active. Decline and answer both stop and release the call manager, and
 * onDestroy releases it again. Each analytics event is logged with call info read from the view
 * model.
 */
package com.galtedor.vana.ui.liveMatch

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.WindowManager
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.app.NotificationManagerCompat
import com.facebook.drawee.view.SimpleDraweeView
import com.galtedor.vana.R
import com.galtedor.vana.ViewIds
import com.galtedor.vana.analytics.EventTracker
import com.galtedor.vana.analytics.event.AnalyticsAction
import com.galtedor.vana.analytics.event.AnalyticsParam
import com.galtedor.vana.analytics.event.AnalyticsScreen
import com.galtedor.vana.call.CallManager
import com.galtedor.vana.navigation.FragmentLauncher.replaceFragment
import com.galtedor.vana.rx.autoDisposeOnDestroy as bindAutoDisposeOnDestroy
import com.galtedor.vana.rx.autoDisposeOnDestroy as bindAutoDisposeSingle
import com.galtedor.vana.rx.observeOnMainThread
import com.galtedor.vana.model.result.Result
import com.galtedor.vana.ui.base.BaseActivity
import com.galtedor.vana.ui.liveMatch.state.LiveMatchState
import com.galtedor.vana.ui.liveMatch.viewmodel.LiveReceiveCallViewModel
import com.galtedor.vana.ui.widget.CircleSpreadEffectView
import com.galtedor.vana.util.timer.RingTimer
import com.galtedor.vana.util2.throttledClicks
import com.galtedor.vana.webrtc.connection.PeerSession
import org.webrtc.RendererCommon
import org.webrtc.SurfaceViewRenderer
import timber.log.Timber
import org.koin.android.ext.android.getKoin
import org.koin.androidx.viewmodel.ext.android.getViewModel

class LiveReceiveCallActivity : BaseActivity(), org.koin.core.KoinComponent {
    private lateinit var viewModel: LiveReceiveCallViewModel
    /**
     * Holds the IS_AUTO_CONNECT extra; when true the call was started without a tap, and a ring
     * timeout logs no timeout event.
     */
    private var fromHeadup = false
    /**
     * Baseline for the accept-duration metric, for example answering at 1,700,000,004,200 ms after
     * a create time of 1,700,000,000,000 ms logs 4200.
     */
    private var onCreateTime = 0L

    // Resolved from the container on every access
    private val analyticsTracker: EventTracker
        get() = getKoin().rootScope.get(EventTracker::class, null, null)
    /**
     * Resolved once from the root scope on first use, unlike analyticsTracker, which is looked up
     * again on each access.
     */
    private val soundManager: RingTimer by lazy { this.getKoin().rootScope.get(RingTimer::class, null, null) }
    private val callManager: CallManager by lazy { this.getKoin().rootScope.get(CallManager::class, null, null) }

    override fun getKoin(): org.koin.core.Koin = super.getKoin()

    /**
     * viewModel must be assigned before anything below runs, because auto-connect, the observers
     * and trackCallEvent all read it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_live_receive_call)
        onCreateTime = System.currentTimeMillis()
        viewModel = this.getViewModel(LiveReceiveCallViewModel::class, null, null)
        viewModel.start()

        handleAutoConnect()

        observeCallState()

        // The renderer is initialised with the view model's video context before it is handed to
        // PeerSession as the local renderer.
        initVideoRenderer()
        setupLocalRenderer()
        viewModel.setVideoSize(640, 480, 30)

        viewModel.getPeerThumbnailUri()
                .bindAutoDisposeSingle(this)
                .subscribe({
                    findViewById<SimpleDraweeView>(ViewIds.pivProfile).setImageURI(it, null)
                }, Timber::e)

        viewModel.getPeerName()
                .bindAutoDisposeSingle(this)
                .subscribe(this::setNickName, Timber::e)

        // 수신 화면 버튼 이벤트 바인딩
        bindCallButtons()

        // 수신 이후 진입 상태로 변경
        NotificationManagerCompat.from(this).cancelAll()
        // Paired with setActive(false) in releaseCall, which runs on decline, on answer and in
        // onDestroy.
        callManager.setActive(true)
        keepScreenOn()
        // 수신 분석 로그
        trackCallEvent(AnalyticsAction.MATCH_START)
        observeConnectionState()
    }

    override fun onDestroy() {
        super.onDestroy()
        // releaseCall may already have run from a button, so this is a second release; exceptions
        // from stop or release are caught and printed there.
        releaseCall()
    }

    override fun onStart() {
        super.onStart()
        findViewById<CircleSpreadEffectView>(ViewIds.csevAnswer).startEffect()
        // The companion flag is true only between onStart and onStop, so other code can see
        // whether this screen is visible.
        isActive = true
    }

    override fun onStop() {
        super.onStop()
        findViewById<CircleSpreadEffectView>(ViewIds.csevAnswer).stopEffect()
        isActive = false
    }

    private fun setupLocalRenderer() {
        findViewById<SurfaceViewRenderer>(ViewIds.svrLiveRendereYou).setMirror(true)
        PeerSession.setLocalRenderer(findViewById<SurfaceViewRenderer>(ViewIds.svrLiveRendereYou))
    }

    /**
     * Each call subscribes to observeCallInfo on its own and logs when it emits. Caller params are
     * added after the base map, so a caller key equal to CALL_ID, RING_DURATION or TAGS replaces
     * the base value.
     */
    private fun trackCallEvent(action: AnalyticsAction, params: Map<AnalyticsParam, Any> = emptyMap()) {
        viewModel.observeCallInfo()
                .bindAutoDisposeSingle(this)
                .subscribe({ (callId, duration, matchTagList) ->
                    analyticsTracker.logEvent(
                            screen = AnalyticsScreen.LIVE_MATCH_RECEIVE_CALL,
                            action = action,
                            params = mapOf(
                                    AnalyticsParam.CALL_ID to callId,
                                    AnalyticsParam.RING_DURATION to duration,
                                    AnalyticsParam.TAGS to matchTagList
                            ) + params
                    )
                }, Timber::e)
    }

    /**
     * distinctUntilChanged means consecutive equal results log one event, not one per emission.
     */
    private fun observeConnectionState() {
        viewModel.observeConnectionState()
                .observeOnMainThread()
                .distinctUntilChanged()
                .bindAutoDisposeOnDestroy(this)
                .subscribe({ result ->
                    when (result) {
                        Result.Loading -> trackCallEvent(AnalyticsAction.MATCH_CONNECT_START)
                        Result.Success -> trackCallEvent(AnalyticsAction.MATCH_CONNECT_SUCCESS)
                        is Result.Error -> trackCallEvent(AnalyticsAction.MATCH_CONNECT_ERROR)
                    }
                }, {
                    it.printStackTrace()
                })
    }

    private fun handleAutoConnect() {
        // With no extras the method returns here, so the call is not started and the answer
        // animation is not shown.
        val bundle = intent.extras ?: return

        fromHeadup = bundle.getBoolean(IS_AUTO_CONNECT)

        if (fromHeadup) viewModel.startCall()
        else startAnswerAnimation()
    }

    private fun setNickName(name: CharSequence) {
        findViewById<TextView>(ViewIds.tvNickName).text = name
    }

    private fun bindCallButtons() {
        findViewById<ImageView>(ViewIds.ivDecline).throttledClicks()
                .bindAutoDisposeOnDestroy(this)
                .subscribe({
                    trackCallEvent(AnalyticsAction.CLICK_DECLINE)
                    releaseCall()
                    NotificationManagerCompat.from(this).cancelAll()
                    finish()
                }, Timber::e)
        findViewById<ImageView>(ViewIds.ivAnswer).throttledClicks()
                .bindAutoDisposeOnDestroy(this)
                .subscribe({
                    // Milliseconds between onCreate and the accept tap.
                    val duration = System.currentTimeMillis() - onCreateTime

                    trackCallEvent(
                            action = AnalyticsAction.DURATION_ACCEPT_CALL,
                            params = mapOf(AnalyticsParam.DURATION to duration)
                    )

                    // Two separate events are logged, each waiting on its own call-info emission.
                    trackCallEvent(AnalyticsAction.CLICK_ACCEPT)
                    viewModel.startCall()
                    // The call manager is stopped and released right after the view model starts
                    // the call, yet the activity does not finish here. It stays open until the
                    // state observer finishes it or swaps in the match fragment.
                    releaseCall()
                    NotificationManagerCompat.from(this).cancelAll()
                }, Timber::e)
    }

    private fun initVideoRenderer() {
        findViewById<SurfaceViewRenderer>(ViewIds.svrLiveRendereYou).init(viewModel.getVideoContext(), object : RendererCommon.RendererEvents {
            override fun onFrameResolutionChanged(p0: Int, p1: Int, p2: Int) {
            }

            override fun onFirstFrameRendered() {
            }

        })
    }

    /**
     * Only true emissions act. The screen closes when the current state is null, Idle, Connected
     * or Closed, and the emission is ignored in any other state.
     */
    private fun observeCallState() {
        soundManager
                .timerSubject
                .observeOnMainThread()
                .bindAutoDisposeOnDestroy(this)
                .subscribe({
                    if (it) {
                        val currentState = viewModel.getCurrentState()
                        if (currentState == null || currentState == LiveMatchState.IdleState || currentState == LiveMatchState.ConnectedState || currentState == LiveMatchState.ClosedState) {
                            // The timeout event is skipped for auto-connected calls.
                            if (!fromHeadup) {
                                trackCallEvent(AnalyticsAction.MATCH_TIME_OUT)
                            }
                            finish()
                        }
                    }
                }, {
                    it.printStackTrace()
                })

        viewModel.observeState().observeOnMainThread().bindAutoDisposeOnDestroy(this).subscribe({
            when (it) {
                // While connecting, the decline and answer controls are hidden and the answer
                // animation is cleared so they cannot be tapped again.
                LiveMatchState.IdleState -> {
                    findViewById<TextView>(ViewIds.tvSub).text = getString(R.string.video_call_connect_ing)
                    findViewById<CircleSpreadEffectView>(ViewIds.csevAnswer).setVisibility(View.GONE)
                    findViewById<ImageView>(ViewIds.ivDecline).visibility = View.GONE
                    val answer = findViewById<ImageView>(ViewIds.ivAnswer)
                    answer.clearAnimation()
                    answer.visibility = View.GONE
                }
                LiveMatchState.ConnectedState -> finish()
                LiveMatchState.MatchingState -> {
                    showMatchFragment()
                }
                LiveMatchState.ClosedState -> finish()
            }
        }, {
            // Any error in the state stream is logged and closes the screen.
            Timber.e(it)
            finish()
        })
    }

    private fun showMatchFragment() {
        // The match fragment takes over R.id.container, and the receive-call layout is hidden
        // behind it.
        replaceFragment(this, R.id.container, LiveMatchFragment())
        val layout = findViewById<ConstraintLayout>(ViewIds.receiveCallLayout)
        layout.visibility = View.GONE
    }

    private fun startAnswerAnimation() {
        findViewById<ImageView>(ViewIds.ivAnswer)
                .startAnimation(AnimationUtils.loadAnimation(this, R.anim.livematch_call_rotate))
    }

    private fun releaseCall() {
        callManager.setActive(false)
        try {
            callManager.stop()
            callManager.release()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun keepScreenOn() {
        // These flags let the call screen appear over the lock screen and turn the display on, and
        // they keep it on while this window is shown.
        window.addFlags(
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or
                        WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD or
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON or
                        WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON or
                        WindowManager.LayoutParams.FLAG_ALLOW_LOCK_WHILE_SCREEN_ON)
    }

    companion object {
        /**
         * Extra key shared by createIntent and handleAutoConnect.
         */
        private const val IS_AUTO_CONNECT = "is-auto-connect"

        /**
         * Only this activity can change the flag, through onStart and onStop.
         */
        var isActive = false
            private set

        /**
         * FLAG_ACTIVITY_NEW_TASK lets the screen be started from a context that is not an
         * activity.
         */
        fun createIntent(context: Context, autoConnect: Boolean): Intent {
            return Intent(context, LiveReceiveCallActivity::class.java)
                    .putExtra(IS_AUTO_CONNECT, autoConnect)
                    .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }


    }
}
