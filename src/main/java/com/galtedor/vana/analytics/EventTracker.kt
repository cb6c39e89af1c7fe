/*
 * Declares the tracking contract used across the app (events, delayed screen and popup entries,
 * purchase metrics, and stopping or restarting the tracker) along with a factory that builds the
 * one shown implementation. The factory passes its eight collaborators straight into
 * EventTrackerImpl and calls start() before returning, so a caller gets a tracker that is already
 * listening for profile changes and has Firebase collection switched on.
 */
package com.galtedor.vana.analytics

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import com.galtedor.vana.analytics.event.AnalyticsAction
import com.galtedor.vana.analytics.event.AnalyticsParam
import com.galtedor.vana.analytics.event.AnalyticsScreen
import com.galtedor.vana.analytics2.AppsFlyerTracker
import com.galtedor.vana.analytics2.ConfigProvider
import com.galtedor.vana.analytics2.CurrentUserProvider
import com.galtedor.vana.analytics2.FacebookLogger
import com.galtedor.vana.analytics2.FirebaseTracker
import com.galtedor.vana.inventory.ProductRepository
import com.galtedor.vana.profile.sync.MyProfileSource

interface EventTracker {

    fun restart()
    fun shutdown()
    /**
     * Params default to empty; in EventTrackerImpl a null screen makes the event name just the
     * action name.
     */
    fun logEvent(screen: AnalyticsScreen?, action: AnalyticsAction, params: Map<AnalyticsParam, Any> = emptyMap())
    fun logPopup(lifecycle: LifecycleOwner, screen: AnalyticsScreen, params: Map<AnalyticsParam, Any> = emptyMap())
    fun logScreen(lifecycle: LifecycleOwner, screen: AnalyticsScreen, params: Map<AnalyticsParam, Any> = emptyMap())
    fun logMetric(screen: AnalyticsScreen, productId: String, price: Float, currency: String, productName: String)

    companion object TrackerFactory {
        fun create(
                context: Context,
                profileSource: MyProfileSource,
                rewardSource: ProductRepository,
                analyticsLogger: FirebaseTracker,
                firebaseLogger: FacebookLogger,
                crmTracker: AppsFlyerTracker,
                userSession: CurrentUserProvider,
                sessionTracker: ConfigProvider
        ): EventTracker {
            // start() must run here, because restart() alone would not enable collection.
            return EventTrackerImpl(
                    context,
                    profileSource,
                    rewardSource,
                    analyticsLogger,
                    firebaseLogger,
                    crmTracker,
                    userSession,
                    sessionTracker
            ).apply { start() }
        }
    }
}
