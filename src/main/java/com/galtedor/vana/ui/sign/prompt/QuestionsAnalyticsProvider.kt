/*
 * Fetches the EventTracker from the root scope of the given component's Koin instance whenever it
 * is invoked. It is used as a lazy initializer, so the fetch runs on first access.
 */
package com.galtedor.vana.ui.sign.prompt

import android.content.ComponentCallbacks
import com.galtedor.vana.analytics.EventTracker
import org.koin.android.ext.android.getKoin

class QuestionsAnalyticsProvider(private val callbacks: ComponentCallbacks,
                                 private val qualifier: org.koin.core.qualifier.Qualifier?,
                                 private val function: (() -> org.koin.core.parameter.DefinitionParameters)?) : Function0<EventTracker> {

    override fun invoke(): EventTracker {
        // The stored qualifier and parameter factory go to Koin unchanged.
        return callbacks.getKoin().rootScope.get<EventTracker>(
            EventTracker::class,
            qualifier,
            function)
    }
}
