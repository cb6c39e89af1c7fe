/*
 * Koin definition that builds ReUploadPhotoViewModel from the ChatRepository resolved in the given
 * scope; the definition parameters are not used.
 */
package com.galtedor.vana.koin

import com.galtedor.vana.upload.ChatRepository
import com.galtedor.vana.ui.home.dialog.ReUploadPhotoViewModel

internal object ReUploadPhotoViewModelDefinition : Function2<org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters, ReUploadPhotoViewModel> {
    override fun invoke(scope: org.koin.core.scope.Scope, params: org.koin.core.parameter.DefinitionParameters): ReUploadPhotoViewModel {
        // The lookup uses no qualifier; if no ChatRepository is registered, scope.get throws.
        val chatRepository: ChatRepository = scope.get(ChatRepository::class, null, null)
        return ReUploadPhotoViewModel(chatRepository)
    }
}
