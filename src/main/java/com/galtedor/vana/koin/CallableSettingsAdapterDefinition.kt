/*
 * Koin factory function: each invoke resolves UserPrefs from the given scope and wraps it in a new
 * CallableSettingsAdapter.
 */
package com.galtedor.vana.koin

import com.galtedor.vana.call.CallableSettingsAdapter
import com.galtedor.vana.util.UserPrefs
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Builds a CallableSettingsAdapter over UserPrefs only.
 */
object CallableSettingsAdapterDefinition : (Scope, DefinitionParameters) -> CallableSettingsAdapter {
    override fun invoke(scope: Scope, params: DefinitionParameters): CallableSettingsAdapter {
        // Koin's get throws if UserPrefs cannot be resolved from this scope.
        return CallableSettingsAdapter(
                scope.get<UserPrefs>()
        )
    }
}
