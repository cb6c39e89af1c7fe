package com.galtedor.vana.koin

import com.galtedor.vana.upload.ChatRepository
import com.galtedor.vana.ui.home.dialog.ReUploadPhotoViewModel

internal object ReUploadPhotoViewModelDefinition : Function2<q.b.b.l.a, q.b.b.i.a, ReUploadPhotoViewModel> {
    override fun invoke(scope: q.b.b.l.a, params: q.b.b.i.a): ReUploadPhotoViewModel {
        // Resolved without qualifier or parameters, so an unqualified ChatRepository binding must
        // exist in the scope.
        val chatRepository: ChatRepository = scope.e(ChatRepository::class, null, null)
        return ReUploadPhotoViewModel(chatRepository)
    }
}
