package com.galtedor.vana.data.discover.remote

import com.galtedor.vana.data.ResultResponse

import io.reactivex.Observable

import retrofit2.v.f_2

interface DiscoverService {

    /**
     * This hits the same path as DiscoverApiDataSource.boost but is parsed as ResultResponse.
     */
    @f_2("interact/me/hypermatch")
    fun hyperMatch(): Observable<ResultResponse>
}
