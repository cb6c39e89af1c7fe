/*
 * Asks the server for an RTC match and delivers it as an RtcFind on the Android main thread.
 * RtcService is fetched lazily from the Koin root scope, so it is resolved on first use, not when
 * the repository is built.
 */
package com.galtedor.vana.data.rtc

import com.galtedor.vana.data.BaseRxRepository
import com.galtedor.vana.model.rtc.RtcFind
import com.galtedor.vana.theme.Theme
import com.galtedor.vana.util.UserPrefs

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class RtcRepository : BaseRxRepository() {

    private val serviceLazy: Lazy<RtcService>

    init {
        val serviceScope = getKoin().rootScope
        serviceLazy = lazy { serviceScope.get(RtcService::class, null, null) as RtcService }
        val prefsScope = getKoin().rootScope
        // The preferences lookup is prepared but never read.
        lazy { prefsScope.get<UserPrefs>(UserPrefs::class, null, null) }
    }

    /**
     * wide becomes the query flag of the request. The call is subscribed on the io scheduler and
     * observed on the main thread, and composeSingle wraps the mapped stream.
     */
    fun findMatch(wide: Boolean = false): Observable<RtcFind> {
        return composeSingle(rtcService.rtcCreate(wide).doOnNext { }.map(RtcFindMapper))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    fun getMatchTransition() = Theme.SLIDE

    fun session() = getMatchTransition()

    private val rtcService: RtcService
        get() = serviceLazy.value
}
