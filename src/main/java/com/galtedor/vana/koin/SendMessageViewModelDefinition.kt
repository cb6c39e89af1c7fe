/*
 * Koin factory function that builds SendMessageViewModel from ChatRepository, MatchUseCase and
 * ProfileProvider resolved in the requesting scope.
 */
package com.galtedor.vana.koin

import com.galtedor.vana.data.chat.ChatRepository
import com.galtedor.vana.ui.dialog.viewModel.SendMessageViewModel
import com.galtedor.vana.usecase.match.MatchUseCase
import com.galtedor.vana.userprofile.ProfileProvider
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object SendMessageViewModelDefinition : (Scope, DefinitionParameters) -> SendMessageViewModel {
    override fun invoke(scope: Scope, params: DefinitionParameters): SendMessageViewModel {
        // Although two gets share a line, each fills one constructor parameter in turn, so their
        // order must match the constructor.
        return SendMessageViewModel(
                scope.get<ChatRepository>(), scope.get<MatchUseCase>(),
                scope.get<ProfileProvider>()
        )
    }
}
