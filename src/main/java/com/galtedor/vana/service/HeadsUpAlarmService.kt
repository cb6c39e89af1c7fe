/*
 * Runs an incoming live-match call as a foreground service with a heads-up notification,
 * dispatching on the integer request code carried in each start intent. A CALL start begins the
 * call timer and a ring timeout, then shows the notification once the peer profile arrives. The
 * notification's accept and decline buttons send ACCEPT or DENY intents back to this same service.
 * Accept stops the service and opens the call screen, decline cancels the timers and hands the
 * peer's chat room id to the message sink, and a ring timeout stops the service. Each step logs an
 * analytics event enriched with the current call's time-slot data.
 */
package com.galtedor.vana.service

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.IBinder
import android.widget.RemoteViews

import androidx.core.app.NotificationCompat

import com.galtedor.vana.R
import com.galtedor.vana.analytics.EventTracker
import com.galtedor.vana.analytics.event.AnalyticsAction
import com.galtedor.vana.analytics.event.AnalyticsParam
import com.galtedor.vana.analytics.event.AnalyticsScreen
import com.galtedor.vana.rx.observeOnMainThread as applyMainThreadSchedulers
import com.galtedor.vana.rx.subscribeOnIoAndObserveOnMainThread
import com.galtedor.vana.call.LiveMatchRepository
import com.galtedor.vana.session.MessageSink
import com.galtedor.vana.manager.CallManager
import com.galtedor.vana.model.user.PeerProfile
import com.galtedor.vana.ui.liveMatch.LiveReceiveCallActivity
import com.galtedor.vana.util.timer.RingTimer

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import org.koin.core.KoinComponent
import org.koin.core.get
import org.koin.core.inject

import timber.log.Timber

import java.util.concurrent.TimeUnit

class HeadsUpAlarmService : Service(), KoinComponent {

    /**
     * Holds the analytics subscriptions made by logEvent until onDestroy disposes them.
     */
    private val disposables = CompositeDisposable()
    private var stateSubscription: Disposable? = null
    private var profileSubscription: Disposable? = null
    /**
     * Code from the most recent start intent, or null for a null intent. The ring-timeout handler
     * reads it when the timer fires, so a later ACCEPT or DENY start changes whether a timeout is
     * logged.
     */
    private var requestCode: Int? = null
    /**
     * Set when the heads-up path starts, so a repeated CALL start on this instance returns early
     * instead of starting the timers and subscriptions a second time.
     */
    private var isShown = false
    private var startTimeMillis = 0L
    private val callController by inject<CallManager>()
    private val subscriptionHolder by inject<RingTimer>()

    // 61 entries of 1000 ms
    private val vibrationPattern: LongArray by lazy {
        // Android reads a pattern as alternating off and on durations, starting with a delay.
        // Indexes 1, 3 and so on up to 59 are therefore 30 one-second pulses, each after a
        // one-second pause, spanning 61 seconds.
        mutableListOf<Long>().apply { repeat(61) { add(1000L) } }.toLongArray()
    }

    companion object Starter {
        /**
         * Entry point for callers: the returned intent starts the ringing path.
         */
        fun createIntent(context: Context) = Intent(context, HeadsUpAlarmService::class.java).apply {
            putExtra("request-code", REQUEST_CODE_CALL)
        }
    }

    /**
     * Builds an intent that routes a button tap back into onStartCommand with the given code.
     */
    private fun buildRequestIntent(code: Int) =
        Intent(this, HeadsUpAlarmService::class.java).apply {
            putExtra("request-code", code)
        }

    /**
     * Below Android O there are no channels, and the builder's own priority and vibration settings
     * apply. Once the system has created a channel, the app can no longer change its importance or
     * vibration, so edits here don't reach devices that already have it.
     */
    private fun createCallNotificationChannel() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val importance = NotificationManager.IMPORTANCE_HIGH
        val mChannel = NotificationChannel(CHANNEL_ID, "name", importance).apply {
            description = "descriptionText"
            lockscreenVisibility = Notification.VISIBILITY_PUBLIC
            vibrationPattern = this@HeadsUpAlarmService.vibrationPattern
            enableVibration(true)
        }

        // Register the channel with the system.
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(mChannel)
    }

    private fun createContentViews(profile: PeerProfile): RemoteViews {
        return RemoteViews(
            packageName, R.layout.notification_handsup_content
        ).apply {

            profile.nickname
            setTextViewText(R.id.tvNick, profile.nickname)

            // PendingIntents whose intents differ only in extras count as the same one. The
            // separate DENY and ACCEPT request codes keep the two buttons distinct, and
            // FLAG_UPDATE_CURRENT rewrites the extra on an existing match.
            setOnClickPendingIntent(
                R.id.cancel,
                PendingIntent.getService(
                    this@HeadsUpAlarmService,
                    REQUEST_CODE_DENY,
                    buildRequestIntent(REQUEST_CODE_DENY),
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
            )
            setOnClickPendingIntent(
                R.id.accept,
                PendingIntent.getService(
                    this@HeadsUpAlarmService,
                    REQUEST_CODE_ACCEPT,
                    buildRequestIntent(REQUEST_CODE_ACCEPT),
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
            )
        }
    }

    /**
     * Logs errors from the peer-profile stream; on an error the notification callback never runs,
     * so startForeground is not called from it.
     */
    private object ProfileErrorLogger : Consumer<Throwable> {

        override fun accept(t: Throwable) {
            Timber.e(t)
        }
    }

    /**
     * Resolved from Koin on each access rather than cached; the same holds for both repositories
     * below.
     */
    private val analytics: EventTracker
        get() = getKoin().get()

    private fun buildActivityIntent(accept: Boolean): Intent {
        return LiveReceiveCallActivity.createIntent(this, accept)
    }

    override fun onCreate() {
        super.onCreate()
        createCallNotificationChannel()
    }

    override fun onDestroy() {
        super.onDestroy()
        stopCallTimer()
        stateSubscription?.dispose()
        profileSubscription?.dispose()
        // A disposed CompositeDisposable disposes anything added later, so logEvent calls after
        // destroy are cancelled at once.
        disposables.dispose()
    }

    /**
     * Keeps the subscription for disposal in onDestroy; the action receives profiles on the main
     * thread.
     */
    private fun observePeerProfile(action: (PeerProfile) -> Unit) {
        profileSubscription = callRepository
            .observePeerProfile()
            .applyMainThreadSchedulers()
            .subscribe(action, ProfileErrorLogger)
    }

    private val callRepository: LiveMatchRepository
        get() = get()

    private val messageRepository: MessageSink
        get() = get()

    /**
     * Each call subscribes anew to the time-slot stream and logs once per emission, read as call
     * id, ring duration and tags. In Kotlin's map plus the right-hand map wins, so an entry in
     * extras overrides a base param with the same key.
     */
    private fun logEvent(
        action: AnalyticsAction,
        extras: Map<AnalyticsParam, Any> = emptyMap()
    ) {
        val observeTimeSlots = callRepository.observeTimeSlots()

        disposables.add(observeTimeSlots.subscribe({ (callId, runnedDuration, tags) ->
            analytics.logEvent(
                AnalyticsScreen.LIVE_MATCH_HEADSUP,
                action,
                mapOf(
                    AnalyticsParam.CALL_ID to callId,
                    AnalyticsParam.RING_DURATION to runnedDuration,
                    AnalyticsParam.TAGS to tags
                ) + extras
            )
        }, Timber::e))
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {

        // A null intent gives null and a missing extra gives -1; neither matches a branch, so the
        // service only returns the redelivery flag.
        requestCode = intent?.getIntExtra("request-code", -1)


        when (requestCode) {
            REQUEST_CODE_ACCEPT -> {
                logEvent(AnalyticsAction.CLICK_ACCEPT)
                acceptCall()
                // Measures the time from the CALL start to the accept tap: a start at 10000 ms and
                // a tap at 14500 ms logs 4500.
                logEvent(
                    AnalyticsAction.DURATION_ACCEPT_CALL, mapOf(
                        AnalyticsParam.DURATION to (System.currentTimeMillis() - startTimeMillis)
                    )
                )
            }
            REQUEST_CODE_DENY -> {
                logEvent(AnalyticsAction.CLICK_DECLINE)
                // Decline cancels the call manager's timer, stops the service and disposes the
                // ring timer. It then passes the peer's chat room id, as a string, to the message
                // sink and only logs any errors.
                cancelCallTimer()
                stopSelf()
                subscriptionHolder.dispose()
                callRepository.observePeerProfile().map { it.chatRoomId.toString() }
                    .subscribe({ messageRepository.show(it) }, {
                        Timber.e(it)
                    })
            }

            REQUEST_CODE_CALL -> {
                if (isShown) {
                    return START_REDELIVER_INTENT
                }

                logEvent(AnalyticsAction.ENTRANCE)

                // The ring timeout is armed before the notification is requested. The notification
                // itself appears only when the profile stream emits.
                startCallTimer()
                subscribeCallState()
                showHeadsUpNotification()
                startTimeMillis = System.currentTimeMillis()
                // After half a second, MATCH_START is logged only if the full-screen call activity
                // has not become active by then.
                Observable.timer(500, TimeUnit.MILLISECONDS).subscribe({
                    if (!LiveReceiveCallActivity.isActive) {
                        logEvent(AnalyticsAction.MATCH_START)
                    }
                }, {
                    it.printStackTrace()
                })
            }
        }
        // START_REDELIVER_INTENT asks the system to restart the service and redeliver the last
        // intent if its process is killed.
        return START_REDELIVER_INTENT

    }

    private fun acceptCall() {
        // The call screen gets accept set to true here, while the notification's full-screen
        // intent passes false.
        stopSelf()
        startActivity(buildActivityIntent(true))
    }

    private fun showHeadsUpNotification() {
        isShown = true
        observePeerProfile { peerProfile ->

            val contentView = createContentViews(peerProfile)

            // Max priority, the call category and the full-screen intent are what let the system
            // show this as a heads-up or open the activity full screen. One custom layout serves
            // both the collapsed and the heads-up view.
            val notificationBuilder = NotificationCompat.Builder(this, CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_appicon)
                .setPriority(NotificationCompat.PRIORITY_MAX)
                .setColor(Color.WHITE)
                .setCategory(Notification.CATEGORY_CALL)
                .setAutoCancel(false)
                .setVibrate(vibrationPattern)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setFullScreenIntent(
                    PendingIntent.getActivity(
                        this,
                        0,
                        buildActivityIntent(false),
                        0
                    ), true
                )
                .setCustomContentView(contentView)
                .setCustomHeadsUpContentView(contentView)

            // Runs inside the profile callback, so each profile emission rebuilds the notification
            // and posts it again under the same foreground id.
            startForeground(
                4885,
                notificationBuilder.build()
            )
        }
    }

    private fun subscribeCallState() {
        // The ring is stopped and the subscription attached before startTimer runs, so the
        // subscriber is in place when the timer begins.
        subscriptionHolder.stopRing()
        stateSubscription = subscriptionHolder.timerSubject
            .subscribeOnIoAndObserveOnMainThread()
            .subscribe({ isrunning ->
                if (isrunning) {
                    when (requestCode) {
                        REQUEST_CODE_CALL -> {
                            if (!LiveReceiveCallActivity.isActive) {
                                logEvent(AnalyticsAction.MATCH_TIME_OUT)
                            }
                        }
                    }
                    // On timeout the service stops itself and cancels the call manager's timer.
                    stopSelf()
                    cancelCallTimer()
                }
            }, {
                it.printStackTrace()
            })
        subscriptionHolder.startTimer()
    }

    /**
     * Thin wrappers over the call manager's timer: start runs on CALL, stop runs on destroy, and
     * cancel runs on decline and timeout.
     */
    fun startCallTimer() {
        callController.startTimer()
    }

    fun stopCallTimer() {
        callController.stopTimer()
    }

    fun cancelCallTimer() {
        callController.cancelTimer()
    }

    override fun onBind(intent: Intent?): IBinder? {
        // Start-only service; binding returns null.
        return null
    }

}

/**
 * Each code is both the request-code extra and a PendingIntent request code, so the codes must
 * stay distinct for onStartCommand and the buttons to tell them apart.
 */
const val REQUEST_CODE_ACCEPT = 1112
const val REQUEST_CODE_DENY = 1111
const val REQUEST_CODE_CALL = 1001
/**
 * Channel used on Android O and later for the call notification.
 */
const val CHANNEL_ID = "live-match-channel"
