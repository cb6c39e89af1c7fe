package com.galtedor.vana.feature.purchase

import com.galtedor.vana.data.isNotAcceptableOrPaymentRequired
import com.galtedor.vana.data.inventory.InventoryStore
import com.galtedor.vana.data.inventory.RewardState
import com.galtedor.vana.exception.item.ItemExhaustedException
import com.galtedor.vana.push.PushMessageFactory
import com.galtedor.vana.push.PushMessageSink
import com.galtedor.vana.model.inventory.ActiveItemModel
import com.galtedor.vana.model.inventory.InventoryItemType
import com.galtedor.vana.model.inventory.InventoryChecks
import com.galtedor.vana.usecase.item.target.InteractionTarget
import com.galtedor.vana.rx.RxUtils

import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.BiFunction
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

import java.util.concurrent.TimeUnit

import timber.log.Timber

/**
 * 구매한 이용권의 사용에 관한 처리를 담당한다.
 */
abstract class ItemUseManager private constructor(
        /**
         * 인벤토리 리포지터리.
         */
        private val inventoryStore: InventoryStore,
        /**
         * 이벤트 버스.
         */
        private val eventBus: PushMessageSink
) : ItemTypeSource {

    /**
     * 이벤트 방출용 서브젝트.
     */
    private val usedSubject = PublishSubject.create<InventoryItemType>()
    /**
     * Consumed, expired and used events are published on separate subjects so subscribers can
     * react to each outcome independently.
     */
    private val consumedSubject = PublishSubject.create<InventoryItemType>()
    private val expiredSubject = PublishSubject.create<InventoryItemType>()

    /**
     * 아이템을 사용하였다는 사실을 인벤토리에 반영한다.
     */
    private fun consumeItem(type: InventoryItemType) {
        inventoryStore.consumeItem(type)
    }

    /**
     * 아이템을 가지고 있는지 여부를 확인한다.
     *
     * @param type 아이템 유형
     * @return 보유 여부.
     */
    private fun hasItem(type: InventoryItemType): Boolean {
        // Without a loaded container the item counts as not held, which leads callers into the
        // exhausted path.
        val container = inventoryStore.getCurrentContainer() ?: return false
        return container.hasItem(type)
    }

    private fun emitUsed(type: InventoryItemType) {
        usedSubject.onNext(type)
    }

    private fun emitExpired(type: InventoryItemType) {
        expiredSubject.onNext(type)
    }

    // ----------------------------------------------------------------------------------------------------
    /**
     * 이 클래스가 담당하는 구매 이용권 유형.
     *
     * @return 자신이 담당하는 구매 이용권 유형
     */
    abstract fun itemType(): InventoryItemType

    /**
     * 아이템에 대한 소비 이벤트
     */
    override fun getSelectedItem(): Observable<InventoryItemType> =
        RxUtils.observeOnMainThread(consumedSubject)

    /**
     * 아이템에 대한 만료 이벤트
     */
    override fun getDefaultItem(): Observable<InventoryItemType> =
        RxUtils.observeOnMainThread(expiredSubject)

    /**
     * 아이템에 대한 사용 이벤트
     */
    override fun getPreviousItem(): Observable<InventoryItemType> =
        RxUtils.observeOnMainThread(usedSubject)

    /**
     * Returns false while no container is loaded.
     */
    protected fun isActive(type: InventoryItemType): Boolean {
        return inventoryStore.getCurrentContainer()?.isActive(type) ?: false
    }

    protected fun emitConsumed(type: InventoryItemType) {
        consumedSubject.onNext(type)
    }

    /**
     * 아이템을 사용할 수 없을 때 상태에 따라 이벤트를 방출한다.
     */
    protected fun useItem(type: InventoryItemType) {
        // The inventory refresh is always sent, before the event is chosen.
        PushMessageFactory.sendRefreshInventory(eventBus, this)

        // DoubleHeart while a reward video is pending reports a use event, taking priority over
        // the slide checks below.
        if (inventoryStore.getRewardState() == RewardState.NEED_VIDEO && type == InventoryItemType.DoubleHeart) {
            emitUsed(type)
            return
        }

        // 슬라이드 이용권이 활성화된 경우 만료 이벤트.
        val activeSlidePlus = isActive(InventoryItemType.SLIDE_PLUS)
        val activeSlidePremium = isActive(InventoryItemType.SLIDE_PREMIUM)
        // An active SLIDE_PLUS or SLIDE_PREMIUM turns the failure into an expiry event for the
        // requested type.
        if (activeSlidePlus || activeSlidePremium) {
            emitExpired(type)
            return
        }

        // 그 외에는 소비 이벤트.
        emitConsumed(type)
    }

    /**
     * 아이템을 한 번 사용한다.
     *
     * @param previous 작업에 필요한 리액티브 오퍼레이터
     * @param <T>      결과 타입.
     * @return 작업 결과의 리액티브 오퍼레이터. 이용권이 활성 상태가 아니면 [ItemExhaustedException] 에러.
     */
    protected fun <T> useOrFail(previous: Observable<T>, type: InventoryItemType): Observable<Unit> {

        // 해당 아이템이 활성 상태인 경우: 바로 동작하고 끝냄
        if (isActive(type)) {
            // Active items are not counted down here, so the upstream only has its values replaced
            // by Unit.
            return previous.map { Unit }
        }

        // Inactive: the event is emitted immediately, before anyone subscribes to the returned
        // error.
        useItem(type)
        return Observable.error(ItemExhaustedException(type))

    }

    /**
     * 아이템을 한 번 사용한다.
     *
     * @param completable 작업에 필요한 리액티브 오퍼레이터
     * @return 작업 결과의 리액티브 오퍼레이터. 이용권을 보유하지 않은 경우 [ItemExhaustedException] 에러.
     */
    protected fun useCompletable(completable: Completable, type: InventoryItemType): Completable {
        // Local ownership decides the path; the server may still reject, handled in doOnError.
        if (hasItem(type)) {
            return completable
                    .doOnComplete { consumeItem(type) }
                    .doOnError { error ->
                        if (isNotAcceptableOrPaymentRequired(error)) {
                            // A not-acceptable or payment-required reply means the local count was
                            // stale, so it is reloaded and the failure event emitted; other errors
                            // pass through untouched.
                            inventoryStore.updateInventoryRemotely()
                            useItem(type)
                        }
                    }
        }

        // Not held: the event fires at call time and the Completable fails with
        // ItemExhaustedException.
        useItem(type)
        return Completable.error(ItemExhaustedException(type))
    }

    /**
     * Same rules as useCompletable, but one item is consumed for every value the upstream emits.
     */
    protected fun <T> useObservable(observable: Observable<T>, type: InventoryItemType): Observable<Unit> {
        if (hasItem(type)) {
            return observable
                    .doOnNext { consumeItem(type) }
                    .map { Unit }
                    .doOnError { error ->
                        if (isNotAcceptableOrPaymentRequired(error)) {
                            inventoryStore.updateInventoryRemotely()
                            useItem(type)
                        }
                    }
        }

        useItem(type)
        return Observable.error(ItemExhaustedException(type))
    }

    // ----------------------------------------------------------------------------------------------------
    /**
     * 상호작용 유형의 소모성 이용권.
     */
    internal abstract class InteractionItemUse(
            /**
             * 인벤토리 리포지터리.
             */
            inventoryStore: InventoryStore,
            private val eventBus: PushMessageSink
    ) : ItemUseManager(inventoryStore, eventBus) {

        /**
         * 대상에 대한 이용권 사용 작업.
         *
         * @param item 상호작용 대상.
         * @return 작업 [Completable]
         */
        protected abstract fun buildUseObservable(item: InteractionTarget): Completable

        /**
         * 대상에 이용권을 사용한다.
         *
         * @param item 상호작용 대상.
         * @return 작업 [Completable]
         */
        fun useOnTarget(item: InteractionTarget): Completable {
            // The refresh CompletableSource only runs after buildUseObservable completes; on error
            // it is skipped.
            return buildUseObservable(item)
            // 작업이 완료되고 나서 상태 갱신 작업을 진행해야 함.
            .andThen(CompletableSource {
                PushMessageFactory.sendRefreshInventory(eventBus, this)
                it.onComplete()
            })
        }

    }

    // ----------------------------------------------------------------------------------------------------
    /**
     * 시간형 소모성 구매 이용권.
     *
     *
     * 이 클래스는 아이템 사용에 따른 구매 사용 처리 및 그 이벤트 방출과, 남은 시간에 따른 아이템
     * 만료에 따른 이벤트 방출을 담당한다.
     */
    abstract class TimedItemUse internal constructor(
            /**
             * 인벤토리 리포지터리.
             */
            private val inventoryStore: InventoryStore,
            private val eventBus: PushMessageSink
    ) : ItemUseManager(inventoryStore, eventBus) {

        /**
         * 아이템 사용 가능 시간.
         */
        private val remainTimeSubject = BehaviorSubject.createDefault(0L)

        /**
         * 남은 시간 갱신 구독.
         */
        private var remainTimeDisposable: Disposable? = null

        /**
         * 각 아이템에 대한 사용 작업을 정의한다.
         *
         * @return 사용 작업 결과.
         */
        protected abstract fun performUse(): Observable<Unit>

        /**
         * Emits 0 while the item is inactive, otherwise the latest expiration time, delivered on
         * the main thread.
         */
        fun remainTimeStream(): Observable<Long> {
            return RxUtils.observeOnMainThread(remainTimeSubject)
        }

        /**
         * 아이템의 사용 처리를 담당한다.
         *
         * @return 사용 처리 결과.
         */
        fun consumeAndNotify(): Observable<Unit> {
            // Each value from performUse triggers one inventory refresh and is passed on as Unit.
            return performUse()
                    .flatMap {
                        PushMessageFactory.sendRefreshInventory(eventBus, this)
                        Observable.just(Unit)
                    }
        }

        /**
         * 액티브 상태 변경 이벤트를 받는다.
         */
        private fun observeIsActive(): Observable<Boolean> {
            // distinctUntilChanged keeps repeated container updates from restarting or disposing
            // the countdown.
            return inventoryStore.getContainerSubject()
                    .map { container ->
                        InventoryChecks.hasActiveItem(container.activeItems, itemType())
                    }
                    .distinctUntilChanged()
        }

        /**
         * 타이머가 동작 중이 아닌 경우에만 남은 시간 타이머를 시작한다.
         */
        private fun startCountdown() {
            // Guard against running two countdown subscriptions at once.
            if (remainTimeDisposable != null && remainTimeDisposable!!.isDisposed.not()) {
                return
            }

            // The 100 ms interval only re-samples; distinctUntilChanged means only a changed
            // expiration time reaches subscribers.
            remainTimeDisposable = RxUtils.observeOnMainThread(
                    Observable.combineLatest(
                            Observable.interval(100, TimeUnit.MILLISECONDS),
                            inventoryStore.getContainerSubject()
                                    .map { it.activeItems }
                                    .flatMap { Observable.fromIterable(it) }
                                    .filter { it.type == itemType() },
                            BiFunction { _: Long, model: ActiveItemModel ->
                                model.remainingExpirationMillis
                            }
                    )
                            .distinctUntilChanged()
            )
                    .doOnNext { expirationTime ->
                        if (expirationTime == 0L) {
                            // Expiration time 0 is treated as expired, so the inventory is
                            // reloaded from the server.
                            PushMessageFactory.sendRefreshInventory(eventBus, this)
                            inventoryStore.updateInventoryRemotely()
                        }
                    }
                    .subscribe({
                        remainTimeSubject.onNext(it)
                    }, { error ->
                        Timber.e(error)
                    })

        }

        /**
         * The subscription lives for this object's lifetime and is never disposed; it starts the
         * countdown on activation and resets the time to 0 on deactivation.
         */
        init {
            observeIsActive()
                    .subscribe({ isActive ->
                        if (isActive) {
                            startCountdown()
                        } else {
                            remainTimeSubject.onNext(0L)
                            remainTimeDisposable?.dispose()
                        }
                    }, Timber::e)
        }
    }

}
