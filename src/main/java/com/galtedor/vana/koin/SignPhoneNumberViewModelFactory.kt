/*
 * Creates a SignPhoneNumberViewModel for Koin from the SignInService found in the scope.
 */
package com.galtedor.vana.koin

import com.galtedor.vana.feature.auth.SignInService
import com.galtedor.vana.ui.sign.phone.SignPhoneNumberViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SignPhoneNumberViewModelFactory : Function2<Scope, DefinitionParameters, SignPhoneNumberViewModel> {
    /**
     * The lookup takes the default binding without a qualifier or parameters; p2 goes unused.
     */
    override fun invoke(p1: Scope, p2: DefinitionParameters): SignPhoneNumberViewModel =
        SignPhoneNumberViewModel(p1.get(SignInService::class, null, null))
}
