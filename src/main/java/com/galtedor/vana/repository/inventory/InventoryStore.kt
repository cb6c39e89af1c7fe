/*
 * Keeps one BehaviorSubject per item type holding the latest TimedItem, so subscribers get the
 * current value at once and then every update. Fetched inventory is split by item type into those
 * subjects. A fetch runs on a logged-in session emission, on a refresh push message, or on
 * reset(). The session and push subscriptions are only started by reset(), so nothing refreshes
 * before it is called. Per-type interval timers re-emit the cached item until a predicate stops
 * them.
 */
package com.galtedor.vana.repository.inventory

import com.galtedor.vana.analytics.EventTracker
import com.galtedor.vana.rx.RxTimers
import com.galtedor.vana.rx.subscribeOnIoAndObserveOnIo
import com.galtedor.vana.rx.subscribeOnIo as subscribeSingleOnIo
import com.galtedor.vana.data.inventory.InventoryStore as InventoryDao
import com.galtedor.vana.feature.auth.SignInService
import com.galtedor.vana.feature.inventory.InventoryRepository
import com.galtedor.vana.inventory.ProductRepository
import com.galtedor.vana.logout.ProfileRetrier
import com.galtedor.vana.logout.ProfileSource
import com.galtedor.vana.push.PushMessageSource
import com.galtedor.vana.model.badge.ItemType
import com.galtedor.vana.model.badge.TimedItem
import com.galtedor.vana.model.push.PushMessage
import com.galtedor.vana.util.retry.RetryPolicy
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import org.koin.core.KoinComponent
import org.koin.core.inject
import timber.log.Timber
import java.util.EnumMap
import java.util.concurrent.TimeUnit

/**
 * Implementation of ProductRepository that caches the inventory in memory, and refreshes it when:
 * - a login event happens
 * - a refresh inventory push message arrives
 * - the repository is reset with reset()
 */
class InventoryStore(
    private val inventoryService: InventoryRepository,
    private val sessionRepository: SignInService,
    private val pushManager: PushMessageSource
) : ProductRepository, ProfileSource, ProfileRetrier, RetryPolicy, KoinComponent {

    /**
     * The event tracker and DAO come from Koin lazily, so they are resolved on first use rather
     * than at construction.
     */
    private val cacheManagerLazy = inject<EventTracker>()
    private val cacheManager by cacheManagerLazy
    private val inventoryDaoLazy = inject<InventoryDao>()
    private val inventoryDao by inventoryDaoLazy

    private var inventoryDisposable: Disposable? = null
    private var sessionDisposable: Disposable? = null
    private var pushDisposable: Disposable? = null

    /**
     * Every type from ItemType.listAll() is seeded with its default item, so each subject always
     * has a value for getItem and for the value reads in resetSubjects and startTimer.
     */
    private val itemSubjects = EnumMap<ItemType, BehaviorSubject<TimedItem>>(ItemType::class.java).apply {
        ItemType.listAll().forEach {
            this[it] = BehaviorSubject.createDefault(TimedItem.createDefault(it))
        }
    }

    /**
     * Expects the type to have been seeded at construction, since a missing entry throws here.
     */
    private fun subjectFor(itemType: ItemType) = itemSubjects[itemType]!!

    /**
     * Holds at most one interval timer per item type; startTimer uses it to refuse a second
     * concurrent timer.
     */
    private val timerDisposables = EnumMap<ItemType, Disposable>(ItemType::class.java)

    private fun refreshInventory() {
        // Only the newest request may deliver items, so a slower earlier response cannot overwrite
        // fresher data.
        inventoryDisposable?.dispose()
        var request: Disposable? = null
        request = retryUnlessUnauthorized(inventoryService.getAll().subscribeSingleOnIo())
            .doOnSubscribe { }
            .doFinally { request?.dispose() }
            .subscribe({
                // Each item goes to its own type's subject; types missing from the response keep
                // their previous value.
                it.items.forEach(::emitItem)
            }, {
                Timber.e(it, "Error while refreshing inventory data")
            })
        inventoryDisposable = request
        // Runs right after subscribing, without waiting for the request to finish.
        inventoryDao.updateInventoryRemotely(true)
    }

    private fun observeSession() {
        sessionDisposable?.dispose()
        // Only true emissions trigger a fetch; a false emission leaves cached items untouched.
        sessionDisposable = sessionRepository.isLoggedIn()
            .subscribeOnIoAndObserveOnIo()
            .doOnNext { }
            .subscribe({ loggedIn ->
                if (loggedIn) {
                    refreshInventory()
                }
            }) { Timber.e(it) }
    }

    private fun observePushRefresh() {
        pushDisposable?.dispose()
        // Re-subscribing disposes any earlier push subscription, so repeated reset() calls do not
        // stack refreshes.
        pushDisposable = pushManager.observe(PushMessage.Type.REFRESH_INVENTORY)
            .subscribeOnIoAndObserveOnIo()
            .doOnNext { }
            .subscribe({
                refreshInventory()
            }) { Timber.e(it) }
    }

    private fun resetSubjects() {
        // Every subject returns to its type's default item. Timers are then disposed and dropped,
        // so startTimer can start fresh ones.
        itemSubjects.values.forEach {
            val type = it.value!!.type
            it.onNext(TimedItem.createDefault(type))
        }
        with(timerDisposables) {
            values.forEach { it.dispose() }
            clear()
        }
    }

    private fun emitItem(timedItem: TimedItem) {
        subjectFor(timedItem.type).onNext(timedItem)
    }

    override fun observeItem(itemType: ItemType): Observable<TimedItem> = subjectFor(itemType)

    override fun load(itemType: ItemType): Observable<TimedItem> = observeItem(itemType)

    override fun retryUntil(itemType: ItemType, timeoutMillis: Long, predicate: (TimedItem, Int) -> Boolean): Boolean =
        startTimer(itemType, timeoutMillis, predicate)

    override fun getItem(itemType: ItemType): TimedItem? = subjectFor(itemType).value

    override fun reset() {
        // Order matters here. The in-flight fetch is cancelled before the subjects are cleared, so
        // stale items cannot land after the reset. Then the listeners are re-armed and a new fetch
        // is started.
        inventoryDisposable?.dispose()
        resetSubjects()
        observeSession()
        observePushRefresh()
        refreshInventory()
        cacheManager.restart()
    }

    override fun startTimer(
        itemType: ItemType,
        time: Long,
        onTimerEnd: ((timedItem: TimedItem, tickCount: Int) -> Boolean)?
    ): Boolean {
        // When the existing timer for this type is still live, nothing starts and false is
        // returned.
        return when (RxTimers.isLive(timerDisposables[itemType])) {
            true -> false
            false -> {
                // Ticks arrive every `time` ms and each re-reads the item currently cached for the
                // type. With 500 ms, the first tick fires at 500 ms and passes a tickCount of 1,
                // because the zero-based count is incremented by one.
                timerDisposables[itemType] = Observable.interval(time, TimeUnit.MILLISECONDS)
                    .subscribeOnIoAndObserveOnIo()
                    .subscribe({ count ->
                        subjectFor(itemType).value!!.also { timedItem ->
                            val shouldUpdateSubscribers = onTimerEnd?.invoke(timedItem, count.toInt() + 1) ?: true
                            // A null callback means the item is re-emitted on every tick. A false
                            // result disposes the timer without emitting.
                            when (shouldUpdateSubscribers) {
                                true -> emitItem(timedItem)
                                false -> timerDisposables[itemType]?.dispose()
                            }
                        }
                    }) {
                        Timber.e(it)
                    }

                return true
            }
        }
    }
}
