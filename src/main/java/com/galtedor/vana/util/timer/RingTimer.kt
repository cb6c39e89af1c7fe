/*
 * Emits true on timerSubject once a ring duration read from the live match payload has elapsed
 * after startTimer, and stopRing emits false. Because it is a BehaviorSubject, it replays the
 * latest value to each new subscriber.
 */
package com.galtedor.vana.util.timer

import com.galtedor.vana.rx.RxSingles
import com.galtedor.vana.call.LiveMatchRepository
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import java.util.concurrent.TimeUnit
import org.koin.core.KoinComponent
import org.koin.core.inject

class RingTimer : Disposable, KoinComponent {
    private var subscription: Disposable? = null
    var timerSubject: BehaviorSubject<Boolean> = BehaviorSubject.create()
        private set

    private val service: LiveMatchRepository by inject()

    fun startTimer() {
        // Cancels any pending wait, so repeated starts leave only one timer running.
        subscription?.dispose()
        // Errors from the payload lookup or the timer are dropped, so timerSubject then gets no
        // value.
        subscription = durationObservable()
                .flatMap { Observable.timer(it, TimeUnit.SECONDS) }
                .subscribe({ timerSubject.onNext(true) },
                        { })
    }

    fun stopRing() {
        timerSubject.onNext(false)
    }

    override fun dispose() {
        subscription?.dispose()
    }

    /**
     * Reports disposed before the first startTimer, when no subscription exists yet.
     */
    override fun isDisposed(): Boolean = subscription?.isDisposed ?: true

    private fun durationObservable(): Observable<Long> {
        return RxSingles.subscribeOnIo(service.observeMatchPayload())
                // Falls back to 9 seconds when the payload carries no ring.
                .map { it.voip.ring?.durationSeconds ?: 9L }
                .toObservable()
    }
}
