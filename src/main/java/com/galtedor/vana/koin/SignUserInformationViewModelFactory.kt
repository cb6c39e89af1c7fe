/*
 * Builds a SignUserInformationViewModel for Koin from the scope's ProfileEditor and
 * MyProfileSource.
 */
package com.galtedor.vana.koin

import com.galtedor.vana.userprofile.ProfileEditor
import com.galtedor.vana.profile.sync.MyProfileSource
import com.galtedor.vana.ui.sign.information.SignUserInformationViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SignUserInformationViewModelFactory : Function2<Scope, DefinitionParameters, SignUserInformationViewModel> {
    /**
     * Lookups run in constructor order, each with no qualifier and no parameters, and the caller's
     * p2 is never consulted.
     */
    override fun invoke(p1: Scope, p2: DefinitionParameters): SignUserInformationViewModel =
        SignUserInformationViewModel(p1.get(ProfileEditor::class, null, null), p1.get(MyProfileSource::class, null, null))
}
