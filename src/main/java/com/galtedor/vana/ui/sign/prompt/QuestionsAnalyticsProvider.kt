package com.galtedor.vana.ui.sign.prompt

import android.content.ComponentCallbacks
import com.galtedor.vana.analytics.EventTracker

/**
 * Lazy source for the questions screen's EventTracker, resolved the same way as the intro one,
 * with optional qualifier and parameters.
 */
class QuestionsAnalyticsProvider(private val callbacks: ComponentCallbacks,
                                 private val qualifier: q.b.b.j.a?,
                                 private val function: (() -> Any?)?) : Function0<EventTracker> {

    override fun invoke(): EventTracker {
        return q.b.a.a.a.a.a(callbacks).d().e<EventTracker>(
            EventTracker::class,
            qualifier,
            function)
    }
}
