package com.galtedor.vana.koin

import com.galtedor.vana.ui.profile.editPrompt.EditProfilePromptAnswerViewModel
import com.galtedor.vana.userprofile.ProfileEditor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Factory for the prompt answer model. It needs only ProfileEditor, and that binding must exist in
 * the resolving scope.
 */
object EditProfilePromptAnswerViewModelDefinition : (Scope, ParametersHolder) -> EditProfilePromptAnswerViewModel {
    override fun invoke(scope: Scope, params: ParametersHolder): EditProfilePromptAnswerViewModel {
        return EditProfilePromptAnswerViewModel(
            scope.get<ProfileEditor>()
        )
    }
}
