/*
 * Koin definition for SignCompleteViewModel that resolves both constructor arguments from the
 * scope by their declared types and ignores params.
 */
package com.galtedor.vana.koin

import com.galtedor.vana.ui.sign.complete.SignCompleteViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SignCompleteViewModelFactory : Function2<Scope, DefinitionParameters, SignCompleteViewModel> {
    override fun invoke(scope: Scope, params: DefinitionParameters): SignCompleteViewModel =
            SignCompleteViewModel(scope.get(), scope.get())

}
