/*
 * Contract for a store of timed items. Callers observe or read an item by ItemType, start a timer
 * on it and reset all state. The default slideProduct derives the current subscription by
 * combining the SLIDE_PREMIUM and SLIDE_PLUS item streams. The remaining defaults are plain
 * aliases that forward to reset, observeItem or slideProduct.
 */
package com.galtedor.vana.inventory

import com.galtedor.vana.model.badge.ItemType
import com.galtedor.vana.model.badge.SlideProduct
import com.galtedor.vana.model.badge.TimedItem
import io.reactivex.Observable
import io.reactivex.rxkotlin.Observables

interface ProductRepository {

    fun observeItem(itemType: ItemType): Observable<TimedItem>

    fun getItem(itemType: ItemType): TimedItem?

    fun reset()

    fun startTimer(
        itemType: ItemType,
        time: Long,
        onTimerEnd: ((timedItem: TimedItem, tickCount: Int) -> Boolean)?
    ): Boolean

    /**
     * The current subscription: premium wins over plus, and neither active gives UNDEFINED.
     */
    fun slideProduct(): Observable<SlideProduct> =
        Observables.combineLatest(observeItem(ItemType.SLIDE_PREMIUM), observeItem(ItemType.SLIDE_PLUS))
            .map { (premium, plus) ->
                when {
                    // combineLatest emits nothing until both item streams have emitted at least
                    // once. distinctUntilChanged below then suppresses re-emission when a new item
                    // leaves the resulting product unchanged.
                    premium.isActive -> SlideProduct.SLIDE_PREMIUM
                    plus.isActive -> SlideProduct.SLIDE_PLUS
                    else -> SlideProduct.UNDEFINED
                }
            }
            .distinctUntilChanged()

    fun preload() = reset()

    fun refreshProducts() = reset()

    fun observeItemType(itemType: ItemType): Observable<TimedItem> = observeItem(itemType)

    fun itemFor(itemType: ItemType): Observable<TimedItem> = observeItem(itemType)

    fun subscription(): Observable<SlideProduct> = slideProduct()

    fun observeMySubscription(): Observable<SlideProduct> = slideProduct()

    fun observePopupSource(): Observable<SlideProduct> = slideProduct()
}
