/*
 * Koin definition function: ApiClient taken from the given scope creates the PaymentService, and
 * the definition parameters are ignored throughout.
 */
package com.galtedor.vana.koin

import com.galtedor.vana.data.ApiClient
import com.galtedor.vana.data.payment2.PaymentService
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object PaymentServiceProvider : Function2<Scope, DefinitionParameters, PaymentService> {
    override fun invoke(scope: Scope, parameter: DefinitionParameters): PaymentService {
        val client: ApiClient = scope.get()
        return client.createService(PaymentService::class.java)
    }
}
