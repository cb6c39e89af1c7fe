/*
 * Koin factory function that builds EditProfilePromptListViewModel from a ProfileEditor and a
 * MyProfileSource, both looked up in the requesting scope.
 */
package com.galtedor.vana.koin

import com.galtedor.vana.profile.sync.MyProfileSource
import com.galtedor.vana.ui.profile.editPrompt.EditProfilePromptListViewModel
import com.galtedor.vana.userprofile.ProfileEditor
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object EditProfilePromptListViewModelDefinition : (Scope, DefinitionParameters) -> EditProfilePromptListViewModel {
    override fun invoke(scope: Scope, params: DefinitionParameters): EditProfilePromptListViewModel {
        // The order must match the constructor's parameters, so ProfileEditor is passed first and
        // MyProfileSource second.
        return EditProfilePromptListViewModel(
            scope.get<ProfileEditor>(),
            scope.get<MyProfileSource>()
        )
    }
}
