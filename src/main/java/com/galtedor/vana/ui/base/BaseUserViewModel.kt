/*
 * View model base that mirrors the user's profile and the HyperMatch ownership flag into
 * BehaviorSubjects, and forwards InventoryManager queries to the injected ItemStatusStore. Both
 * upstream subscriptions start in init and are registered through addDisposable, so they end when
 * the inherited composite is cleared. Because the subjects replay their latest value, late
 * observers and currentProfile see the last profile without waiting for a new emission.
 */
package com.galtedor.vana.ui.base

import com.galtedor.vana.feature.purchase.InventoryManager
import com.galtedor.vana.feature.purchase.ItemStatusStore
import com.galtedor.vana.model.inventory.ActiveItemModel
import com.galtedor.vana.model.inventory.InventoryItemModel
import com.galtedor.vana.model.inventory.InventoryItemType
import com.galtedor.vana.model.user.MyProfile
import com.galtedor.vana.profile.sync.MyProfileSource
import com.galtedor.vana.rx.observeOnMainThread
import com.galtedor.vana.rx.subscribeOnIoAndObserveOnMainThread
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject
import timber.log.Timber

@Suppress("DEPRECATION")
open class BaseUserViewModel(
    profileSource: MyProfileSource, private val inventory: ItemStatusStore
) : BaseViewModel(), InventoryManager {
    private val profileSubject: BehaviorSubject<MyProfile> = BehaviorSubject.create()
    private val hyperMatchSubject: BehaviorSubject<Boolean> = BehaviorSubject.create()

    init {
        addDisposable(inventory.hasItem(InventoryItemType.HyperMatch)
            .subscribe { hyperMatchSubject.onNext(it) })

        // Subscribed on the IO scheduler and delivered on the main thread; an error is logged and,
        // by the Rx contract, ends this subscription.
        addDisposable(profileSource.profileStream()
            .subscribeOnIoAndObserveOnMainThread()
            .subscribe({ profileSubject.onNext(it) }, { Timber.e(it) }))
    }

    fun observeProfile(): Observable<MyProfile> = profileSubject.observeOnMainThread()

    /**
     * Before the first emission this returns MyProfile.empty converted with toEditable instead of
     * null.
     */
    fun currentProfile(): MyProfile = profileSubject.value ?: MyProfile.empty.toEditable()

    @Deprecated("inventory2.InventoryStatusHolder 를 사용해주세요")
    fun observeHyperMatch(): Observable<Boolean> = hyperMatchSubject.distinctUntilChanged()
        .observeOnMainThread()

    override fun getCount(type: InventoryItemType): Observable<Long> = inventory.getCount(type)

    override fun hasItem(type: InventoryItemType): Observable<Boolean> = inventory.hasItem(type)

    override fun getDuration(type: InventoryItemType): Observable<Long> = inventory.getDuration(type)

    override fun isEnough(type: InventoryItemType): Boolean = inventory.isEnough(type)

    override fun getItemModel(type: InventoryItemType): Observable<InventoryItemModel> = inventory.getItemModel(type)

    open fun isInventoryReady(): Boolean = inventory.hasReward()

    open fun getActiveItems(): Observable<Set<ActiveItemModel>> = inventory.observeActiveItems()
}
