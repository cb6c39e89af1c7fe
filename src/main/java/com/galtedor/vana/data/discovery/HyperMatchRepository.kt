/*
 * Requests a hyper match through a DiscoverService taken from the Koin root scope, running the
 * call on the io scheduler. It emits Unit on the main thread when the response reports success,
 * and an error otherwise.
 */
package com.galtedor.vana.data.discovery

import com.galtedor.vana.data.BaseRxRepository
import com.galtedor.vana.data.ResultStatus
import com.galtedor.vana.data.discover.remote.DiscoverService
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.ResponseBody
import retrofit2.HttpException
import retrofit2.Response

class HyperMatchRepository : BaseRxRepository() {
    private val m_Scope = getKoin().rootScope
    /**
     * Lazy, so the service is resolved on the first request rather than when the repository is
     * built.
     */
    private val m_DiscoverService by lazy { m_Scope.get<DiscoverService>(DiscoverService::class, null, null) }

    private val discoverService get() = m_DiscoverService

    fun requestHyperMatch(): Observable<Unit> {
        return discoverService.hyperMatch()
            .subscribeOn(Schedulers.io())
            .composeSingle()
            .flatMap {
                if (it.result == ResultStatus.SUCCESS) {
                    Observable.just(Unit)
                } else {
                    // Any non-SUCCESS result becomes a synthetic HTTP 400 HttpException with a
                    // JSON detail body, so subscribers can handle it like a server error.
                    Observable.error<Unit>(HttpException(Response.error<Any>(400, ResponseBody.create(null, "{ \"detail\" : \"Fail to request.\" }"))))
                }
            }
            .observeOn(AndroidSchedulers.mainThread())
    }
}
