/*
 * Declares a Retrofit endpoint that fetches one page of call history as an RxJava Single, paged by
 * an optional cursor query.
 */
package com.galtedor.vana.data.live.dataSrc.remote

import com.galtedor.vana.data.base.BaseListResponse
import com.galtedor.vana.data.live.dataSrc.remote.dto.RespVibeCheckHistory

import io.reactivex.Single

import retrofit2.http.GET
import retrofit2.http.Query

interface VibeCheckApiDataSource {
    @GET("chat/calls")
    fun getCalls(
        @Query("cursor") cursor: String?
    ): Single<BaseListResponse<RespVibeCheckHistory>>

    companion object InstanceHolder
}
