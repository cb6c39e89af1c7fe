/*
 * Koin definition that creates SignUpViewModel from one scope-resolved dependency; no definition
 * parameters are used.
 */
package com.galtedor.vana.koin

import com.galtedor.vana.ui.sign.SignUpViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SignUpViewModelFactory : Function2<Scope, DefinitionParameters, SignUpViewModel> {
    override fun invoke(scope: Scope, params: DefinitionParameters): SignUpViewModel {
        return SignUpViewModel(
                scope.get()
        )
    }
}
