/*
 * Keeps the latest likes-me summary in a BehaviorSubject and reloads it whenever a push event or
 * inventory change arrives. Construction subscribes to those triggers and then starts the first
 * load, and refresh runs the same load on demand. Each load replaces the one before it. All
 * subscriptions share one CompositeDisposable, so dispose ends the triggers and any load in flight
 * together.
 */
package com.galtedor.vana.ui.home.match.main

import com.galtedor.vana.model.inventory.InventoryItemType
import com.galtedor.vana.model.push.PushMessage
import com.galtedor.vana.push.PushService
import com.galtedor.vana.feature.purchase.ItemStatusStore
import com.galtedor.vana.usecase.match.MatchUseCase
import com.galtedor.vana.rx.subscribeOnIo
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import timber.log.Timber

class LikesMePresenter(
    private val matchUseCase: MatchUseCase,
    private val pushRepository: PushService,
    private val inventoryRepository: ItemStatusStore
) : MatchView {

    private val disposables = CompositeDisposable()
    /**
     * Replays the most recent model to each new subscriber, so a view that subscribes after a load
     * still gets the current state.
     */
    private val likesMeSubject = BehaviorSubject.create<LikesMeModel>()
    /**
     * Holds only the current load, so the next call can cancel it.
     */
    private var likesMeSubscription: Disposable? = null

    init {
        subscribePushEvents()
        loadLikesMe()
    }

    override fun dispose() {
        disposables.dispose()
    }

    override fun isDisposed(): Boolean = disposables.isDisposed

    override fun refresh() {
        loadLikesMe()
    }

    // Each of these events can change the likes-me state, so reload it.
    private fun subscribePushEvents() {
        with(disposables) {
            add(pushRepository.observe(PushMessage.Type.HEARTED).subscribe({ loadLikesMe() }, Timber::e))
            add(pushRepository.observe(PushMessage.Type.DOUBLE_HEARTED).subscribe({ loadLikesMe() }, Timber::e))
            add(pushRepository.observe(PushMessage.Type.MATCHED).subscribe({ loadLikesMe() }, Timber::e))
            add(inventoryRepository.hasItem(InventoryItemType.HeartMe).subscribe({ loadLikesMe() }, Timber::e))
        }
    }

    private fun loadLikesMe() {
        // Drop the previous request before starting a new one.
        likesMeSubscription?.let(disposables::remove)
        // CompositeDisposable.remove also disposes the old request, so a late result from it
        // cannot overwrite a newer one. Once disposables is disposed, add disposes each new load
        // at once, so loads after dispose do nothing.
        likesMeSubscription = matchUseCase.observeHeartMe()
            .subscribeOnIo()
            .subscribe({
                           // heartMeEnabled is read from the inventory when each value arrives,
                           // not taken from the emitted value. An error is only logged and keeps
                           // the last model, while completion pushes the empty model.
                           likesMeSubject.onNext(
                               LikesMeModel(
                                   thumbnailUri = it.thumbnailUri,
                                   heartMeEnabled = inventoryRepository.isEnough(InventoryItemType.HeartMe),
                                   heartMeCnt = it.heartMeCnt
                               )
                                                )
                       }, Timber::e, { likesMeSubject.onNext(LikesMeModel.getEmpty()) })
            .also(disposables::add)
    }

    override fun observeLikesMe(): Observable<LikesMeModel> {
        return likesMeSubject
    }
}
