package com.galtedor.vana.koin

import com.galtedor.vana.item.guard.ItemUseGuard
import com.galtedor.vana.logout.ProfileSource
import com.galtedor.vana.push.PushMessageSink

/**
 * Definitions used by [ApplicationModuleConfig].
 */
internal object ItemUseGuardDefinitions {

    /**
     * Creates the [ItemUseGuard] from the scope's [ProfileSource] and [PushMessageSink].
     */
    val itemUseGuard: (org.koin.core.scope.Scope, org.koin.core.parameter.DefinitionParameters) -> ItemUseGuard = { scope, params ->
        val profileSource = scope.get<ProfileSource>(ProfileSource::class, null, null)
        val pushMessageSink = scope.get<PushMessageSink>(PushMessageSink::class, null, null)
        ItemUseGuard(profileSource, pushMessageSink)
    }
}
