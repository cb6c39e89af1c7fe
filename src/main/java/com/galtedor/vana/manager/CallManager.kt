package com.galtedor.vana.manager

import com.galtedor.vana.util.timer.RingTimer

/**
 * The ring timeout of an incoming call, as the heads-up service drives it.
 */
class CallManager(private val ringTimer: RingTimer) {

    fun startTimer() = ringTimer.startTimer()

    fun stopTimer() = ringTimer.stopRing()

    fun cancelTimer() = ringTimer.dispose()
}
