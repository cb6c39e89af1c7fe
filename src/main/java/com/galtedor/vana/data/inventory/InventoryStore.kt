package com.galtedor.vana.data.inventory

import com.galtedor.vana.data.BaseRxRepository
import com.galtedor.vana.data.inventory.remote.InventoryService
import com.galtedor.vana.model.inventory.InventoryItemModel
import com.galtedor.vana.model.inventory.InventoryItemType
import com.galtedor.vana.model.inventory.ItemContainer
import com.galtedor.vana.rx.RxUtils
import i.a.b0
import java.util.concurrent.atomic.AtomicBoolean

open class InventoryStore : BaseRxRepository() {
    private val m_Scope = n0().d()
    private val m_InventoryService by lazy { m_Scope.e<InventoryService>(InventoryService::class, null, null) }

    private val inventoryService get() = m_InventoryService

    /**
     * state that holds inventory
     */
    private val containerSubject = i.a.e1.a.f<ItemContainer>()

    open fun getContainerSubject(): i.a.e1.a<ItemContainer> = containerSubject

    /**
     * progress check to prevent concurrent updates on inventory
     */
    private var updatingInventory = AtomicBoolean(false)

    /**
     * update inventory from remote
     */
    open fun fetchInventory(): b0<ItemContainer> {
        return inventoryService.inventory()
            .composeSingle()
            .subscribeOn(i.a.d1.a.c())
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
            .doOnError { r.a.a.c(it, "[Inventory] error to update inventory") }
            .subscribe({ updatedInventory ->
                containerSubject.onNext(updatedInventory)
            }, r.a.a::b)
    }

    open fun clearInventory() {
        containerSubject.onNext(ItemContainer.empty())
    }

    open fun consumeItem(type: InventoryItemType) {
        // Does nothing when no container has been emitted yet.
        getCurrentContainer()?.let { container ->
            val updatedSet = mutableSetOf<InventoryItemModel>()
            container.inventoryItems.forEach { item ->
                if (item.type != type) {
                    updatedSet.add(item)
                } else {
                    // The count is decremented without a floor, so consuming an item at zero gives
                    // -1.
                    val consumedItem = item.copy(count = item.count - 1)
                    updatedSet.add(consumedItem)
                }
            }
            val updatedContainer = container.copy(inventoryItems = updatedSet)
            containerSubject.onNext(updatedContainer)

            // Only HyperMatch consumption is reconciled with the server; other types keep the
            // local count.
            if (type == InventoryItemType.HyperMatch) {
                updateInventoryRemotely()
            }
        }
    }

    open fun getCurrentContainer(): ItemContainer? {
        // Returns the latest emitted container, or null before the first emission.
        return containerSubject.h()
    }

    open fun getRewardState(): RewardState {
        val rewardItem = getCurrentContainer()?.getItem(InventoryItemType.VideoReward)
        // For VideoReward a count of -1 means the reward is held and 0 means it was deleted; any
        // other count, or no item, needs a video.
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

    open fun hasItem(type: InventoryItemType) = getCurrentContainer()?.hasItem(type) ?: false

    /**
     * progress indicator
     * @see InventoryStore.updatingInventory
     */
    private fun <T> b0<T>.withProgressOnBackground(force: Boolean): b0<T> {
        // return empty stream to skip update
        if (!force && updatingInventory.get()) {
            // While an update is in flight, non-forced calls get an empty stream and skip the
            // request; force bypasses this check.
            return b0.empty()
        }

        // The flag is set on subscribe and cleared on the first item or an error, so a stream that
        // completes without emitting leaves it set and blocks later non-forced updates.
        return doOnSubscribe {
            updatingInventory.set(true)
        }.doOnNext {
            updatingInventory.set(false)
        }.doOnError {
            updatingInventory.set(false)
        }
    }
}
