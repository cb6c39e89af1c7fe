package com.galtedor.vana.data.presence

import com.galtedor.vana.presence.PresenceRepository
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

/**
 * Online status of single users for one screen, over the presence socket.
 */
class PresenceService(private val repository: PresenceRepository) {

    /**
     * Starts watching the user; disposing the result cancels a watch request still in flight.
     */
    fun watch(userId: String): Disposable = repository.observeOnline(userId)

    fun unwatch(userId: String) {
        repository.observeOffline(userId)
    }

    /**
     * Pairs of user id and whether that user is online.
     */
    fun statuses(): Observable<Pair<String, Boolean>> =
        repository.observeStates()
            .filter { it.userId != null }
            .map { it.userId!! to it.isConnected }
}
