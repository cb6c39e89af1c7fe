/*
 * Koin definition that builds OffLineCallSettingViewModel from a single dependency resolved out of
 * the scope.
 */
package com.galtedor.vana.koin

import com.galtedor.vana.ui.setting.offlineCall.OffLineCallSettingViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object OffLineCallSettingViewModelFactory :
        Function2<Scope, DefinitionParameters, OffLineCallSettingViewModel> {
    override fun invoke(scope: Scope, params: DefinitionParameters): OffLineCallSettingViewModel {
        // The argument's type comes from the constructor parameter, so that type must be
        // registered or Koin throws on resolution.
        return OffLineCallSettingViewModel(
                scope.get()
        )
    }
}
