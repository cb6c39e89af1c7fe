/*
 * Koin definition for MissedCallViewModel: each of the three constructor arguments is resolved by
 * its declared type from the scope, and params is ignored.
 */
package com.galtedor.vana.koin

import com.galtedor.vana.ui.missedCall.viewmodel.MissedCallViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object MissedCallViewModelFactory : Function2<Scope, DefinitionParameters, MissedCallViewModel> {
    override fun invoke(scope: Scope, params: DefinitionParameters): MissedCallViewModel =
            MissedCallViewModel(scope.get(), scope.get(), scope.get())
}
