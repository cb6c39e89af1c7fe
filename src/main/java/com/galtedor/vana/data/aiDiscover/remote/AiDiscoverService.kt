/*
 * Retrofit contract for face-merge calls: a cursor-paged discover feed, similar profiles for one
 * merge, and create, fetch, list and delete of merges, each returned as an RxJava stream.
 */
package com.galtedor.vana.data.aiDiscover.remote

import com.galtedor.vana.data.aiDiscover.remote.request.FaceMergeItem
import com.galtedor.vana.data.aiDiscover.remote.response.AiDiscoverResponse
import com.galtedor.vana.data.aiDiscover.remote.response.CreateFacemergeResponse
import com.galtedor.vana.data.aiDiscover.remote.response.FaceMergeResponse
import com.galtedor.vana.data.aiDiscover.remote.response.FacemergeListResponse
import com.galtedor.vana.data.aiDiscover.remote.response.SimilarProfilesResponse

import io.reactivex.Observable
import io.reactivex.Single

import kotlin.Unit

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface AiDiscoverService {
    /**
     * Retrofit leaves a null cursor out of the query string.
     */
    @GET("face-merges/discover")
    fun getAiDiscover(
        @Query("cursor") cursor: String? = null,
    ): Observable<AiDiscoverResponse>

    /**
     * Takes the same merge id as getFaceMerge, placed into the path.
     */
    @GET("face-merges/{facemerge_id}/discover")
    fun getSimilarProfiles(
        @Path("facemerge_id") id: String,
    ): Single<SimilarProfilesResponse>

    @POST("face-merges")
    fun createFaceMerge(
        @Body facemergeBody: FaceMergeItem,
    ): Observable<CreateFacemergeResponse>

    @GET("face-merges/{facemerge_id}")
    fun getFaceMerge(
        @Path("facemerge_id") id: String,
    ): Observable<FaceMergeResponse>

    /**
     * The status=completed filter is part of the fixed path and cannot be changed per call.
     */
    @GET("face-merges?status=completed")
    fun getFaceMergeList(): Observable<FacemergeListResponse>

    /**
     * The response body is discarded, so only success or error is reported.
     */
    @DELETE("face-merges/{facemerge_id}")
    fun deleteFaceMerge(
        @Path("facemerge_id") id: String,
    ): Observable<Unit>
}
