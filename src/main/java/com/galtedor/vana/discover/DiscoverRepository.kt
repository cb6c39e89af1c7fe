package com.galtedor.vana.discover

import com.galtedor.vana.data.discovery.ProfileRepository
import com.galtedor.vana.item.guard.ItemUseGuard
import com.galtedor.vana.logout.ProfileRetrier
import com.galtedor.vana.push.PushMessageSink
import com.galtedor.vana.model.user.PeerProfile

import io.reactivex.Completable
import io.reactivex.Single

interface DiscoverRepository {

    /**
     * 부스트 적용.
     *
     * @return 부스트 적용에 성공한 경우 완료. 부스트를 보유하고 있지 않는 등의 문제로 성공하지 못한 경우에는 에러.
     */
    fun requestUseBoost(remainingWaitTime: Long = 100): Completable

    /**
     * Discover 대상의 프로필을 조회한다.
     * @param page 페이지
     * @param pageSize 페이지당 엔트리 수
     * @param keywords 키워드
     * @param reset 데이터 리셋 여부.
     * @return discover 대상의 프로필 목록을 포함하는 Single
     */
    fun loadDiscoverProfiles(page: Int = 15, pageSize: Int = 100, keywords: String? = null, reset: Boolean): Single<List<PeerProfile>>

    /**
     * Factory kept on the interface so callers get a DiscoverRepository without seeing the
     * internal DiscoverRepositoryImpl.
     */
    companion object DiscoverRepositoryFactory {

        // The parameters are passed straight through in order: profile source, retrier used for
        // the boost, event sink and the item guard.
        fun createDiscoverRepository(profileRepository: ProfileRepository, repository: ProfileRetrier, eventBus: PushMessageSink, resourceProvider: ItemUseGuard): DiscoverRepository {
            return DiscoverRepositoryImpl(profileRepository, repository, eventBus, resourceProvider)
        }

    }

}
