/*
 * Forwards each discovery call unchanged to the wrapped DiscoverApiDataSource while also
 * implementing Bootstrap.
 */
package com.galtedor.vana.data.discover.dataSrc.remote

import com.galtedor.vana.data.Bootstrap
import com.galtedor.vana.data.common.dto.GeneralResponseDto
import com.galtedor.vana.data.user.dto.RespPeerProfile

import io.reactivex.Single

import retrofit2.http.GET
import retrofit2.http.Query

/**
 * svcImpl does the actual request work, and this class adds no caching, retries or mapping of
 * results.
 */
class DiscoverApiDataSourceImpl(private val svcImpl: DiscoverApiDataSource) : Bootstrap, DiscoverApiDataSource {

    @GET("interact/me/hypermatch")
    override fun boost(): Single<GeneralResponseDto> = svcImpl.boost()

    /**
     * Arguments are passed in the same order, so a null cursor reaches svcImpl as null.
     */
    @GET("user/randomized/")
    override fun getProfiles(
        @Query("count") count: Int,
        @Query("recent_days") daysBack: Int,
        @Query("cursor") cursor: String?,
        @Query("duplicates") allowDuplicates: Boolean
    ): Single<List<RespPeerProfile>> = svcImpl.getProfiles(count, daysBack, cursor, allowDuplicates)
}
