/*
 * Drives the AI discover screen. It loads the recommendation list, lets the user pick up to three
 * recommended users by sending a default interaction for each, then requests a face merge from
 * those picks and waits for its result. Each request runs under a string key through the base
 * class's manageStates, so hasState, getSubscription and clearState can check or dispose it. It
 * also keeps the intro bookkeeping: an in-memory flag and a display counter kept in UserPrefs.
 */
package com.galtedor.vana.ui.home.aiDiscover.viewmodel

import com.galtedor.vana.feature.purchase.ItemStatusStore
import com.galtedor.vana.state.StateManager.LoadState
import com.galtedor.vana.data.aiDiscover.remote.request.FaceMergeItem
import com.galtedor.vana.data.aiDiscover.remote.response.CreateFacemergeResponse
import com.galtedor.vana.data.aiDiscover.remote.response.elements.AiDiscoverData
import com.galtedor.vana.data.aidiscover.AiDiscoverRepository
import com.galtedor.vana.rx.RxCompletables
import com.galtedor.vana.rx.RxUtils as RxObservables
import com.galtedor.vana.rx.RxSingles
import com.galtedor.vana.billing.BillingClientWrapper
import com.galtedor.vana.profile.sync.MyProfileSource
import com.galtedor.vana.ui.base.BaseUserViewModel
import com.galtedor.vana.ui.home.aiDiscover.item.DiscoverRecommendItem
import com.galtedor.vana.ui.home.aiDiscover.item.FaceMergeModel
import com.galtedor.vana.usecase.item.target.InteractionTarget
import com.galtedor.vana.util.UserPrefs
import io.reactivex.Single
import io.reactivex.functions.Function
import io.reactivex.functions.Predicate
import java.util.concurrent.TimeUnit

class AiDiscoverViewModel constructor(
    myProfileSource: MyProfileSource,
    private val loadingState: BillingClientWrapper,
    private val interactionRepository: ItemStatusStore,
    private val aiDiscoverRepository: AiDiscoverRepository,
    private val discoverCounter: UserPrefs
) : BaseUserViewModel(
    profileSource = myProfileSource,
    inventory = interactionRepository
), AiDiscoverContract {

    private var isLoaded: Boolean = false
    private var introShown: Boolean = false

    /**
     * The set keeps insertion order, so the merge request iterates the picks in the order they
     * were made; picking an equal item a second time does not grow it.
     */
    private val selectedItems = LinkedHashSet<DiscoverRecommendItem>(3)

    fun isLoadDiscoverPending(): Boolean {
        // clearState sets this cached string back to null.
        return getCachedString(ACTION_LOAD_DISCOVER) != null
    }

    fun loadDiscoverList(): Single<List<DiscoverRecommendItem>> {
        return RxObservables.ioToMain(
            manageStatesPaged(
                manageStates(aiDiscoverRepository.loadAiDiscoverList(), ACTION_LOAD_DISCOVER),
                ACTION_LOAD_DISCOVER
            ).map(DiscoverListMapper)
        ).firstOrError()
            .doOnSubscribe { loadingState.setAuthorized(false) }
    }

    fun selectRecommendItem(item: DiscoverRecommendItem): Single<Boolean> {
        // A full set is checked first, then the heart key through hasState. For example, with two
        // picks, a third pick returns true once its interaction completes.
        return if (selectedItems.size >= 3) {
            Single.error(IllegalStateException("You should create face merge or clear items."))
        } else {
            if (hasState(ACTION_SELECT_HEART)) {
                Single.error(IllegalStateException("Previous selection is not processed. Please wait."))
            } else {
                // The item is added before the interaction runs, so it stays selected even if that
                // request fails.
                selectedItems.add(item)
                RxCompletables.ioToMain(
                    manageStates(
                        interactionRepository.triggerDefaultInteraction(
                            InteractionTarget(
                                item.userId,
                                item.interactionContext
                            )
                        ),
                        ACTION_SELECT_HEART
                    )
                ).andThen(Single.just(selectedItems.size == 3))
            }
        }
    }

    fun createFaceMerge(): Single<FaceMergeModel> {
        // The request is built from the picks at call time, and the picks are not cleared after
        // the merge.
        val request = FaceMergeItem.fromRecommendItems(selectedItems)
        return RxSingles.ioToMain(
            manageStates(
                aiDiscoverRepository.createFaceMerge(request),
                ACTION_REQUEST_FACE_MERGE
            )
                .map(FaceMergeIdExtractor)
                .flatMap { id -> aiDiscoverRepository.faceMergeSubject.filter(FaceMergeIdFilter(id)).timeout(10000L, TimeUnit.MILLISECONDS) }
                .firstOrError()
        )
    }

    fun isRequestPending(): Boolean {
        return hasState(ACTION_LOAD_DISCOVER)
    }

    fun isLoaded(): Boolean = isLoaded

    override fun setLoaded(isLoaded: Boolean) {
        this.isLoaded = isLoaded
    }

    fun isAuthorized(): Boolean = loadingState.isAuthorized()

    fun recordIntroShown() {
        introShown = true

        discoverCounter.aiDiscoverShowingCount = discoverCounter.aiDiscoverShowingCount + 1
    }

    fun canShowIntro(): Boolean {
        val showingCount = discoverCounter.aiDiscoverShowingCount
        // The intro is allowed at most once per view model, and only while the stored count is
        // under 2: counts 0 and 1 allow it, 2 or more block it.
        return !introShown && showingCount < DISCOVER_INTRO_DISPLAY_COUNT
    }

    fun clearState() {
        // Disposes all three keyed requests and resets the load key's state, string and page
        // total, so the next load starts over. isLoaded and introShown keep their values.
        selectedItems.clear()
        getSubscription(ACTION_LOAD_DISCOVER)?.dispose()
        getSubscription(ACTION_SELECT_HEART)?.dispose()
        getSubscription(ACTION_REQUEST_FACE_MERGE)?.dispose()
        putState(ACTION_LOAD_DISCOVER, LoadState.Uninitialized)
        putString(ACTION_LOAD_DISCOVER, null)
        setPageTotal(ACTION_LOAD_DISCOVER, 0)
    }

    private class FaceMergeIdFilter constructor(private val faceMergeId: String) : Predicate<FaceMergeModel> {
        override fun test(t: FaceMergeModel) = faceMergeId == t.mergeId
    }

    private object FaceMergeIdExtractor : Function<CreateFacemergeResponse, String> {
        override fun apply(response: CreateFacemergeResponse) = response.id
    }

    private object DiscoverListMapper : Function<List<AiDiscoverData>, List<DiscoverRecommendItem>> {
        override fun apply(t: List<AiDiscoverData>) = t.map { it.convertDiscoverRecommendItem() }
    }

    companion object {
        /**
         * These are the keys under which the base class tracks each request's state and
         * subscription.
         */
        private const val ACTION_LOAD_DISCOVER = "request-load-discover"
        private const val ACTION_SELECT_HEART = "request-select-heart"
        private const val ACTION_REQUEST_FACE_MERGE = "request-face-merge"
        private const val DISCOVER_INTRO_DISPLAY_COUNT = 2
    }
}
