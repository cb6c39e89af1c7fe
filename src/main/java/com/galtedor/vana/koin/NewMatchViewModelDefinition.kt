/*
 * Koin factory function that builds NewMatchViewModel from MatchUseCase and ChatRoomListUseCase,
 * both resolved from the requesting scope.
 */
package com.galtedor.vana.koin

import com.galtedor.vana.ui.home.match.dialog.newMatch.NewMatchViewModel
import com.galtedor.vana.usecase.match.ChatRoomListUseCase
import com.galtedor.vana.usecase.match.MatchUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object NewMatchViewModelDefinition : (Scope, DefinitionParameters) -> NewMatchViewModel {
    override fun invoke(scope: Scope, params: DefinitionParameters): NewMatchViewModel {
        // The argument order follows the constructor: MatchUseCase first, then
        // ChatRoomListUseCase.
        return NewMatchViewModel(
                scope.get<MatchUseCase>(),
                scope.get<ChatRoomListUseCase>())
    }
}
