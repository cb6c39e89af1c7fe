/*
 * Koin definition that resolves MyProfileSource and ProfileEditor from the scope and passes them
 * to SignPromptViewModel's constructor; definition parameters are ignored.
 */
package com.galtedor.vana.koin

import com.galtedor.vana.profile.sync.MyProfileSource
import com.galtedor.vana.ui.sign.prompt.SignPromptViewModel
import com.galtedor.vana.userprofile.ProfileEditor

internal object SignPromptViewModelDefinition : Function2<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, SignPromptViewModel> {
    override fun invoke(scope: org.koin.core.scope.Scope, params: org.koin.core.parameter.DefinitionParameters): SignPromptViewModel {
        val myProfileSource: MyProfileSource = scope.get(MyProfileSource::class, null, null)
        val profileEditor: ProfileEditor = scope.get(ProfileEditor::class, null, null)
        // Unlike SignMediaViewModelDefinition, no ChatRepository is resolved for this view model.
        return SignPromptViewModel(myProfileSource, profileEditor)
    }
}
