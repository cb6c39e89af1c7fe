package com.galtedor.vana.koin

import com.galtedor.vana.profile.sync.MyProfileSource
import com.galtedor.vana.upload.ChatRepository
import com.galtedor.vana.ui.sign.basic.SignMediaViewModel
import com.galtedor.vana.userprofile.ProfileEditor

/**
 * Each dependency is resolved from the scope with no qualifier and no parameters, so a single
 * unqualified binding of each type must exist.
 */
internal object SignMediaViewModelDefinition : Function2<q.b.b.l.a, q.b.b.i.a, SignMediaViewModel> {
    override fun invoke(scope: q.b.b.l.a, params: q.b.b.i.a): SignMediaViewModel {
        val myProfileSource: MyProfileSource = scope.e(MyProfileSource::class, null, null)
        val profileEditor: ProfileEditor = scope.e(ProfileEditor::class, null, null)
        val chatRepository: ChatRepository = scope.e(ChatRepository::class, null, null)
        // Argument order must match the SignMediaViewModel constructor.
        return SignMediaViewModel(myProfileSource, profileEditor, chatRepository)
    }
}
