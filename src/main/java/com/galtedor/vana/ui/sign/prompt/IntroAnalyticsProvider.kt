/*
 * Looks up the EventTracker in the Koin root scope of the given component each time it is invoked.
 * It serves as a lazy initializer, so the lookup happens on first access.
 */
package com.galtedor.vana.ui.sign.prompt

import android.content.ComponentCallbacks
import com.galtedor.vana.analytics.EventTracker
import org.koin.android.ext.android.getKoin

class IntroAnalyticsProvider(private val callbacks: ComponentCallbacks,
                             private val qualifier: org.koin.core.qualifier.Qualifier?,
                             private val function: (() -> org.koin.core.parameter.DefinitionParameters)?) : Function0<EventTracker> {

    override fun invoke(): EventTracker {
        // The qualifier and the parameter factory are passed to Koin as they were given.
        return callbacks.getKoin().rootScope.get<EventTracker>(
            EventTracker::class,
            qualifier,
            function)
    }
}
