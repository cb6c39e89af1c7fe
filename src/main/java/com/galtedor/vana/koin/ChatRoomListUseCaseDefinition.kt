/*
 * Koin definition that builds ChatRoomListUseCase through its FACTORY rather than a constructor,
 * taking all three arguments from the scope.
 */
package com.galtedor.vana.koin

import com.galtedor.vana.usecase.match.ChatRoomListUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Builds ChatRoomListUseCase, which is how it must be registered and requested.
 */
object ChatRoomListUseCaseDefinition : Function2<Scope, DefinitionParameters, ChatRoomListUseCase> {
    override fun invoke(scope: Scope, definitionParameters: DefinitionParameters): ChatRoomListUseCase {
        // Each scope.get() infers its type from the matching create parameter, so any unregistered
        // one makes Koin throw when this runs.
        return ChatRoomListUseCase.FACTORY.create(
                scope.get(),
                scope.get(),
                scope.get()
        )
    }

}
