/*
 * Koin definition function: the ApiClient found in the supplied scope creates the
 * InteractionService, and the definition parameters play no part in the result.
 */
package com.galtedor.vana.koin

import com.galtedor.vana.data.ApiClient
import com.galtedor.vana.data.interaction.remote.InteractionService
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object InteractionServiceProvider : Function2<Scope, DefinitionParameters, InteractionService> {
    override fun invoke(scope: Scope, parameter: DefinitionParameters): InteractionService {
        val client: ApiClient = scope.get()
        return client.createService(InteractionService::class.java)
    }
}
