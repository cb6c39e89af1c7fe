/*
 * Wraps RtcCreateResponse.toRtcFind in an RxJava Function so the conversion can be passed straight
 * to Observable.map.
 */
package com.galtedor.vana.data.rtc

import com.galtedor.vana.data.rtc.remote.response.RtcCreateResponse
import com.galtedor.vana.model.rtc.RtcFind

import io.reactivex.functions.Function

object RtcFindMapper : Function<RtcCreateResponse, RtcFind> {
    override fun apply(response: RtcCreateResponse): RtcFind = response.toRtcFind()
}
