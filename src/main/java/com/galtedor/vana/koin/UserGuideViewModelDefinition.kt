package com.galtedor.vana.koin

import com.galtedor.vana.inventory.ProductRepository
import com.galtedor.vana.profile.sync.MyProfileSource
import com.galtedor.vana.ui.feature.UserGuideViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Builds UserGuideViewModel. Register it under that type, or lookups of UserGuideViewModel will
 * not find it.
 */
object UserGuideViewModelDefinition : (Scope, DefinitionParameters) -> UserGuideViewModel {
    override fun invoke(scope: Scope, params: DefinitionParameters): UserGuideViewModel {
        return UserGuideViewModel(
            scope.get<MyProfileSource>(),
            scope.get<ProductRepository>()
        )
    }
}
