package com.galtedor.vana.koin

import com.galtedor.vana.AppTracker
import com.galtedor.vana.item.guard.ItemUseGuard

internal object ApplicationModuleConfig : (q.b.b.h.a) -> Unit {
    override fun invoke(module: q.b.b.h.a) {
        // Both definitions are registered as singletons.
        val itemUseGuardDefinition = q.b.b.e.b<ItemUseGuard>(null, null, ItemUseGuard::class)
        // The factory must be set before registration, since module.a receives the finished
        // definition.
        itemUseGuardDefinition.n(PresenterFactory.itemUseGuard)
        itemUseGuardDefinition.o(q.b.b.e.d.Single)
        // Both flags are false, so the definition is not created eagerly.
        module.a(itemUseGuardDefinition, q.b.b.e.e_2(false, false))

        val appTrackerDefinition = q.b.b.e.b<AppTracker>(null, null, AppTracker::class)
        appTrackerDefinition.n(KoinModuleProvider)
        appTrackerDefinition.o(q.b.b.e.d.Single)
        module.a(appTrackerDefinition, q.b.b.e.e_2(false, false))
    }
}
