/*
 * Koin definition function that looks up ApiClient in the supplied scope and returns its
 * StoreService; any definition parameters are left unused.
 */
package com.galtedor.vana.koin

import com.galtedor.vana.data.ApiClient
import com.galtedor.vana.data.store.remote.StoreService
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object StoreServiceProvider : Function2<Scope, DefinitionParameters, StoreService> {
    override fun invoke(scope: Scope, parameter: DefinitionParameters): StoreService {
        val client: ApiClient = scope.get()
        return client.createService(StoreService::class.java)
    }
}
