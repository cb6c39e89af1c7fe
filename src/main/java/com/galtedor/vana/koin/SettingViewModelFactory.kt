/*
 * Koin definition that builds SettingViewModel from six constructor arguments, each looked up by
 * type in the scope; the definition parameters are never consulted, so callers cannot pass runtime
 * values.
 */
package com.galtedor.vana.koin

import com.galtedor.vana.ui.setting.viewmodel.SettingViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SettingViewModelFactory : Function2<Scope, DefinitionParameters, SettingViewModel> {
    override fun invoke(scope: Scope, params: DefinitionParameters): SettingViewModel =
            SettingViewModel(
                    scope.get(),
                    scope.get(),
                    scope.get(),
                    scope.get(),
                    scope.get(),
                    scope.get()
            )
}
