/*
 * Koin factory function that builds a MatchMessageViewModel from PresenceRepository, MatchUseCase,
 * ProfileProvider and MatchPresenter, all resolved from the requesting scope on each call.
 */
package com.galtedor.vana.koin

import com.galtedor.vana.presence.PresenceRepository
import com.galtedor.vana.ui.home.match.scroll.MatchPresenter
import com.galtedor.vana.ui.home.match.messages.MatchMessageViewModel
import com.galtedor.vana.usecase.match.MatchUseCase
import com.galtedor.vana.userprofile.ProfileProvider
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object MatchMessageViewModelDefinition : (Scope, DefinitionParameters) -> MatchMessageViewModel {
    override fun invoke(scope: Scope, params: DefinitionParameters): MatchMessageViewModel {
        // Whether these instances are shared with other view models depends on their Koin
        // registrations. The argument order must match the constructor.
        return MatchMessageViewModel(
                scope.get<PresenceRepository>(),
                scope.get<MatchUseCase>(),
                scope.get<ProfileProvider>(),
                scope.get<MatchPresenter>()
        )
    }
}
