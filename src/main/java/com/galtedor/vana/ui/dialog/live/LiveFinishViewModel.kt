/*
 * Logs analytics events for the finish popup, adding a call id, a ring duration and tags taken
 * from each emission of the repository's observeTimeSlots stream. The event tracker comes from
 * Koin's root scope rather than from the constructor.
 */
package com.galtedor.vana.ui.dialog.live

import com.galtedor.vana.analytics.EventTracker
import com.galtedor.vana.analytics.event.AnalyticsAction
import com.galtedor.vana.analytics.event.AnalyticsParam
import com.galtedor.vana.analytics.event.AnalyticsScreen
import com.galtedor.vana.call.LiveMatchRepository
import com.galtedor.vana.ui.base.BaseViewModel
import timber.log.Timber

class LiveFinishViewModel(private val eventSource: LiveMatchRepository) : BaseViewModel(), org.koin.core.KoinComponent {

    /**
     * Every element the stream emits produces one logged event, destructured into three parts.
     * Stream errors go to Timber.
     */
    fun logPopupEvent(screen: AnalyticsScreen, action: AnalyticsAction) {
        eventSource.observeTimeSlots()
            .subscribe(
                { (callId, ringDuration, chipStrings) ->
                    getEventLogger().logEvent(screen, action, mapOf(
                        AnalyticsParam.CALL_ID to callId,
                        AnalyticsParam.RING_DURATION to ringDuration,
                        AnalyticsParam.TAGS to chipStrings
                    ))
                },
                Timber::e
            )
    }

    /**
     * Looked up from the root scope again on every call.
     */
    private fun getEventLogger(): EventTracker = getKoin().rootScope.get(EventTracker::class, null, null)
}
