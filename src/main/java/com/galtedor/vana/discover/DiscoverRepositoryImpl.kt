/*
 * Combines a profile source, an item guard and a retrier. A boost request must first pass the
 * guard for BOOST, then the profile source is cleared. Only after both complete does it refresh
 * inventory and start a retry loop, which re-refreshes while the boost has a duration but no
 * remaining activation time. Loading profiles delegates to the source and maps each entry through
 * the class's own ProfileMapper.
 */
package com.galtedor.vana.discover

import com.galtedor.vana.data.discovery.ProfileRepository
import com.galtedor.vana.item.guard.ItemUseGuard
import com.galtedor.vana.logout.ProfileRetrier
import com.galtedor.vana.push.PushMessageFactory
import com.galtedor.vana.push.PushMessageSink
import com.galtedor.vana.mapper.profile.ProfileMapper
import com.galtedor.vana.model.badge.ItemType
import com.galtedor.vana.model.user.PeerProfile

import io.reactivex.Completable
import io.reactivex.Single

internal class DiscoverRepositoryImpl(
    private val profileSource: ProfileRepository,
    private val boostRepository: ProfileRetrier,
    private val eventBus: PushMessageSink,
    private val resourceProvider: ItemUseGuard
) : DiscoverRepository, ProfileMapper {

    override fun requestUseBoost(remainingWaitTime: Long): Completable {
        val feature = ItemType.BOOST
        return resourceProvider
            .guard(feature)
            .andThen(profileSource.clear())
            .doOnComplete {
                refreshUserState()

                boostRepository
                    .retryUntil(feature, remainingWaitTime) { result, _ ->
                        val shouldRetry = result.durationMs > 0 && result.activationRemainingMs == 0L
                        // shouldRetry is true, for example, when durationMs is 5000 and
                        // activationRemainingMs is 0. That triggers another refresh, and the
                        // lambda returns false.
                        if (shouldRetry) refreshUserState()
                        shouldRetry.not()
                    }
            }
    }

    private fun refreshUserState() {
        PushMessageFactory.sendRefreshInventory(eventBus, this)
    }

    override fun loadDiscoverProfiles(page: Int, pageSize: Int, keywords: String?, reset: Boolean): Single<List<PeerProfile>> {
        // An empty source list maps to an empty list.
        return profileSource.getProfiles(page, pageSize, keywords, reset)
            .map { contents -> contents.map { toPeerProfile(it) } }
    }
}
