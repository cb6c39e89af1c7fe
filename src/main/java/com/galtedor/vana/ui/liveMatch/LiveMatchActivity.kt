/*
 * Hosts the live match screen: it inflates the layout, keeps the display awake, places a
 * LiveMatchFragment in the container and records when it was created. When the activity is
 * destroyed, it subscribes to the repository's time-slot stream and logs one duration event per
 * emission. Each event measures time from that creation timestamp.
 */
package com.galtedor.vana.ui.liveMatch

import android.os.Bundle
import android.view.WindowManager
import com.galtedor.vana.R
import com.galtedor.vana.analytics.EventTracker
import com.galtedor.vana.analytics.event.AnalyticsAction
import com.galtedor.vana.analytics.event.AnalyticsParam
import com.galtedor.vana.analytics.event.AnalyticsScreen
import com.galtedor.vana.call.LiveMatchRepository
import com.galtedor.vana.ui.base.BaseActivity
import com.galtedor.vana.navigation.FragmentLauncher
import org.koin.core.KoinComponent
import org.koin.core.get
import timber.log.Timber

class LiveMatchActivity : BaseActivity(), KoinComponent {

    // Resolved from Koin on every access
    private val eventTracker: EventTracker get() = get()
    private val liveMatchRepository: LiveMatchRepository get() = get()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_live_match)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        FragmentLauncher.replaceFragment(this, R.id.container, LiveMatchFragment())
        // Set after the fragment is launched, so DURATION is counted from this point and not from
        // when the activity was first requested.
        onCreateTime = System.currentTimeMillis()
    }

    override fun finish() {
        super.finish()
        // The empty animation is applied both when finishing and when destroyed, so no exit
        // transition plays either way.
        overridePendingTransition(R.anim.anim_none, R.anim.anim_none)
    }

    override fun onDestroy() {
        super.onDestroy()
        overridePendingTransition(R.anim.anim_none, R.anim.anim_none)
        // Runs after super.onDestroy, so events are logged as the activity is torn down rather
        // than while the match is shown.
        sendLiveTimeEvent()
    }

    private var onCreateTime: Long = 0

    /**
     * Each emission is a Triple giving call id, ring duration and tags. DURATION is computed when
     * the emission arrives, so onCreateTime 1000 and an emission at 61000 logs 60000 ms. Errors go
     * to Timber instead of crashing.
     */
    private fun sendLiveTimeEvent() {
        liveMatchRepository.observeTimeSlots()
                .subscribe({
                    eventTracker.logEvent(
                            AnalyticsScreen.LIVE_MATCH,
                            AnalyticsAction.DURATION_LIVE_TIME,
                            mapOf(
                                    AnalyticsParam.CALL_ID to it.first,
                                    AnalyticsParam.RING_DURATION to it.second,
                                    AnalyticsParam.TAGS to it.third,
                                    AnalyticsParam.DURATION to System.currentTimeMillis() - onCreateTime
                            ))
                }, Timber::e)
    }
}
