package com.galtedor.vana.data.live.dataSrc.remote

import com.galtedor.vana.data.base.BaseListResponse
import com.galtedor.vana.data.live.dataSrc.remote.dto.RespVibeCheckHistory

import i.a.k0

import retrofit2.v.f_2
import retrofit2.v.s

/**
 * Retrofit service for the call history list; the cursor query parameter pages through results.
 */
interface VibeCheckApiDataSource {
    @f_2("chat/calls")
    fun getCalls(
        @s("cursor") cursor: String
    ): k0<BaseListResponse<RespVibeCheckHistory>>

    companion object InstanceHolder
}
