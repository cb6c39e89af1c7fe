package com.galtedor.vana.data.rtc

import com.galtedor.vana.data.rtc.remote.response.RtcCreateResponse

import i.a.b0
import i.a.c

import retrofit2.v.f_2
import retrofit2.v.n_2
import retrofit2.v.s

/**
 * Both calls return Single, so each emits one result or an error.
 */
interface RtcService {
    @n_2("rtc/call/request/")
    fun rtcCreate(@s("wide") wide: Boolean): b0<RtcCreateResponse>

    @f_2("rtc/call/request/abort/")
    fun rtcAbort(): b0<c>
}
