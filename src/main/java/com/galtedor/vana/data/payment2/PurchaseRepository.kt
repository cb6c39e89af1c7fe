/*
 * Uploads store purchase receipts through PaymentService and signals listeners when an upload
 * succeeds. sendReceipt builds a ReceiptRequest, runs the upload on the io scheduler and delivers
 * the result on the Android main thread. The Observable it returns emits one Unit and then
 * completes. Each new subscription sends the receipt again.
 */
package com.galtedor.vana.data.payment2

import com.galtedor.vana.data.BaseRxRepository
import com.galtedor.vana.data.payment.remote.response.ReceiptRequest

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

import org.koin.core.inject

class PurchaseRepository : BaseRxRepository() {
    private val paymentService: PaymentService by inject()

    var purchaseSubject: io.reactivex.subjects.BehaviorSubject<Unit> = io.reactivex.subjects.BehaviorSubject.create()
    var isPurchasing = false

    fun sendReceipt(
        productId: String,
        transactionId: String,
        packageName: String,
        purchaseToken: String,
        price: Long
    ): Observable<Unit> {
        val request = ReceiptRequest(purchaseToken = productId, productKey = transactionId, country = packageName, currency = purchaseToken, price = price)
        return Observable.create { emitter ->
            composeCompletable(paymentService.receipt(request)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // Notifies purchaseSubject subscribers before the caller's own stream. Being a
                    // BehaviorSubject, it also replays this Unit to anyone who subscribes later.
                    purchaseSubject.onNext(Unit)
                    emitter.onNext(Unit)
                    emitter.onComplete()
                }, {
                    emitter.onError(it)
                    emitter.onComplete()
                })
        }
    }
}
