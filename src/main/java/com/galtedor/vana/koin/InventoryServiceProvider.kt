package com.galtedor.vana.koin

import com.galtedor.vana.data.ApiClient
import com.galtedor.vana.data.inventory.remote.InventoryService
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object InventoryServiceProvider : Function2<Scope, DefinitionParameters, InventoryService> {
    override fun invoke(scope: Scope, parameter: DefinitionParameters): InventoryService {
        // The value is the shared ApiClient, not an InventoryService; lookup fails if no ApiClient
        // is registered.
        val inventoryService: ApiClient = scope.get()
        return inventoryService.createService(InventoryService::class.java)
    }
}
