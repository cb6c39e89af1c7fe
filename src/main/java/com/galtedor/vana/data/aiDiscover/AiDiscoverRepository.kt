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

import i.a.b0
import i.a.k0

import q.b.b.c

/**
 * Holds the one face merge being tracked; push events and the current fetches all key on
 * faceMergeId.
 */
class AiDiscoverRepository : c {
    private var faceMergeId: String? = null

    // Dependencies are resolved lazily from the root scope
    private val pushBus: PushMessageSource by n0().d().let { scope ->
        lazy { scope.e<PushMessageSource>(PushMessageSource::class, null, null) }
    }
    private val aiDiscoverService: AiDiscoverService by n0().d().let { scope ->
        lazy { scope.e<AiDiscoverService>(AiDiscoverService::class, null, null) }
    }
    val faceMergeSubject = i.a.e1.a.f<FaceMergeModel>()
    val faceMergeListSubject = i.a.e1.a.f<FacemergeListResponse>()

    init {
        subscribePushEvents()
    }

    private fun subscribePushEvents() {
        // Only pushes for the tracked merge pass, and repeats with the same mergeId in a row are
        // dropped.
        pushBus.observe(PushMessage.Type.FACE_MERGE)
                .map(FaceMergeMessageMapper)
                .filter { it.mergeId == faceMergeId }
                .distinctUntilChanged(FaceMergeIdComparator)
                .subscribe({ faceMergeSubject.onNext(it) }, ThrowableLogger)
    }

    /**
     * Remembers the created merge id so later pushes and current fetches follow it.
     */
    fun createFaceMerge2(item: FaceMergeItem) = aiDiscoverService.createFaceMerge(item)
            .doOnNext { faceMergeId = it.id }!!

    fun deleteFaceMerge2(faceMergeId: String) = aiDiscoverService.deleteFaceMerge(faceMergeId)

    /**
     * Throws if no merge was created or selected yet, since faceMergeId is asserted non-null.
     */
    fun fetchCurrentFaceMerge() = aiDiscoverService
            .getFaceMerge(faceMergeId!!)
            .doOnNext(EmptyFaceMergeConsumer)

    /**
     * A null id keeps the tracked merge; a non-null id replaces it before fetching.
     */
    fun fetchFaceMergeById(faceMergeId: String?): b0<FaceMergeResponse> {
        if (faceMergeId != null) {
            this.faceMergeId = faceMergeId
        }
        return fetchCurrentFaceMerge()
    }

    fun fetchFaceMergeList() = aiDiscoverService.getFaceMergeList()
            .doOnNext { faceMergeListSubject.onNext(it) }

    fun fetchSimilarProfiles(mergeId: String)
            : k0<SimilarProfilesResponse> = aiDiscoverService.getSimilarProfiles(mergeId)

    /**
     * Needs a tracked merge first, like fetchCurrentFaceMerge.
     */
    fun fetchCurrentSimilarProfiles() = fetchSimilarProfiles(faceMergeId!!)

    /**
     * cursor is not passed on, so every call loads the same first page.
     */
    fun loadAiDiscoverList(cursor: String? = null): b0<PageModel<AiDiscoverData>> =
            aiDiscoverService.getAiDiscover().map(AiDiscoverPageMapper)
}
