/*
 * Builds an AiMixViewModel for Koin from three dependencies looked up in the scope it is given,
 * and keeps no state between calls.
 */
package com.galtedor.vana.koin

import com.galtedor.vana.data.aidiscover.AiDiscoverRepository
import com.galtedor.vana.feature.purchase.ItemStatusStore
import com.galtedor.vana.profile.sync.MyProfileSource
import com.galtedor.vana.ui.home.aiDiscover.viewmodel.AiMixViewModel
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AiMixViewModelFactory : Function2<Scope, DefinitionParameters, AiMixViewModel> {
    /**
     * Each get asks for the unqualified binding with no parameters, and the lookups run in
     * constructor order; p2 is never read.
     */
    override fun invoke(p1: Scope, p2: DefinitionParameters): AiMixViewModel =
        AiMixViewModel(p1.get(ItemStatusStore::class, null, null),
                p1.get(MyProfileSource::class, null, null),
                p1.get(AiDiscoverRepository::class, null, null))
}
