/*
 * Koin factory function for MatchVibeCheckViewModel that resolves six dependencies from the
 * requesting scope, including ValidityChecker, VibeCheckHistoryRepository and Reporter, and passes
 * them to its constructor in a fixed order.
 */
package com.galtedor.vana.koin

import com.galtedor.vana.call.VibeCheckHistoryRepository
import com.galtedor.vana.presence.PresenceRepository
import com.galtedor.vana.session.ValidityChecker
import com.galtedor.vana.ui.home.match.scroll.MatchPresenter
import com.galtedor.vana.ui.home.match.vibeCheck.MatchVibeCheckViewModel
import com.galtedor.vana.userprofile.ProfileProvider
import com.galtedor.vana.x.report.Reporter
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object MatchVibeCheckViewModelDefinition : (Scope, DefinitionParameters) -> MatchVibeCheckViewModel {
    override fun invoke(scope: Scope, params: DefinitionParameters): MatchVibeCheckViewModel {
        // Some arguments share a line, but each one still fills a single positional parameter.
        // Keep the sequence aligned with the constructor when adding or removing a dependency.
        return MatchVibeCheckViewModel(
                scope.get<PresenceRepository>(), scope.get<ProfileProvider>(),
                scope.get<ValidityChecker>(), scope.get<MatchPresenter>(),
                scope.get<VibeCheckHistoryRepository>(),
                scope.get<Reporter>()
        )
    }
}
