/*
 * Keeps the current inventory in a BehaviorSubject, so new subscribers get the latest
 * ItemContainer. Server fetches and local edits both write to that subject. fetchInventory returns
 * a stream that does nothing until subscribed, whereas updateInventoryRemotely subscribes itself
 * and skips the call while another non-forced refresh is flagged as running by an AtomicBoolean.
 * consumeItem lowers counts locally first and, for HyperMatch, then asks the server for fresh
 * state. Reads such as getRewardState and hasItem look only at the cached value.
 */
package com.galtedor.vana.data.inventory

import com.galtedor.vana.data.BaseRxRepository
import com.galtedor.vana.data.inventory.remote.InventoryService
import com.galtedor.vana.model.inventory.InventoryItemModel
import com.galtedor.vana.model.inventory.InventoryItemType
import com.galtedor.vana.model.inventory.ItemContainer
import com.galtedor.vana.rx.RxUtils
import com.galtedor.vana.util.UserPrefs
import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.atomic.AtomicBoolean
import timber.log.Timber

open class InventoryStore : BaseRxRepository() {
    private val m_Scope = getKoin().rootScope
    private val m_InventoryService by lazy { m_Scope.get<InventoryService>(InventoryService::class, null, null) }

    private val inventoryService get() = m_InventoryService

    /**
     * state that holds inventory
     */
    private val containerSubject = BehaviorSubject.create<ItemContainer>()

    open fun getContainerSubject(): BehaviorSubject<ItemContainer> = containerSubject

    /**
     * progress check to prevent concurrent updates on inventory
     */
    private var updatingInventory = AtomicBoolean(false)

    /**
     * update inventory from remote
     */
    open fun fetchInventory(): Observable<ItemContainer> {
        // Unlike updateInventoryRemotely, this ignores the updating flag; each container it emits
        // also replaces the cached state.
        return inventoryService.inventory()
            .composeSingle()
            .subscribeOn(Schedulers.io())
            .map { it.toItemContainer() }
            .doOnNext(containerSubject::onNext)
    }

    /**
     * update inventory from remote.
     */
    open fun updateInventoryRemotely(force: Boolean = false) {
        // mark updating status and unmark when it is done
        RxUtils.applySchedulers(inventoryService.inventory().withProgressOnBackground(force).composeSingle())
            .map { it.toItemContainer() }
            .doOnError { Timber.e(it, "[Inventory] error to update inventory") }
            .subscribe({ updatedInventory ->
                containerSubject.onNext(updatedInventory)
            }, Timber::e)
    }

    open fun clearInventory() {
        containerSubject.onNext(ItemContainer.empty)
    }

    /**
     * Only items whose type matches are lowered by one; others are copied as they are, and nothing
     * happens when no container has been cached yet.
     */
    open fun consumeItem(type: InventoryItemType) {
        getCurrentContainer()?.let { container ->
            val updatedSet = mutableSetOf<InventoryItemModel>()
            container.inventoryItems.forEach { item ->
                if (item.type != type) {
                    updatedSet.add(item)
                } else {
                    // For example, a count of 3 becomes 2; the copy goes into a new set, so the
                    // previous container object is not modified.
                    val consumedItem = item.copy(count = item.count - 1)
                    updatedSet.add(consumedItem)
                }
            }
            val updatedContainer = container.copy(inventoryItems = updatedSet)
            containerSubject.onNext(updatedContainer)

            // Only HyperMatch triggers a non-forced server refresh, which is skipped if one is
            // already flagged as running.
            if (type == InventoryItemType.HyperMatch) {
                updateInventoryRemotely()
            }
        }
    }

    open fun getCurrentContainer(): ItemContainer? {
        return containerSubject.value
    }

    /**
     * Checks the VideoReward count: -1 gives HAS_REWARD, 0 gives DELETED_REWARD, and any other
     * count, a missing item or no container gives NEED_VIDEO.
     */
    open fun getRewardState(): RewardState {
        val rewardItem = getCurrentContainer()?.getItem(InventoryItemType.VideoReward)
        val hasReward = rewardItem?.count == -1
        val deleteReward = rewardItem?.count == 0
        return if (hasReward) {
            RewardState.HAS_REWARD
        } else if (deleteReward) {
            RewardState.DELETED_REWARD
        } else {
            RewardState.NEED_VIDEO
        }
    }

    /**
     * Returns false when no container has been cached yet.
     */
    open fun hasItem(type: InventoryItemType) = getCurrentContainer()?.hasItem(type) ?: false

    /** Records that the AI discover onboarding was shown. */
    open fun markAiDiscoverOnboardingShown(shown: Boolean) {
        // UserPrefs is resolved from the root scope on every call rather than being held in a
        // field.
        m_Scope.get<UserPrefs>(UserPrefs::class, null, null).setShownAiDiscoverFirstAnim(shown)
    }

    /**
     * progress indicator
     * @see InventoryStore.updatingInventory
     */
    private fun <T> Observable<T>.withProgressOnBackground(force: Boolean): Observable<T> {
        // return empty stream to skip update
        if (!force && updatingInventory.get()) {
            // The empty stream completes without calling the server, so the caller's success
            // handler never runs.
            return Observable.empty()
        }

        // The check above runs when the stream is built, while the flag is set only once the
        // stream is subscribed, and it is cleared on the first item or an error.
        return doOnSubscribe {
            updatingInventory.set(true)
        }.doOnNext {
            updatingInventory.set(false)
        }.doOnError {
            updatingInventory.set(false)
        }
    }
}
