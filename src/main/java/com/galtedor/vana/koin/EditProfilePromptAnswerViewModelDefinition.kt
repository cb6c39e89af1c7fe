/*
 * Koin factory function that resolves ProfileEditor from the requesting scope and hands it to a
 * new EditProfilePromptAnswerViewModel.
 */
package com.galtedor.vana.koin

import com.galtedor.vana.ui.profile.editPrompt.EditProfilePromptAnswerViewModel
import com.galtedor.vana.userprofile.ProfileEditor
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object EditProfilePromptAnswerViewModelDefinition : (Scope, DefinitionParameters) -> EditProfilePromptAnswerViewModel {
    override fun invoke(scope: Scope, params: DefinitionParameters): EditProfilePromptAnswerViewModel {
        // Koin's get throws if no ProfileEditor definition is reachable from this scope.
        return EditProfilePromptAnswerViewModel(
            scope.get<ProfileEditor>()
        )
    }
}
