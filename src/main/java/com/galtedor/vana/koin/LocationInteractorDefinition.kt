/*
 * Koin factory function whose product is typed as the concrete LocationTrackerImpl, built from
 * ProfileEditor and LocationUtil resolved in the requesting scope.
 */
package com.galtedor.vana.koin

import com.galtedor.vana.media.LocationTrackerImpl
import com.galtedor.vana.userprofile.ProfileEditor
import com.galtedor.vana.util.LocationUtil
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object LocationInteractorDefinition : (Scope, DefinitionParameters) -> LocationTrackerImpl {
    override fun invoke(scope: Scope, params: DefinitionParameters): LocationTrackerImpl {
        // Both dependencies are resolved at call time, and Koin throws if either one is missing.
        return LocationTrackerImpl(
                scope.get<ProfileEditor>(),
                scope.get<LocationUtil>()
        )
    }
}
