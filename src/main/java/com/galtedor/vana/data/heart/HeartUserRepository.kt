package com.galtedor.vana.data.heart

import com.galtedor.vana.data.BaseRxRepository
import com.galtedor.vana.data.match.remote.MatchService
import com.galtedor.vana.model.PageModel
import com.galtedor.vana.model.user.BasicPeerProfile

import i.a.b0
import i.a.e1.a

open class HeartUserRepository : BaseRxRepository() {

    /**
     * The MatchService lookup is wrapped in lazy, so it resolves from the scope only on the first
     * use of matchService, not at construction.
     */
    private val matchServiceLazy: Lazy<MatchService> = getKoin().d().let { scope ->
        lazy { scope.e(MatchService::class, null, null) as MatchService }
    }

    private val matchService: MatchService
        get() = matchServiceLazy.value

    /**
     * Each loaded page pushes its total here, so subscribers always see the most recent page's
     * count.
     */
    open val totalCountSubject: a<Int> = a.f()


    /**
     * A null paging requests the first page.
     */
    open fun loadUsersHeartBy(paging: String? = null): b0<PageModel<BasicPeerProfile>> =
        matchService.loadUsersHeartBy(paging)
            .map(ProfilePageMapper.instance)
            .doOnNext {
                // The total is emitted as a side effect for every page, before the page reaches
                // the subscriber.
                totalCountSubject.onNext(it.total)
            }

}
