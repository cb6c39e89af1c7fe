package com.galtedor.vana.data.rtc

import com.galtedor.vana.data.BaseRxRepository
import com.galtedor.vana.model.rtc.RtcFind
import com.galtedor.vana.theme.Theme
import com.galtedor.vana.util.UserPrefs

import i.a.b0

class RtcRepository : BaseRxRepository() {

    private val serviceLazy: Lazy<RtcService>

    /**
     * The service is resolved lazily, so no lookup happens until the first match request.
     */
    init {
        val serviceScope = n0().d()
        serviceLazy = lazy { serviceScope.e(RtcService::class, null, null) as RtcService }
        val prefsScope = n0().d()
        // The preferences lookup is prepared but never read.
        lazy { prefsScope.e(UserPrefs::class, null, null) }
    }

    /**
     * Runs the request on a background scheduler and delivers the mapped result on the main-thread
     * scheduler.
     */
    fun findMatch(wide: Boolean = false): b0<RtcFind> {
        return composeSingle(rtcService.rtcCreate(wide).doOnNext { }.map(RtcFindMapper))
                .subscribeOn(i.a.d1.a.c())
                .observeOn(i.a.s0.c.a.a())
    }

    fun getMatchTransition() = Theme.SLIDE

    private val rtcService: RtcService
        get() = serviceLazy.value
}
