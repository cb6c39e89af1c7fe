/*
 * Koin definition for SignViewModel, whose six constructor arguments are all resolved by type from
 * the scope, in declaration order.
 */
package com.galtedor.vana.koin

import com.galtedor.vana.ui.sign.SignViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SignViewModelFactory : Function2<Scope, DefinitionParameters, SignViewModel> {
    override fun invoke(scope: Scope, params: DefinitionParameters): SignViewModel {
        return SignViewModel(scope.get(), scope.get(), scope.get(), scope.get(), scope.get(), scope.get())
    }
}
