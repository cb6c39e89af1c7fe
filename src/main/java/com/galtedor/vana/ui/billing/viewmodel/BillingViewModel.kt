/*
 * Runs Play Billing purchases for the billing screen. start() loads the catalogue and builds a
 * BillingClient; once setup succeeds, the client asks the repository to load the product list and
 * sweeps open purchases. SKU details are queried per type and flow back into PaymentRepository,
 * and observeProducts turns them into sorted view states. A flow launched by purchase() returns
 * through onPurchasesUpdated, sends a receipt, refreshes the inventory, then consumes or
 * acknowledges the purchase and posts an inventory refresh push. pendingPurchase and inAppMode
 * carry the chosen SKU and its type from purchase() to that callback, and results reach the UI
 * through the public subjects.
 */
package com.galtedor.vana.ui.billing.viewmodel

import android.app.Activity
import com.android.billingclient.api.BillingFlowParams
import com.android.billingclient.api.BillingResult
import com.android.billingclient.api.ConsumeParams
import com.android.billingclient.api.ConsumeResponseListener
import com.android.billingclient.api.Purchase
import com.android.billingclient.api.PurchasesUpdatedListener
import com.android.billingclient.api.SkuDetails
import com.android.billingclient.api.SkuDetailsParams
import com.android.billingclient.api.SkuDetailsResponseListener
import com.galtedor.vana.util2.NumberUtil
import com.galtedor.vana.data.payment.PaymentRepository
import com.galtedor.vana.data.inventory.InventoryStore
import com.galtedor.vana.data.payment2.PurchaseRepository
import com.galtedor.vana.push.PushMessageFactory
import com.galtedor.vana.push.PushMessageSink
import com.galtedor.vana.model.badge.ItemType
import com.galtedor.vana.model.billing.ProductItem
import com.galtedor.vana.model.billing.ProductKind
import com.galtedor.vana.model.billing.ProductType
import com.galtedor.vana.ui.base.BaseViewModel
import com.galtedor.vana.ui.billing.subscription.SubscriptionSku
import com.galtedor.vana.rx.ioToMain as applySchedulers
import com.galtedor.vana.rx.observeOnMainThread
import com.galtedor.vana.util.period.PeriodCalculator
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import org.threeten.bp.LocalDateTime
import timber.log.Timber
import java.util.Locale
import java.lang.Math.rint

/**
 * Registers itself as the PurchasesUpdatedListener of the client it builds, so every purchase flow
 * launched here reports back through onPurchasesUpdated.
 */
class BillingViewModel(
    private val billingRepository: PaymentRepository,
    private val paymentRepository: PurchaseRepository,
    private val inventoryRepository: InventoryStore,
    private val eventTracker: PushMessageSink
) : BaseViewModel(), PurchasesUpdatedListener {

    /**
     * Emits only when a premium-slide event arrives while isPremium is true; as a PublishSubject
     * it gives subscribers only the events sent after they subscribe.
     */
    val premiumSlideSubject: io.reactivex.subjects.PublishSubject<Unit> = io.reactivex.subjects.PublishSubject.create()

    /**
     * Created lazily by connectBillingClient and ended in onCleared; while it is null, SKU
     * queries, consume and acknowledge calls are skipped through the safe calls, and a flow launch
     * becomes SERVICE_DISCONNECTED.
     */
    private var billingClient: com.android.billingclient.api.BillingClient? = null
    /**
     * SKU chosen by the last purchase() call; onPurchasesUpdated reads it to match returned
     * purchases, and reports MEMORY_ERROR while it holds no sku.
     */
    private var pendingPurchase: SkuDetails? = null
    /**
     * True for an "inapp" SKU and false for "subs". It is set by purchase() and passed on, so a
     * verified purchase is consumed when it is true and acknowledged when it is false.
     */
    private var inAppMode = false
    /**
     * Receives the mapped result code of each consume or acknowledge response; response codes
     * without a BillingResultCode entry are never emitted here.
     */
    val purchaseResultSubject: io.reactivex.subjects.PublishSubject<BillingResultCode> = io.reactivex.subjects.PublishSubject.create()
    /**
     * Carries every code sent through emitResult: setup failures, flow-building errors, purchase
     * callback errors and a failed receipt upload.
     */
    val errorSubject: io.reactivex.subjects.PublishSubject<BillingResultCode> = io.reactivex.subjects.PublishSubject.create()
    /**
     * As a BehaviorSubject, it replays the last free-trial message to a late subscriber as a pair
     * of trial days and price text.
     */
    val toastSubject: io.reactivex.subjects.BehaviorSubject<Pair<Int, CharSequence>> =
        io.reactivex.subjects.BehaviorSubject.create<Pair<Int, CharSequence>>().also { it.applySchedulers() }

    /**
     * Only SLIDE_PREMIUM from a premium user is forwarded; any other event, or a non-premium user,
     * is ignored.
     */
    fun onSlideEvent(slideEvent: SubscriptionSku) {
        if (slideEvent == SubscriptionSku.SLIDE_PREMIUM) {
            if (isPremium) {
                premiumSlideSubject.onNext(Unit)
            }
        }
    }

    /**
     * Reads the same repository flag that updateVerifiedState writes from the subscription list
     * processed by observeProducts.
     */
    val isPremium: Boolean
        get() = paymentRepository.isPurchasing

    /**
     * The catalogue result is delivered later through observeOn(main thread). When start itself
     * runs on the main thread, connectBillingClient has already assigned billingClient before
     * querySkuDetails reads it.
     */
    fun start(activity: Activity) {
        loadProducts()
        connectBillingClient(activity)
    }

    /**
     * True only for the four listed item types; null and every other type give false.
     */
    fun isInstantEffect(itemType: ItemType?) = when (itemType) {
        ItemType.RE_CALL,
        ItemType.BOOST,
        ItemType.DOUBLE_HEART,
        ItemType.EXPRESS_DM -> true
        else -> false
    }

    @Synchronized
    fun purchase(
        activity: Activity,
        purchase: SkuDetails
    ) {
        // With no client, connectBillingClient builds one and begins connecting and MEMORY_ERROR
        // is reported, but the method does not return, so the steps below run against the new
        // client.
        if (billingClient == null) {
            connectBillingClient(activity)
            emitResult(BillingResultCode.MEMORY_ERROR)
        }
        // Only the two Play SKU types are accepted; anything else reports INCORRECT_TYPE and
        // returns before pendingPurchase is touched.
        inAppMode = when (purchase.type) {
            "inapp" -> true
            "subs" -> false
            else -> {
                emitResult(BillingResultCode.INCORRECT_TYPE)
                return
            }
        }
        // Stored before launch because onPurchasesUpdated arrives asynchronously and has no other
        // link back to the chosen SKU details.
        pendingPurchase = purchase

        // The else branch only keeps the when exhaustive, since the type was already checked
        // above; any PurchaseException is reported through emitResult and ends the call.
        val params = try {
            when (purchase.type) {
                "inapp" -> buildInAppFlowParams(purchase)
                "subs" -> buildSubsFlowParams(purchase)
                else -> throw PurchaseException(BillingResultCode.ITEM_UNAVAILABLE)
            }
        } catch (e: PurchaseException) {
            emitResult(e.result)
            return
        }

        // The purchase outcome arrives later in onPurchasesUpdated; here only a missing client
        // leads to SERVICE_DISCONNECTED.
        billingClient?.launchBillingFlow(activity, params)?.responseCode
            ?: emitResult(BillingResultCode.SERVICE_DISCONNECTED)
    }

    /**
     * Each emission of the inactive-purchase SKU list launches one purchase of its first
     * free-trial entry. A list without a free-trial entry makes FirstPurchaseSelector throw, which
     * ends the subscription in Timber.e.
     */
    fun purchaseFirst(activity: Activity) {
        billingRepository.observeInactivePurchases().map(FirstPurchaseSelector)
            .subscribe(
                { skuDetails -> purchase(activity, skuDetails) },
                Timber::e
            ).let { addDisposable(it) }
    }

    /**
     * Returns a Single of the first distinct product list. Pairs are sorted, the unit price of the
     * cheapest pair is shared by all subscription states, and each pair becomes a subscription or
     * metered state. The doOnNext side effects run for that one list, and an empty stream
     * completes the Single with an error.
     */
    fun observeProducts(billingKind: ProductKind) =
        billingRepository.observeProducts(billingKind)
            .distinctUntilChanged()
            .map { sortPurchases(it) }
            .map { purchases ->
                val firstPrice = calculateUnitPrice(purchases)
                // The list kind is decided by the first pair alone, so a mixed list is mapped
                // entirely by that pair's type; an empty list maps to an empty result.
                val isSubscription = purchases.firstOrNull()?.first?.type == ProductType.SUBSCRIPTION
                purchases.map { (product, purchase) ->
                    if (isSubscription) {
                        // firstPrice is null when the cheapest pair's day or item count is 0.
                        SubscriptionProductViewState.create(LocalDateTime.now(), firstPrice, product, purchase)
                    } else {
                        MeteredProductViewState.createState(product, purchase)
                    }
                }
            }
            .doOnNext { updateVerifiedState(it) }
            .doOnNext { emitFirstPurchaseMessage(it) }
            .firstOrError()


    /**
     * Sends at most one toast, for the first subscription state whose freeTrialDay NumberUtil
     * reports positive; metered states are ignored, and with no such subscription nothing is sent.
     */
    private fun emitFirstPurchaseMessage(list: List<BillingItem>) {
        val subscriptions = list.filterIsInstance<SubscriptionProductViewState>()
        if (subscriptions.isEmpty()) return
        subscriptions.firstOrNull { NumberUtil.isPositive(it.freeTrialDay) }
            ?.let { toastSubject.onNext(Pair(it.freeTrialDay, it.getPriceText()!!)) }
    }

    /**
     * 모든 항목이 구독 상품이면 무료 체험 기간이 있는 상품이 있는지 여부를 저장한다.
     */
    private fun updateVerifiedState(list: List<BillingItem>) {
        // Mixed or metered lists leave the flag as it was. An empty list passes all(), and any()
        // on it is false, so the flag becomes false.
        if (list.all { it is SubscriptionProductViewState }) {
            val subscriptions = list.filterIsInstance<SubscriptionProductViewState>()
            val isPurchasedFirstTime = subscriptions.map { it.freeTrialDay }.any { NumberUtil.isPositive(it) }
            paymentRepository.isPurchasing = isPurchasedFirstTime
        }
    }


    /**
     * Sorts by remaining days or quantity against one timestamp, then moves the isBest pair to
     * index 1. Example: quantities 10, 5, 1 with 10 marked best sort to 1, 5, 10 and end as 1, 10,
     * 5.
     */
    private fun sortPurchases(purchases: ArrayList<Pair<ProductItem, SkuDetails>>): List<Pair<ProductItem, SkuDetails>> {
        val currentTime = LocalDateTime.now()

        val sortedList = purchases.sortedWith(PurchaseTimeComparator(currentTime)).toMutableList()
        sortedList.moveBestItemFirst()
        return sortedList
    }

    /**
     * 상품 목록을 가져와 종류별로 SKU 상세 정보를 조회한다.
     */
    private fun loadProducts() {
        // Fetched on the io scheduler and handled on the main thread, where querySkuDetails reads
        // billingClient; errors go to StackTracePrinter and completion to NoOpAction.
        val disposable = billingRepository.productItems
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ productList ->
                val subsProductItems = productList.filter { it.type == ProductType.SUBSCRIPTION }
                val inAppProductItems = productList.filter { it.type == ProductType.ITEM }
                // mapNotNull drops products without a sku; a type with no skus still sends a query
                // with an empty list.
                querySkuDetails(false, subsProductItems.mapNotNull { it.sku })
                querySkuDetails(true, inAppProductItems.mapNotNull { it.sku })
            }, StackTracePrinter, NoOpAction)
        addDisposable(disposable)
    }

    /**
     * Does nothing while billingClient is null; otherwise the answer arrives later on the
     * listener.
     */
    private fun querySkuDetails(inApp: Boolean, skuList: List<String>) {
        val skuArray = ArrayList<String>()
        skuArray.addAll(skuList)
        val skuType = if (inApp) "inapp" else "subs"

        val params = SkuDetailsParams.newBuilder()
        params.setSkusList(skuArray).setType(skuType)
        billingClient?.querySkuDetailsAsync(params.build(), object : SkuDetailsResponseListener {
            override fun onSkuDetailsResponse(result: BillingResult, skuDetailsLis: List<SkuDetails>?) {
                val code = result.responseCode
                // Any non-zero code ends here without notifying the UI or the repository.
                if (code != 0) {
                    return
                }
                // A null list is forwarded as empty, tagged with the inApp flag of this query.
                billingRepository.emitPurchases(inApp, skuDetailsLis.orEmpty())
            }
        })
    }

    /**
     * 대표 상품의 단위(일 또는 개수)당 가격을 계산한다. 단위가 0이면 null을 반환한다.
     */
    private fun calculateUnitPrice(purchase: List<Pair<ProductItem, SkuDetails>>): Long? {
        val currentTime = LocalDateTime.now()

        if (purchase.isEmpty()) return null
        // The item with the smallest price is the representative. The elvis fallback only matters if
        // minByOrNull returns null, which cannot happen after the isEmpty check above.
        val representativeDetail = purchase.minByOrNull { it.second.price } ?: purchase.first()
        val product = representativeDetail.first
        val detail = representativeDetail.second
        // Subscriptions use PeriodCalculator.daysBetween from now over subscriptionPeriod; other
        // products use their quantity.
        val lifetime = when (product.type) {
            ProductType.SUBSCRIPTION -> PeriodCalculator.daysBetween(currentTime, detail.subscriptionPeriod)
            else -> product.quantity
        }
        // priceAmountMicros is in millionths of the currency unit, so the result is micros per day
        // or per item. Example: 9,990,000 micros over 30 days gives 333,000, and 10,000,000 over 3
        // items rounds to 3,333,333.
        val totalPrice = detail.priceAmountMicros
        val price = if (lifetime != 0) {
            rint((totalPrice / lifetime.toFloat()).toDouble()).toFloat()
        } else {
            return null
        }
        return price.toLong()
    }

    /**
     * In-app flows carry only the SKU details.
     */
    private fun buildInAppFlowParams(skuDetails: SkuDetails): BillingFlowParams {
        val params = BillingFlowParams.newBuilder()
        params.setSkuDetails(skuDetails)
        return params.build()
    }

    private fun buildSubsFlowParams(skuDetails: SkuDetails): BillingFlowParams {
        val params = BillingFlowParams.newBuilder()
        params.setSkuDetails(skuDetails)
        val result = billingClient?.queryPurchases("subs")?.purchasesList

        if (!result.isNullOrEmpty()) {
            val fillFirst = result.first()
            // When the client already holds subscription purchases, the first one's token becomes
            // the old SKU with replace proration mode 2. With no client or no purchases, the plain
            // params are returned.
            params.setSubscriptionUpdateParams(BillingFlowParams.SubscriptionUpdateParams.newBuilder().setOldSkuPurchaseToken(fillFirst.purchaseToken).setReplaceSkusProrationMode(2).build())
            return params.build()
        }
        return params.build()
    }

    /**
     * 상품 구매 이후 콜백을 처리
     */
    override fun onPurchasesUpdated(result: BillingResult, purchases: List<Purchase>?) {
        // On code 0, every returned purchase is verified against the single stored pendingPurchase
        // and inAppMode; other codes reach errorSubject only if BillingResultCode has a matching
        // entry.
        if (result?.responseCode == 0) {
            purchases?.forEach { purchase ->
                val details = pendingPurchase
                if (details?.sku != null) {
                    verifyPurchase(details, purchase, inAppMode)
                } else {
                    emitResult(BillingResultCode.MEMORY_ERROR)
                }
            }
        } else if (result != null) {
            emitResultByCode(result.responseCode)
        }
    }

    /**
     * Sends, in this order: the purchase token, the first sku of the purchase, the default
     * locale's country, the SKU's currency code and its original price in micros. Both outcomes
     * continue to handleInventoryResult, and the boolean says whether the upload succeeded.
     */
    private fun verifyPurchase(skuDetails: SkuDetails, purchase: Purchase, inApp: Boolean) {
        val sku = purchase.skus.first()
        val packageName = purchase.purchaseToken
        val countryCode = Locale.getDefault().country
        val price = skuDetails.priceCurrencyCode
        val currency = skuDetails.originalPriceAmountMicros

        val disposable = paymentRepository.sendReceipt(packageName, sku, countryCode, price, currency)
            .applySchedulers()
            .subscribe(
                { handleInventoryResult(true,  purchase, inApp) },
                { handleInventoryResult(false, purchase, inApp) }
            )

        addDisposable(disposable)
    }

    /**
     * 인벤토리를 갱신한 후 구매를 마무리하거나 실패를 알린다.
     */
    private fun handleInventoryResult(isSuccess: Boolean, purchaseResult: Purchase, inApp: Boolean) {
        // The inventory is refreshed whether or not the receipt upload succeeded, and only after
        // that fetch succeeds does the flow finish or report BACKEND_RESPONSE_FAIL; a failed fetch
        // is only logged, so neither happens.
        inventoryRepository.fetchInventory()
            .subscribe(
                {
                    if (isSuccess) {
                        finishPurchase(purchaseResult, inApp)
                    } else {
                        notifyBackendFailure()
                    }
                },
                Timber::e
            )
            .let { addDisposable(it) }
    }

    /**
     * 1회성 상품은 소비, 정기 결제 상품은 확인 처리하고 성공하면 인벤토리 갱신 메시지를 보낸다.
     */
    private fun finishPurchase(purchase: Purchase, inApp: Boolean) {
        // Only an OK result sends the refresh push; consumeItem or acknowledgeItem has already
        // emitted any other mapped code on purchaseResultSubject.
        val onFinish: (BillingResultCode) -> Unit = {
            if (it == BillingResultCode.OK) {
                PushMessageFactory.sendRefreshInventory(eventTracker, this)
            }
        }
        if (inApp) {
            consumeItem(purchase, onFinish)
        } else {
            acknowledgeItem(purchase, onFinish)
        }
    }

    /**
     * Reported on errorSubject, not on purchaseResultSubject.
     */
    private fun notifyBackendFailure() {
        emitResult(BillingResultCode.BACKEND_RESPONSE_FAIL)
    }

    /**
     * Consumption lets the same in-app product be bought again. The response code is mapped to
     * BillingResultCode, and only a matching entry is emitted and passed to onComplete; a null
     * client sends no request.
     */
    private fun consumeItem(
        purchase: Purchase,
        onComplete: (BillingResultCode) -> Unit
    ) {
        val consumeParams = ConsumeParams.newBuilder()
            .setPurchaseToken(purchase.purchaseToken)
            .build()
        billingClient?.consumeAsync(consumeParams, object : ConsumeResponseListener {
            override fun onConsumeResponse(billingResult: BillingResult, outToken: String) {
                val resultCode = billingResult.responseCode
                var billingResultCode = findResultByCode(resultCode)
                if (billingResultCode != null) {
                    purchaseResultSubject.onNext(billingResultCode)
                    onComplete(billingResultCode)
                }
            }
        })
    }

    /**
     * 구매 확인을 요청하고, 응답 결과 코드를 구매 결과로 전달한다.
     */
    private fun acknowledgeItem(
        purchase: Purchase,
        onComplete: (BillingResultCode) -> Unit
    ) {
        val acknowledgeParams = com.android.billingclient.api.AcknowledgePurchaseParams.newBuilder()
            .setPurchaseToken(purchase.purchaseToken)
            .build()
        // As in consumeItem, unmapped codes and a null client produce no emission and no
        // onComplete call.
        billingClient?.acknowledgePurchase(acknowledgeParams, object : com.android.billingclient.api.AcknowledgePurchaseResponseListener {
            override fun onAcknowledgePurchaseResponse(billingResult: BillingResult) {
                val resultCode = billingResult.responseCode
                findResultByCode(resultCode)?.let {
                    purchaseResultSubject.onNext(it)
                    onComplete(it)
                }
            }
        })
    }

    /**
     * Sorts ascending by remaining days until subscriptionPeriod for subscriptions, and by quantity for other
     * products. Both are read at the same currentTime so that the comparison stays consistent
     * during the sort.
     */
    private fun PurchaseTimeComparator(currentTime: LocalDateTime) =
        Comparator<Pair<ProductItem, SkuDetails>> { p1, p2 ->
            val p1remain = when (p1.first.type) {
                ProductType.SUBSCRIPTION -> PeriodCalculator.daysBetween(currentTime, p1.second.subscriptionPeriod)
                else -> p1.first.quantity
            }
            val p2remain = when (p2.first.type) {
                ProductType.SUBSCRIPTION -> PeriodCalculator.daysBetween(currentTime, p2.second.subscriptionPeriod)
                else -> p2.first.quantity
            }
            p1remain compareTo p2remain
        }

    private fun MutableList<Pair<ProductItem, SkuDetails>>.moveBestItemFirst() {
        // Only the first isBest pair moves. For a one-element list, removal leaves size 0, so
        // min(1, 0) puts it back at index 0.
        val bestItem = this.firstOrNull { it.first.isBest }
        bestItem?.run {
            this@moveBestItemFirst.remove(bestItem)
            // 두 번째 자리로 옮기되, 목록이 짧으면 끝에 둔다
            this@moveBestItemFirst.add(minOf(1, this@moveBestItemFirst.size), bestItem)
        }
    }

    private fun connectBillingClient(activity: Activity) {
        // Builds and connects the client once, with this view model as listener and pending
        // purchases enabled; later calls do nothing while a client exists.
        if (billingClient == null) {

            billingClient = com.android.billingclient.api.BillingClient.newBuilder(activity)
                .setListener(this@BillingViewModel)
                .enablePendingPurchases()
                .build()

            billingClient?.startConnection(object : com.android.billingclient.api.BillingClientStateListener {

                override fun onBillingSetupFinished(billingResult: BillingResult) {
                    // Code 0 starts the product list load and the open-purchase sweep; other codes
                    // reach errorSubject only when mapped.
                    if (billingResult.responseCode == 0) {
                        billingRepository.loadProductList()
                        queryPurchases()
                    } else {
                        emitResultByCode(billingResult.responseCode)
                    }
                }

                // Only logged; billingClient is left in place.
                override fun onBillingServiceDisconnected() {
                    Timber.e("BillingViewModel > onBillingServiceDisconnected")
                }
            })
        }
    }

    /**
     * Subscriptions are swept before in-app purchases, and both read the client's cached purchase
     * lists synchronously.
     */
    private fun queryPurchases() {
        processSubscriptions()
        processInAppPurchases()
    }

    /**
     * 결제 상태이면서 아직 확인되지 않은 정기 결제 상품이 있다면 처리 한다.
     * 서버에 결제 정보를 보내고 확인되면 인벤토리 갱신 메시지를 보낸다.
     */
    private fun processSubscriptions() {
        // Only purchases in state 1 that are not yet acknowledged are processed. Each one
        // subscribes separately to the inactive-purchase SKU stream and is matched by its first
        // sku.
        val purchases = billingClient?.queryPurchases("subs")?.purchasesList ?: return
        purchases.forEach { purchase ->
            if (purchase.purchaseState == 1 && !purchase.isAcknowledged) {
                billingRepository.observeInactivePurchases().observeOnMainThread()
                    .map(SubsPurchaseMatcher(purchase))
                    .subscribe(
                        SubsPurchaseHandler(
                            purchase = purchase,
                            model = this
                        ), Timber::e
                    )
            }
        }
    }

    /**
     * 결제 상태인 1회성 상품이 있다면 처리 한다.
     * 서버에 결제 정보를 보내고 확인되면 인벤토리 갱신 메시지를 보낸다.
     */
    private fun processInAppPurchases() {
        // In-app purchases in state 1 are processed whether or not they are acknowledged, matched
        // against the active-purchase SKU stream.
        val purchases = billingClient?.queryPurchases("inapp")?.purchasesList ?: return
        purchases.forEach { purchase ->
            if (purchase.purchaseState == 1) {
                billingRepository.observeActivePurchases().observeOnMainThread()
                    .map(InAppPurchaseMatcher(purchase))
                    .subscribe(
                        InAppPurchaseHandler(purchase, this),
                        Timber::e
                    )
            }
        }
    }

    override fun onCleared() {
        super.onCleared()
        // Calls endConnection() on the client when the view model is cleared.
        billingClient?.endConnection()
    }

    /**
     * Every error path in this class funnels through here to errorSubject.
     */
    private fun emitResult(resultCode: BillingResultCode) {
        errorSubject.onNext(resultCode)
    }

    /**
     * Linear search over the enum entries; a code with no entry gives null.
     */
    private fun findResultByCode(responseCode: Int): BillingResultCode? =
        BillingResultCode.values().firstOrNull { it.code == responseCode }


    /**
     * Codes with no BillingResultCode entry are dropped rather than emitted.
     */
    private fun emitResultByCode(responseCode: Int) {
        val code = findResultByCode(responseCode)
        code?.run(::emitResult)
    }

    /**
     * Picks the SKU details whose sku equals the purchase's first sku; a purchase holding several
     * skus is matched on that first one only.
     */
    private class InAppPurchaseMatcher(
        private val purchase: Purchase
    ) : Function<List<SkuDetails>, SkuDetails?> {
        override fun apply(skuDetails: List<SkuDetails>): SkuDetails? {
            return skuDetails.firstOrNull { it.sku == purchase.skus.first() }
        }
    }

    /**
     * Verifies the matched SKU as an in-app purchase, so a successful receipt ends in consumption;
     * a null match does nothing.
     */
    private class InAppPurchaseHandler(
        private val purchase: Purchase,
        private val model: BillingViewModel
    ) : Consumer<SkuDetails?> {
        @Throws(Throwable::class)
        override fun accept(skuDetails: SkuDetails?) {
            skuDetails?.run {
                model.verifyPurchase(skuDetails = skuDetails, purchase = purchase, inApp = true)
            }
        }
    }

    /**
     * Same matching as InAppPurchaseMatcher, applied to the inactive-purchase list used for
     * subscriptions.
     */
    private class SubsPurchaseMatcher(
        private val purchase: Purchase
    ) : Function<List<SkuDetails>, SkuDetails?> {

        override fun apply(skuDetails: List<SkuDetails>): SkuDetails? {
            return skuDetails.firstOrNull { it.sku == purchase.skus.first() }
        }
    }

    /**
     * Verifies the matched SKU as a subscription, so a successful receipt ends in acknowledgement;
     * a null match does nothing.
     */
    private class SubsPurchaseHandler(
        private val purchase: Purchase,
        private val model: BillingViewModel
    ) : Consumer<SkuDetails?> {
        @Throws(Throwable::class)
        override fun accept(skuDetails: SkuDetails?) {
            skuDetails?.run {
                model.verifyPurchase(skuDetails = skuDetails, purchase = purchase, inApp = false)
            }
        }
    }

    private object FirstPurchaseSelector : Function<List<SkuDetails>, SkuDetails> {

        override fun apply(skuDetails: List<SkuDetails>): SkuDetails {
            // Picks the first entry with a non-empty freeTrialPeriod. If none has one, first() throws
            // NoSuchElementException, which reaches the error consumer in purchaseFirst.
            return skuDetails.first { it.freeTrialPeriod.isNotEmpty() }
        }
    }

    /**
     * Error consumer for loadProducts; it prints to standard error rather than through Timber.
     */
    private object StackTracePrinter : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            t.printStackTrace()
        }
    }

    private object NoOpAction : Action {
        override fun run() {
            // no op
        }
    }

    /**
     * Carries a result code out of the flow-params builders so purchase() can report it and stop.
     */
    private class PurchaseException(
        val result: BillingResultCode
    ) : RuntimeException()
}
