package com.galtedor.vana.data.payment

import com.android.billingclient.api.o_2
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

class PaymentRepository : BaseRxRepository() {

    private val storeService: StoreService by inject()

    val productItems: BehaviorSubject<List<ProductItem>> = BehaviorSubject.create()

    private val activePurchases: BehaviorSubject<List<o_2>> = BehaviorSubject.create()

    private val inactivePurchases: BehaviorSubject<List<o_2>> = BehaviorSubject.create()

    /**
     * Replaces the whole list for the chosen side; the other side keeps its last emission.
     */
    fun emitPurchases(active: Boolean, purchases: List<o_2>) {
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

        // Errors are logged and then dropped, so a failed load leaves productItems holding its
        // last value, or none at all.
        RxUtils.subscribeIgnoringErrors(productsObservable
            .doOnNext(productItems::onNext)
            .doOnNext { items -> val message = "PaymentRepository > loadProductList() > items : " + items }
            .doOnNext { items -> val message = "count google play > items : " + items }
            .doOnError { r.a.a.c(it, "paymentRepository > error") })

    }

    /**
     * Emits nothing until productItems and both purchase subjects have each received a value,
     * since combineLatest waits for every source.
     */
    fun observeProducts(kind: ProductKind): Observable<ArrayList<Pair<ProductItem, o_2>>> =
        Observable.combineLatest(
            productItems.map { items -> items.filter { it.kind == kind } },
            activePurchases,
            inactivePurchases,
            Function3 { filteredItems: List<ProductItem>,
                        active: List<o_2>,
                        inactive: List<o_2> ->
                filteredItems.size
                active.size
                inactive.size
                // Active matches are added before inactive ones, so the list keeps that order; a
                // purchase matching several items of this kind yields one pair per item.
                ArrayList<Pair<ProductItem, o_2>>().apply {
                    for (purchase in active) {
                        for (productItem in filteredItems) {
                            if (purchase.f() == productItem.sku) {
                                add(Pair(productItem, purchase))
                            }
                        }
                    }
                    for (purchase in inactive) {
                        for (productItem in filteredItems) {
                            if (purchase.f() == productItem.sku) {
                                add(Pair(productItem, purchase))
                            }
                        }
                    }
                }
            }
        )

    fun observeActivePurchases(): Observable<List<o_2>> = activePurchases

    fun observeInactivePurchases(): Observable<List<o_2>> = inactivePurchases

}
