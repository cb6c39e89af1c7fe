/*
 * Implements Koin's definition signature so it can be registered directly; it resolves ApiClient
 * from the scope and creates the DiscoverService from it, ignoring parameters.
 */
package com.galtedor.vana.koin

import com.galtedor.vana.data.ApiClient
import com.galtedor.vana.data.discover.remote.DiscoverService
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object DiscoverServiceProvider : Function2<Scope, DefinitionParameters, DiscoverService> {
    override fun invoke(scope: Scope, parameter: DefinitionParameters): DiscoverService {
        val client: ApiClient = scope.get()
        return client.createService(DiscoverService::class.java)
    }
}
