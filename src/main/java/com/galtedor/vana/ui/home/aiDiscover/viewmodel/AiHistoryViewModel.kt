/*
 * Keeps the face-merge history list for the screen and publishes it through historySubject.
 * Construction forwards each list from the repository stream into historySubject, and a second
 * subscription copies each emitted list into historyItems, which removeItem edits. loadHistory
 * fetches once into the same subject. removeItem updates the list locally, then asks the
 * repository to delete in the background, so the screen does not wait for the server.
 */
package com.galtedor.vana.ui.home.aiDiscover.viewmodel

import com.galtedor.vana.data.aiDiscover.remote.response.FacemergeListResponse
import com.galtedor.vana.data.aidiscover.AiDiscoverRepository
import com.galtedor.vana.data.inventory.InventoryStore
import com.galtedor.vana.data.inventory.RewardState
import com.galtedor.vana.ui.base.BaseViewModel
import com.galtedor.vana.ui.home.aiDiscover.item.HistoryItem
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.functions.Consumer
import io.reactivex.functions.Function
import io.reactivex.schedulers.Schedulers
import org.koin.core.KoinComponent
import org.koin.core.inject

internal class AiHistoryViewModel : BaseViewModel(), KoinComponent {
    private val rewardRepository: InventoryStore by inject()
    private val historyRepository: AiDiscoverRepository by inject()

    /**
     * As a BehaviorSubject, it replays the latest list to each new subscriber, so a screen that
     * subscribes late still gets the current history.
     */
    val historySubject = io.reactivex.subjects.BehaviorSubject.create<List<HistoryItem>>()
    /**
     * Each emission replaces this with a new ArrayList copy, so the next removeItem edits a list
     * no subscriber has been handed.
     */
    private var historyItems: ArrayList<HistoryItem>? = null

    /**
     * True only when the reward state is HAS_REWARD; every other state gives false.
     */
    val isInventoryAvailable: Boolean
        get() = rewardRepository.getRewardState() == RewardState.HAS_REWARD

    init {
        bindStreams()
    }

    private fun bindStreams() {
        // Repository list updates are converted off the main thread and forwarded to
        // historySubject; errors go to IgnoreErrorConsumer and are not logged.
        addDisposable(historyRepository.faceMergeListSubject
            .map(FacemergeListMapper)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                Consumer { historySubject.onNext(it) },
                IgnoreErrorConsumer
            )
        )

        addDisposable(historySubject.subscribe(
            Consumer { historyItems = ArrayList(it) },
            HistorySyncErrorLogger
        ))
    }

    fun loadHistory() {
        // take(1) ends the subscription after the first response; its result reaches
        // historySubject on the main thread.
        addDisposable(historyRepository.fetchFaceMergeList()
            .take(1)
            .subscribeOn(Schedulers.io())
            .map(FacemergeHistoryMapper)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                Consumer { historySubject.onNext(it) },
                HistoryLoadErrorLogger
            )
        )
    }

    fun removeItem(removeItem: HistoryItem) {
        // Stays -1 when no item matches.
        var removeIndex = -1
        // The loop does not stop at a match, so with duplicate ids the last index wins; for ids
        // [a, b, c], removing b gives index 1 and leaves [a, c].
        historyItems?.forEachIndexed { index, historyItem ->
            if (historyItem.id == removeItem.id) {
                removeIndex = index
            }
        }
        // With no match nothing is removed; nothing happens while historyItems is null, before the first
        // emission.
        if (removeIndex >= 0) historyItems?.removeAt(removeIndex)
        // The same list is re-emitted so the screen shows the removal at once and the sync
        // subscriber copies it.
        historyItems?.let { historySubject.onNext(it) }

        // A null id returns from removeItem here, after the local removal, so no delete is sent;
        // delete failures are only printed and the removal is not undone.
        addDisposable(
            historyRepository.deleteFaceMerge(removeItem.id ?: return)
                .subscribeOn(Schedulers.io())
                .subscribe(
                    DeleteSuccessConsumer,
                    DeleteErrorLogger
                )
        )
    }

    private object FacemergeHistoryMapper : Function<FacemergeListResponse, List<HistoryItem>> {
        override fun apply(facemergeListResponse: FacemergeListResponse): List<HistoryItem> {
            return facemergeListResponse.toHistoryItem()
        }
    }

    private object FacemergeListMapper : Function<FacemergeListResponse, List<HistoryItem>> {
        override fun apply(facemergeListResponse: FacemergeListResponse): List<HistoryItem> {
            return facemergeListResponse.toHistoryItem()
        }
    }

    private object IgnoreErrorConsumer : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {}
    }

    private object HistorySyncErrorLogger : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            throwable.printStackTrace()
        }
    }

    private object HistoryLoadErrorLogger : Consumer<Throwable> {
        override fun accept(throwable: Throwable) {
            throwable.printStackTrace()
        }
    }

    private object DeleteSuccessConsumer : Consumer<Unit> {
        override fun accept(t: Unit) {}
    }

    private object DeleteErrorLogger : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            t.printStackTrace()
        }
    }
}
