/*
 * Koin factory function whose output is a MissedCallChecker, resolving its two dependencies from
 * the requesting scope each time Koin calls it.
 */
package com.galtedor.vana.koin

import com.galtedor.vana.data.chat.ChatRepository
import com.galtedor.vana.data.inventory.InventoryStore
import com.galtedor.vana.session.MissedCallChecker
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

/**
 * Builds a MissedCallChecker from InventoryStore and ChatRepository. Bind it under
 * MissedCallChecker.
 */
object MissedCallCheckerDefinition : (Scope, DefinitionParameters) -> MissedCallChecker {
    override fun invoke(scope: Scope, params: DefinitionParameters): MissedCallChecker {
        // InventoryStore must come first to match the constructor. Koin throws if either type has
        // no definition.
        return MissedCallChecker(
                scope.get<InventoryStore>(),
                scope.get<ChatRepository>()
        )
    }
}
