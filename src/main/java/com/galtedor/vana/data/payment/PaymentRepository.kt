/*
 * Holds product and purchase state in three BehaviorSubjects and joins them into product and
 * purchase pairs. loadProductList fetches the product list from StoreService on the io scheduler,
 * maps it to ProductItem and pushes it into productItems on the main thread. Callers supply the
 * purchase lists through emitPurchases. observeProducts uses combineLatest, so it emits nothing
 * until all three subjects hold a value, and then it emits again on every later push to any of
 * them.
 */
package com.galtedor.vana.data.payment

import com.android.billingclient.api.SkuDetails
import com.galtedor.vana.data.BaseRxRepository
import com.galtedor.vana.data.store.remote.StoreService
import com.galtedor.vana.model.billing.ProductItem
import com.galtedor.vana.model.billing.ProductKind
import com.galtedor.vana.rx.RxUtils
import io.reactivex.Observable
import io.reactivex.functions.Function3
import io.reactivex.subjects.BehaviorSubject
import org.koin.core.inject
import kotlin.Pair
import timber.log.Timber

class PaymentRepository : BaseRxRepository() {

    private val storeService: StoreService by inject()

    val productItems: BehaviorSubject<List<ProductItem>> = BehaviorSubject.create()

    private val activePurchases: BehaviorSubject<List<SkuDetails>> = BehaviorSubject.create()

    private val inactivePurchases: BehaviorSubject<List<SkuDetails>> = BehaviorSubject.create()

    /**
     * Each call replaces the whole list for one side. Because the subjects keep their last value,
     * a new subscriber gets the latest list at once.
     */
    fun emitPurchases(active: Boolean, purchases: List<SkuDetails>) {
        if (active) activePurchases.onNext(purchases) else inactivePurchases.onNext(purchases)
    }

    fun loadProductList() {

        // 요청
        val productsObservable = RxUtils
            .observeOnMainThread(
                composeSingle(storeService.productList())
                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                    .map { it.toProductItems() }
            )

        // An error is logged by doOnError and then dropped, so productItems keeps whatever value
        // it had before.
        RxUtils.subscribeIgnoringErrors(productsObservable
            .doOnNext(productItems::onNext)
            .doOnNext { items -> val message = "PaymentRepository > loadProductList() > items : " + items }
            .doOnNext { items -> val message = "count google play > items : " + items }
            .doOnError { Timber.e(it, "paymentRepository > error") })

    }

    fun observeProducts(kind: ProductKind): Observable<ArrayList<Pair<ProductItem, SkuDetails>>> =
        Observable.combineLatest(
            productItems.map { items -> items.filter { it.kind == kind } },
            activePurchases,
            inactivePurchases,
            Function3 { filteredItems: List<ProductItem>,
                        active: List<SkuDetails>,
                        inactive: List<SkuDetails> ->
                filteredItems.size
                active.size
                inactive.size
                // Items are matched by equal sku, with all active matches first and then all
                // inactive ones. For example, active [A] and inactive [B] against filtered skus A,
                // B and C give [(itemA, A), (itemB, B)]. A purchase whose sku matches two filtered
                // items adds two pairs.
                ArrayList<Pair<ProductItem, SkuDetails>>().apply {
                    for (purchase in active) {
                        for (productItem in filteredItems) {
                            if (purchase.sku == productItem.sku) {
                                add(Pair(productItem, purchase))
                            }
                        }
                    }
                    for (purchase in inactive) {
                        for (productItem in filteredItems) {
                            if (purchase.sku == productItem.sku) {
                                add(Pair(productItem, purchase))
                            }
                        }
                    }
                }
            }
        )

    fun observeActivePurchases(): Observable<List<SkuDetails>> = activePurchases

    fun observeInactivePurchases(): Observable<List<SkuDetails>> = inactivePurchases

}
