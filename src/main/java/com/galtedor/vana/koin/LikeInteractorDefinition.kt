package com.galtedor.vana.koin

import com.galtedor.vana.call.CallableSettingsAdapter
import com.galtedor.vana.util.UserPrefs
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The name says like interactor, but it builds a CallableSettingsAdapter over UserPrefs only.
 */
object LikeInteractorDefinition : (Scope, ParametersHolder) -> CallableSettingsAdapter {
    override fun invoke(scope: Scope, params: ParametersHolder): CallableSettingsAdapter {
        return CallableSettingsAdapter(
                scope.get<UserPrefs>()
        )
    }
}
