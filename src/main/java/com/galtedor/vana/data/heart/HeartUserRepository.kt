/*
 * Loads pages of heart-sender profiles from MatchService and maps each response to a PageModel
 * through ProfilePageMapper. It pushes each page's total into totalCountSubject, which replays the
 * latest count to new subscribers.
 */
package com.galtedor.vana.data.heart

import com.galtedor.vana.data.BaseRxRepository
import com.galtedor.vana.data.match.remote.MatchService
import com.galtedor.vana.model.PageModel
import com.galtedor.vana.model.user.BasicPeerProfile

import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

open class HeartUserRepository : BaseRxRepository() {

    /**
     * The lazy wrapper resolves MatchService from the Koin root scope on first use, not at
     * construction.
     */
    private val matchServiceLazy: Lazy<MatchService> = getKoin().rootScope.let { scope ->
        lazy { scope.get(MatchService::class, null, null) as MatchService }
    }

    private val matchService: MatchService
        get() = matchServiceLazy.value

    open val totalCountSubject: BehaviorSubject<Int> = BehaviorSubject.create()


    open fun loadUsersHeartBy(paging: String? = null): Observable<PageModel<BasicPeerProfile>> =
        matchService.loadUsersHeartBy(paging)
            .map(ProfilePageMapper.instance)
            .doOnNext {
                // Runs once per emitted page, so the subject always holds the total from the most
                // recently loaded page.
                totalCountSubject.onNext(it.total)
            }

}
