/*
 * Creates a LiveReceiveCallViewModel for Koin from WebRTC, call control, analytics and live match
 * dependencies resolved in the scope.
 */
package com.galtedor.vana.koin

import com.galtedor.vana.analytics.EventTracker
import com.galtedor.vana.call.CallController
import com.galtedor.vana.call.LiveMatchRepository
import com.galtedor.vana.ui.liveMatch.viewmodel.LiveReceiveCallViewModel
import com.galtedor.vana.webrtc.connection.WebRtcManager
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Stateless singleton used as the Koin definition for this view model.
 */
internal object LiveReceiveCallViewModelFactory : Function2<Scope, DefinitionParameters, LiveReceiveCallViewModel> {
    /**
     * Each lookup takes the default unqualified binding with no parameters, in constructor order;
     * the caller's p2 has no effect.
     */
    override fun invoke(p1: Scope, p2: DefinitionParameters): LiveReceiveCallViewModel =
        LiveReceiveCallViewModel(p1.get(WebRtcManager::class, null, null),
                p1.get(CallController::class, null, null),
                p1.get(EventTracker::class, null, null),
                p1.get(LiveMatchRepository::class, null, null))
}
