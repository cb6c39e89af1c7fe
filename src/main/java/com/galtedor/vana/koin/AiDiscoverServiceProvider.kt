/*
 * Koin definition function that resolves the shared ApiClient from the calling scope and returns
 * the AiDiscoverService it creates; definition parameters are ignored.
 */
package com.galtedor.vana.koin

import com.galtedor.vana.data.ApiClient
import com.galtedor.vana.data.aiDiscover.remote.AiDiscoverService
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object AiDiscoverServiceProvider : Function2<Scope, DefinitionParameters, AiDiscoverService> {
    override fun invoke(scope: Scope, parameter: DefinitionParameters): AiDiscoverService {
        val client: ApiClient = scope.get()
        return client.createService(AiDiscoverService::class.java)
    }
}
