/*
 * Koin definition function producing the InventoryService; as an object implementing Function2 it
 * can be passed where Koin expects a definition lambda, and it never reads the parameters.
 */
package com.galtedor.vana.koin

import com.galtedor.vana.data.ApiClient
import com.galtedor.vana.data.inventory.remote.InventoryService
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object InventoryServiceProvider : Function2<Scope, DefinitionParameters, InventoryService> {
    override fun invoke(scope: Scope, parameter: DefinitionParameters): InventoryService {
        // The shared ApiClient; lookup fails if no ApiClient is registered.
        val client: ApiClient = scope.get()
        return client.createService(InventoryService::class.java)
    }
}
