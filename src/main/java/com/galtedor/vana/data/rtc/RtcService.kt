package com.galtedor.vana.data.rtc

import com.galtedor.vana.data.rtc.remote.response.RtcCreateResponse

import io.reactivex.Completable
import io.reactivex.Observable

import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * rtcCreate emits one result or an error; rtcAbort completes or errors.
 */
interface RtcService {
    @POST("rtc/call/request/")
    fun rtcCreate(@Query("wide") wide: Boolean): Observable<RtcCreateResponse>

    @GET("rtc/call/request/abort/")
    fun rtcAbort(): Completable
}
