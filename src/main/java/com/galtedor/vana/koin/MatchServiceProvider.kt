/*
 * Koin definition function that resolves ApiClient from the calling scope and returns the
 * MatchService it creates; definition parameters are not used.
 */
package com.galtedor.vana.koin

import com.galtedor.vana.data.ApiClient
import com.galtedor.vana.data.match.remote.MatchService
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object MatchServiceProvider : Function2<Scope, DefinitionParameters, MatchService> {
    override fun invoke(scope: Scope, parameter: DefinitionParameters): MatchService {
        val client: ApiClient = scope.get()
        return client.createService(MatchService::class.java)
    }
}
