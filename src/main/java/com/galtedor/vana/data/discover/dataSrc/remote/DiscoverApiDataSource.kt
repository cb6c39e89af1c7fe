package com.galtedor.vana.data.discover.dataSrc.remote

import com.galtedor.vana.data.common.dto.GeneralResponseDto
import com.galtedor.vana.data.user.dto.RespPeerProfile

import io.reactivex.Single

import retrofit2.v.f_2
import retrofit2.v.s

/**
 * The paths are relative to the base URL that ApiClient2 is configured with.
 */
interface DiscoverApiDataSource {
    @f_2("interact/me/hypermatch")
    fun boost(): Single<GeneralResponseDto>

    /**
     * A null cursor is left out of the query by Retrofit.
     */
    @f_2("user/randomized/")
    fun getProfiles(
        @s("count") count: Int,
        @s("recent_days") daysBack: Int,
        @s("cursor") cursor: String?,
        @s("duplicates") allowDuplicates: Boolean
    ): Single<List<RespPeerProfile>>
}
