/*
 * Koin definition function returning the RtcService that the scope's ApiClient creates; the
 * definition parameters are never read.
 */
package com.galtedor.vana.koin

import com.galtedor.vana.data.ApiClient
import com.galtedor.vana.data.rtc.RtcService
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object RtcServiceProvider : Function2<Scope, DefinitionParameters, RtcService> {
    override fun invoke(scope: Scope, parameter: DefinitionParameters): RtcService {
        val client: ApiClient = scope.get()
        return client.createService(RtcService::class.java)
    }
}
