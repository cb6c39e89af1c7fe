/*
 * Gives Koin a LiveFinishViewModel built around the scope's LiveMatchRepository alone.
 */
package com.galtedor.vana.koin

import com.galtedor.vana.call.LiveMatchRepository
import com.galtedor.vana.ui.dialog.live.LiveFinishViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object LiveFinishViewModelFactory : Function2<Scope, DefinitionParameters, LiveFinishViewModel> {
    /**
     * The single lookup uses no qualifier and no parameters, and p2 goes unread.
     */
    override fun invoke(p1: Scope, p2: DefinitionParameters): LiveFinishViewModel =
        LiveFinishViewModel(p1.get(LiveMatchRepository::class, null, null))
}
