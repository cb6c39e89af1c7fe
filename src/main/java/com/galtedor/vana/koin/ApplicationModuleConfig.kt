/*
 * Registers two bean definitions into the module it is invoked with: ItemUseGuard, built by
 * ItemUseGuardDefinitions.itemUseGuard, and AppTracker, built by AppTrackerDefinition.
 */
package com.galtedor.vana.koin

import com.galtedor.vana.AppTracker
import com.galtedor.vana.item.guard.ItemUseGuard

internal object ApplicationModuleConfig : (org.koin.core.module.Module) -> Unit {
    override fun invoke(module: org.koin.core.module.Module) {
        // Both definitions are registered as singletons.
        val itemUseGuardDefinition = org.koin.core.definition.BeanDefinition<ItemUseGuard>(null, null, ItemUseGuard::class)
        // The factory must be set before registration, since declareDefinition receives the finished
        // definition.
        itemUseGuardDefinition.definition = ItemUseGuardDefinitions.itemUseGuard
        itemUseGuardDefinition.kind = org.koin.core.definition.Kind.Single
        // Options(false, false) means the definition is not created at start and may not override
        // an existing definition of the same type.
        module.declareDefinition(itemUseGuardDefinition, org.koin.core.definition.Options(false, false))

        // The null qualifier and scope name leave AppTracker::class as the only key for lookups.
        val appTrackerDefinition = org.koin.core.definition.BeanDefinition<AppTracker>(null, null, AppTracker::class)
        appTrackerDefinition.definition = AppTrackerDefinition
        appTrackerDefinition.kind = org.koin.core.definition.Kind.Single
        module.declareDefinition(appTrackerDefinition, org.koin.core.definition.Options(false, false))
    }
}
