/*
 * Builds a SignBasicInformationViewModel for Koin from the scope's ProfileEditor and
 * MyProfileSource.
 */
package com.galtedor.vana.koin

import com.galtedor.vana.userprofile.ProfileEditor
import com.galtedor.vana.profile.sync.MyProfileSource
import com.galtedor.vana.ui.sign.basic.SignBasicInformationViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object SignBasicInformationViewModelFactory : Function2<Scope, DefinitionParameters, SignBasicInformationViewModel> {
    /**
     * Both gets pass null qualifier and null parameters, so the scope's default bindings are used
     * and p2 is ignored.
     */
    override fun invoke(p1: Scope, p2: DefinitionParameters): SignBasicInformationViewModel =
        SignBasicInformationViewModel(p1.get(ProfileEditor::class, null, null), p1.get(MyProfileSource::class, null, null))
}
