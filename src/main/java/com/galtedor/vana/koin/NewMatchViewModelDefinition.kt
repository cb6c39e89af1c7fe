package com.galtedor.vana.koin

import com.galtedor.vana.ui.home.match.dialog.newMatch.NewMatchViewModel
import com.galtedor.vana.usecase.match.ChatRoomListUseCase
import com.galtedor.vana.usecase.match.MatchUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Factory for the new match dialog model. It combines MatchUseCase and ChatRoomListUseCase
 * resolved from the caller's scope.
 */
object NewMatchViewModelDefinition : (Scope, ParametersHolder) -> NewMatchViewModel {
    override fun invoke(scope: Scope, params: ParametersHolder): NewMatchViewModel {
        return NewMatchViewModel(
                scope.get<MatchUseCase>(),
                scope.get<ChatRoomListUseCase>())
    }
}
