/*
 * Lets an implementer log events through the tracker it supplies; the default logEvent simply
 * forwards screen, action and params to tracker().
 */
package com.galtedor.vana.analytics

import com.galtedor.vana.analytics.event.AnalyticsAction
import com.galtedor.vana.analytics.event.AnalyticsParam
import com.galtedor.vana.analytics.event.AnalyticsScreen

interface EventTrackerProvider {

    fun tracker(): EventTracker

    fun logEvent(
            screen: AnalyticsScreen,
            action: AnalyticsAction,
            params: Map<AnalyticsParam, Any> = emptyMap()
    ) {
        tracker().logEvent(screen, action, params)
    }

}
