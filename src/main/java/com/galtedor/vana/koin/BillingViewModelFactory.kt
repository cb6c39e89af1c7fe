/*
 * Builds a BillingViewModel for Koin by resolving each of its four constructor arguments by type
 * from the calling scope; the definition parameters are never read.
 */
package com.galtedor.vana.koin

import com.galtedor.vana.ui.billing.viewmodel.BillingViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object BillingViewModelFactory : Function2<Scope, DefinitionParameters, BillingViewModel> {
    override fun invoke(scope: Scope, params: DefinitionParameters): BillingViewModel =
            BillingViewModel(
                    scope.get(),
                    scope.get(),
                    scope.get(),
                    scope.get()
            )
}
