/*
 * Supplies the missed-call popup with a stream of popup events and with the profile of the latest
 * missed-call partner. A partner is reported only when their last message time is newer than the
 * one stored in preferences. The stored time is updated on each successful lookup.
 */
package com.galtedor.vana.ui.missedCall.alert

import com.galtedor.vana.rx.subscribeOnIoAndObserveOnMainThread
import com.galtedor.vana.data.chat.ChatRepository
import com.galtedor.vana.missedcall.MissedCallTrigger
import com.galtedor.vana.missedcall.PopupType
import com.galtedor.vana.model.user.PeerProfile
import com.galtedor.vana.user.profile.ProfileRepository
import com.galtedor.vana.util.UserPrefs
import com.galtedor.vana.util2.NumberUtil.isPositive
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.rxkotlin.Observables
import java.util.concurrent.TimeUnit
import org.threeten.bp.LocalDateTime

class MissedCallAlertRepository(
    private val eventSource: MissedCallTrigger,
    private val preferences: UserPrefs,
    private val missedCallRepository: ChatRepository,
    private val profileRepository: ProfileRepository
) : MissedCallRepository {
    companion object {}

    /**
     * throttleFirst keeps only the first event in each one-second window, and each kept event is
     * then delayed 500 ms. For example, events at 0, 0.4 and 1.2 s are emitted at 0.5 and 1.7 s.
     */
    override fun getPeerEvents(): Observable<PopupType> {
        return eventSource.observePopups()
            .throttleFirst(1, TimeUnit.SECONDS)
            .delay(500, TimeUnit.MILLISECONDS)
            .subscribeOnIoAndObserveOnMainThread()
    }

    override fun getPeerProfile(): Single<PeerProfile> {
        // The profile request runs only after a partner id is found, so any error from the id
        // lookup reaches the subscriber.
        return loadLatestMissedCallPartnerId()
            .flatMap { profileRepository.getPeerProfileOf(it, true) }
    }

    /**
     * Only the first result is checked, and only when the total is positive and it has a
     * lastMessageTime; otherwise the Single fails.
     */
    fun loadLatestMissedCallPartnerId(): Single<String> {
        val missedCallObservableSource =
            Observable.just(preferences.lastMissedCallTime ?: LocalDateTime.MIN)
        val lastMessageTimeObservableSource =
            missedCallRepository.loadMissedCall()
                .filter { isPositive(it.total) }
                .map { it.results!!.first() }
                .filter { it.lastMessageTime != null }

        return Observables.combineLatest(missedCallObservableSource, lastMessageTimeObservableSource)
            .take(1)
            .doOnNext { preferences.lastMissedCallTime = it.second.lastMessageTime }
            .doOnNext {  }
            .doOnNext { it.first; it.second.lastMessageTime }
            .filter { it.second.lastMessageTime?.isAfter(it.first) ?: false }
            .map { it.second.partnerId!! }
            .singleOrError()
    }
}
