/*
 * Supplies Koin with a LiveAfterMessageViewModel built from the chat repository, the live match
 * repository and the event tracker found in the scope.
 */
package com.galtedor.vana.koin

import com.galtedor.vana.analytics.EventTracker
import com.galtedor.vana.data.chat.ChatRepository
import com.galtedor.vana.call.LiveMatchRepository
import com.galtedor.vana.ui.dialog.liveAfter.LiveAfterMessageViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object LiveAfterMessageViewModelFactory : Function2<Scope, DefinitionParameters, LiveAfterMessageViewModel> {
    /**
     * The three gets run left to right in constructor order, each without a qualifier, and p2 is
     * never read.
     */
    override fun invoke(p1: Scope, p2: DefinitionParameters): LiveAfterMessageViewModel =
        LiveAfterMessageViewModel(p1.get(ChatRepository::class, null, null), p1.get(LiveMatchRepository::class, null, null), p1.get(EventTracker::class, null, null))
}
