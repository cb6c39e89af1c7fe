/*
 * Exposes discover profile queries and a clear operation on top of a remote data source that the
 * shared ApiServiceProvider creates once at construction. Profile requests are passed straight
 * through, while clear calls boost and turns the response's result field into a Completable.
 */
package com.galtedor.vana.data.discovery

import com.galtedor.vana.data.ApiServiceProvider
import com.galtedor.vana.data.common.dto.GeneralResponseDto
import com.galtedor.vana.data.common.exception.FailedResultException
import com.galtedor.vana.data.discover.dataSrc.remote.DiscoverApiDataSource
import com.galtedor.vana.data.user.dto.RespPeerProfile
import io.reactivex.Completable
import io.reactivex.Single

class DiscoverRepositoryImpl(
    apiClient: ApiServiceProvider = ApiServiceProvider.holder.instance
) : ProfileRepository {
    private val apiDataSource = apiClient.getService(DiscoverApiDataSource::class)

    override fun getProfiles(
        page: Int,
        size: Int,
        keyword: String?,
        refresh: Boolean
    ): Single<List<RespPeerProfile>> {
        return apiDataSource.getProfiles(page, size, keyword, refresh)
    }

    override fun clear(): Completable {
        return apiDataSource.boost().flatMapCompletable {
            when (it.result) {
                GeneralResponseDto.Result.SUCCESS -> Completable.complete()
                // A FAIL result and a missing result both become a FailedResultException, so
                // callers see only completion or that one error.
                GeneralResponseDto.Result.FAIL, null -> Completable.error(FailedResultException())
            }
        }
    }
}
