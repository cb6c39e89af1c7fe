/*
 * Retrofit endpoints for matches. Two endpoints list visible matches and the users who liked the
 * caller, both cursor-paged into BaseListResponse. A third updates a single match by id. Each
 * returns an RxJava Observable.
 */
package com.galtedor.vana.data.match.remote

import com.galtedor.vana.data.BaseListResponse
import com.galtedor.vana.data.match.remote.request.MatchOutRequest
import com.galtedor.vana.data.match.remote.response.MatchResponse
import com.galtedor.vana.data.user.remote.response.UserProfileResponse

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface MatchService {

    @GET("interact/me/match/visible/")
    fun getMatches(
        @Query("cursor") cursor: String
    ): Observable<BaseListResponse<MatchResponse>>

    @GET("user/premium/likeby/")
    fun loadUsersHeartBy(
        @Query("cursor") cursor: String?
    ): Observable<BaseListResponse<UserProfileResponse>>

    /**
     * Sends a MatchOutRequest body by PUT to the match's path and emits the resulting match.
     */
    @PUT("interact/me/match/{matchId}/")
    fun matchOut(
        @Path("matchId") matchId: String,
        @Body request: MatchOutRequest
    ): Observable<MatchResponse>
}
