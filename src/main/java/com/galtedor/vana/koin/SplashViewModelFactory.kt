/*
 * Koin definition that builds SplashViewModel from seven scope-resolved arguments, ignoring
 * params.
 */
package com.galtedor.vana.koin

import com.galtedor.vana.ui.splash.SplashViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Each scope.get() takes its type from the constructor parameter, so any unregistered type makes
 * Koin throw when the view model is requested.
 */
object SplashViewModelFactory : Function2<Scope, DefinitionParameters, SplashViewModel> {
    /**
     * Requires ChatRoomListUseCase to be registered, which ChatRoomListUseCaseDefinition supplies;
     * without it this call fails.
     */
    override fun invoke(scope: Scope, params: DefinitionParameters): SplashViewModel =
            SplashViewModel(
                    scope.get(),
                    scope.get(),
                    scope.get(),
                    scope.get(),
                    scope.get(),
                    scope.get(),
                    scope.get()
            )

}
