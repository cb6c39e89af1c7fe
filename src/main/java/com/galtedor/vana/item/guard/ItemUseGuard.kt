/*
 * Checks that the inventory holds a usable item of a given type and reports the result as a
 * Completable. guard supplies a default predicate to guardWith. guardWith reads one item from the
 * profile source, completes when the predicate passes and errors otherwise. For an exhausted-item
 * error it also sends a refresh-inventory push message before the back-off decision.
 */
package com.galtedor.vana.item.guard

import com.galtedor.vana.exception.item.ItemExhaustedException
import com.galtedor.vana.rx.exponentialBackOff
import com.galtedor.vana.logout.ProfileSource
import com.galtedor.vana.push.PushMessageFactory
import com.galtedor.vana.push.PushMessageSink
import com.galtedor.vana.model.badge.Item
import com.galtedor.vana.model.badge.ItemType
import com.galtedor.vana.model.badge.TimedItem
import io.reactivex.Completable

open class ItemUseGuard(private val inventoryRepository: ProfileSource, private val refillScheduler: PushMessageSink) {

    // Counted items need a positive count, all others must not be expired
    open fun guard(itemType: ItemType): Completable = guardWith(itemType) { item ->
        when (item) {
            is Item -> item.count > 0
            else -> !TimedItem.isEmpty(item)
        }
    }

    open fun guardWith(itemType: ItemType, predicate: (TimedItem) -> Boolean): Completable = inventoryRepository.load(itemType)
            .take(1)
            .flatMapCompletable { item ->
                if (predicate(item)) {
                    Completable.complete()
                } else {
                    // If the type has no inventory mapping, a bare IllegalArgumentException is
                    // raised instead, and the back-off lambda below answers false for it.
                    Completable.error(itemType.toInventoryItemType()?.let(::ItemExhaustedException) ?: IllegalArgumentException())
                }
            }
            .exponentialBackOff { error ->
                if (error is ItemExhaustedException) {
                    PushMessageFactory.sendRefreshInventory(refillScheduler, this)
                    true
                } else {
                    false
                }
            }
}
