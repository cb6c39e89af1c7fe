/*
 * Koin definition that ignores its scope and parameters and returns whatever
 * AppTracker.factory.create() produces.
 */
package com.galtedor.vana.koin

import com.galtedor.vana.AppTracker

internal object AppTrackerDefinition : Function2<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, AppTracker> {
    override fun invoke(p1: org.koin.core.scope.Scope, p2: org.koin.core.parameter.DefinitionParameters): AppTracker {
        return AppTracker.factory.create()
    }
}
