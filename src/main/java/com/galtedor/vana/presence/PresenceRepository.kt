/*
 * Declares a presence contract where callers start online or offline watching per user id, each
 * returning a Disposable, and read connection changes as a stream of PresenceState values; Factory
 * builds the implementation.
 */
package com.galtedor.vana.presence

import com.galtedor.vana.net.RealtimeClient
import com.galtedor.vana.inventory.ProductRepository
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

interface PresenceRepository {

    companion object Factory {
        fun create(client: RealtimeClient,
                   productRepository: ProductRepository): PresenceRepository = PresenceRepositoryImpl(client, productRepository)
    }

    fun observeOnline(userId: String): Disposable
    fun observeOffline(userId: String): Disposable
    fun observeStates(): Observable<PresenceState>

    /**
     * userId is nullable, so a state may arrive without a user.
     */
    data class PresenceState(val userId: String?, val isConnected: Boolean)

}
