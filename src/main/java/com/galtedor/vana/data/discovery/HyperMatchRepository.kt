package com.galtedor.vana.data.discovery

import com.galtedor.vana.data.BaseRxRepository
import com.galtedor.vana.data.ResultStatus
import com.galtedor.vana.data.discover.remote.DiscoverService
import i.a.b0
import o.h0
import retrofit2.HttpException
import retrofit2.q_2

class HyperMatchRepository : BaseRxRepository() {
    private val m_Scope = n0().d()
    private val m_DiscoverService by lazy { m_Scope.e<DiscoverService>(DiscoverService::class, null, null) }

    private val discoverService get() = m_DiscoverService

    fun requestHyperMatch(): b0<Unit> {
        return discoverService.hyperMatch()
            .subscribeOn(i.a.d1.a.c())
            .composeSingle()
            .flatMap {
                // Only SUCCESS emits Unit; every other result fails the stream.
                if (it.result == ResultStatus.SUCCESS) {
                    b0.just(Unit)
                } else {
                    // A non-success result is turned into an HTTP 400 error with a JSON detail
                    // body, so callers handle it through the same error path as a real HTTP
                    // failure.
                    b0.error<Unit>(HttpException(q_2.c(400, h0.c(null, "{ \"detail\" : \"Fail to request.\" }"))))
                }
            }
            .observeOn(i.a.s0.c.a.a())
    }
}
