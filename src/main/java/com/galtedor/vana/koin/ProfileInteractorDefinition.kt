package com.galtedor.vana.koin

import com.galtedor.vana.inventory.ProductRepository
import com.galtedor.vana.profile.sync.MyProfileSource
import com.galtedor.vana.ui.feature.UserGuideViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * The name says interactor, but it returns UserGuideViewModel. Register it under that type, or
 * lookups of UserGuideViewModel will not find it.
 */
object ProfileInteractorDefinition : (Scope, DefinitionParameters) -> UserGuideViewModel {
    override fun invoke(scope: Scope, params: DefinitionParameters): UserGuideViewModel {
        return UserGuideViewModel(
            scope.get<MyProfileSource>(),
            scope.get<ProductRepository>()
        )
    }
}
