/*
 * Exposes repository streams to the subscription screen: the current product and, for each item
 * type, the matching timed item. Each stream is passed through
 * RxUtils.subscribeOnIoAndObserveOnMainThread before it is returned.
 */
package com.galtedor.vana.ui.profile.main.mySubscription

import com.galtedor.vana.rx.RxUtils
import com.galtedor.vana.inventory.ProductRepository
import com.galtedor.vana.model.badge.ItemType
import com.galtedor.vana.model.badge.SlideProduct
import com.galtedor.vana.model.badge.TimedItem
import com.galtedor.vana.ui.base.BaseViewModel
import io.reactivex.Observable

class MySubscriptionViewModel(private val repository: ProductRepository) : BaseViewModel() {

    fun observeBenefit(type: ItemType): Observable<TimedItem> {
        return RxUtils.subscribeOnIoAndObserveOnMainThread(repository.itemFor(type))
    }

    fun observeSubscriptionType(): Observable<SlideProduct> {
        return RxUtils.subscribeOnIoAndObserveOnMainThread(repository.slideProduct())
    }

}
