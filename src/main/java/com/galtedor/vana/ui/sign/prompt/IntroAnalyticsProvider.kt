package com.galtedor.vana.ui.sign.prompt

import android.content.ComponentCallbacks
import com.galtedor.vana.analytics.EventTracker

/**
 * Lazy source for the intro screen's EventTracker, resolved through the callbacks' component with
 * an optional qualifier and parameter function.
 */
class IntroAnalyticsProvider(private val callbacks: ComponentCallbacks,
                             private val qualifier: q.b.b.j.a?,
                             private val function: (() -> Any?)?) : Function0<EventTracker> {

    override fun invoke(): EventTracker {
        return q.b.a.a.a.a.a(callbacks).d().e<EventTracker>(
            EventTracker::class,
            qualifier,
            function)
    }
}
