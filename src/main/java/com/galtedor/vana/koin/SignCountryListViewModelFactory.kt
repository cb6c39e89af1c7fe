/*
 * Gives Koin a SignCountryListViewModel backed by the scope's SignInService.
 */
package com.galtedor.vana.koin

import com.galtedor.vana.feature.auth.SignInService
import com.galtedor.vana.ui.sign.phone.country.SignCountryListViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SignCountryListViewModelFactory : Function2<Scope, DefinitionParameters, SignCountryListViewModel> {
    /**
     * One unqualified lookup with no parameters supplies the only constructor argument, and p2
     * plays no part.
     */
    override fun invoke(p1: Scope, p2: DefinitionParameters): SignCountryListViewModel =
        SignCountryListViewModel(p1.get(SignInService::class, null, null))
}
