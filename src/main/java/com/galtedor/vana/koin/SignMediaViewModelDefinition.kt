/*
 * Koin definition that resolves MyProfileSource, ProfileEditor and ChatRepository from the scope
 * and passes them, in that order, to SignMediaViewModel's constructor; definition parameters are
 * ignored.
 */
package com.galtedor.vana.koin

import com.galtedor.vana.profile.sync.MyProfileSource
import com.galtedor.vana.upload.ChatRepository
import com.galtedor.vana.ui.sign.basic.SignMediaViewModel
import com.galtedor.vana.userprofile.ProfileEditor

internal object SignMediaViewModelDefinition : Function2<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, SignMediaViewModel> {
    override fun invoke(scope: org.koin.core.scope.Scope, params: org.koin.core.parameter.DefinitionParameters): SignMediaViewModel {
        // Each lookup goes by class only, with no qualifier or parameters, so the one definition
        // registered for that type is used.
        val myProfileSource: MyProfileSource = scope.get(MyProfileSource::class, null, null)
        val profileEditor: ProfileEditor = scope.get(ProfileEditor::class, null, null)
        val chatRepository: ChatRepository = scope.get(ChatRepository::class, null, null)
        return SignMediaViewModel(myProfileSource, profileEditor, chatRepository)
    }
}
