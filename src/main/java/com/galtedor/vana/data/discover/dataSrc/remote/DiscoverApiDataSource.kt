/*
 * Retrofit contract for discovery calls, where each call returns an RxJava Single that performs
 * its HTTP GET when subscribed.
 */
package com.galtedor.vana.data.discover.dataSrc.remote

import com.galtedor.vana.data.common.dto.GeneralResponseDto
import com.galtedor.vana.data.user.dto.RespPeerProfile

import io.reactivex.Single

import retrofit2.http.GET
import retrofit2.http.Query

/**
 * The paths are relative to the base URL that ApiServiceProvider is configured with.
 */
interface DiscoverApiDataSource {
    @GET("interact/me/hypermatch")
    fun boost(): Single<GeneralResponseDto>

    /**
     * A null cursor makes Retrofit leave the cursor parameter out of the query string.
     */
    @GET("user/randomized/")
    fun getProfiles(
        @Query("count") count: Int,
        @Query("recent_days") daysBack: Int,
        @Query("cursor") cursor: String?,
        @Query("duplicates") allowDuplicates: Boolean
    ): Single<List<RespPeerProfile>>
}
