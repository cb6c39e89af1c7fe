/*
 * Koin factory function that builds MatchViewModel from ten dependencies resolved in the
 * requesting scope. These cover purchase status, profile, push, chat rooms, session validity,
 * missed calls, presence, the match presenter and vibe-check history.
 */
package com.galtedor.vana.koin

import com.galtedor.vana.call.VibeCheckHistoryRepository
import com.galtedor.vana.feature.purchase.ItemStatusStore
import com.galtedor.vana.matchchat.ChatRoomStream
import com.galtedor.vana.profile.sync.MyProfileSource
import com.galtedor.vana.push.PushService
import com.galtedor.vana.session.ValidityChecker
import com.galtedor.vana.presence.PresenceRepository
import com.galtedor.vana.ui.home.match.scroll.MatchPresenter
import com.galtedor.vana.ui.home.match.main.MatchViewModel
import com.galtedor.vana.ui.missedCall.alert.MissedCallRepository
import com.galtedor.vana.usecase.match.MatchUseCase
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

object MatchViewModelDefinition : (Scope, DefinitionParameters) -> MatchViewModel {
    override fun invoke(scope: Scope, params: DefinitionParameters): MatchViewModel {
        // Each get runs in the listed order when Koin invokes this function. The first dependency
        // with no reachable definition makes Koin throw, and no MatchViewModel is returned. Keep
        // this order identical to the constructor's parameters.
        return MatchViewModel(
                scope.get<ItemStatusStore>(),
                scope.get<MyProfileSource>(),
                scope.get<PushService>(),
                scope.get<ChatRoomStream>(),
                scope.get<ValidityChecker>(),
                scope.get<MatchUseCase>(),
                scope.get<MissedCallRepository>(),
                scope.get<PresenceRepository>(),
                scope.get<MatchPresenter>(),
                scope.get<VibeCheckHistoryRepository>()
        )
    }
}
