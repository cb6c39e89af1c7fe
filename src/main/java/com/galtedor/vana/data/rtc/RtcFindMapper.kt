package com.galtedor.vana.data.rtc

import com.galtedor.vana.data.rtc.remote.response.RtcCreateResponse
import com.galtedor.vana.model.rtc.RtcFind

import i.a.v0.n_2

/**
 * Stateless mapper, so one shared instance serves every request.
 */
object RtcFindMapper : n_2<RtcCreateResponse, RtcFind> {
    override fun apply(response: RtcCreateResponse): RtcFind = response.toRtcFind()
}
