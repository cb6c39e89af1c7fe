package com.galtedor.vana.data.discover.dataSrc.remote

import com.galtedor.vana.data.Bootstrap
import com.galtedor.vana.data.common.dto.GeneralResponseDto
import com.galtedor.vana.data.user.dto.RespPeerProfile

import io.reactivex.Single

import retrofit2.v.f_2
import retrofit2.v.s

/**
 * Every call is passed straight to svcImpl, and the annotations here only mirror the interface.
 */
class DiscoverApiDataSourceImpl(private val svcImpl: DiscoverApiDataSource) : Bootstrap, DiscoverApiDataSource {

    @f_2("interact/me/hypermatch")
    override fun boost(): Single<GeneralResponseDto> = svcImpl.boost()

    /**
     * The arguments are forwarded in the same order, so count and daysBack must not be swapped.
     */
    @f_2("user/randomized/")
    override fun getProfiles(
        @s("count") count: Int,
        @s("recent_days") daysBack: Int,
        @s("cursor") cursor: String?,
        @s("duplicates") allowDuplicates: Boolean
    ): Single<List<RespPeerProfile>> = svcImpl.getProfiles(count, daysBack, cursor, allowDuplicates)
}
