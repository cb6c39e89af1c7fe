/*
 * Exposes inventory state and item-use actions by combining five item-use handlers, each built
 * lazily over the same injected repositories and push sink. The query methods read the inventory
 * store's container stream: some map it to its sets, and others flatten those sets and filter them
 * by item type. The selection, previous and default streams merge the matching streams of all five
 * handlers. Use actions go to one fixed handler each. Only HyperMatch gets a remaining-time
 * stream.
 */
package com.galtedor.vana.feature.purchase

import com.galtedor.vana.data.discovery.HyperMatchRepository
import com.galtedor.vana.data.inventory.InventoryStore
import com.galtedor.vana.data.inventory.RewardState
import com.galtedor.vana.data.interaction.InteractionRepository
import com.galtedor.vana.feature.purchase.ItemUseManager.InteractionItemUse
import com.galtedor.vana.feature.purchase.ItemUseManager.TimedItemUse
import com.galtedor.vana.feature.purchase.item.HeartMePurchase
import com.galtedor.vana.feature.purchase.item.HyperMatchPurchase
import com.galtedor.vana.feature.purchase.item.OnlineStatusPurchase
import com.galtedor.vana.model.inventory.ActiveItemModel
import com.galtedor.vana.model.inventory.InventoryChecks
import com.galtedor.vana.model.inventory.InventoryItemModel
import com.galtedor.vana.model.inventory.InventoryItemType
import com.galtedor.vana.push.PushMessageSink
import com.galtedor.vana.usecase.item.target.DoubleHeartItemUseCase
import com.galtedor.vana.usecase.item.target.HeartItemUseCase
import com.galtedor.vana.usecase.item.target.InteractionTarget
import io.reactivex.Completable
import io.reactivex.Observable
import org.koin.core.KoinComponent
import org.koin.core.get
import org.koin.core.inject

class ItemStatusStore : KoinComponent, ItemUseCase, ItemTypeSource, InventoryManager {

    private val itemDataSource: InteractionRepository by inject()

    private val cacheSource: HyperMatchRepository by inject()

    private val containerSource: InventoryStore by inject()

    // Resolved from Koin anew on every access.
    private val inventoryService: PushMessageSink
        get() = get()

    /**
     * Each handler is built on first access. The push sink is passed in once at that moment, so a
     * handler keeps the instance it received even though the getter above resolves a new one on
     * each read.
     */
    private val primaryTargetInteractor: InteractionItemUse by lazy {
        DoubleHeartItemUseCase(
            containerSource,
            itemDataSource,
            inventoryService
        )
    }

    private val secondaryTargetInteractor: TimedItemUse by lazy {
        HeartMePurchase(
            containerSource,
            inventoryService
        )
    }

    private val defaultTargetInteractor: InteractionItemUse by lazy {
        HeartItemUseCase(
            containerSource,
            itemDataSource,
            inventoryService
        )
    }

    private val hyperMatchInteractor: TimedItemUse by lazy {
        HyperMatchPurchase(
            containerSource,
            cacheSource,
            inventoryService
        )
    }

    private val rewardInteractor: TimedItemUse by lazy {
        OnlineStatusPurchase(
            containerSource,
            inventoryService
        )
    }

    /**
     * Every container emission re-emits each matching item, with no deduplication. If no item
     * matches the type, nothing is emitted for that container.
     */
    override fun getItemModel(type: InventoryItemType): Observable<InventoryItemModel> {
        return observeInventoryItems()
            .flatMap { Observable.fromIterable(it) }
            .filter { it.type == type }
            .doOnNext { it.toString() }
    }

    /**
     * Touching this builds all five handlers. mergeWith forwards items in arrival order, completes
     * only after all five complete, and ends at the first error from any of them.
     */
    override fun getSelectedItem() =
        defaultTargetInteractor.getSelectedItem()
            .mergeWith(primaryTargetInteractor.getSelectedItem())
            .mergeWith(hyperMatchInteractor.getSelectedItem())
            .mergeWith(secondaryTargetInteractor.getSelectedItem())
            .mergeWith(rewardInteractor.getSelectedItem())

    override fun getPreviousItem(): Observable<InventoryItemType> {
        return defaultTargetInteractor.getPreviousItem()
            .mergeWith(primaryTargetInteractor.getPreviousItem())
            .mergeWith(hyperMatchInteractor.getPreviousItem())
            .mergeWith(secondaryTargetInteractor.getPreviousItem())
            .mergeWith(rewardInteractor.getPreviousItem())
    }


    override fun getDefaultItem() =
        defaultTargetInteractor.getDefaultItem()
            .mergeWith(primaryTargetInteractor.getDefaultItem())
            .mergeWith(hyperMatchInteractor.getDefaultItem())
            .mergeWith(secondaryTargetInteractor.getDefaultItem())
            .mergeWith(rewardInteractor.getDefaultItem())

    /**
     * Every type except HyperMatch gets an empty stream that completes at once without a value.
     */
    override fun getCount(type: InventoryItemType): Observable<Long> {
        return when (type) {
            InventoryItemType.HyperMatch -> hyperMatchInteractor.remainTimeStream()
            else -> Observable.empty<Long>()
        }
    }

    /**
     * A missing current container counts as not enough.
     */
    override fun isEnough(type: InventoryItemType): Boolean {
        return containerSource.getCurrentContainer()?.isActive(type) ?: false
    }

    override fun useItem(): Observable<Unit> {
        return hyperMatchInteractor.consumeAndNotify()
    }


    /**
     * Consecutive equal results are dropped. For example, two container updates that both hold the
     * type produce a single true.
     */
    override fun hasItem(type: InventoryItemType): Observable<Boolean> {
        return containerSource.getContainerSubject()
            .map { InventoryChecks.containsType(it.activeItems, type) }
            .distinctUntilChanged()
    }

    /**
     * Each emitted set is flattened, so two matching items with durations 30 and 30 yield one 30,
     * while 30 and 60 yield both. Deduplication only compares neighbouring values, so 30, 60, 30
     * all pass.
     */
    override fun getDuration(type: InventoryItemType): Observable<Long> {
        return containerSource.getContainerSubject()
            .map { it.activeItems }
            .flatMap { Observable.fromIterable(it) }
            .filter { it.type == type }
            .map { it.duration }
            .distinctUntilChanged()

    }

    fun hasReward(): Boolean {
        return containerSource.getRewardState() == RewardState.HAS_REWARD
    }


    fun observeActiveItems(): Observable<Set<ActiveItemModel>> {
        return containerSource.getContainerSubject()
            .map { it.activeItems }
    }

    fun observeInventoryItems(): Observable<Set<InventoryItemModel>> {
        return containerSource.getContainerSubject()
            .map { it.inventoryItems }
    }

    /**
     * Routes to the double-heart handler, whereas triggerDefaultInteraction routes to the plain
     * heart handler.
     */
    fun triggerTargetInteraction(target: InteractionTarget): Completable {
        return primaryTargetInteractor.useOnTarget(target)
    }

    fun triggerDefaultInteraction(target: InteractionTarget): Completable {
        return defaultTargetInteractor.useOnTarget(target)
    }

    /**
     * This is a consume on the heart-me handler, just as useItem is a consume on the HyperMatch
     * handler.
     */
    fun clearTargetItems(): Observable<Unit> {
        return secondaryTargetInteractor.consumeAndNotify()
    }

}
