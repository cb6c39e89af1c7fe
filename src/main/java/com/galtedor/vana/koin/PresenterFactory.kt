package com.galtedor.vana.koin

import com.galtedor.vana.item.guard.ItemUseGuard
import com.galtedor.vana.logout.ProfileSource
import com.galtedor.vana.push.PushMessageSink

/**
 * Definitions used by [ApplicationModuleConfig].
 */
internal object PresenterFactory {

    /**
     * Creates the [ItemUseGuard] from the scope's [ProfileSource] and [PushMessageSink].
     */
    val itemUseGuard: (q.b.b.l.a, q.b.b.i.a) -> ItemUseGuard = { scope, params ->
        val profileSource = scope.e<ProfileSource>(ProfileSource::class, null, null)
        val pushMessageSink = scope.e<PushMessageSink>(PushMessageSink::class, null, null)
        ItemUseGuard(profileSource, pushMessageSink)
    }
}
