/*
 * Serves the user's metadata from one in-memory copy and sends setting changes to the server
 * through MetaApiDataSource. fetchMetaInfo returns cachedMeta while it is fresh, and otherwise
 * fetches a new copy and stores it. Most setters send their request and, once the server completes
 * it, patch the matching field of cachedMeta, so later fetches show the change without another
 * request. setThirdGenderIdentity and fetchGenderIdentities go straight to the API without
 * touching the cache.
 */
package com.galtedor.vana.data.metasetting

import com.galtedor.vana.data.ApiServiceProvider
import com.galtedor.vana.data.cache.CacheAgeChecker
import com.galtedor.vana.data.meta.dataSrc.remote.MetaApiDataSource
import com.galtedor.vana.data.meta.dto.MetaEventType
import com.galtedor.vana.data.meta.dto.ReqDisableNotification
import com.galtedor.vana.data.meta.dto.ReqServiceAgreement
import com.galtedor.vana.data.meta.dto.ReqSetCheckedVibe
import com.galtedor.vana.data.meta.dto.ReqSetSentHeart
import com.galtedor.vana.data.meta.dto.ReqSetWroteAppReview
import com.galtedor.vana.data.meta.dto.ReqThirdGenderIdentity
import com.galtedor.vana.data.meta.dto.RespGenderIdentitiesDto
import com.galtedor.vana.data.meta.dto.RespUserMetadataDto
import com.galtedor.vana.data.meta.dto.TimeRange

import io.reactivex.Completable
import io.reactivex.Single

import org.threeten.bp.LocalDateTime
import org.threeten.bp.temporal.ChronoUnit

class MetaRepositoryImpl(
    apiClient: ApiServiceProvider = ApiServiceProvider.holder.instance
) : MetaApi, CacheAgeChecker {

    /**
     * The service is resolved once per repository instance from the provider passed in, which
     * defaults to the shared holder instance.
     */
    private val metaApi = apiClient.getService(MetaApiDataSource::class)

    /**
     * Public and mutable. Null means nothing is cached yet, so the next loadMeta goes to the
     * network.
     */
    var cachedMeta: RespUserMetadataDto? = null

    // The cached metadata is reused until it is 10 minutes old, unless a refresh is forced.
    private fun loadMeta(forceRefresh: Boolean): Single<RespUserMetadataDto> =
        cachedMeta
            ?.takeUnless { forceRefresh || (it.systemCurrentTime ?: LocalDateTime.MIN).isStale() }
            ?.let { Single.just(it) }
            ?: metaApi.getMeta()
                .doOnSuccess { cachedMeta = it }

    /**
     * Checks this timestamp against a 10-minute limit using CacheAgeChecker.isExpired. loadMeta
     * passes LocalDateTime.MIN when the cached metadata has no systemCurrentTime.
     */
    private fun LocalDateTime.isStale(): Boolean = isExpired(this, 10, ChronoUnit.MINUTES)

    /**
     * A failed fetch leaves cachedMeta as it was, because it is only written in doOnSuccess.
     */
    override fun fetchMetaInfo(forceRefresh: Boolean): Single<RespUserMetadataDto> = loadMeta(forceRefresh)

    override fun setDisabledNotificationTypes(disabledTypes: Collection<MetaEventType>): Completable {
        // The same list object is sent and stored, so the cache matches what the server accepted.
        val list = disabledTypes.toList()
        return metaApi.setDisableNotification(ReqDisableNotification(types = list))
            .doOnComplete { cachedMeta = cachedMeta?.copy(clientPushDisabledNotificationTypes = list) }
    }

    /**
     * Uses the same disable-notification endpoint, sending only enableVoip in the request.
     */
    override fun setVoipEnabledRange(range: TimeRange): Completable =
        metaApi.setDisableNotification(ReqDisableNotification(enableVoip = range))
            .doOnComplete { cachedMeta = cachedMeta?.copy(enableVoip = range) }

    override fun setServiceAgreement(serviceAgreement: String): Completable {
        return metaApi.setServiceAgreement(ReqServiceAgreement(serviceAgreement))
            .doOnComplete { cachedMeta = cachedMeta?.copy(serviceAgreement = serviceAgreement) }
    }

    override fun setThirdGenderIdentity(genderIdentityId: String): Completable {
        return metaApi.setThirdGenderIdentity(ReqThirdGenderIdentity(genderIdentityId))
    }

    override fun setSentHeart(sentHeart: Boolean): Completable {
        return metaApi.setSentHeart(ReqSetSentHeart(sentHeart))
            .doOnComplete { cachedMeta = cachedMeta?.copy(sentHeart = sentHeart) }
    }

    override fun setCheckedVibe(checkedVibe: Boolean): Completable {
        return metaApi.setCheckedVibe(ReqSetCheckedVibe(checkedVibe))
            .doOnComplete { cachedMeta = cachedMeta?.copy(checkedVibe = checkedVibe) }
    }

    override fun setWroteAppReview(wroteAppReview: Boolean): Completable {
        return metaApi.setWroteAppReview(ReqSetWroteAppReview(wroteAppReview))
            .doOnComplete { cachedMeta = cachedMeta?.copy(wroteAppReview = wroteAppReview) }
    }

    override fun fetchGenderIdentities(): Single<RespGenderIdentitiesDto> {
        return metaApi.getGenderIdentities()
    }
}
