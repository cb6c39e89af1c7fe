package com.galtedor.vana.presence

import com.galtedor.vana.net.RealtimeClient
import com.galtedor.vana.inventory.ProductRepository
import i.a.b0

interface PresenceRepository {

    companion object Factory {
        fun create(client: RealtimeClient,
                   productRepository: ProductRepository): PresenceRepository = PresenceRepositoryImpl(client, productRepository)
    }

    /**
     * Returns a Disposable; disposing it stops watching this user.
     */
    fun observeOnline(userId: String): i.a.t0.b
    fun observeOffline(userId: String): i.a.t0.b
    fun observeStates(): b0<State>

    /**
     * userId is nullable, so consumers must handle states that carry no user.
     */
    data class State(val userId: String?, val isConnected: Boolean)

}
