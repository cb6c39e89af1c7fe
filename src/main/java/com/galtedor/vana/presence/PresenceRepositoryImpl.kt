/*
 * Keeps a set of watched user ids and a cache of their presence states, and shares both with a
 * realtime channel and with observers. observeOnline and observeOffline change the watched set
 * through syncWatch, which sends the full id list over a new session only when the set changed.
 * observeStates merges two streams. One is fed from the cache when a caller subscribes and again
 * on each notifySubscribers. The other carries server updates, which watchUpdates also writes into
 * the cache.
 */
package com.galtedor.vana.presence

import com.galtedor.vana.inventory.ProductRepository
import com.galtedor.vana.model.badge.ItemType
import com.galtedor.vana.model.badge.TimedItem
import com.galtedor.vana.net.RealtimeClient
import com.galtedor.vana.net.WebSocketConnection
import com.galtedor.vana.net.WebSocketTextMessage.MessageType
import com.galtedor.vana.presence.PresenceRepository.PresenceState
import com.galtedor.vana.rx.RxTimers
import com.galtedor.vana.util.bundle.BoundedSet
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.Single
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import org.koin.core.KoinComponent
import timber.log.Timber

class PresenceRepositoryImpl(
    private val client: RealtimeClient,
    private val requestSender: ProductRepository
) : PresenceRepository, KoinComponent {
    val userIdCache: BoundedSet<String> = BoundedSet(50)
    // Evicts the oldest status only when its user is no longer watched
    private val onlineStatusMap = object : LinkedHashMap<String, PresenceState>(50) {
        override fun removeEldestEntry(eldest: MutableMap.MutableEntry<String, PresenceState>): Boolean {
            // Runs after every put, not only when the map is past 50 entries: the eldest entry is
            // dropped whenever its user is not in userIdCache.
            return !userIdCache.contains(eldest.key)
        }
    }
    /**
     * Emitters registered by observeStates; a disposed emitter is removed only on the next
     * notifySubscribers pass.
     */
    private val subscribers = mutableSetOf<ObservableEmitter<PresenceState>>()

    private fun openSession(): Single<WebSocketConnection> {
        return Single.create<WebSocketConnection>{
            // If requestChannel throws, create turns it into onError, which triggers the
            // disconnect below.
            it.onSuccess(client.requestChannel(5000))
        }.doOnError {
            client.disconnect()
        }
    }

    private fun watchUpdates(): Observable<PresenceState> {
        return openSession()
            .flatMapObservable {
                it.observeEvent(listOf(MessageType.ONLINE_STATUS_WATCH_UPDATE))
            }
            .flatMap {
                // Only ONLINE_STATUS_WATCH_UPDATE events are observed, so each is cast to
                // PresenceStatusEvent. The cache is updated under its lock, and the states are
                // emitted one by one after the lock is released.
                val message = it as PresenceStatusEvent
                val statusList = synchronized(onlineStatusMap) {
                    message.statusMap.mapTo(mutableListOf()) { entry ->
                        val status = PresenceState(entry.key, entry.value)
                        onlineStatusMap[entry.key] = status
                        status
                    }
                }
                Observable.fromIterable(statusList)
            }
    }

    /**
     * Replays the whole cached map to each live emitter, so observers receive repeated states
     * rather than only changes.
     */
    private fun notifySubscribers() {
        synchronized(subscribers) {
            val it = subscribers.iterator()
            while (it.hasNext()) {
                val subscriber = it.next()
                if (subscriber.isDisposed) {
                    it.remove()
                } else {
                    emitStatuses(subscriber)
                }
            }
        }
    }

    private fun emitStatuses(emitter: ObservableEmitter<PresenceState>) {
        synchronized(onlineStatusMap) {
            onlineStatusMap.values.forEach {
                emitter.onNext(it)
            }
        }
    }

    private fun syncWatch(userId: String, sync: (String) -> Boolean): Disposable {
        // Comparing the set's hash before and after the change shows whether anything changed. For
        // example, adding an id that is already present leaves both hashes equal, so no request is
        // sent and an empty disposable is returned.
        val previousHash: Int
        val userIds: List<String>
        val newHash: Int
        synchronized(userIdCache) {
            previousHash = userIdCache.hashCode()
            sync.invoke(userId)
            // The list is copied inside the lock so the message matches the set just after this
            // change.
            userIds = userIdCache.toList()
            newHash = userIdCache.hashCode()
        }

        if (previousHash == newHash) {
            return RxTimers.emptyDisposable()
        }

        val message = WatchPresenceStatus(userIds = userIds)
        // An emptied set is sent as well, so the replace request clears the watched ids on the
        // session.
        return run {
            openSession()
                .map {
                    // The send result is ignored and errors are swallowed; the returned Disposable
                    // only allows cancelling.
                    it.send(message)
                }
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe({ /* no-op */ }, { /* no-op */})
        }
    }

    /**
     * Uses the first GET_PEER_ONLINE_STATUS item; the user is watched only if that item is active,
     * but subscribers are notified in both cases.
     */
    override fun observeOnline(userId: String): Disposable {
        return requestSender.observeItem(ItemType.GET_PEER_ONLINE_STATUS)
            .cast(TimedItem::class.java)
            .take(1L)
            .firstOrError()
            .subscribe({ policy ->
                if (policy.isActive) {
                    syncWatch(userId, userIdCache::add)
                }
                notifySubscribers()
            }, { it -> Timber.e(it) })
    }

    override fun observeOffline(userId: String): Disposable {
        // The cached state is removed even when the watched set ends up unchanged.
        synchronized(onlineStatusMap) {
            onlineStatusMap.remove(userId)
        }
        return syncWatch(userId, userIdCache::remove)
    }

    override fun observeStates(): Observable<PresenceState> {
        return Observable.merge(
            Observable.create<PresenceState>{
                synchronized(subscribers) {
                    subscribers += it
                }
                emitStatuses(it)
            },
            watchUpdates()
        )
    }
}
