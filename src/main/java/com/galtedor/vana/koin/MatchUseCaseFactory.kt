/*
 * Koin definition that builds MatchUseCase through its create method, resolving both arguments by
 * type from the scope; params is unused.
 */
package com.galtedor.vana.koin

import com.galtedor.vana.usecase.match.MatchUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object MatchUseCaseFactory : Function2<Scope, DefinitionParameters, MatchUseCase> {
    override fun invoke(scope: Scope, params: DefinitionParameters): MatchUseCase =
            MatchUseCase.create(scope.get(), scope.get())
}
