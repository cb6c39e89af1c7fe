/*
 * Koin factory function that assembles a MatchHomeViewModel from MyProfileSource, ItemStatusStore
 * and PushService, each resolved from the requesting scope when Koin invokes it.
 */
package com.galtedor.vana.koin

import com.galtedor.vana.feature.purchase.ItemStatusStore
import com.galtedor.vana.profile.sync.MyProfileSource
import com.galtedor.vana.push.PushService
import com.galtedor.vana.ui.home.match.MatchHomeViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object MatchHomeViewModelDefinition : (Scope, DefinitionParameters) -> MatchHomeViewModel {
    override fun invoke(scope: Scope, params: DefinitionParameters): MatchHomeViewModel {
        // The argument order must follow the constructor's parameter order.
        return MatchHomeViewModel(
                scope.get<MyProfileSource>(),
                scope.get<ItemStatusStore>(),
                scope.get<PushService>())
    }
}
