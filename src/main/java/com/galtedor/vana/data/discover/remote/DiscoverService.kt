/*
 * Retrofit interface exposing the hypermatch GET as an RxJava Observable of ResultResponse.
 */
package com.galtedor.vana.data.discover.remote

import com.galtedor.vana.data.ResultResponse

import io.reactivex.Observable

import retrofit2.http.GET

interface DiscoverService {

    @GET("interact/me/hypermatch")
    fun hyperMatch(): Observable<ResultResponse>
}
