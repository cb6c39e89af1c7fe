/*
 * Koin definition function that takes ApiClient from the given scope and returns the ChatService
 * built by its createService, ignoring any definition parameters.
 */
package com.galtedor.vana.koin

import com.galtedor.vana.data.ApiClient
import com.galtedor.vana.data.chat.remote.ChatService
import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope

internal object ChatServiceProvider : Function2<Scope, DefinitionParameters, ChatService> {
    override fun invoke(scope: Scope, parameter: DefinitionParameters): ChatService {
        val client: ApiClient = scope.get()
        return client.createService(ChatService::class.java)
    }
}
