package com.galtedor.vana.koin

import com.galtedor.vana.profile.sync.MyProfileSource
import com.galtedor.vana.ui.sign.prompt.SignPromptViewModel
import com.galtedor.vana.userprofile.ProfileEditor

/**
 * The Sign media definition resolves these same two dependencies in this order, plus a
 * ChatRepository.
 */
internal object SignPromptViewModelDefinition : Function2<q.b.b.l.a, q.b.b.i.a, SignPromptViewModel> {
    override fun invoke(scope: q.b.b.l.a, params: q.b.b.i.a): SignPromptViewModel {
        val myProfileSource: MyProfileSource = scope.e(MyProfileSource::class, null, null)
        val profileEditor: ProfileEditor = scope.e(ProfileEditor::class, null, null)
        // Argument order must match the SignPromptViewModel constructor.
        return SignPromptViewModel(myProfileSource, profileEditor)
    }
}
