package com.galtedor.vana.data.match.remote

import com.galtedor.vana.data.BaseListResponse
import com.galtedor.vana.data.match.remote.request.MatchOutRequest
import com.galtedor.vana.data.match.remote.response.MatchResponse
import com.galtedor.vana.data.user.remote.response.UserProfileResponse

import i.a.b0

import retrofit2.v.a
import retrofit2.v.f_2
import retrofit2.v.o_2
import retrofit2.v.r_2
import retrofit2.v.s

interface MatchService {

    /**
     * Visible matches, paged by the cursor query parameter.
     */
    @f_2("interact/me/match/visible/")
    fun getMatches(
        @s("cursor") cursor: String
    ): b0<BaseListResponse<MatchResponse>>

    /**
     * Profiles of users who liked the current user, also cursor-paged.
     */
    @f_2("user/premium/likeby/")
    fun loadUsersHeartBy(
        @s("cursor") cursor: String
    ): b0<BaseListResponse<UserProfileResponse>>

    /**
     * matchId fills the path segment and the request body carries the cancelled flag.
     */
    @o_2("interact/me/match/{matchId}/")
    fun matchOut(
        @r_2("matchId") matchId: String,
        @a request: MatchOutRequest
    ): b0<MatchResponse>
}
