/*
 * Koin definition function that resolves the shared ApiClient from the scope and returns the
 * UserService it creates, ignoring definition parameters.
 */
package com.galtedor.vana.koin

import com.galtedor.vana.data.ApiClient
import com.galtedor.vana.data.user.remote.UserService
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object UserServiceProvider : Function2<Scope, DefinitionParameters, UserService> {
    override fun invoke(scope: Scope, parameter: DefinitionParameters): UserService {
        val client: ApiClient = scope.get()
        return client.createService(UserService::class.java)
    }
}
