/*
 * Wraps the AI discover remote service and remembers the id of the face merge in progress, so push
 * updates and follow-up calls can target it. createFaceMerge stores the new id, or
 * fetchFaceMergeById sets it. After that, fetchCurrentFaceMerge and fetchCurrentSimilarProfiles
 * read it, and they throw if no id was ever set. Face-merge pushes are filtered to that id and
 * republished on faceMergeSubject. Fetched lists are mirrored on faceMergeListSubject.
 */
package com.galtedor.vana.data.aidiscover

import com.galtedor.vana.data.aiDiscover.remote.AiDiscoverService
import com.galtedor.vana.data.aiDiscover.remote.request.FaceMergeItem
import com.galtedor.vana.data.aiDiscover.remote.response.FaceMergeResponse
import com.galtedor.vana.data.aiDiscover.remote.response.FacemergeListResponse
import com.galtedor.vana.data.aiDiscover.remote.response.SimilarProfilesResponse
import com.galtedor.vana.data.aiDiscover.remote.response.elements.AiDiscoverData
import com.galtedor.vana.push.PushMessageSource
import com.galtedor.vana.model.PageModel
import com.galtedor.vana.model.push.PushMessage
import com.galtedor.vana.ui.home.aiDiscover.item.FaceMergeModel

import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.subjects.BehaviorSubject

import org.koin.core.KoinComponent

class AiDiscoverRepository : KoinComponent {
    /**
     * Null until createFaceMerge emits or fetchFaceMergeById gets a non-null id; the !! reads
     * below throw while it is null.
     */
    private var faceMergeId: String? = null

    // Dependencies are resolved lazily from the root scope
    private val pushBus: PushMessageSource by getKoin().rootScope.let { scope ->
        lazy { scope.get<PushMessageSource>(PushMessageSource::class, null, null) }
    }
    private val aiDiscoverService: AiDiscoverService by getKoin().rootScope.let { scope ->
        lazy { scope.get<AiDiscoverService>(AiDiscoverService::class, null, null) }
    }
    /**
     * BehaviorSubject keeps its last value, so new subscribers get the latest matching merge
     * update at once.
     */
    val faceMergeSubject = BehaviorSubject.create<FaceMergeModel>()
    val faceMergeListSubject = BehaviorSubject.create<FacemergeListResponse>()

    /**
     * Subscribing at construction resolves pushBus right away and starts the push pipeline before
     * any merge id is set.
     */
    init {
        subscribePushEvents()
    }

    private fun subscribePushEvents() {
        // The filter reads faceMergeId per message, so pushes for other merges are dropped.
        // distinctUntilChanged compares only mergeId, so after one update for merge "a", a later
        // push for "a" with a new status is dropped too.
        pushBus.observe(PushMessage.Type.FACE_MERGE)
                .map(FaceMergeMessageMapper)
                .filter { it.mergeId == faceMergeId }
                .distinctUntilChanged(FaceMergeIdComparator)
                .subscribe({ faceMergeSubject.onNext(it) }, ThrowableLogger)
    }

    /**
     * Stores each created merge's id as the response arrives, so later pushes and the "current"
     * calls use it.
     */
    fun createFaceMerge(item: FaceMergeItem) = aiDiscoverService.createFaceMerge(item)
            .doOnNext { faceMergeId = it.id }!!

    fun deleteFaceMerge(faceMergeId: String) = aiDiscoverService.deleteFaceMerge(faceMergeId)

    fun fetchCurrentFaceMerge() = aiDiscoverService
            .getFaceMerge(faceMergeId!!)
            .doOnNext(EmptyFaceMergeConsumer)

    /**
     * A null argument keeps the stored id, so the call refetches the current merge.
     */
    fun fetchFaceMergeById(faceMergeId: String?): Observable<FaceMergeResponse> {
        if (faceMergeId != null) {
            this.faceMergeId = faceMergeId
        }
        return fetchCurrentFaceMerge()
    }

    /**
     * Each fetched list is also pushed to faceMergeListSubject for observers of the latest list.
     */
    fun fetchFaceMergeList() = aiDiscoverService.getFaceMergeList()
            .doOnNext { faceMergeListSubject.onNext(it) }

    fun fetchSimilarProfiles(mergeId: String)
            : Single<SimilarProfilesResponse> = aiDiscoverService.getSimilarProfiles(mergeId)

    fun fetchCurrentSimilarProfiles() = fetchSimilarProfiles(faceMergeId!!)

    /**
     * A null cursor loads the first page; the cursor returned with a page loads the next one.
     */
    fun loadAiDiscoverList(cursor: String? = null): Observable<PageModel<AiDiscoverData>> =
            aiDiscoverService.getAiDiscover(cursor).map(AiDiscoverPageMapper)
}
