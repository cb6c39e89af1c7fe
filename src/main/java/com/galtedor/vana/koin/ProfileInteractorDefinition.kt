package com.galtedor.vana.koin

import com.galtedor.vana.inventory.ProductRepository
import com.galtedor.vana.profile.sync.MyProfileSource
import com.galtedor.vana.ui.feature.ProfileViewModel2
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * The name says interactor, but it returns ProfileViewModel2. Register it under that type, or
 * lookups of ProfileViewModel2 will not find it.
 */
object ProfileInteractorDefinition : (Scope, DefinitionParameters) -> ProfileViewModel2 {
    override fun invoke(scope: Scope, params: DefinitionParameters): ProfileViewModel2 {
        return ProfileViewModel2(
            scope.get<MyProfileSource>(),
            scope.get<ProductRepository>()
        )
    }
}
